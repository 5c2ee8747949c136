/*
 * Runs queued tasks one at a time at minimum priority. It waits on the shared queue's monitor
 * while the queue is empty, then removes the head and counts it as pending under that lock. It
 * executes the task outside the lock, ignoring exceptions, and then decrements the pending count.
 */
package unnamed;

final class TaskRunner extends Thread {

    public final void run() {
        setPriority(Thread.MIN_PRIORITY);
        while (true) {
            QueuedTask task;
            synchronized (TaskQueue.queue) {
                try {
                    while (TaskQueue.queue.isEmpty()) {
                        TaskQueue.queue.wait();
                    }
                } catch (InterruptedException e) {
                    continue;
                }
                task = (QueuedTask) TaskQueue.queue.getItem(0);
                TaskQueue.queue.removeAt(0);
                TaskQueue.pendingCount++;
            }
            try {
                task.execute();
            } catch (Exception e) {

            }
            synchronized (TaskQueue.queue) {
                TaskQueue.pendingCount--;
            }
        }
    }
}
