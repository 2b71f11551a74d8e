/*
 * Carries log lines from the push service to the app's IUserLoggerInterface. init binds to the
 * push service class with this object as the connection. Once connected, it sends a what=1 message
 * whose replyTo is a Messenger on this Handler. Replies with what=2 carry log text in their
 * Bundle; handleMessage splits that text and writes it to the LogSink. getInstance returns the
 * single instance held by SingletonHolder.
 */
package com.igexin.foundation.core.log.user;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.PushStateHelper;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public final class LogService extends Handler implements ServiceConnection {
    private static final String EMPTY_TAG = "";

    public static final String TAG = "";
    /**
     * Created once and reused on reconnects, so every registration points the service at this same
     * Handler.
     */
    private Messenger replyMessenger;
    private Messenger serviceMessenger;
    /**
     * Starts as a LogBuffer so lines that arrive before init supplies a user logger are held
     * rather than lost.
     */
    public LogSink logWriter = new LogBuffer();

    private LogService() {
        // Bound to the main looper, so handleMessage runs on the app's main thread whatever thread
        // created the instance.
        super(Looper.getMainLooper());
    }

    public LogService(byte b) {
        this();
    }

    public void init(Context context, IUserLoggerInterface iUserLoggerInterface) {
        // Without a user logger, init only notes this in logcat and does not bind, so lines stay
        // buffered.
        if (iUserLoggerInterface == null) {
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        Context applicationContext = context.getApplicationContext();
        bindService(applicationContext);
        // The order matters: set the logger, then flush buffered lines, then send the version line
        // directly so it follows them.
        this.logWriter.setUserLogger(iUserLoggerInterface);
        this.logWriter.flush();
        log(StringDecoder._se_v1("").intern() + PushManager.getInstance().getVersion(applicationContext));
    }

    public final void bindService(Context context) {
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try {
            Intent intent = new Intent(context, PushStateHelper.serviceHolder.getInstance().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
            // running.
            context.bindService(intent, this, 1);
        } catch (Exception e) {
            String message = StringDecoder._se_v1("").intern() + e.toString();
            Log.e(StringDecoder._se_v1("").intern(), message);
        }
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        String string;
        // Only what == 2 messages carrying non-empty text are handled; other codes are ignored.
        if (message.what == 2 && !TextUtils.isEmpty(string = message.getData().getString(StringDecoder._se_v1("").intern()))) {
            String separator = StringDecoder._se_v1("").intern();
            if (string.contains(separator)) {
                for (String str : string.split(separator)) {
                    this.logWriter.write(str);
                }
                return;
            }
            this.logWriter.write(string);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try {
            this.serviceMessenger = new Messenger(iBinder);
            if (this.replyMessenger == null) {
                this.replyMessenger = new Messenger(this);
            }
            Message message = Message.obtain();
            message.replyTo = this.replyMessenger;
            message.what = 1;
            this.serviceMessenger.send(message);
        } catch (Exception e) {
            // A failed registration is reported through this class's own log path, which buffers
            // the line if no user logger is set yet.
            log(StringDecoder._se_v1("").intern() + e);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        this.serviceMessenger = null;
    }

    public final void log(String str) {
        LogSink logSink = this.logWriter;
        // logWriter is public and can be reassigned, hence the null check before writing.
        if (logSink != null) {
            logSink.write(str);
        }
    }

    public static final class SingletonHolder {
        private static final LogService INSTANCE = new LogService((byte) 0);

        private SingletonHolder() {
        }

        public static LogService getInstance() {
            return INSTANCE;
        }
    }

    public static LogService getInstance() {
        return SingletonHolder.getInstance();
    }
}
