/*
 * Application entry point that wires React Native to the bundled JavaScript and its native
 * packages, then starts networking, image loading, analytics, crash reporting and push-click
 * handling. onCreate runs these steps in a fixed order: app-wide singletons, the native library
 * loader, the React instance manager, a Glide loader backed by an OkHttp client, and last the
 * third-party SDKs through initSdk. The push handler turns the message_type and JSON data of a
 * tapped push into fields on the object returned by PushMsgBean.getInstance().
 */
package com.torranex.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.growingio.android.plugin.rn.GrowingIOPackage;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.huawei.hms.support.common.ActivityMgr;
import com.netease.nim.rn.push.NIMPushPackage;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.torranex.bean.PushMsgBean;
import com.torranex.network.OkHttpProvider;
import com.torranex.react.AliPayPackage;
import com.torranex.react.WeChatPackage;
import com.torranex.react.TorraNexBridgePackage;
import com.torranex.ui.MainActivity;
import com.torranex.ui.SplashActivity;
import com.torranex.util.Settings;
import com.torranex.utils.CommonUtils;
import com.torranex.core.MyLog;
import com.torranex.utils.Constants;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends MultiDexApplication implements ReactApplication {
  /**
   * Set in onCreate and read through getAppContext; it is still null if read before onCreate has
   * run.
   */
  private static Application application;

    /**
     * Created with the application. React Native asks it for the package list and the entry module
     * name when it builds the instance manager.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // With developer support off, the JavaScript is loaded from the bundle
                    // packaged in the app, not from a development server.
                    return false;
                }

                @SuppressWarnings("UnnecessaryLocalVariable")
                @Override
                protected List<ReactPackage> getPackages() {
                    //noinspection UnnecessaryLocalVariable
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // PackageList returns the autolinked packages as a list that can be added to,
                    // so the app's own packages are appended after them.
                    packages.add(new WeChatPackage());
                    packages.add(new TorraNexBridgePackage());
                    packages.add(new AliPayPackage());
                    packages.add(new GrowingIOPackage());
                    // The push module receives the two activity classes it can open.
                    packages.add(new NIMPushPackage(SplashActivity.class, MainActivity.class));

                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    // Name of the entry module inside the JavaScript bundle.
                    return "index";
                }
            };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
      // Stored first, so getAppContext already works for any code that the later steps of onCreate
      // reach.
      application = this;
      Settings.createInstance(this);
      OkHttpProvider.init(this);
    // SoLoader has to be set up before any React Native native code is loaded, which is why it
    // runs before the instance manager is requested.
    SoLoader.init(this, /* native exopackage */ false);
    // getReactInstanceManager creates the host's instance manager on its first call, so evaluating
    // this argument builds it here during onCreate.
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    try {
      // Replaces Glide's network loader for GlideUrl, so images are fetched through the OkHttp
      // client built below. If building that client throws, the exception is printed and Glide
      // keeps its default loader.
      Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(getSSLOkHttpClient()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    initSdk();
  }

    /**
     * Called at the end of onCreate: starts GrowingIO, Bugly and the push handler.
     */
    public void initSdk() {
        initGrowingIO();
        initBugly();
        initPushConfig();
    }

    /**
     * Static access to the Application stored in onCreate, returned as a plain Context.
     */
    public static Context getAppContext() {
        return application;
    }

    /**
     * Uses a fixed channel name with debug and test mode both off, so every build reports with the
     * same channel.
     */
    private void initGrowingIO() {
        Configuration configuration = new Configuration()
                .setChannel("vivo") // 设置渠道
                .setDebugMode(false) // 调试模式
                .setTestMode(false);
        // Must run on the application, before any activity is shown, for the analytics SDK to see
        // the whole session.
        GrowingIO.startWithConfiguration(this,configuration);
    }

    private void initBugly() {
        Context context = getApplicationContext();
// 获取当前包名
        String packageName = context.getPackageName();
// 获取当前进程名
        String processName = CommonUtils.getProcessName(android.os.Process.myPid());
// 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel("vivo");
        // The version and package name are fixed strings here, not values read from the installed
        // package, so they do not change with a new build unless edited.
        strategy.setAppVersion("3.7.7");
        strategy.setAppPackageName("com.torranex");
        // Crash uploads come only from the main process, whose name equals the package name. If
        // the process name cannot be read (null), the current process is still allowed to upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        // The third argument is the SDK's debug flag, turned off here; the strategy built above
        // supplies the channel, version, package and upload-process rule.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }



private void initPushConfig() {
    ActivityMgr.INST.init(this);
    // One handler covers every mixed push; only the click callback does any work, and it never
    // starts an activity itself.
    NIMPushClient.registerMixPushMessageHandler(new MixPushMessageHandler() {

        /**
         * 推送通知点击回调
         * @param context
         * @param payload 扩展参数
         */
        @Override
        public boolean onNotificationClicked(Context context, Map<String, String> payload) {
            Log.i("push", "======= start ========");
            // Logs the number of payload entries, then each key on its own line, before any
            // parsing.
            Log.i("push", "Test"+"onNotificationClicked"+"="+payload.size());
            for (String key : payload.keySet()) {
                Log.i("push key", key);
            }
            // A payload without message_type is only logged, and no bean field is changed.
            if (payload.containsKey("message_type")){
                // Integer.valueOf throws NumberFormatException for a non-numeric message_type, and
                // nothing in this method catches it.
                int type = Integer.valueOf(payload.get("message_type"));
                // Types that only need a destination set just the type, while types that carry
                // JSON in data also copy one or two of its fields. In every JSON branch the
                // setters sit inside the try, so malformed data or a missing key prints the
                // JSONException and leaves the bean untouched for this tap, type included.
                if (type == Constants.JOB_TAB_PUSH) {
                    PushMsgBean content = PushMsgBean.getInstance();
                    content.setType(type);
                } else if (type == Constants.JOB_DETAIL_PUSH) {
                      /*
                       * push type  == 6002
                       */
                    String jsonString = payload.get("data");
                    Log.i("push Data",jsonString);
                    try {
                        // For example, data of {"job_token":"abc"} sets the type and newsId to
                        // abc, while data without job_token throws at getString and nothing is
                        // stored.
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String jobID = jsonObject.getString("job_token");
                        Log.i("push job token",jobID);
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                        // This type keeps its job token in newsId, while the HR invite and
                        // job-list types further down keep theirs in jobToken.
                        content.setNewsId(jobID);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (type == Constants.BBS_TAB_PUSH) {
                    PushMsgBean content = PushMsgBean.getInstance();
                    content.setType(type);
                } else if (type == Constants.BBS_POLY_PUSH) {
                      /*
                       * push type  == 7002
                       * 话题聚合页面
                       */
                    String jsonString = payload.get("data");
                    Log.i("push Data",jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String topicID = jsonObject.getString("topic_id");
                        Log.i("push 话题聚合页面 id",topicID);
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                        // The topic id is stored in newsId, the same field the job detail type
                        // uses.
                        content.setNewsId(topicID);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (type == Constants.CVS_TAB_PUSH) {
                    PushMsgBean content = PushMsgBean.getInstance();
                    content.setType(type);
                } else if (type == Constants.DOWNLOAD_CV_RECALL_PUSH) {
                    /*
                     * push type  == 8002
                     * 职位详情页面
                     */
                    String jsonString = payload.get("data");
                    Log.i("push Data",jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Both keys are required: if cv_token is missing, getString throws after
                        // token has been read, so neither value is stored.
                        String token = jsonObject.getString("token");
                        String cvToken = jsonObject.getString("cv_token");
                        Log.i("push 职位详情页面 token",token);
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                        content.setNewsId(token);
                        content.setCvToken(cvToken);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type == Constants.INVIATE_PAGE_PUSH) {
                    PushMsgBean content = PushMsgBean.getInstance();
                    content.setType(type);
                } else if (type == Constants.DOWNLOAD_CV_SERVICE_PUSH) {
                    /*
                     * push type  == 8005
                     */
                    String jsonString = payload.get("data");
                    Log.i("push Data",jsonString);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String cvToken = jsonObject.getString("cv_token");
                        Log.i("push cv token",cvToken);
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                        content.setCvToken(cvToken);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (type != Constants.COMMENTS_LIKE_FAVORITE_PUSH ) {

                    // The remaining types are tested in order, and the first matching constant
                    // decides the branch.
                    if (type == Constants.HR_SPEED_CONTACT_PUSH){

                    /*
                     * type == 6005
                     */
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    } else if (type == Constants.HR_INVITE_PUSH){
				/*
				 * push type == 6006
				 */
                        String jsonString = payload.get("data");
                        Log.i("push Data",jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String jobID = jsonObject.getString("job_token");
                            Log.i("push job token",jobID);
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            // Unlike the job detail type, this one stores the token in jobToken.
                            content.setJobToken(jobID);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type == Constants.EIGHT_RECALL_PUSH) {

                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    }else if (type == Constants.GROUP_CHAT_PUSH) {

                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);

                    } else if (type == Constants.C_TO_C_CHAT_PUSH) {

                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);


                    } else if (type == Constants.C_TO_B_CHAT_PUSH) {

                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);


                    } else if (type == Constants.IM_APPOINTMENT) {
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);

                    } else if (type == Constants.HR_VIEW_CV_PUSH || type == Constants.HR_VIEW_CONTACT_PUSH
                            || type == Constants.HR_DOWNLOAD_CV_PUSH || type == Constants.HR_FAVORITE_CV
                            || type == Constants.HR_NO_LIKE_CV) {
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    } else if (type == Constants.NEW_JOB_PUSH || type == Constants.PUBLIC_CV_INVITE_PUSH
                            || type == Constants.VIEW_INVITE_PUSH
                            || type == Constants.UPDATE_JOB_INTENTION_PUSH
                            || type == Constants.SEARCH_JOB_PUSH || type == Constants.ALIKE_JOB_PUSH) {
                          // Six types share this branch; each needs job_token in data and stores
                          // it in jobToken.
                          String jsonString = payload.get("data");
                          Log.i("push Data",jsonString);
                          try {
                              JSONObject jsonObject = new JSONObject(jsonString);
                              String jobID = jsonObject.getString("job_token");
                              Log.i("push job token",jobID);
                              PushMsgBean content = PushMsgBean.getInstance();
                              content.setType(type);
                              content.setJobToken(jobID);

                          } catch (JSONException e) {
                              e.printStackTrace();
                          }


                    } else if (type == Constants.EXPIRE_VIP_PUSH) {
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    } else if (type == Constants.WRITE_MENTOR_ORDER_PUSH) {
                       /*
                        * push type  == 8006
                        */
                        String jsonString = payload.get("data");
                        Log.i("push Data",jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String orderID = jsonObject.getString("order_token");
                            Log.i("push order id",orderID);
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            content.setNewsId(orderID);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (type == Constants.ASSIGN_MENTOR_PUSH) {
                        /*
                         * push type  == 8007
                         */
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    } else if (type == Constants.CV_COMMENT_PUSH) {
                        /*
                         * push type  == 8008
                         * 简历点评
                         */
                        String jsonString = payload.get("data");
                        Log.i("push Data",jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String resumeToken = jsonObject.getString("cv_token");
                            Log.i("push 简历点评 token",resumeToken);
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            content.setCvToken(resumeToken);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (type == Constants.CREATE_CV_PUSH) {
                        /*
                         * push type  == 8009
                         */
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    } else if (type == Constants.ADMIN_H5_WEBSITE_PUSH) {
                          /*
                           * push type  == 1001
                           * H5页面
                           */
                        MyLog.i("TorraNex","h5 push title=" + payload.get("pushTitle"));
                        // The pushTitle comes from the payload map itself, not from data, so a
                        // push without it stores null as the title.
                        String jsonString = payload.get("data");
                        Log.i("push Data",jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String url = jsonObject.getString("h5_url");
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            // The H5 push reuses fields: the title goes into newsId and the page
                            // URL into cvToken.
                            content.setNewsId(payload.get("pushTitle"));
                            content.setCvToken(url);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if(type == Constants.ADMIN_COMPANY_DETAIL_PUSH){
                        // Unlike the other JSON branches this one logs nothing; company_token is
                        // stored in newsId, and a missing key leaves the bean unchanged.
                        String jsonString = payload.get("data");
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String companyToken = jsonObject.getString("company_token");
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            content.setNewsId(companyToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(type == Constants.RECEIVER_APPOINTMENT_INTERVIEW_PUSH
                            || type == Constants.HR_AGREE_INTERVIEW_PUSH
                            || type == Constants.HR_NOT_AGREE_INTERVIEW_PUSH ){
                        // All three interview types set only the type.
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);

                    }
                    else if (type == Constants.EXCHANGE_SCORE_PUSH){
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);

                    }
                    else if (type == Constants.JOB_6023_PUSH || type == Constants.JOB_6024_PUSH
                            || type == Constants.JOB_6027_PUSH || type == Constants.JOB_6026_PUSH){

                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);

                    }
                    else if (type == Constants.JOB_6025_PUSH) {
                      /*
                       * push type  == 6025
                       */
                        String jsonString = payload.get("data");
                        // Same handling as the three job types after it: job_token from data is
                        // stored in jobToken.
                        Log.i("push Data",jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String jobToken = jsonObject.getString("job_token");
                            Log.i("push job token",jobToken);
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            content.setJobToken(jobToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else if (type == Constants.JOB_6028_PUSH) {
                      /*
                         * push type  == 6028
                         */
                        String jsonString = payload.get("data");
                        Log.i("push Data",jsonString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            String jobToken = jsonObject.getString("job_token");
                            Log.i("push job token",jobToken);
                            PushMsgBean content = PushMsgBean.getInstance();
                            content.setType(type);
                            content.setJobToken(jobToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                    }
                    else if (type == Constants.JOB_6029_PUSH) {
                          /*
                           * push type  == 6029
                           */
                            String jsonString = payload.get("data");
                            Log.i("push Data",jsonString);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                String jobToken = jsonObject.getString("job_token");
                                Log.i("push job token",jobToken);
                                PushMsgBean content = PushMsgBean.getInstance();
                                content.setType(type);
                                content.setJobToken(jobToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                    }
                    else if (type == Constants.JOB_6030_PUSH) {
                          /*
                           * push type  == 6030
                           */
                            String jsonString = payload.get("data");
                            Log.i("push Data", jsonString);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                String jobToken = jsonObject.getString("job_token");
                                Log.i("push job token", jobToken);
                                PushMsgBean content = PushMsgBean.getInstance();
                                content.setType(type);
                                content.setJobToken(jobToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                    } else if (type == Constants.JOB_6031_PUSH) {
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                    }else {

                        // Any type not matched above stores the data string as it is, without
                        // parsing it; without a data key only the type is set.
                        PushMsgBean content = PushMsgBean.getInstance();
                        content.setType(type);
                        if (payload.containsKey("data")) {
                            content.setData(payload.get("data"));
                        }

                    }


                }
                // Runs for every message_type that was parsed, including
                // COMMENTS_LIKE_FAVORITE_PUSH and the cases where a JSONException was caught.
                Log.i("push type", payload.get("message_type"));
            }

            Log.i("push", "======= end ========");

            // Returns false on every path that does not throw.
            return false;
        }

        @Override
        public boolean cleanMixPushNotifications(int platform) {
            // Clears nothing and returns false for every platform.
            return false;
        }
    });
}

    /**
     * Initializing the factory with a null KeyStore loads the platform's default certificate
     * authorities. The first manager it returns is cast to X509TrustManager, and any exception
     * from this method reaches the catch in onCreate.
     */
    private OkHttpClient getSSLOkHttpClient() throws Exception {
        // 使用系统默认的证书校验
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        final X509TrustManager tm = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // The same manager tm is passed to OkHttp together with the socket factory built from it,
        // so OkHttp checks certificates with the same trust rules as the factory.
        sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        // 创建一个 OkHttpClient 对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, tm).build();
        return okHttpClient;
    }

  private static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
  }
}
