package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

/** A dialog of the update flow; tells its owner whether the user went on or cancelled. */
public abstract class AbstractDialog {
    /** The owner of the dialog. */
    public interface Callback {
        void onDoWork(AbstractDialog dialog);

        void onCancel(AbstractDialog dialog);
    }

    private Activity activity;

    private Callback callback;

    private AlertDialog dialog;

    public abstract AlertDialog onCreateDialog();

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        dialog = onCreateDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public Activity getActivity() {
        return activity;
    }

    public int getDialogThemeId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void fireDoWork() {
        dismiss();
        if (callback != null) {
            callback.onDoWork(this);
        }
    }

    public void cancel() {
        dismiss();
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}
