package cn.sq.lib.cloud.entity;

/**
 * Body of LoginLYReq. Gson sends the field names as the JSON keys: expires_at and app_auth.
 */
public class LyParm {

    /** expiresOn of the LinkedIn access token. */
    private String expires_at;
    /** The LinkedIn basic profile. */
    private AppAuthBean app_auth;

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }

    public void setApp_auth(AppAuthBean app_auth) {
        this.app_auth = app_auth;
    }

    /**
     * LinkedIn basic profile, filled by Gson from the profile JSON.
     */
    public static class AppAuthBean {
        public String id;
        public String firstName;
        public String lastName;
        public String headline;
    }
}
