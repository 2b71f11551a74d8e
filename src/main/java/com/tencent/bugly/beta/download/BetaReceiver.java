/*
 * Tracks download tasks for upgrade packages and reacts to two kinds of broadcast: network
 * connectivity changes and taps relayed from the download notification. addTask registers one
 * listener per download URL in a shared map, and the connectivity branch passes the old and new
 * network status to every registered listener. The notification branch reads an integer type. Type
 * 1 starts, resumes, reuses or stops the notification's current task according to its status and
 * saved file, and type 2 shows the notification's fragment through UiManager. All broadcast
 * handling runs inside a Runnable handed to W.c().
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.beta.global.a;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {

    /**
     * Keyed by download URL, so a second addTask for the same URL replaces the earlier listener.
     * The map is concurrent because the Runnable in onReceive iterates it while holding neither
     * synchronized lock.
     */
    public static ConcurrentHashMap<String,d> netListeners =new ConcurrentHashMap<String,d>(3);
    /**
     * Last status computed by a.a. The connectivity branch keeps the previous value as oldStatus
     * before overwriting it, so listeners see the transition.
     */
    public static int netStatus=0;
    public static String CONNECTIVITY_CHANGE= StringDecoder.decode("").intern();
    /**
     * Refreshes netStatus before registering, so the next connectivity broadcast compares against
     * the status at registration time. Each task gets its own NetNotifyDialog bound to it, wrapped
     * in a d listener built with 2 and false.
     */
    public static synchronized void addTask(final DownloadTask task){
        netStatus= a.a(e.b.v);
        NetNotifyDialog notifyDialog=new NetNotifyDialog();
        notifyDialog.task=task;
        d listener=new d(2,task,false,notifyDialog);
        netListeners.put(task.getDownloadUrl(),listener);
    }
    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // The whole body runs as a Runnable handed to W.c().a. Any exception inside it, including
        // a null action failing equals, ends in the catch at the bottom.
        W.c().a(new Runnable() {
            @Override
            public void run() {
                try {
                    String action = intent.getAction();
                    if(action.equals(CONNECTIVITY_CHANGE)){
                        int oldStatus=netStatus;
                        netStatus= a.a(context);
                        // Every registered listener gets both values; for example, a change from
                        // status 1 to 0 reaches each d as a(1, 0).
                        for (d listener : netListeners.values()) {
                            listener.a(oldStatus,netStatus);
                        }
                    }
                    else if(intent.getAction().equals(BetaNotifyManager.instance.intentFilter)){
                        String overType= StringDecoder.decode("").intern();
                        // A missing extra yields -1, which falls to the default branch and only
                        // logs.
                        int type = intent.getIntExtra(overType,-1);
                        switch (type){
                            case 1:
                                DownloadTask task=BetaNotifyManager.instance.task;
                                // With no current task there is nothing to act on, so the Runnable
                                // ends without touching the upgrade dialog.
                                if(task==null){
                                    return;
                                }
                                switch (task.getStatus()){
                                    case 0:
                                    case 3:
                                    case 4:
                                    case 5:
                                        File file=task.getSaveFile();
                                        // A missing file, or one whose name lacks the expected
                                        // suffix, cannot be reused. The task is re-registered for
                                        // network events and downloaded again.
                                        if(file==null||!file.exists()||!file.getName()
                                                .endsWith(StringDecoder.decode("").intern())){
                                            addTask(task);
                                            task.download();
                                        }else{
                                            // reuse the saved file only when its hash matches the expected MD5
                                            String fileHash=ca.a(file,StringDecoder.decode("").intern());
                                            // An empty expected MD5 never matches, so such a task
                                            // downloads again even if the file exists. The hash
                                            // from ca.a is compared against the uppercased
                                            // expected value.
                                            if(!TextUtils.isEmpty(task.getMD5())&&
                                                    TextUtils.equals(task.getMD5().toUpperCase(),fileHash)){
                                                a.a(e.b.v,task.getSaveFile(),task.getMD5());
                                            }else{
                                                addTask(task);
                                                task.download();
                                            }
                                        }
                                        break;
                                    case 1:
                                        // Status 1 passes the saved file and MD5 straight to a.a
                                        // without re-checking the hash.
                                        a.a(e.b.v,task.getSaveFile(),task.getMD5());
                                        break;
                                    case 2:
                                        // Stopping also drops this URL's listener, so later
                                        // connectivity changes no longer reach the task.
                                        netListeners.remove(task.getDownloadUrl());
                                        task.stop();
                                    default:
                                        break;
                                }
                                // The upgrade dialog's button is refreshed for the task only when
                                // a_4.e_3 is null and a dialog instance exists.
                                if(com.tencent.bugly.beta.upgrade.d.a_4.e_3==null&&UpgradeDialog.instance!=null){
                                    UpgradeDialog.instance . updateBtn(task);
                                }
                                break;
                            case 2:
                                // Type 2 shows the notification's fragment with both flags true
                                // and 0L.
                                UiManager.show(BetaNotifyManager.instance.fragment,true,true,0L);
                                break;
                            default:
                                Log.v("", StringDecoder.decode("").intern());
                                break;
                        }
                    }

                }
                catch (Exception e){
                    // Exceptions that X.a accepts are dropped silently; all others are printed.
                    if (!X.a(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
