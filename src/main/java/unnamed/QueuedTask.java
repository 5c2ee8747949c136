/*
 * Base for work run through execute. execute clears the status flags, runs compute and ignores any
 * exception it throws. It then clears running and wakes every thread waiting on the private lock.
 * taskCount counts constructions across all subclasses.
 */
package unnamed;

public abstract class QueuedTask {

    private static int taskCount = 0;

    private volatile boolean running;
    private volatile boolean finished;
    private volatile boolean cancelled;
    private volatile boolean failed;
    private Object lock = new Object();

    public QueuedTask(byte flag) {
        super();
        taskCount++;
    }

    public QueuedTask() {
        super();
        taskCount++;
    }

    public final void execute() {
        this.running = true;
        this.cancelled = false;
        this.finished = false;
        this.failed = false;
        try {
            this.compute();
        }
        catch (Exception e) {
            // failures are ignored; waiters are still released below
        }

        synchronized (lock) {
            this.running = false;
            // notifyAll must run while holding lock.
            lock.notifyAll();
        }

    }

    protected abstract Object compute();
}
