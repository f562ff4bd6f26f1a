// Stand-in for the Umeng share SDK's UMAuthListener: hears how a sign-in went.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Hears one sign-in: onStart, then one of onComplete, onError or onCancel. action tells which
 * request was made (UMShareAPI.ACTION_GET_PROFILE).
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    /** data holds the account's fields, e.g. openid, unionid, screen_name, iconurl. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA platform, int action);
}
