/*
 * Holds process-wide flags, shared mutable state, and the URL and tag strings used by the
 * activities and fragments. Every web URL here is built by appending paths to URL_DOMAIN.
 * URL_DOMAIN is fixed once, when the class initializes, so setting the system property afterwards
 * changes nothing.
 */
package com.torranex.core;

public class Const {
    /** 大数据 */
    public static final boolean REPORT_EVENT = false;
    /** Log开关 */
    public static final  boolean LOG = false;
    public static final  boolean DBG = false;

    /**
     * Mutable static shared across the whole process; it stays null until some code assigns it.
     */
    public static String sCookies;
    /**
     * Mutable static shared across the process, starting false.
     */
    public static boolean sCloudMaintaining = false;


    /**
     * The site and API address. The system property torranex.url_domain points it elsewhere, such
     * as at the API server stand-in on this machine; without it, today's address is used.
     */
    public static final String URL_DOMAIN = System.getProperty("torranex.url_domain", "https://www.resume-app.example");
    /**
     * Every page URL below is derived from this one, so URL_RESUME becomes URL_DOMAIN +
     * "/zh-CN/cvs?client=android".
     */
    public static final String URL_H5 = URL_DOMAIN + "/zh-CN";
    /**
     * Unlike the page URLs, the API base has no locale path.
     */
    public static final String URL_API = URL_DOMAIN;
    public static final String URL_RESUME = URL_H5 + "/cvs?client=android";
    public static final String URL_JOB = URL_H5 + "/emails/my?client=android";
    public static final String URL_JOB_SEND = URL_H5 + "/emails/my/sent?client=android";
    public static final String URL_JOB_Draft = URL_H5 + "/emails/my/draft?client=android";
    public static final String URL_BLOG = URL_H5 + "/blog?client=android";
    public static final String URL_ACCOUNT = URL_H5 + "/account/users/mobile_account_index?client=android";
    /**
     * Unlike the others, this URL puts client=android after its category and lang query
     * parameters.
     */
    public static final String URL_EMAIL = URL_H5 + "/job/applications/new?category=change_job&lang=cn&client=android";

    public final static String TORRANEX_FILE_PDF = "resumeapp";
    /**
     * HomeFragment passes BLOG and ACCOUNT as the "type" extra, and its againloadUrl compares type
     * with the same value as HOME.
     */
    public static final String HOME = "home";
    public static final String JOB = "emails" ;
    public static final String BLOG = "blog" ;
    public static final String ACCOUNT = "account" ;
    public static final String WX_APPID = "YOUR_WX_APPID";

    public static final int NET = 3;
}
