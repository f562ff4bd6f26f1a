/*
 * Hosts the React Native screen and turns launch intents into JavaScript events. Push payloads
 * that arrive through onNewIntent are parsed from JSON and forwarded at once as "eventPush" maps.
 * Page links in the "h5Type"/"h5Id" extras and admin "toAppPage" extras are posted to JavaScript
 * after a delay. The isBackground flag is set in onPause and cleared by handleH5Navigate, and it
 * picks the shorter delay when the activity comes back from the background. Public static flags
 * let other code see whether the activity exists and let it turn back-key handling on or off.
 */
package com.torranex.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.torranex.preloadrn.RNCacheViewManager;
import com.torranex.preloadrn.TorraNexReactActivity;
import com.torranex.react.RNEventEmitter;
import com.torranex.core.MyLog;
import com.torranex.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends TorraNexReactActivity implements DefaultHardwareBackBtnHandler {

    private static final String TAG = MainActivity.class.getSimpleName();
    public static int oneKeyLoginInitState = 0;
    /**
     * True once onPause has run, until the next handleH5Navigate call. It makes that call use the
     * 1000 ms delay instead of 1500 ms.
     */
    private boolean isBackground = false;
    /**
     * Static so that code without an activity reference can read it. It is set true in onCreate
     * and false in onDestroy.
     */
    public static boolean isOpenApp = false;
    /**
     * When false, onBackPressed ignores the back key. It is public static so other code can toggle
     * it.
     */
    public static boolean isCanBack = true;//是否可以返回

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    public String getMainComponentName() {
        return "torranex";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpenApp = true;
        // Clears the launcher badge to zero each time the activity is created.
        setHuaWeiBadgeNum(0);
        // The launch intent is checked for both page-link extras and admin jump extras. Admin
        // extras are read only here and never in onNewIntent.
        handleH5Navigate(getIntent());
        handleAdminParams(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("Push MainActivity", "====");

        // Runs before the null check because handleH5Navigate checks for null itself. It also
        // resets isBackground on every new intent.
        handleH5Navigate(intent);

        if (intent == null) {
            return;
        }
        // Intents without "extra_push_data" carry no push and end here.
        String extra = intent.getStringExtra("extra_push_data");

        if (extra == null) {
            return;
        }
        Log.i("Push MainActivity", extra);
        JSONObject jsonObject;
        try {
            // The payload must be JSON with an int "message_type". A parse failure or a missing
            // field throws JSONException, which is caught below, so nothing is sent. "data" is
            // optional and stays null when absent.
            jsonObject = new JSONObject(extra);
            int pushType = jsonObject.getInt("message_type");
            JSONObject jsonObjectData = null;
            if (jsonObject.has("data")) {
                jsonObjectData = jsonObject.getJSONObject("data");
            }
            Log.i("Push MainActivity", "pushType=" + pushType);
            // 按推送类型把数据转发给 RN
            WritableMap writableMap = Arguments.createMap();
            // Each branch sets "pushType" and copies only the fields that type needs. For example,
            // message_type equal to COMMUNITY_PUSH with data {"news_id": "42"} becomes {pushType,
            // newsId: "42"}. A missing field makes getString throw, so that event is dropped. A
            // type that matches no branch sends nothing. Events go out at once, with no delay.
            if (pushType == Constants.COMMUNITY_PUSH) {
                writableMap.putInt("pushType", pushType);

                String news_id = jsonObjectData.getString("news_id");
                writableMap.putString("newsId", news_id);

                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.CVS_TAB_PUSH) {
                // Tab-level pushes send only the type, with no id.
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.BBS_TAB_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.BBS_POLY_PUSH) {
                writableMap.putInt("pushType", pushType);
                // The topic id goes under the shared "newsId" key, which several branches reuse
                // for different kinds of id.
                String id = jsonObjectData.getString("topic_id");
                writableMap.putString("newsId", id);

                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_TAB_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_DETAIL_PUSH) {
                writableMap.putInt("pushType", pushType);
                // The job token goes under "newsId" here, unlike the later job branches, which use
                // "jobToken".
                String job_token = jsonObjectData.getString("job_token");
                writableMap.putString("newsId", job_token);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.DOWNLOAD_CV_RECALL_PUSH) {
                writableMap.putInt("pushType", pushType);
                String token = jsonObjectData.getString("token");
                String cvToken = jsonObjectData.getString("cv_token");
                // Sends the token as "newsId" and the CV token as "cvToken".
                writableMap.putString("newsId", token);
                writableMap.putString("cvToken", cvToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.INVIATE_PAGE_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.DOWNLOAD_CV_SERVICE_PUSH) {
                writableMap.putInt("pushType", pushType);
                String cvToken = jsonObjectData.getString("cv_token");
                writableMap.putString("cvToken", cvToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.COMMENTS_LIKE_FAVORITE_PUSH) {
                // 不处理
            } else if (pushType == Constants.HR_SPEED_CONTACT_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.HR_INVITE_PUSH) {
                writableMap.putInt("pushType", pushType);
                String jobToken = jsonObjectData.getString("job_token");
                writableMap.putString("jobToken", jobToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.EIGHT_RECALL_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.CV_COMMENT_PUSH) {
                writableMap.putInt("pushType", pushType);
                String cvToken = jsonObjectData.getString("cv_token");
                writableMap.putString("cvToken", cvToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.NEW_JOB_PUSH || pushType == Constants.PUBLIC_CV_INVITE_PUSH
                    || pushType == Constants.VIEW_INVITE_PUSH
                    || pushType == Constants.UPDATE_JOB_INTENTION_PUSH
                    || pushType == Constants.SEARCH_JOB_PUSH
                    || pushType == Constants.ALIKE_JOB_PUSH) {
                // Six push types share this branch, and each carries a job token under "jobToken".
                writableMap.putInt("pushType", pushType);
                String job_token = jsonObjectData.getString("job_token");
                writableMap.putString("jobToken", job_token);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.CREATE_CV_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.ADMIN_H5_WEBSITE_PUSH) {
                writableMap.putInt("pushType", pushType);
                // The H5 link goes under "cvToken". The title is read from the top-level
                // "pushTitle" rather than from "data" and goes under "newsId".
                String cvToken = jsonObjectData.getString("h5_url");
                writableMap.putString("cvToken", cvToken);
                String h5Title = jsonObject.getString("pushTitle");
                writableMap.putString("newsId", h5Title);

                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.ADMIN_COMPANY_DETAIL_PUSH) {
                // The company token is sent under "newsId".
                writableMap.putInt("pushType", pushType);
                String company_token = jsonObjectData.getString("company_token");
                writableMap.putString("newsId", company_token);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.EXCHANGE_SCORE_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_6023_PUSH || pushType == Constants.JOB_6024_PUSH
                    || pushType == Constants.JOB_6027_PUSH || pushType == Constants.JOB_6026_PUSH) {
                // These four types share one branch and send only the type.
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_6025_PUSH) {
                writableMap.putInt("pushType", pushType);
                // The 6025, 6028, 6029 and 6030 branches all send the job token under "jobToken".
                String jobToken = jsonObjectData.getString("job_token");
                writableMap.putString("jobToken", jobToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_6028_PUSH) {
                writableMap.putInt("pushType", pushType);
                String jobToken = jsonObjectData.getString("job_token");
                writableMap.putString("jobToken", jobToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.IM_APPOINTMENT) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_6029_PUSH) {
                writableMap.putInt("pushType", pushType);
                String jobToken = jsonObjectData.getString("job_token");
                writableMap.putString("jobToken", jobToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_6030_PUSH) {
                writableMap.putInt("pushType", pushType);
                String jobToken = jsonObjectData.getString("job_token");
                writableMap.putString("jobToken", jobToken);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            } else if (pushType == Constants.JOB_6031_PUSH) {
                writableMap.putInt("pushType", pushType);
                RNEventEmitter.sendEventToRn("eventPush", writableMap);
            }
        } catch (JSONException e) {
            // The failure is only printed, and no event is sent for that payload.
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent with a null payload on every resume, including the first one after onCreate.
        RNEventEmitter.sendEventToRn("eventSystemNotifyStatus", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the activity left the foreground, so the next handleH5Navigate uses the
        // shorter 1000 ms delay.
        isBackground = true;
    }

    /**
     * h5相关跳转，从后台返回时延迟较短
     */
    private void handleH5Navigate(Intent intent) {
        if (intent != null) {
            String h5Type = intent.getStringExtra("h5Type");
            String h5Id = intent.getStringExtra("h5Id");
            MyLog.i(TAG, "h5Type=" + h5Type + ", h5Id=" + h5Id);
            // Both extras must be non-empty: a type with no id, or an id with no type, sends
            // nothing. Types are compared case-sensitively.
            if (!TextUtils.isEmpty(h5Type) && !TextUtils.isEmpty(h5Id)) {
                if (h5Type.equals("bbs")) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("pushType", Constants.COMMUNITY_PUSH);
                    writableMap.putString("newsId", h5Id);
                    // Posted on a Handler bound to the calling thread's looper. The delay is 1500
                    // ms when onPause has not run and 1000 ms after it. For example, a "bbs" link
                    // that arrives after the app was paused fires its event 1000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            RNEventEmitter.sendEventToRn("eventPush", writableMap);
                        }
                    }, (!isBackground) ? 1500 : 1000);
                } else if (h5Type.equals("companyDetail")) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("pushType", Constants.COMPANY_DETAIL_PUSH);
                    writableMap.putString("newsId", h5Id);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            RNEventEmitter.sendEventToRn("eventPush", writableMap);
                        }
                    }, (!isBackground) ? 1500 : 1000);
                } else if (h5Type.equals("recommendation")) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("pushType", Constants.INTER_DETAIL_PUSH);
                    writableMap.putString("newsId", h5Id);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            RNEventEmitter.sendEventToRn("eventPush", writableMap);
                        }
                    }, (!isBackground) ? 1500 : 1000);
                } else if (h5Type.equals("topicDetail")) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("pushType", Constants.BBS_POLY_PUSH);
                    writableMap.putString("newsId", h5Id);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            RNEventEmitter.sendEventToRn("eventPush", writableMap);
                        }
                    }, (!isBackground) ? 1500 : 1000);
                } else if (h5Type.equals("inbox")) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("pushType", Constants.INBOX_PUSH);
                    writableMap.putString("newsId", h5Id);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            RNEventEmitter.sendEventToRn("eventPush", writableMap);
                        }
                    }, (!isBackground) ? 1500 : 1000);
                } else {   //支持其他类型
                    WritableMap writableMap = Arguments.createMap();
                    // Any type not matched above falls back to this fixed pushType code. The id
                    // goes under "data" instead of "newsId".
                    writableMap.putInt("pushType", 520521);
                    writableMap.putString("data", h5Id);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            RNEventEmitter.sendEventToRn("eventPush", writableMap);
                        }
                    }, (!isBackground) ? 1500 : 1000);
                }
            }
        }
        // The reset runs whether or not an event was posted, so the shorter delay applies only to
        // the first intent after a pause.
        isBackground = false;
    }

    /**
     * 后台直接跳转
     */
    private void handleAdminParams(Intent intent) {
        if (intent != null) {
            // -1 is returned when the extra is absent, so only a value of 0 or more triggers a
            // jump.
            int toAppPage = intent.getIntExtra("toAppPage", -1);
            if (toAppPage > -1) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("toAppPage", toAppPage);
                // Each target page adds its own id key, and other pages send only "toAppPage".
                // getStringExtra returns null for a missing extra, and that null is put into the
                // map as is.
                if (toAppPage == Constants.AppSplash.TO_JOB_DETAIL) {
                    writableMap.putString("jobToken", intent.getStringExtra("jobToken"));
                } else if (toAppPage == Constants.AppSplash.TO_COMMUNITY_DETAIL) {
                    writableMap.putString("detailId", intent.getStringExtra("detailId"));
                } else if (toAppPage == Constants.AppSplash.TO_COMPANY_INTRO
                        || toAppPage == Constants.AppSplash.TO_COMPANY_JOB_LIST) {
                    writableMap.putString("companyToken", intent.getStringExtra("companyToken"));
                } else if (toAppPage == Constants.AppSplash.TO_TOPIC) {
                    writableMap.putString("topicId", intent.getStringExtra("topicId"));
                }
                // Sent as "appSplashListener" after a fixed 1500 ms, whatever the value of
                // isBackground.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RNEventEmitter.sendEventToRn("appSplashListener", writableMap);
                    }
                }, 1500);
            }
        }
    }

    /**
     * 设置华为手机角标数
     *
     * @param num 角标数
     */
    public void setHuaWeiBadgeNum(int num) {
        try {
            // The launcher badge provider is called with the package name, the splash activity
            // class and the count. Any exception is swallowed, so devices without that provider
            // simply skip the badge.
            Bundle extra = new Bundle();
            extra.putString("package", "com.torranex");
            extra.putString("class", "com.torranex.ui.SplashActivity");
            extra.putInt("badgenumber", num);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            // 如果报错可能手机不支持
        }
    }

    @Override
    public void onBackPressed() {
        // When isCanBack is false the key press is dropped and the activity stays open.
        if (isCanBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript does not handle the back press. It goes straight
        // to the superclass without checking isCanBack.
        super.invokeDefaultOnBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so isOpenApp is false once the activity is gone.
        isOpenApp = false;
        RNCacheViewManager.getInstance().onDestroy();
    }
}
