// Stand-in for the Umeng share SDK's UMWeb: a web link to share.
package com.umeng.socialize.media;

/**
 * A web page share: the link with title, description and thumb.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
