/*
 * Keeps one socket connection for the push client. ensureConnected starts a SocketConnectTask, and
 * onSocketConnected stores the socket, submits a PacketReader and a PacketSender to the
 * TaskExecutor, and then asks the push controller to log in. Task callbacks mostly turn results
 * into messages on the dispatcher's Handler, while errors go through postWork, whose scheduled
 * flag lets out a single RESTART message until resetScheduled clears it. Each sent packet that has
 * a timeout and a handler joins pendingTasks, which is kept sorted by deadline under LOCK;
 * processTasks handles timeouts and sets the next wakeup. runCycle, clearTasks, closeAll and
 * isAllClosed tear the connection down and decide when scheduling is reset.
 */
package com.igexin.net.connection;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.engine.ConnectionConfig;
import com.igexin.base.core.engine.TaskExecutor;
import com.igexin.base.core.engine.socket.connection.listener.ConnectorListener;
import com.igexin.base.core.engine.socket.connection.listener.PacketListener;
import com.igexin.base.core.engine.socket.connection.listener.ReaderListener;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.task.Packet;
import com.igexin.scheduler.TaskScheduler;
import com.igexin.push.connect2.ClientManager;
import com.igexin.push.control.PushController;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.util.PushState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SOCKET连接管理器，包括监听器的网络传输。
 */
public final class ConnectionManager {
	private static final String EMPTY_STRING;
	private ConnectionConfig config;
	private final Handler handler;
	/**
	 * Set by postWork and cleared only by resetScheduled, so repeated errors between two resets
	 * send a single RESTART message.
	 */
	private final AtomicBoolean scheduled = new AtomicBoolean(false);

	/**
	 * 保护等待超时任务列表的锁。
	 */
	public static final Object LOCK;

	/**
	 * 最近一个任务的超时间隔（毫秒）。
	 */
	public long nextWakeTime;

	/**
	 * 全部任务关闭后是否已重置过调度，由 postResume() 清除。
	 */
	public boolean needReconnect;

	/**
	 * 进入队列有新任务时发出通知。
	 */
	public Condition condition = (lock = new ReentrantLock()).newCondition();
	/**
	 * Assigned inside the condition initializer above, which runs first; this declaration has no
	 * initializer of its own, so the lock is not overwritten and condition stays bound to it.
	 */
	public Lock lock;

	/**
	 * 等待超时检查的任务。
	 */
	public final List<Packet> pendingTasks = new ArrayList<>();

	/**
	 * 进入的消息队列。
	 */
	public ConcurrentLinkedQueue<Packet> incomingQueue = new ConcurrentLinkedQueue<>();

	/**
	 * 按超时时间排序任务，空值排在最后。
	 */
	public final Comparator<Packet> taskComparator = new Comparator<Packet>() {
		@Override
		public final int compare(Packet a, Packet b) {
			// Null packets sort after every real packet, so pendingTasks.get(0) holds the earliest
			// non-null deadline.
			if (a == null) {
				return 1;
			}

			if (b == null) {
				return -1;
			}

			// The deadline is timeout plus the startTime stamped in scheduleTask: timeout 30 with
			// startTime 1000 gives 1030, which sorts before timeout 20 with startTime 1020 (1040).
			long aTime = a.timeout + a.startTime;
			long bTime = b.timeout + b.startTime;

			return Long.compare(aTime, bTime);
		}
	};

	/**
	 * SOC连接请求的任务。
	 */
	public SocketConnectTask connector;

	/**
	 * 读取SOCKET消息的任务。
	 */
	public PacketReader reader;

	/**
	 * 发送SOCKET消息的任务。
	 */
	public PacketSender writer;

	/**
	 * 当前连接的SOCKET。
	 */
	public Socket socket;

	/**
	 * SINGLETON
	 */
	private ConnectionManager() {
		// Most listener callbacks in this class report through this handler, taken from the
		// dispatcher singleton at construction, instead of changing state directly.
		this.handler = MessageDispatcher.InstanceHolder.get().handler;
	}

