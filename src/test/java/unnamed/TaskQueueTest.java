/*
 * Checks that TaskQueue runs queued tasks in queue order: four tasks block on the gate so the four
 * runners are busy, three recording tasks queue behind them, and one released permit lets a single
 * runner take them in turn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskQueueTest {

    @Test
    public void runsQueuedTasksInOrder() throws Exception {
        TaskQueue.start();
        final Semaphore gate = new Semaphore(0);
        final CountDownLatch busy = new CountDownLatch(4);
        // Occupy the four runners, then free one so the queued tasks share a single runner.
        for (int i = 0; i < 4; i++) {
            TaskQueue.enqueue(new QueuedTask() {
                protected Object compute() {
                    busy.countDown();
                    gate.acquireUninterruptibly();
                    return null;
                }
            });
        }
        // Waiting until all four blockers have started ensures the recording tasks are queued
        // rather than handed to an idle runner.
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        final Vector order = new Vector();
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final Integer id = new Integer(i);
            TaskQueue.enqueue(new QueuedTask() {
                protected Object compute() {
                    order.addElement(id);
                    done.countDown();
                    return null;
                }
            });
        }
        gate.release();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[0, 1, 2]", order.toString());
        // Frees the three runners still waiting on the gate so they do not stay blocked after the
        // test.
        gate.release(3);
    }
}
