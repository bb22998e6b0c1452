/*
 * Abstract unit of scheduled work: subclasses implement runOnce, toString returns the name, and
 * nextExecuteNanos starts at -1.
 */
package app.tasks;

import okhttp3.internal.concurrent.TaskQueue;

public abstract class Task
{
	public final boolean daemon;

	// Set by the Task implementation.
	public final String name;

	public TaskQueue queue;
	public long nextExecuteNanos;

	public Task(String name, boolean daemon)
	{
		super();
		this.name = name;
		this.daemon = daemon;
		nextExecuteNanos = -1L;
	}

	public final String toString()
	{
		return name;
	}

	public abstract long runOnce();
}
