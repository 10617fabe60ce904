package com.renvinor.tasks;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * An enhanced thread pool class supporting prioritization and cancellation.
 */
public class CancelableThreadPool {
	
	/**
	 * Interface for receiving notifications when worker thread pool becomes active or deactivates. Only one status handler is supported.
	 */
	public static interface StatusHandler {
		
		/**
		 * Called when thread pool becomes active i.e. some task is started.
		 */
		void onActivated();
		
		/**
		 * Called when thread pool has no tasks to process, i.e. it is idle.
		 */
		void onDeactivated();
	}
	
	private static final int DEFAULT_PRIORITY = 0;
	
	/**
	 * Single task record in pool. This holds task itself and reference to priority and sequence number used for processing ordering.
	 */
	private static class TaskRecord {
		public final Runnable task;
		public final int priority;
		public final long sequence;
		public final Object tag;
		
		public TaskRecord(Runnable task, int priority, long sequence, Object tag) {
			this.task = task;
			this.priority = priority;
			this.sequence = sequence;
			this.tag = tag;
		}
	}
	
	/**
	 * Worker thread. Extracts tasks from pool and executes them. Stops when pool size is reduced or when interrupted.
	 */
	private static class WorkerThread extends Thread {
		CancelableThreadPool pool;
		
		public WorkerThread(CancelableThreadPool pool) {
			this.pool = pool;
		}
		
