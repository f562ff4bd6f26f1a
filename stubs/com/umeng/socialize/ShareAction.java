// Stand-in for the Umeng share SDK's ShareAction: hands the media to the chosen platform and reports the outcome.
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * One share, built with chained setters. open() shares to the first platform of the display
 * list (the stand-in's panel picks it), share() to the set platform. The listener hears onStart,
 * then onResult once the platform has the media (see ShareRecord), or onError when the media has
 * no link. Everything runs at once on the calling thread.
 */
public class ShareAction {

    private SHARE_MEDIA[] mDisplayList;
    private SHARE_MEDIA mPlatform;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;

    /** The stand-in opens no screen, so the activity is not kept. */
    public ShareAction(Activity activity) {
    }

    /** Platforms offered by open(). */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    /** Platform used by share(). */
    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Shares to the first platform of the display list. */
    public void open() {
        shareTo(mDisplayList[0]);
    }

    /** Shares to the set platform. */
    public void share() {
        shareTo(mPlatform);
    }

    private void shareTo(SHARE_MEDIA platform) {
        mListener.onStart(platform);
        if (TextUtils.isEmpty(mMedia.getUrl())) {
            mListener.onError(platform, new IllegalArgumentException("nothing to share: the media has no link"));
            return;
        }
        ShareRecord.receive(platform, mMedia);
        mListener.onResult(platform);
    }
}
