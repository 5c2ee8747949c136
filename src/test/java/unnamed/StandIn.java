package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

/**
 * Starts the stand-in Twitter API and update server (stubs/TwitterStub.java) once per JVM, on a
 * free port, with the JVM's own java; it is stopped when the JVM exits. Its output goes to
 * target/stand-in.log. Tests run with the repository root as working directory.
 */
public final class StandIn {

    private static int port;

    private StandIn() {
    }

    /** Starts the stand-in unless it runs already, waits until it answers and returns its port. */
    public static synchronized int start() {
        if (port != 0) {
            return port;
        }
        try {
            // Port 0 makes the system pick a free port. The socket is closed so the child process
            // can bind that port.
            ServerSocket socket = new ServerSocket(0);
            int free = socket.getLocalPort();
            socket.close();
            // Same java as the test JVM, which runs the stub directly from its .java source file.
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // Relative to the working directory, which is the repository root.
            File log = new File("target", "stand-in.log");
            log.getParentFile().mkdirs();
            final Process process = new ProcessBuilder(java, "stubs/TwitterStub.java", String.valueOf(free), "stubs/data.txt")
                    .redirectErrorStream(true).redirectOutput(log).start();
            // Ends the child when the JVM exits normally. A JVM that is killed skips shutdown
            // hooks and leaves the child running.
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    process.destroy();
                }
            });
            // Set before polling, because control() builds its URL from port.
            port = free;
            // Polls every 200 ms for at most 60 seconds.
            for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
                try {
                    control("");
                    return port;
                } catch (IOException notYet) {
                    // A child that has already exited ends the wait early. Resetting port lets a
                    // later call try a fresh start.
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        port = 0;
                        throw new IllegalStateException("stand-in did not start, see " + log.getAbsolutePath(), notYet);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the seed data and sets the update reply back to no_update. */
    public static void reset() {
        call("reset=1");
    }

    /** Sets the update server's reply: no_update, message, yes_update or blocking. */
    public static void setUpdate(String mode) {
        call("update=" + mode);
    }

    public static String proxyUrl() {
        return "http://127.0.0.1:" + start() + "/";
    }

    public static String updaterUrl() {
        return "http://127.0.0.1:" + start() + "/TwitterUpdater/midletUpdate.htm";
    }

    private static void call(String query) {
        start();
        try {
            control(query);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void control(String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/_control?" + query).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != 200) {
                // This is not an IOException, so during startup polling it ends start() at once
                // instead of being retried.
                throw new IllegalStateException("stand-in control " + query + ": HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            // The reply body is read to the end and discarded before disconnecting.
            while (in.read() >= 0) {
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
