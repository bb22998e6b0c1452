/*
 * Runs one step of background work chosen by kind and returns a long. Kind 0 runs a cleanup once
 * and returns -1. Kind 1 evicts at most one idle connection from a pool and returns a nanosecond
 * wait derived from the pool's keep-alive, or -1 when the pool holds nothing. Any other kind
 * writes a frame on a controller's writer and returns -1. The two-argument constructor always sets
 * kind 1.
 */
package app.tasks;

import app.holder.Connection;
import app.holder.ConnectionPool;

import app.streams.Cleaner;
import app.streams.ControllerCoroutine;

import app.checks.NullChecks;

import app.util.SocketUtil;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SwitchTask extends Task
{
	public final Object target;
	public final int kind;

	public SwitchTask(int kind, Object target, String name)
	{
		super(name, true);
		this.kind = kind;
		this.target = target;
	}

	public final long runOnce()
	{
		long keepAliveDuration;
		switch (kind) {
			case 0:
				((Cleaner) target).cleanUp();
				return -1L;
			case 1:
				ConnectionPool pool = (ConnectionPool) target;
				long now = System.nanoTime();
				ConcurrentLinkedQueue<Connection> connections = (ConcurrentLinkedQueue<Connection>) pool.connections;
				// With Long.MIN_VALUE as the start, the first idle connection scanned always
				// becomes the longest-idle candidate.
				long longestIdleDuration = Long.MIN_VALUE;
				Connection longestIdleConnection = null;
				int idleConnectionCount = 0, activeConnectionCount = 0;
				for (var connection : connections) {
					NullChecks.checkNotNullValue(connection, "connection");
					// Each connection is locked while its in-use time and idle timestamp are read,
					// so the two values agree.
					synchronized (connection) {
						if (pool.getInUseNanos(connection, now) > 0) {
							activeConnectionCount++;
							continue;
						}
						idleConnectionCount++;
						var idleDuration = now - connection.idleAtNanos;
						if (idleDuration <= longestIdleDuration) continue;
						longestIdleConnection = connection;
						longestIdleDuration = idleDuration;
					}
				}
				keepAliveDuration = pool.keepAliveNanos;
				// Eviction happens when the longest idle time has reached keep-alive or when more
				// than five connections are idle. For example, six idle connections cause one
				// eviction even if none of them is old.
				if (longestIdleDuration >= keepAliveDuration || idleConnectionCount > 5) {
					synchronized (longestIdleConnection) {
						if (!longestIdleConnection.allocations.isEmpty()) {
							keepAliveDuration = 0L;
							break;
						}
						// Under the lock, this checks that the idle timestamp has not changed
						// since the scan. If it has changed, or if the connection has allocations,
						// nothing is evicted and 0 is returned.
						if (longestIdleConnection.idleAtNanos + longestIdleDuration != now) {
							keepAliveDuration = 0L;
							break;
						}
						// Removal and the no-new-exchanges mark happen under the lock. The socket
						// is closed after the lock is released.
						keepAliveDuration = 0L;
						longestIdleConnection.noNewExchanges = true;
						connections.remove(longestIdleConnection);
					}
					Socket socket = longestIdleConnection.socket;
					NullChecks.checkNotNull(socket);
					SocketUtil.closeQuietly(socket);
					if (connections.isEmpty()) {
						pool.taskRunner.kick();
					}
					break;
				}
				if (idleConnectionCount > 0) {
					// This returns the time until the longest idle reaches keep-alive. For
					// example, a 300 s keep-alive with 120 s idle gives 180 s.
					keepAliveDuration -= longestIdleDuration;
					break;
				}
				// When only active connections remain, the full keep-alive is returned.
				if (activeConnectionCount > 0) {
					break;
				}
				keepAliveDuration = -1L;
				break;
			default:
				ControllerCoroutine controller = (ControllerCoroutine) target;
				controller.getClass();
				try {
					controller.writer.writeFrame(2, 0, false);
				} catch (IOException ex) {
					// If the frame write fails, the controller is closed with the exception.
					controller.closeWith(2, 2, ex);
				}
				return -1L;
		}
		return keepAliveDuration;
	}

	public SwitchTask(ConnectionPool client, String str)
	{
		super(str, true);
		kind = 1;
		target = client;
	}
}
