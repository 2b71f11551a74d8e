/*
 * Builds an alert dialog that asks about an update, with the message text formatted into a string
 * resource. The positive button calls fireDoWork and the negative button calls cancel, both
 * inherited from AbstractDialog.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdatePromptDialog extends AbstractDialog {

    /**
     * Read from resources when the dialog object is constructed; setMessage must run before
     * onCreateDialog to change the text shown.
     */
    public String message = ResourceLoaderUtil.getString(StringDecoder._se_v1("").intern());

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog onCreateDialog() {
        int textId = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
        int btn1Id = ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());

        // getActivity() must be non-null here, because both the builder and the message formatting
        // use it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        // p1: ResId
        // p2: message from param.
        builder.setMessage(getActivity().getString(textId, message));
        builder.setPositiveButton(btn1Id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fireDoWork();
            }
        });
        builder.setNegativeButton(ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancel();
            }
        });
        return builder.create();
    }
}
