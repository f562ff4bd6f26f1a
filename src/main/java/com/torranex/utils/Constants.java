/*
 * Shared constants with no logic: preference keys, intent extra keys and page-type strings,
 * numbered splash targets, and integer push-type codes. The push codes are grouped by thousands to
 * match their headings (1xxx H5, 4xxx community, 5xxx IM, 6xxx job, 7xxx BBS, 8xxx CVS, 9xxx VIP
 * and score), and each value in the file is distinct.
 */
package com.torranex.utils;

public class Constants {

    //Bugly
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    //一键登录秘钥
    public static final String ONE_KEY_LOGIN_SECRET = "YOUR_ONE_KEY_LOGIN_SECRET";

    //sp
    public static class SharedPrefsKey {
        /**
         * Keys for entries in a preferences file; as plain strings they fit the key parameter of
         * SharedPrefs' methods, and renaming a value orphans whatever was saved under the old
         * string.
         */
        public static final String SP_IS_SHOW_USER_AGREEMENT_DIALOG = "is_show_user_agreement_dialog";
        public static final String SP_IS_APP_LOGIN = "is_app_login";
        public static final String SP_ONE_KEY_LOGIN_AUTH_SECRET = "one_key_login_auth_secret";

    }

    //IntentKey
    public static class IntentKey {
        /**
         * Extra names for passing a page title and address in an Intent; sender and receiver must
         * use the same string.
         */
        public static final String WEB_TITLE = "web_title";
        public static final String WEB_URL = "web_url";

        /**
         * Page-type values are compared as strings, so case matters; the inter-push one holds
         * "recommendation", which does not echo its constant name.
         */
        public static final String TYPE_PAGE_INBOX = "inbox";
        public static final String TYPE_PAGE_TOPIC_DETAIL = "topicDetail";
        public static final String TYPE_PAGE_JOB_DETAIL = "jobDetail";
        public static final String TYPE_PAGE_COMPANY_DETAIL = "companyDetail";
        public static final String TYPE_PAGE_INTER_PUSH_DETAIL = "recommendation";

    }

    //APPSplash
    public static class AppSplash {
        /**
         * Targets are numbered 0 through 9 with no gaps; 0 is also what an unassigned int field
         * holds, so an unset target reads as TO_CVS.
         */
        public static final int TO_CVS = 0;
        public static final int TO_COMMUNITY = 1;
        public static final int TO_COMMUNITY_DETAIL = 2;
        public static final int TO_TOPIC = 3;
        public static final int TO_JOB_LIST = 4;
        public static final int TO_JOB_DETAIL = 5;
        public static final int TO_COMPANY_INTRO = 6;
        public static final int TO_COMPANY_JOB_LIST = 7;
        public static final int TO_MEMBER = 8;
        public static final int TO_MENTOR = 9;

    }

    //ADMIN H5推送
    public static final int ADMIN_H5_WEBSITE_PUSH = 1001;

    //ADMIN 4
    public static final int COMMUNITY_PUSH = 4001;

    //ADMIN JOB
    public static final int JOB_TAB_PUSH = 6001;
    /**
     * Job codes run from 6001 but 6004 is not used; a new code must take a value not already
     * present in the file, or two push types become indistinguishable.
     */
    public static final int JOB_DETAIL_PUSH = 6002;
    public static final int INBOX_PUSH = 6003;
    public static final int HR_SPEED_CONTACT_PUSH = 6005;
    public static final int HR_INVITE_PUSH = 6006;
    public static final int EIGHT_RECALL_PUSH = 6007;
    public static final int HR_VIEW_CV_PUSH = 6008;
    public static final int HR_VIEW_CONTACT_PUSH = 6009;
    public static final int HR_DOWNLOAD_CV_PUSH = 6010;
    public static final int HR_FAVORITE_CV = 6011;
    public static final int HR_NO_LIKE_CV = 6012;

    //USER JOB
    public static final int NEW_JOB_PUSH = 6013;
    public static final int PUBLIC_CV_INVITE_PUSH = 6014;
    public static final int ALIKE_JOB_PUSH = 6015;
    public static final int UPDATE_JOB_INTENTION_PUSH = 6016;
    public static final int SEARCH_JOB_PUSH = 6017;
    public static final int VIEW_INVITE_PUSH = 6018;
    public static final int ADMIN_COMPANY_DETAIL_PUSH = 6019;
    public static final int RECEIVER_APPOINTMENT_INTERVIEW_PUSH = 6020;
    public static final int HR_AGREE_INTERVIEW_PUSH = 6021;
    public static final int HR_NOT_AGREE_INTERVIEW_PUSH = 6022;

    //venue
    public static final int JOB_6023_PUSH = 6023;
    public static final int JOB_6024_PUSH = 6024;
    public static final int JOB_6025_PUSH = 6025;
    public static final int JOB_6026_PUSH = 6026;
    public static final int JOB_6027_PUSH = 6027;
    public static final int JOB_6028_PUSH = 6028;
    public static final int JOB_6029_PUSH = 6029;
    public static final int JOB_6030_PUSH = 6030;
    public static final int JOB_6031_PUSH = 6031;

    /**
     * These two sit at 6100 and 6101, apart from the 60xx run above.
     */
    public static final int COMPANY_DETAIL_PUSH = 6100;
    public static final int INTER_DETAIL_PUSH = 6101;

    //BBS
    public static final int BBS_TAB_PUSH = 7001;
    public static final int BBS_POLY_PUSH = 7002;
    public static final int COMMENTS_LIKE_FAVORITE_PUSH = 7003;

    //CVS
    public static final int CVS_TAB_PUSH = 8001;
    public static final int DOWNLOAD_CV_RECALL_PUSH = 8002;
    public static final int INVIATE_PAGE_PUSH = 8003;
    /**
     * 8004 is unused, and 8006 is declared below 8008; only the value matters, not where it is
     * declared.
     */
    public static final int DOWNLOAD_CV_SERVICE_PUSH = 8005;
    public static final int ASSIGN_MENTOR_PUSH = 8007;
    public static final int CV_COMMENT_PUSH = 8008;
    public static final int WRITE_MENTOR_ORDER_PUSH = 8006;
    public static final int CREATE_CV_PUSH = 8009;


    //IM
    public static final int C_TO_C_CHAT_PUSH = 5003;
    public static final int C_TO_B_CHAT_PUSH = 5004;
    public static final int IM_APPOINTMENT = 5005;
    /**
     * Group chat is 5002 though declared last in this block; 5001 is not used.
     */
    public static final int GROUP_CHAT_PUSH = 5002;

    //VIP到期
    public static final int EXPIRE_VIP_PUSH = 9000;
    //积分兑换
    public static final int EXCHANGE_SCORE_PUSH = 9001;


}
