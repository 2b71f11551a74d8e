/*
 * Opens one TCP connection to the configured push address as a task and reports the outcome to a
 * listener. execute() parses host and port, calls onStart, connects with a ten-second timeout and
 * records CONNECTED or FAILED in the inherited state, unless cancel() has already set CANCELLED.
 * onFinish() then turns that state into at most one listener callback and drops the listener. The
 * inherited state and message fields are shared between the connecting thread and cancel().
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.common.task.AddressParser;
import com.igexin.base.common.task.net.connection.listener.ConnectorListener;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.TransportManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class SocketConnectTask extends BaseTask {
	public static final int CONNECT_TYPE = -2037;

	private static final String TAG = "";

	private Socket socket;

	private ConnectorListener callback;

	/**
	 * Bounds how long connect may block; a timeout throws and is recorded as FAILED.
	 */
	private static final int CONNECT_TIMEOUT_MS = 10000;

	public SocketConnectTask(ConnectorListener connectorListener) {
		super(CONNECT_TYPE, null);
		callback = connectorListener;
	}

	@Override
	public final void onFinish() {

		super.onFinish();
		DebugLog.log(StringDecoder._se_v1("").intern());

		if (callback != null) {
			if (state == ConnectionState.CANCELLED) {
				callback.onCancelled();
			} else if (state == ConnectionState.FAILED) {
				// A failure with an empty message produces no callback at all.
				if (!TextUtils.isEmpty(message)) {
					callback.onFailed(new Exception(message));
				}
			} else if (state == ConnectionState.CONNECTED) {
				if (socket != null) {
					callback.onConnected(socket);
				}
			}
		}

		// Clearing the listener ensures it receives nothing after the task finishes.
		callback = null;
	}

	@Override
	public final void execute() {
		super.execute();

		TransportManager.getInstance().getStore().reset();

		String connectIp = SDKUrlConfig.getConnectAddress();
		String address;
		int port;
		try {
			// index 1 holds the host, index 2 the port
			String[] split = AddressParser.parse(connectIp);
			address = split[1];
			port = Integer.parseInt(split[2]);
		} catch (Exception e) {
			DebugLog.logMessage(StringDecoder._se_v1("").intern() + e.toString());
			// Rethrowing a parse failure leaves execute before onStart and before any socket
			// exists, with the state untouched.
			throw e;
		}

		DebugLog.logMessage(StringDecoder._se_v1("").intern() + connectIp + StringDecoder._se_v1("").intern());
		if (callback != null) {
			callback.onStart();
		}

		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
			DebugLog.logMessage(StringDecoder._se_v1("").intern() + connectIp + StringDecoder._se_v1("").intern());
			socket.getLocalAddress();
			socket.getLocalPort();
			DebugLog.logMessage(StringDecoder._se_v1("").intern() + socket.getLocalAddress() + StringDecoder._se_v1("").intern() + socket.getLocalPort());

			// a cancellation that arrived meanwhile keeps its state
			if (state != ConnectionState.CANCELLED) {
				state = ConnectionState.CONNECTED;
			}
		} catch (Exception e) {
			// The message saved here is what onFinish wraps in a new Exception for onFailed.
			if (state != ConnectionState.CANCELLED) {
				state = ConnectionState.FAILED;
				message = e.toString();
			}
		}
		// Set on success, failure and cancellation alike.
		done = true;
	}

	@Override
	public final int getType() {
		return CONNECT_TYPE;
	}

	@Override
	public final void cancel() {
		// Only marks the state; it neither closes the socket nor interrupts a connect in progress,
		// so that attempt runs to its end and its result is discarded.
		state = ConnectionState.CANCELLED;
	}
}
