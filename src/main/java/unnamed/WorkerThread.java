package unnamed;

final class WorkerThread extends Thread {
	private ThreadPool owner;

	WorkerThread(final ThreadPool threadPool) {
		this.owner = threadPool;
	}

	public final void run() {
		while (true) {
			BackgroundTask task;
			// Waits on the shared task list until work arrives, taking the task under the same
			// lock it is added with.
			synchronized (this.owner.tasks) {
				while (this.owner.tasks.isEmpty())
					try {
						this.owner.tasks.wait();
					} catch (InterruptedException e) {
					}
				task = (BackgroundTask) this.owner.tasks.removeAt(0);
				task.worker = this;
				this.owner.pendingCount++;
			}
			// Counts are changed under the task list's lock, and task exceptions are swallowed so
			// the worker keeps running.
			try {
				task.execute();
			} catch (Exception e) {}
			task.worker = null;
			synchronized (this.owner.tasks) {
				this.owner.pendingCount--;
			}
		}
	}
}
