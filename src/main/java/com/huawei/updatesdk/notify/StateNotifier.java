/*
 * Broadcasts update state changes to registered listeners through one shared callback object held
 * in a static field. Listeners are registered through getCallback().addListener. The
 * notifyDownload and notifyInstall methods on the singleton forward their intent with a fixed
 * state code: 0 for download progress, 1 for download status and 2 for install status. Every
 * access to the listener list holds the same lock, and notification walks a copy of the list.
 */
package com.huawei.updatesdk.notify;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.intent.SecureIntent;
import com.huawei.updatesdk.logging.UpdateLog;

import java.util.ArrayList;
import java.util.List;

public final class StateNotifier
{
  private static StateNotifier instance = new StateNotifier();
  private static NotifyCallback callback = new NotifyCallback()
  {
    private final List<StateListener> listeners = new ArrayList<>();
    
    @Override
    public void notifyState(int state, SecureIntent intent)
    {
      synchronized (listeners)
      {
        // The copy lets a listener remove itself inside onStateChanged without a
        // ConcurrentModificationException. The lock stays held while each listener runs, so
        // listeners are called one at a time.
        for (StateListener listener : new ArrayList<>(listeners)) {
          listener.onStateChanged(state, intent);
        }
      }
    }
    
    @Override
    public void addListener(StateListener listener)
    {
      synchronized (listeners)
      {
        // A null listener is ignored, and a listener already present by equals is not added again,
        // so each registered listener gets each state once.
        if (listener == null) {
          return;
        }
        if (!listeners.contains(listener))
        {
          String tag;
          String message;
          try
          {
            listeners.add(listener);
            return;
          }
          catch (UnsupportedOperationException e)
          {
            tag = StringDecoder._se_v1("").intern();
            message = StringDecoder._se_v1("").intern();
          }
          catch (ClassCastException e)
          {
            tag = StringDecoder._se_v1("").intern();
            message = StringDecoder._se_v1("").intern();
          }
          catch (IllegalArgumentException e)
          {
            tag = StringDecoder._se_v1("").intern();
            message = StringDecoder._se_v1("").intern();
          }
          // Reached only when add threw one of the three caught exceptions, because a successful
          // add returns first.
          UpdateLog.error(tag, message);
        }
      }
    }
    
    @Override
    public void removeListener(StateListener listener)
    {
      synchronized (listeners)
      {
        try
        {
          // Removing a listener that was never added leaves the list unchanged.
          listeners.remove(listener);
        }
        catch (UnsupportedOperationException e)
        {
          UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
      }
    }
  };
  
  private StateNotifier() {}
  
  public static NotifyCallback getCallback()
  {
    return callback;
  }
  
  public static StateNotifier getInstance()
  {
    return instance;
  }
  
  public void notifyDownloadStatus(SecureIntent intent)
  {
    callback.notifyState(1, intent);
  }
  
  public void notifyDownloadProgress(SecureIntent intent)
  {
    callback.notifyState(0, intent);
  }
  
  public void notifyInstallStatus(SecureIntent intent)
  {
    callback.notifyState(2, intent);
  }
}