	/**
	 * SINGLETON. Initialize on demand.
	 */
	public static ConnectionManager getInstance() {
		// The holder class is initialized on the first call, so the JVM creates the instance
		// lazily and only once.
		return InstanceHolder.get();
	}

	/**
	 * 获取主要消息分发的HANDLER。
	 */
	public static Handler handlerOf(ConnectionManager manager) {
		return manager.handler;
	}

	public static void postWorkFor(ConnectionManager manager) {
		manager.postWork();
	}

	public final void enqueue(Packet packet) {
		try {
			// The lock must be held for signalAll, so threads waiting on condition wake only after
			// the packet is queued; exceptions are swallowed, and unlock is guarded as well in
			// case lock() never succeeded.
			lock.lock();
			incomingQueue.offer(packet);
			condition.signalAll();
		} catch (Exception ignored) {

		} finally {
			try {
				lock.unlock();
			} catch (Exception ignored) {

			}
		}
	}

	/**
	 * 将需要超时检查的任务加入列表，第一个任务时安排唤醒；否则直接结束任务。
	 */
	private void scheduleTask(Packet packet) {
		// Packets without a positive timeout or a timeout handler are finished at once and never
		// enter pendingTasks, which lets processTasks call timeoutHandler without a null check.
		if (packet.timeout <= 0 || packet.timeoutHandler == null) {
			packet.finish();
			return;
		}

		// The send time is stamped on the packet so the comparator and the timeout handler can
		// measure from it.
		long now = packet.startTime = System.currentTimeMillis();

		synchronized (LOCK) {
			pendingTasks.add(packet);

			Collections.sort(pendingTasks,
					taskComparator);

			// The head task's timeout is read as seconds: a timeout of 30 gives nextWakeTime 30000
			// ms.
			nextWakeTime = TimeUnit.SECONDS.toMillis(
					pendingTasks.get(0).timeout
			);

			// A wakeup is scheduled only when this packet is the sole pending task; later packets
			// rely on that wakeup or on processTasks rescheduling. Example: nextWakeTime 30000
			// sets a wakeup at now + 30000 + WAKEUP_DELAY.
			if (nextWakeTime > 0 && pendingTasks.size() == 1) {
				long duration = nextWakeTime +
						TaskScheduler.WAKEUP_DELAY;
				String key = StringDecoder._se_v1("").intern();

				StringBuilder msg = new StringBuilder(key);
				msg.append(packet.toString()).append(StringDecoder._se_v1("").intern());
				msg.append(packet.data.getClass().getName());
				msg.append("");
				msg.append(duration);

				DebugLog.log(msg.toString());
				TaskExecutor.getInstance().scheduleWakeup(now + duration);
			}

			pendingTasks.size();
		}
	}

	/**
	 * 设置SOCKET的读取流。
	 */
	private void startReader(Socket socket) throws IOException {
		// Wraps the input stream, builds a reader with the current config and submits it; its
		// listener behaves like the reader listener in onSocketConnected.
		InputStream stream = socket.getInputStream();

		SocketInput input = new SocketInput(stream);

		reader = new PacketReader(input, config);
		reader.listener = new ReaderListener() {
			@Override
			public final void onFinished() {
				handlerOf(ConnectionManager.this).sendEmptyMessage(
						MessageType.TASK_FINISHED - 1
				);
			}

			@Override
			public final void onError(Exception e) {
				String key = StringDecoder._se_v1("").intern();
				String value = e.toString();

				DebugLog.log(key + value);

				// An exception whose message equals one fixed text goes to
				// ClientManager.handleReadError instead of a restart; every other error goes
				// through postWork.
				if (e.getMessage() != null && e.getMessage()
						.equals(StringDecoder._se_v1("").intern())) {
					ClientManager manager = ClientManager.InstanceHolder.get();

					manager.handleReadError();

					return;
				}

				postWorkFor(ConnectionManager.this);
			}

			@Override
			public final void onStopped() {
			}
		};

		TaskExecutor executor = TaskExecutor.getInstance();

		executor.submit(reader, true);
	}

