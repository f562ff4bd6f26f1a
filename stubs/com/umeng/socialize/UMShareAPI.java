// Stand-in for the Umeng share SDK's UMShareAPI: WeChat sign-in against an account set on this machine.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in service. getPlatformInfo signs in with the account held by the system property
 * "umeng.wechat.account", a JSON object such as
 * {"openid":"o1","unionid":"u1","screen_name":"Name","iconurl":"https://..."}.
 * Without that property it fails as on a phone without WeChat. Answers at once on the calling
 * thread.
 */
public class UMShareAPI {

    /** System property holding the signed-in account (JSON, see above). */
    public static final String ACCOUNT_PROPERTY = "umeng.wechat.account";
    /** Action reported to UMAuthListener for getPlatformInfo. */
    public static final int ACTION_GET_PROFILE = 1;

    private static final String[] ACCOUNT_FIELDS = {"openid", "unionid", "screen_name", "iconurl"};
    private static final UMShareAPI sInstance = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /**
     * Signs in on platform and reports onStart, then onComplete with the account's openid,
     * unionid, screen_name and iconurl (fields missing from the setting are left out), or
     * onError when no account is set or the setting is not JSON.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String account = System.getProperty(ACCOUNT_PROPERTY);
        if (account == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " is not installed"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        try {
            JSONObject json = new JSONObject(account);
            for (String field : ACCOUNT_FIELDS) {
                if (json.has(field)) {
                    data.put(field, json.getString(field));
                }
            }
        } catch (JSONException e) {
            listener.onError(platform, ACTION_GET_PROFILE, e);
            return;
        }
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }
}
