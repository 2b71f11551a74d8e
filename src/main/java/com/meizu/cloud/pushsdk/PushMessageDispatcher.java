package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.BooleanHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.MessageClickHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ScheduledMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.StringHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.event.MessageReceiveHandler;
import com.meizu.cloud.pushsdk.handler.event.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.event.ReportHandler;
import com.meizu.cloud.pushsdk.handler.pending.DisplayReportHandler;
import com.meizu.cloud.pushsdk.handler.pending.PendingIntentManager;
import com.meizu.cloud.pushsdk.handler.pending.SilentReportHandler;
import com.meizu.cloud.pushsdk.handler.status.PushTokenHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterHandler;

import java.util.ArrayList;
import java.util.List;

/** The inbound side: the 16 handlers, by type flag, and the pieces they share. */
public class PushMessageDispatcher {
    private static final String TAG = "PushMessageDispatcher";
    private static PushMessageDispatcher instance;
    private final Context context;
    private final PendingIntentManager pendingIntentManager;
    private final NotificationController notificationController;
    private HandlerCallback callback;
    private List<MessageHandler> handlers = new ArrayList<MessageHandler>();

    private PushMessageDispatcher(Context context) {
        this.context = context.getApplicationContext();
        this.pendingIntentManager = new PendingIntentManager(this.context);
        this.notificationController = new NotificationController(this.context);
        setHandlerCallback(new MzPushMessageReceiver());
    }

    public static synchronized PushMessageDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageDispatcher(context);
        }
        return instance;
    }

    /** The app's callback, which every handler hands its result to. */
    public synchronized PushMessageDispatcher setHandlerCallback(HandlerCallback handlerCallback) {
        if (handlerCallback != callback) {
            callback = handlerCallback;
            List<MessageHandler> list = new ArrayList<MessageHandler>();
            list.add(new MessageClickHandler(context, callback));
            list.add(new ScheduledMessageHandler(context, callback));
            list.add(new ThroughMessageHandler(context, callback));
            list.add(new StringHandler(context, callback));
            list.add(new BooleanHandler(context, callback));
            list.add(new MessageReceiveHandler(context, callback));
            list.add(new SwitchStatusHandler(context, callback));
            list.add(new RegisterStatusHandler(context, callback));
            list.add(new UnRegisterHandler(context, callback));
            list.add(new SubTagsStatusHandler(context, callback));
            list.add(new SubAliasStatusHandler(context, callback));
            list.add(new DisplayReportHandler(context, callback));
            list.add(new PushTokenHandler(context, callback));
            list.add(new ReportHandler(context, callback));
            list.add(new NotificationCancelHandler(context, callback));
            list.add(new SilentReportHandler(context, callback));
            handlers = list;
        }
        return this;
    }

    /** Hands the intent to each handler in turn until one takes it. */
    public boolean processMessage(Intent intent) {
        if (intent == null) {
            return false;
        }
        for (MessageHandler handler : handlers) {
            if (handler.handleIntent(intent)) {
                DebugLogger.i(TAG, "handled by " + handler.getClass().getSimpleName());
                return true;
            }
        }
        DebugLogger.e(TAG, "no handler for " + intent);
        return false;
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }

    public PendingIntentManager getPendingIntentManager() {
        return pendingIntentManager;
    }
}