	/**
	 * 设置SOCKET的写入流。
	 */
	private void startWriter(Socket socket) throws IOException {
		OutputStream stream = socket.getOutputStream();

		SocketOutput output = new SocketOutput(stream);

		writer = new PacketSender(output, config);
		writer.listener = new PacketListener() {
			@Override
			public final void onFinished() {
				handlerOf(ConnectionManager.this).sendEmptyMessage(
						MessageType.TASK_FINISHED - 1
				);
			}

			@Override
			public final void onPacketSent(Packet packet) {
				if (!PushState.isDisabled()) {
					// Each packet the sender reports as sent is put under timeout watch, unless
					// push is disabled.
					scheduleTask(packet);
				}
			}

			@Override
			public final void onError(Exception e) {
				String key = StringDecoder._se_v1("").intern();
				String value = e.toString();

				DebugLog.log(key + value);

				postWorkFor(ConnectionManager.this);
			}

		};

		TaskExecutor executor = TaskExecutor.getInstance();
		executor.submit(writer, true);
	}

	/**
	 * 以 RESTART 类型启动推送控制。
	 */
	private static void resetTimer() {
		// The dispatcher's return value is discarded; only the RESTART start request acts.
		MessageDispatcher.InstanceHolder.get();

		PushController.startByType(MessageType.RESTART);
	}

	/**
	 * 通知 HANDLER 重新开始，在重置前只发送一次。
	 */
	private void postWork() {
		AtomicBoolean atomic = scheduled;

		// getAndSet tests and sets in one atomic step, so concurrent callers produce one message
		// at most.
		boolean previous = atomic.getAndSet(true);
		if (!previous) {
			handler.sendEmptyMessage(
					MessageType.RESTART - 1
			);
		}
	}

	/**
	 * 清理任务；全部关闭时重置调度，否则关闭所有连接。
	 */
	private void runCycle() {
		// Pending and queued packets are finished first, whichever branch follows.
		clearTasks();

		boolean shouldReset =
				connector == null &&
						writer == null &&
						reader == null;

		// When all three task fields are null, short-circuit skips isAllClosed; otherwise
		// isAllClosed tests the tasks and, if all are done, drops their references. Tasks still
		// running are cancelled through closeAll rather than reset.
		if (shouldReset || isAllClosed()) {
			resetScheduled();
		} else {
			closeAll();
		}
	}

	/**
	 * 没有连接且没有连接任务时，启动连接任务。
	 */
	private void ensureConnected() {
		// A local copy makes the null check and isClosed use the same socket reference.
		Socket current = socket;
		boolean connected = current != null && !current.isClosed();
		// An open socket or an existing connector means no new attempt starts; the state is logged
		// instead.
		if (connected || connector != null) {
			String message = StringDecoder._se_v1("").intern();
			message += connected;
			message += StringDecoder._se_v1("").intern();
			message += connector;

			DebugLog.log(message);

			return;
		}

		DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

		// The listener behaves like ConnectCallback: results and stops go to the handler, errors
		// go to postWork.
		connector = new SocketConnectTask(new ConnectorListener() {
			@Override
			public final void onFinished() {
				handlerOf(ConnectionManager.this).sendEmptyMessage(
						MessageType.TASK_FINISHED - 1
				);
			}

			@Override
			public final void onError(Exception e) {
				String key = StringDecoder._se_v1("").intern();
				String value = e.toString();

				DebugLog.log(key + value);

				postWorkFor(ConnectionManager.this);
			}

			@Override
			public final void onConnected(Socket socket) {
				Message message = Message.obtain();

				int msgType = MessageType.CONNECTED - 1;
				// The connected socket travels in Message.obj.
				message.obj = socket;
				message.what = msgType;

				Handler handler = handlerOf(
						ConnectionManager.this
				);
				handler.sendMessage(message);
			}

			@Override
			public final void onStopped() {
				Handler handler = handlerOf(
						ConnectionManager.this);
				int messageType = MessageType.CONNECTOR_STOPPED - 1;
				handler.sendEmptyMessage(messageType);
			}

		});

		TaskExecutor executor = TaskExecutor.getInstance();
		BaseTask task = connector;
		executor.submit(task, true);
	}

