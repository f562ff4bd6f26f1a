package com.torranex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class UrlUtil {

    /**
     * Adds the app's client=android parameter, with '?' or '&' as the URL already has a query or
     * not. A #fragment stays at the end. For example "https://a.test/x#top" gives
     * "https://a.test/x?client=android#top".
     */
    public static String injectIsParams(String url) {
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        return url + (url.contains("?") ? "&" : "?") + "client=android" + fragment;
    }

    /**
     * Appends each field of json to url as a UTF-8 encoded key=value query parameter, joined with
     * '&'. An empty object leaves the URL as it is.
     */
    public static String json2GetRequestParamUrl(String url, JSONObject json)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sb.append(separator)
                    .append(URLEncoder.encode(key, "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(json.opt(key).toString(), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }
}
