// Stand-in for the Umeng share SDK's UMImage: an image given by URL or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image for a share, given by URL or by resource id (the other one is null or 0).
 */
public class UMImage {

    private final String mImageUrl;
    private final int mResId;

    public UMImage(Context context, String imageUrl) {
        mImageUrl = imageUrl;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mImageUrl = null;
        mResId = resId;
    }

    /** The image URL, or null for a resource image. */
    public String getImageUrl() {
        return mImageUrl;
    }

    /** The drawable resource id, or 0 for a URL image. */
    public int getResId() {
        return mResId;
    }
}
