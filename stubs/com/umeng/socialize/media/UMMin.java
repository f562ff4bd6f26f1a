// Stand-in for the Umeng share SDK's UMMin: a WeChat mini program card to share.
package com.umeng.socialize.media;

/**
 * A mini program card: the web link (fallback for old clients), title, description and thumb,
 * plus the mini program's page path and user name.
 */
public class UMMin extends BaseMediaObject {

    private String mPath;
    private String mUserName;

    public UMMin(String url) {
        super(url);
    }

    /** Page of the mini program the card opens, with its query. */
    public void setPath(String path) {
        mPath = path;
    }

    /** The mini program's user name (its gh_ id). */
    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPath() {
        return mPath;
    }

    public String getUserName() {
        return mUserName;
    }
}
