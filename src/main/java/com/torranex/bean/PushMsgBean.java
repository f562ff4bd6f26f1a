package com.torranex.bean;

/**
 * The last clicked push, filled by the push click handler in MainApplication. One instance per
 * process; a click overwrites only the fields its message_type carries.
 */
public class PushMsgBean {

    private static PushMsgBean sInstance;

    private int type;
    private String newsId;
    private String cvToken;
    private String jobToken;
    /**
     * The raw "data" string of a push type the handler does not parse.
     */
    private String data;

    public static PushMsgBean getInstance() {
        if (sInstance == null) {
            sInstance = new PushMsgBean();
        }
        return sInstance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getCvToken() {
        return cvToken;
    }

    public void setCvToken(String cvToken) {
        this.cvToken = cvToken;
    }

    public String getJobToken() {
        return jobToken;
    }

    public void setJobToken(String jobToken) {
        this.jobToken = jobToken;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
