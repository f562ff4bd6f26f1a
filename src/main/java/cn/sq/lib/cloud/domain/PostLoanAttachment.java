/*
 * Public-field holder describing one attachment file: its name, type, cover image, duration,
 * dun_id and user token.
 */
package cn.sq.lib.cloud.domain;

public class PostLoanAttachment {
    public String attachment_cover_img;
    public String dun_id;
    public String attachment_duration;
    public String file_name;
    public String type;
    public String user_token;
}
