package app.shell;

/** The app's own receiving service: the push SDK's check looks for a declared subclass of GTIntentService. */
public class AppIntentService extends com.igexin.sdk.GTIntentService {
}
