package app.shell;

/** The app's own push service: the push SDK looks for a declared subclass of its PushService. */
public class AppPushService extends com.igexin.sdk.PushService {
}
