package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

    private final ThreadPool pool = new ThreadPool();

    @Test
    public void taskPastItsTimeLimitIsStoppedWhileThePoolKeepsServing() throws Exception {
        final CountDownLatch stopHook = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch served = new CountDownLatch(1);
        // Blocks like a hung download: interrupts do not end it.
        pool.schedule(new BackgroundTask() {
            protected void onStart() {
                stopHook.countDown();
            }

            protected Object doInBackground() {
                while (release.getCount() > 0) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                    }
                }
                return null;
            }
        }, 100);
        assertTrue(stopHook.await(5, TimeUnit.SECONDS));
        pool.submit(new BackgroundTask() {
            protected Object doInBackground() {
                served.countDown();
                return null;
            }
        });
        assertTrue(served.await(5, TimeUnit.SECONDS));
        release.countDown();
    }

    @Test
    public void taskWithinItsTimeLimitIsNotStopped() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] stops = new int[1];
        pool.schedule(new BackgroundTask() {
            protected void onStart() {
                stops[0]++;
            }

            protected Object doInBackground() {
                done.countDown();
                return null;
            }
        }, 100);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        assertEquals(0, stops[0]);
    }
}
