/*
 * Public-field holder for a push message's list type, order status, authority, string parameter
 * list and user token.
 */
package cn.sq.lib.cloud.domain;

import java.util.List;

public class JPushData {
    public String list_type;
    public String order_status;
    public String authority;
    public List<String> parameter;
    public String user_token;

    @Override
    public String toString() {
        return "JPushData{" +
                "list_type='" + list_type + '\'' +
                ", order_status='" + order_status + '\'' +
                ", authority='" + authority + '\'' +
                ", parameter=" + parameter +
                ", user_token='" + user_token + '\'' +
                '}';
    }
}
