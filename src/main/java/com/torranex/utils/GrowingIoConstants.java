/*
 * Event-name strings for tracking the one-key login page: one for viewing it and one each for its
 * login, other-way and wx buttons.
 */
package com.torranex.utils;

public class GrowingIoConstants {

    //浏览一键登录页
    public static final String BROWSER_ONE_KEY_LOGIN_PAGE = "browser_one_key_login_page";
    //点击一键登录登陆按钮
    public static final String CLICK_ONE_KEY_LOGIN_BUTTON = "click_one_key_login_button";
    //点击一键登录其他方式按钮
    public static final String CLICK_ONE_KEY_LOGIN_OTHER_BUTTON = "click_one_key_login_other_button";
    //点击一键登录微信登陆按钮
    public static final String CLICK_ONE_KEY_LOGIN_WX_BUTTON = "click_one_key_login_wx_button";

}