		@Override
		public void run() {
			// Counts this worker as active from the start; the first empty-queue check below takes
			// it back out.
			synchronized (pool) {
				pool.activeWorkerCount++;
			}
			try {
				poll: while (true) {
					
					// check status, wait if no tasks needed
					synchronized (pool) {
						// An empty queue makes this worker idle. The last worker to go idle
						// reports onDeactivated while the pool lock is still held.
						if (pool.taskRecords.size() == 0) {
							pool.activeWorkerCount--;
							if (pool.activeWorkerCount == 0) {
								StatusHandler statusHandler = pool.statusHandler;
								if (statusHandler != null) {
									statusHandler.onDeactivated();
								}
							}
							try {
								pool.wait();
							} catch (InterruptedException e) {
								// Interruption while idle ends this worker; the finally block takes it back out.
								pool.activeWorkerCount++;
								break;
							}
							// If no worker was active, this one is the first to resume, so it reports
							// onActivated before counting itself.
							if (pool.activeWorkerCount == 0) {
								StatusHandler statusHandler = pool.statusHandler;
								if (statusHandler != null) {
									statusHandler.onActivated();
								}
							}
							pool.activeWorkerCount++;
						}
					}
					
					// try to execute available tasks
					Runnable task;
					do {
						if ((task = pool.pollTask()) != null) {
							task.run();
						} else {
							// The queue is drained, so the worker goes back to the idle check and
							// waits there.
							continue poll;
						}
						// Checked after each task, so surplus workers left by a smaller pool size
						// exit only between tasks, never mid-task.
						if (pool.removeWorker(this)) {
							break;
						}
						Thread.yield();
					} while (!Thread.interrupted());
					// worker removed or thread interrupted
					break;
				}
			} finally {
				// Balances the increment made for this worker.
				synchronized (pool) {
					pool.activeWorkerCount--;
				}
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private Set<WorkerThread> workers = new HashSet<WorkerThread>();
	
	/**
	 * Polled from pool. Returns null if no items. Holds lock.
	 * 
	 * @return task or null if no tasks in pool
	 */
	private synchronized Runnable pollTask() {
		if (taskRecords.size() > 0) {
			TaskRecord taskRecord = taskRecords.poll();
			return taskRecord.task;
		}
		return null;
	}
	
	private synchronized boolean removeWorker(WorkerThread worker) {
		// Removes one worker per call, and only while there are more workers than poolSize.
		if (poolSize < workers.size()) {
			workers.remove(worker);
			return true;
		}
		return false;
	}

	/**
	 * Orders by descending priority, then ascending sequence, so equal-priority tasks run in
	 * submission order. For example, priority 5 comes before 2 (2 - 5 = -3), and sequence 3 comes
	 * before 7 at the same priority.
	 */
	private PriorityQueue<TaskRecord> taskRecords = new PriorityQueue<TaskRecord>(1, new Comparator() {
		private int compareRecords(TaskRecord o1, TaskRecord o2) {
			if (o1.priority != o2.priority) {
				return o2.priority - o1.priority;
			}
			return (int) (o1.sequence - o2.sequence);
		}

		public int compare(Object o1, Object o2) {
			return compareRecords((TaskRecord) o1, (TaskRecord) o2);
		}
	});
	private int poolSize;
	private long taskCount;
	private int activeWorkerCount;
	private StatusHandler statusHandler;

	/**
	 * Execute (task) in pool (background) thread.
	 * 
	 * @param task task to execute
	 * @param priority task priority. Higher priority tasks are executed first
	 * @param tag associated tag for this task
	 */
	public synchronized void execute(Runnable task, int priority, Object tag) {
		// taskCount serves as a monotonically increasing sequence number that breaks ties between
		// equal priorities.
		TaskRecord taskRecord = new TaskRecord(task, priority, taskCount, tag);
		taskRecords.add(taskRecord);
		taskCount++;
		// Wakes a single waiting worker for each submitted task.
		notify();
	}

	/**
	 * Execute (task) in pool (background) thread.
	 * 
	 * @param task task to execute
	 * @param priority task priority. Higher priority tasks are executed first
	 */
	public void execute(Runnable task, int priority) {
		execute(task, priority, null);
	}

	/**
	 * Execute (task) in pool (background) with default priority.
	 * 
	 * @param task task to execute
	 */
	public void execute(Runnable task) {
		execute(task, DEFAULT_PRIORITY);
	}

	/**
	 * Create cancelable thread pool with given size.
	 * 
	 * @param poolSize number of worker threads
	 */
	public CancelableThreadPool(int poolSize) {
		this.poolSize = poolSize;
		for (int i = 0; i < poolSize; i++) {
			WorkerThread worker = new WorkerThread(this);
			worker.setPriority(Thread.MIN_PRIORITY);
			worker.start();
			workers.add(worker);
		}
	}
	
	/**
	 * Cancels (removes from pool) all tasks that are cancellable (returns true).
	 */
	public synchronized void cancelAll() {
		// Only Task instances reporting isCancelable are cancelled and dropped. Plain Runnables
		// and tasks already taken by a worker are left alone.
		Iterator<TaskRecord> i = taskRecords.iterator();
		while (i.hasNext()) {
			TaskRecord taskRecord = i.next();
			Runnable task = taskRecord.task;
			if (task instanceof Task) {
				Task t = (Task) task;
				if (t.isCancelable()) {
					t.cancel();
					i.remove();
				}
			}
		}
	}
	
	/**
	 * Cancels (removes from pool) all tasks that are cancellable (returns true) and are in given collection of tags.
	 * 
	 * @param tags collection of tags
	 */
	public synchronized void cancelWithTags(Collection<? extends Object> tags) {
		Iterator<TaskRecord> i = taskRecords.iterator();
		while (i.hasNext()) {
			TaskRecord taskRecord = i.next();
			// Tasks submitted without a tag carry a null tag.
			if (tags.contains(taskRecord.tag)) {
				Runnable task = taskRecord.task;
				if (task instanceof Task) {
					Task t = (Task) task;
					if (t.isCancelable()) {
						t.cancel();
						i.remove();
					}
				}
			}
		}
	}
	
	public synchronized int getActiveWorkerCount() {
		return activeWorkerCount;
	}

	public synchronized int getPoolSize() {
		return poolSize;
	}
	
	/**
	 * Set thread pool size. Starts new workers if needed; surplus workers stop after finishing their current task.
	 * 
	 * @param poolSize new size
	 */
	@SuppressWarnings("unchecked")
	public synchronized void setPoolSize(int poolSize) {
		// Only grows the worker set here; shrinking just lowers poolSize and lets workers remove
		// themselves.
		for (int i = workers.size(); i < poolSize; i++) {
			WorkerThread worker = new WorkerThread(this);
			worker.setPriority(Thread.MIN_PRIORITY);
			worker.start();
			workers.add(worker);
		}
		this.poolSize = poolSize;
	}

	/**
	 * Sets status handler to receive notifications when worker is executing tasks or not.
	 * 
	 * @param statusHandler status handler
	 */
	public synchronized void setStatusHandler(StatusHandler statusHandler) {
		// While workers are active, the old handler is closed with onDeactivated and the new one
		// opened with onActivated, so each handler sees matched calls.
		if (activeWorkerCount != 0) {
			if (this.statusHandler != null) {
				this.statusHandler.onDeactivated();
			}
		}
		this.statusHandler = statusHandler;
		if (activeWorkerCount != 0) {
			if (this.statusHandler != null) {
				this.statusHandler.onActivated();
			}
		}
	}
}
