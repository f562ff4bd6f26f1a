// Stand-in for the Umeng share SDK's SHARE_MEDIA: the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

/**
 * Share and sign-in platforms.
 */
public enum SHARE_MEDIA {
    /** WeChat chat. */
    WEIXIN,
    /** WeChat Moments. */
    WEIXIN_CIRCLE,
    /** The system share sheet. */
    MORE
}
