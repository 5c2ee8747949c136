/*
 * Checks ThreadPool's time limits with tasks whose runs block on latches. A task given 100 ms
 * through schedule must get onStop once it overruns while submit still reaches a free worker; a
 * task that ends in time must get none; and a task stopped and submitted again during its first
 * run must get onStop for both runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolTest {

    /**
     * JUnit builds a new instance for each test method, so each test has its own pool.
     */
    private final ThreadPool pool = new ThreadPool();

    @Test
    public void taskPastItsTimeLimitIsStoppedWhileThePoolKeepsServing() throws Exception {
        final CountDownLatch stopHook = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch served = new CountDownLatch(1);
        // Blocks like a hung download: interrupts do not end it.
        pool.schedule(new BackgroundTask() {
            protected void onStop() {
                stopHook.countDown();
            }

            protected Object doInBackground() {
                // Interrupts are swallowed and the wait resumed, so only release.countDown at the
                // end of the test lets this run finish.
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
        // The first task is still blocked here, so this one must be served by another worker.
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
            protected void onStop() {
                stops[0]++;
            }

            protected Object doInBackground() {
                done.countDown();
                return null;
            }
        }, 100);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Sleeping three times the limit gives a late stop time to arrive before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(0, stops[0]);
    }

    @Test
    public void taskSubmittedAgainBeforeItsRunEndsCanStillBeStopped() throws Exception {
        final CountDownLatch busy = new CountDownLatch(1);
        final CountDownLatch firstRun = new CountDownLatch(1);
        final CountDownLatch resubmitted = new CountDownLatch(1);
        final CountDownLatch secondRun = new CountDownLatch(1);
        final CountDownLatch stops = new CountDownLatch(2);
        BackgroundTask blocker = new BackgroundTask() {
            protected Object doInBackground() {
                await(busy);
                return null;
            }
        };
        // Two of the three workers are busy, so the stop task and the second run wait for the first.
        pool.submit(blocker);
        pool.submit(blocker);
        BackgroundTask task = new BackgroundTask() {
            protected void onStop() {
                stops.countDown();
            }

            protected Object doInBackground() {
                // The first run finds resubmitted still at 1 and waits on it; the second run,
                // started after it reaches 0, waits on busy instead.
                if (resubmitted.getCount() > 0) {
                    firstRun.countDown();
                    await(resubmitted);
                } else {
                    secondRun.countDown();
                    await(busy);
                }
                return null;
            }
        };
        pool.submit(task);
        assertTrue(firstRun.await(5, TimeUnit.SECONDS));
        // As PageLoadTask.start does: stop the run in progress and submit the same task again.
        task.stop();
        // This submit comes while the first run still waits on resubmitted, so the second run
        // waits for it to end.
        pool.submit(task);
        resubmitted.countDown();
        assertTrue(secondRun.await(5, TimeUnit.SECONDS));
        task.stop();
        busy.countDown();
        // Both stop calls must reach onStop, the second made while the second run is blocked on
        // busy.
        assertTrue(stops.await(5, TimeUnit.SECONDS));
    }

    private static void await(CountDownLatch latch) {
        // Loops until the count is zero, swallowing interrupts, so stopping the task cannot end
        // its wait early.
        while (latch.getCount() > 0) {
            try {
                latch.await();
            } catch (InterruptedException e) {
            }
        }
    }
}
