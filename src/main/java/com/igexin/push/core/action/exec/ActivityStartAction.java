/*
 * Turns a JSON action into a UrlBuilder bean and later opens an activity for it. parseAction reads
 * a url, an action id, a do-action id and two optional flags. executeAction first runs
 * extractUrlParam, which cuts a parameter out of the bean's url and stores its value in token. It
 * then builds an Intent aimed at that package, with the rebuilt url as its data, and starts it
 * from the shared application context. A non-empty do-action id is reported to PushCommandHandler,
 * and prepareExecuteAction always returns success.
 */
package com.igexin.push.core.action.exec;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.config.PushConstants;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.bean.UrlBuilder;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityStartAction implements PushMessageInterface {

    private static final String logTag = PushConstants.TAG;

    // Cuts the parameter starting at key out of the URL and keeps its value as the target package
    private static void extractUrlParam(UrlBuilder urlBuilder, String key) {
        String originUrl = urlBuilder.url;

        if (originUrl == null) return;

        // start is where the key first appears. If the key is absent, or the url is null, the bean
        // is left untouched and token keeps whatever value it had.
        int start = originUrl.indexOf(key);
        if (start == -1) return;

        String ownerUrl = "";
        String thePage = "";
        String theAppid = null;

        String delimiter1 = StringDecoder._se_v1("");

        String delimiter2 = StringDecoder._se_v1("");

        delimiter1 = delimiter1.intern();


        // This searches the whole url for the first delimiter1, not only the text after the key,
        // so a delimiter1 before the key also counts.
        int startPos = originUrl.indexOf(delimiter1);


        delimiter2 = delimiter2.intern();

        // With no delimiter1, the url is cut one character before the key, which drops the
        // separator. For example, if the key starts at index 5, the url becomes characters 0 to 3
        // and the parameter is everything from index 5 on.
        if (startPos == -1) {
            ownerUrl = originUrl.substring(0, start - 1);
            thePage = originUrl.substring(start);
            if (thePage.contains(delimiter2)) {
                theAppid = thePage.substring(thePage.indexOf(delimiter2) + 1);
            }
        } else if (originUrl.charAt(start - 1) == '?') {
            ownerUrl = originUrl.substring(0, start) + originUrl.substring(startPos + 1);
            thePage = originUrl.substring(start, startPos);
            if (thePage.contains(delimiter2)) {
                theAppid = thePage.substring(thePage.indexOf(delimiter2) + 1);
            }
        } else if (originUrl.charAt(start - 1) == '&') {
            thePage = originUrl.substring(0, start - 1);
            String param = originUrl.substring(start);

            int extendStart = param.indexOf(delimiter1);

            if (extendStart != -1) {
                ownerUrl = param.substring(extendStart);
                param = param.substring(0, extendStart);
            }
            theAppid = param.substring(param.indexOf(delimiter2) + 1);
            // If the key follows some other character while delimiter1 exists, none of the
            // branches runs. The url then becomes empty and token becomes null.
            ownerUrl = thePage + ownerUrl;
        }

        urlBuilder.url = ownerUrl;
        urlBuilder.token = theAppid;
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        UrlBuilder urlBuilder = (UrlBuilder) baseActionBean;

        // This rewrites the bean's own url and token before the intent is built, so the intent
        // data and package reflect the stripped url.
        extractUrlParam(urlBuilder, StringDecoder._se_v1("").intern());

        Intent intent = new Intent();

        intent.setAction(StringDecoder._se_v1("").intern());

        // NEW_TASK is required because the activity is started from an application Context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        // A null token leaves the intent without a package restriction.
        intent.setPackage(urlBuilder.token);


        intent.setData(Uri.parse(urlBuilder.buildUrl()));

        // Failures to start, such as no activity matching the intent, are swallowed, and the
        // action still returns true.
        try {
            PushConfig.appContext.startActivity(intent);
        } catch (Exception e) {
        }

        urlBuilder.buildUrl();

        // Only a non-empty do-action id is reported, together with the task and message ids.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushCommandHandler.getInstance();
            PushCommandHandler.verifyAccess(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }

        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {

        UrlBuilder urlBuilder = null;

        String key_url = StringDecoder._se_v1("").intern();


        String key_append_suffix = StringDecoder._se_v1("").intern();

        String key_action_id = StringDecoder._se_v1("").intern();


        String key_do_action = StringDecoder._se_v1("").intern();


        String key_append_token = StringDecoder._se_v1("").intern();

        try {
            // All three keys must be present; otherwise null is returned.
            if (jsonObject.has(key_url) && jsonObject.has(key_do_action) && jsonObject.has(key_action_id)) {
                String url = jsonObject.getString(key_url);

                // An empty url also yields null, so executeAction never sees an empty url from
                // this parser.
                if (url.equals("")) return null;

                BaseActionBean baseActionBean = new UrlBuilder();
                baseActionBean.setType(StringDecoder._se_v1("").intern());

                baseActionBean.setActionId(jsonObject.getString(key_action_id));

                baseActionBean.setDoActionId(jsonObject.getString(key_do_action));

                ((UrlBuilder) baseActionBean).url = url;

                // Each optional field sets its flag only when it exactly equals flagValue. An
                // absent or different value leaves the bean's default unchanged.
                String flagValue = StringDecoder._se_v1("").intern();

                if (jsonObject.has(key_append_suffix)) {

                    if (flagValue.equals(jsonObject.getString(key_append_suffix))) {
                        ((UrlBuilder) baseActionBean).appendSuffix = true;
                    }
                }

                if (jsonObject.has(key_append_token)) {

                    if (flagValue.equals(jsonObject.getString(key_append_token))) {
                        ((UrlBuilder) baseActionBean).appendToken = true;
                    }
                }

                // urlBuilder is assigned only after every field is read, so a JSONException midway
                // makes the method return null.
                urlBuilder = (UrlBuilder) baseActionBean;
            }
        } catch (JSONException e) {
        }

        return urlBuilder;
    }

    /**
     * No preparation is needed, so execution is never deferred.
     */
    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
