/*
 * Public-field holder for one apply attachment: type and subtype, apply id, file name, user token,
 * cover image and duration.
 */
package cn.sq.lib.cloud.domain;

public class SellCarApplyAttachment {
    public String type;
    public String subtype;
    public String apply_id;
    public String filename;
    public String user_token;
    public String attachment_cover_img;
    public String attachment_duration;
}