	/**
	 * 清除所有的流。
	 */
	private void clearStreams() {
		if (writer != null) {
			// The tasks' stream references are dropped before the task fields themselves.
			writer.output = null;
			writer = null;
		}

		if (reader != null) {
			reader.input = null;
			reader = null;
		}

		// The socket reference is dropped without closing it; closeAll is the step that closes the
		// socket.
		connector = null;
		socket = null;
	}

	/**
	 * 全部任务关闭且尚未重置时，重置调度。
	 */
	private void tryReconnect() {
		// Returns while any task is still running; after one reset, needReconnect makes later
		// calls do nothing until postResume clears it.
		if (!isAllClosed() || needReconnect) {
			return;
		}

		resetScheduled();
		needReconnect = true;
	}

	/**
	 * 当前SOCKET是否已打开。
	 */
	private boolean isSocketOpen() {
		Socket current = socket;
		return current != null && !current.isClosed();
	}

	/**
	 * 设置CONFIG。
	 */
	public final void setConfig(ConnectionConfig c) {
		// A live reader and writer pick up the new config as well; tasks built later receive it
		// through their constructors.
		config = c;
		if (reader != null) {
			reader.config = c;
		}
		if (writer != null) {
			writer.config = c;
		}
	}

	/**
	 * 进行定时任务的统一调动，包括超时的处理。
	 *
	 * @param caller 写入日志的调用来源。
	 **/
	public final void processTasks(String caller) {
		// While push is disabled, no timeout handling runs.
		if (PushState.isDisabled()) {
			return;
		}

		long currentTimeMillis = System.currentTimeMillis();

		synchronized (LOCK) {
			DebugLog.log(StringDecoder._se_v1("").intern() + caller + StringDecoder._se_v1("").intern());

			Iterator<Packet> iterator = pendingTasks.iterator();

			boolean connectionSlow = false;
			while (iterator.hasNext()) {
				Packet packet = iterator.next();

				// onTime is true when the handler reports a timeout; that packet is finished, its
				// handler notified and the packet removed, and the scan stops at the first such
				// packet.
				boolean onTime = packet.timeoutHandler.isTimedOut(
						currentTimeMillis, packet);
				if (onTime) {
					packet.finish();
					packet.timeoutHandler.onTimeout();
					iterator.remove();

					connectionSlow = true;
					break;
				}

				// For packets still waiting, nextWakeTime becomes the smallest remaining time,
				// replacing it when negative or larger. Example: nextWakeTime 30000 and remaining
				// 12000 gives 12000.
				long expect = packet.timeoutHandler.getRemaining(
						currentTimeMillis, packet);
				long now = nextWakeTime;

				if (now < 0 || now > expect) {
					nextWakeTime = expect;
				}
			}

			// Any pending wakeup is cancelled before a new one is chosen below.
			TaskExecutor.getInstance().cancelWakeup();

			String value;
			String key;

			// A timeout is handled as a connection error: onError posts a restart and the method
			// returns without scheduling a wakeup.
			if (connectionSlow) {
				DebugLog.log(StringDecoder._se_v1("").intern());
				onError();
				return;
			} else if (this.pendingTasks.size() > 0) {
				// With no timeout, the head packet is finished, handed back to the TaskExecutor
				// queue and removed from watching.
				Packet packet = pendingTasks.get(0);
				packet.finish();
				TaskExecutor executor = TaskExecutor.getInstance();
				executor.enqueue(packet);
				pendingTasks.remove(packet);
				key = StringDecoder._se_v1("").intern();
				value = packet.toString();
				StringBuilder builder = new StringBuilder();
				builder.append(key).append(value).append(StringDecoder._se_v1("").intern());
				builder.append(packet.data.getClass().getSimpleName());
				DebugLog.log(builder.toString());
			}

			int size = pendingTasks.size();

			key = StringDecoder._se_v1("").intern();
			value = String.valueOf(size);
			DebugLog.log(key + value);

			// A new wakeup at this call's time plus nextWakeTime plus WAKEUP_DELAY is set only
			// while tasks remain and the wait is positive.
			if (size > 0 && nextWakeTime > 0) {
				String message = StringDecoder._se_v1("").intern() + nextWakeTime;
				DebugLog.log(message);

				long duration = nextWakeTime + TaskScheduler.WAKEUP_DELAY;
				TaskExecutor.getInstance().scheduleWakeup(currentTimeMillis + duration);
			}
		}
	}

