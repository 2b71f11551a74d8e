/*
 * Process-wide singleton that implements PushLogger by forwarding every call to get(), which
 * returns a BufferedLogger unless an override is set. init acts only on its first call: it turns
 * on debug output when the app is debuggable and picks the log directory. The default is under the
 * Documents path on Android Q and later, otherwise under external storage, and ends with the
 * package name.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LogManager extends DelegateHolder<PushLogger> implements
    PushLogger {
  private static LogManager instance;
  /**
   * Once set, later init calls are ignored even when they pass a different location.
   */
  private boolean initialized = false;

  private LogManager(PushLogger delegate) {
    super(delegate);
  }

  public static LogManager getInstance() {
    // The lock is taken only while no instance exists yet.
    if (instance == null) {
      synchronized (LogManager.class) {
        if (instance == null) {
          instance = new LogManager(new BufferedLogger());
        }
      }
    }
    return instance;
  }

  public void init(Context context) {
    init(context, null);
  }

  public void init(Context context, String defaultLogLocation) {
    if (initialized) {
      return;
    }
    initialized = true;
    // Example: an app built with FLAG_DEBUGGABLE gets logcat echoing; a release build only writes
    // files.
    setDebugEnabled(
        (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
    );

    // An explicit location skips both default paths.
    if (defaultLogLocation == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        defaultLogLocation = MzSystemUtils.getDocumentsPath(context)
            + StringDecoder.decode("")
            .intern()
            + context.getPackageName();
      } else {
        defaultLogLocation = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + StringDecoder.decode("")
            .intern()
            + context.getPackageName();
      }
    }
    // Forwarded through get() like every other call.
    setLogDirectory(defaultLogLocation);
  }


  @Override
  public void setLogDirectory(String dir) {
    get().setLogDirectory(dir);
  }

  @Override
  public void debug(String actionName, String data) {
    get().debug(actionName, data);
  }

  @Override
  public void error(String actionName, String message, Throwable ex) {
    get().error(actionName, message, ex);
  }

  @Override
  public void flush(boolean async) {
    get().flush(async);
  }

  @Override
  public boolean isDebugEnabled() {
    return get().isDebugEnabled();
  }

  @Override
  public void info(String actionName, String message) {
    get().info(actionName, message);
  }

  @Override
  public void setDebugEnabled(boolean flag) {
    get().setDebugEnabled(flag);
  }

  @Override
  public void warn(String actionName, String message) {
    get().warn(actionName, message);
  }

  @Override
  public void error(String actionName, String message) {
    get().error(actionName, message);
  }

}
