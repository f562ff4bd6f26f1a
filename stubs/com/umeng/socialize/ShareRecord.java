// Stand-in for the share platforms' side of the Umeng share SDK: what each platform received, in order.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One share as the platform received it. ShareAction adds one for each share that succeeds;
 * received() lists them all, oldest first.
 */
public class ShareRecord {

    private static final List<ShareRecord> sReceived = new ArrayList<>();

    public final SHARE_MEDIA platform;
    public final String link;
    public final String title;
    public final String description;
    public final UMImage thumb;
    /** Mini program page path; null for a web link. */
    public final String path;
    /** Mini program user name; null for a web link. */
    public final String userName;

    private ShareRecord(SHARE_MEDIA platform, BaseMediaObject media) {
        this.platform = platform;
        this.link = media.getUrl();
        this.title = media.getTitle();
        this.description = media.getDescription();
        this.thumb = media.getThumb();
        if (media instanceof UMMin) {
            this.path = ((UMMin) media).getPath();
            this.userName = ((UMMin) media).getUserName();
        } else {
            this.path = null;
            this.userName = null;
        }
    }

    /** Hands the media to the platform. */
    static void receive(SHARE_MEDIA platform, BaseMediaObject media) {
        sReceived.add(new ShareRecord(platform, media));
    }

    /** Every share received so far, oldest first (read-only view). */
    public static List<ShareRecord> received() {
        return Collections.unmodifiableList(sReceived);
    }
}