	/**
	 * 静态常量与锁的初始化。
	 */
	static {
		EMPTY_STRING = "";
		LOCK = new Object();
	}

	/**
	 * SOCKET连接成功后，启动读取和写入任务。
	 *
	 * @param socket 原始的SOCKET对象。
	 */
	public final void onSocketConnected(Socket socket) {
		try {
			// A cancelled connector means its socket is not kept; a null connector throws here,
			// and the catch posts a restart.
			if (connector.isCancelled()) {
				return;
			}

			// The socket is stored before stream setup so that closeAll can close it if a later
			// step fails.
			this.socket = socket;

			InputStream stream = socket.getInputStream();
			SocketInput input = new SocketInput(stream);
			reader = new PacketReader(input, this.config);
			reader.listener = new ReaderListener() {
				@Override
				public void onFinished() {
					handlerOf(ConnectionManager.this).
							sendEmptyMessage(MessageType.TASK_FINISHED - 1);
				}

				@Override
				public void onStopped() {
				}

				@Override
				public void onError(Exception e) {
					String msg = StringDecoder._se_v1("").intern() + e.toString();

					DebugLog.log(msg);

					// Same split as in startReader: one fixed message goes to handleReadError,
					// anything else restarts.
					if (e.getMessage() != null && e.getMessage().equals(StringDecoder._se_v1("").intern())) {
						ClientManager.InstanceHolder.get().handleReadError();
					} else {
						postWorkFor(ConnectionManager.this);
					}
				}
			};
			TaskExecutor.getInstance().submit(reader, true);

			OutputStream outputStream = socket.getOutputStream();
			SocketOutput output = new SocketOutput(outputStream);
			writer = new PacketSender(output, this.config);
			writer.listener = new PacketListener() {
				@Override
				public void onFinished() {
					handlerOf(ConnectionManager.this).
							sendEmptyMessage(MessageType.TASK_FINISHED - 1);
				}

				@Override
				public void onPacketSent(Packet packet) {
					if (!PushState.isDisabled()) {
						ConnectionManager.this.scheduleTask(packet);
					}
				}

				@Override
				public void onError(Exception e) {
					String msg = StringDecoder._se_v1("").intern();
					String exString = e.toString();
					DebugLog.log(msg + exString);

					postWorkFor(ConnectionManager.this);
				}
			};
			TaskExecutor.getInstance().submit(writer, true);

			// Login is requested only after both reader and writer have been submitted.
			MessageDispatcher.InstanceHolder.get().pushController.login();
		} catch (Exception e) {
			// Any failure while opening streams or submitting tasks leads to one RESTART through
			// postWork.
			String msg = StringDecoder._se_v1("").intern();
			msg += e.toString();
			DebugLog.log(msg);

			this.postWork();
		}
	}

	/**
	 * 重置定时任务的调度
	 */
	public final void resetScheduled() {
		// Clearing scheduled lets the next postWork send a message again; the controller is then
		// started with the DISCONNECTED type.
		this.scheduled.set(false);
		MessageDispatcher.InstanceHolder.get();
		PushController.startByType(MessageType.DISCONNECTED);
	}

	/**
	 * 向 HANDLER 发送关闭消息。
	 */
	public final synchronized void postCloseSignal() {
		this.handler.sendEmptyMessage(
				MessageType.CLOSE - 1
		);
	}

	/**
	 * 发送恢复消息，并清除 needReconnect。
	 */
	public final synchronized void postResume() {
		this.handler.sendEmptyMessage(
				MessageType.RESUME - 1
		);
		// The flag is cleared after the resume message goes out, so tryReconnect may reset once
		// more.
		this.needReconnect = false;
	}

	/**
	 * 发送错误！
	 */
	public final synchronized void onError() {
		// processTasks calls this when a packet times out; it logs and posts a restart.
		String value = StringDecoder._se_v1("").intern();
		DebugLog.log(value);
		postWork();
	}

	/**
	 * SOCK连接关闭掉。
	 */
	public final synchronized void onClosed() {
		String value = StringDecoder._se_v1("").intern();
		DebugLog.log(value);
		postWork();
	}

	/**
	 * 取消所有任务，并关闭SOCKET。
	 */
	public final void closeAll() {
		DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);

		// Tasks are only cancelled and their fields stay set, so isAllClosed can later see when
		// each has finished and clear them.
		if (connector != null) {
			connector.cancel();
		}

		if (writer != null) {
			writer.cancel();
		}

		if (reader != null) {
			reader.cancel();
		}

		if (socket != null) {
			// A socket that is already closed is not closed again, and close errors are ignored.
			try {
				if (!this.socket.isClosed()) {
					this.socket.close();
				}
			} catch (Exception ignored) {

			}
		}
	}

	/**
	 * 所有任务都已结束时清除流，并返回 true。
	 */
	public final boolean isAllClosed() {
		// A null task counts as done; a task that exists but has not finished returns false with
		// no side effects.
		if (connector != null && !connector.finished) {
			return false;
		}

		if (reader != null && !reader.finished) {
			return false;
		}

		if (writer != null && !writer.finished) {
			return false;
		}

		// A true result also drops every task, stream and socket reference through clearStreams.
		clearStreams();

		return true;
	}

	/**
	 * 结束并清除所有等待超时的任务和进入队列中的任务。
	 */
	public final void clearTasks() {
		// Wakeup cancellation and pending-task cleanup under LOCK happen only while push is
		// enabled; the incoming queue is drained in both cases.
		if (!PushState.isDisabled()) {
			TaskExecutor.getInstance().cancelWakeup();

			DebugLog.log(StringDecoder._se_v1("").intern());

			synchronized (LOCK) {
				boolean empty = pendingTasks.isEmpty();
				if (!empty) {
					for (Packet packet : pendingTasks) {
						packet.finish();
					}
					pendingTasks.clear();
				}
			}
		}

		boolean empty = incomingQueue.isEmpty();

		if (!empty) {
			// Each queued packet is finished before the queue is emptied.
			for (Packet packet : incomingQueue) {
				packet.finish();
			}

			incomingQueue.clear();
		}
	}


	/**
	 * 连接任务的监听器：结果交给 HANDLER。
	 */
	public static final class ConnectCallback implements ConnectorListener {
		/**
		 * The manager whose handler receives this connector listener's results, mirroring the
		 * listener built in ensureConnected.
		 */
		private final ConnectionManager manager;

		public ConnectCallback(ConnectionManager manager) {
			this.manager = manager;
		}

		@Override
		public final void onFinished() {
			handlerOf(manager).sendEmptyMessage(MessageType.TASK_FINISHED - 1);
		}

		@Override
		public final void onError(Exception e) {
			DebugLog.log(StringDecoder._se_v1("").intern() + e.toString());
			postWorkFor(manager);
		}

		@Override
		public final void onConnected(Socket socket) {
			Message message = Message.obtain();
			message.obj = socket;
			message.what = MessageType.CONNECTED - 1;
			handlerOf(manager).sendMessage(message);
		}

		@Override
		public final void onStopped() {
			handlerOf(manager).sendEmptyMessage(MessageType.CONNECTOR_STOPPED - 1);
		}
	}

	/**
	 * Singleton's holder. initialized on demand.
	 */
	private static final class InstanceHolder {
		/**
		 * Created when InstanceHolder is first initialized, which happens on the first get().
		 */
		private static final ConnectionManager INSTANCE =
				new ConnectionManager();

		private InstanceHolder() {
		}

		public static ConnectionManager get() {
			return INSTANCE;
		}
	}
}
