/*
 * Hosts a login web page in a bridge-enabled WebView and runs the native side of its sign-in
 * options. initData registers named JavaScript handlers and then loads the page URL passed in the
 * fragment arguments. The page calls "runWechatLogin" or "runLinkedInLogin" to start a third-party
 * authorization, and other handlers pass user IDs and profile attributes to GrowingIO. After
 * authorization, a backend login request (LoginReq or LoginLYReq) is sent. On success the UI
 * thread clears Const.sCookies, posts InitMsg(1) on EventBus and finishes the host activity with
 * the login transition; the LinkedIn path also needs onActivityResult to forward results to
 * LISessionManager.
 */
package com.torranex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sq.lib.cloud.BaseRequest;
import cn.sq.lib.cloud.LoginLYReq;
import cn.sq.lib.cloud.LoginReq;
import cn.sq.lib.cloud.LoginResp;
import cn.sq.lib.cloud.entity.LyParm;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.torranex.BaseBridgeJsFragment;
import com.torranex.R;
import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;
import com.torranex.util.GrowingIoUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseBridgeJsFragment implements View.OnClickListener {

    /**
     * Log tag passed to MyLog calls in this class.
     */
    private final String TAG = "LoginFragment";

    /**
     * Expiry of the LinkedIn access token, shared between two callbacks: onAuthSuccess writes it
     * from the token JSON's "expiresOn" field, and the later profile callback copies it into
     * LyParm. If that parsing fails, the value left from before (null at first) is sent instead.
     */
    private String expires_at;
    /**
     * Host activity, set in onAttach by a cast, so attaching this fragment to any other activity
     * type throws ClassCastException.
     */
    private LoginAct mLoginAct;
    private ImageView mIvClose;
    private Handler mHandler = new Handler();
    /**
     * Profile endpoint fetched with APIHelper after LinkedIn authorization succeeds; the
     * "responseData" string of its reply becomes the LyParm auth bean.
     */
    String url = "https://api.linkedin.com/v1/people/~?format=json";

    public LoginFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to LoginAct; it happens before onCreateView, so the field is
        // set by the time views are built.
        mLoginAct = (LoginAct) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "onCreateView");
        // Reuses the generic web view layout; mWebView, mRlTitle, mTvTitle, mIvBack, mTvRight and
        // error_image are fields inherited from the base fragment, while mIvClose is local to this
        // class.
        View v = inflater.inflate(R.layout.act_webview, container, false);
        mWebView = (BridgeWebView) v.findViewById(R.id.webview_wv);
        mRlTitle = (RelativeLayout) v.findViewById(R.id.title_rl);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mIvBack = (ImageView) v.findViewById(R.id.back);
        mIvClose = (ImageView) v.findViewById(R.id.close);
        mTvRight = (TextView) v.findViewById(R.id.tv_right);
        error_image = (ImageView) v.findViewById(R.id.error);
        // Only the close button is shown and back is hidden, but both are wired to this click
        // listener, and onClick sends either one to onBack.
        mIvClose.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // Cached here because the bridge handlers and login() call setPeopleVariable on it, so
        // initData must not run before onCreateView or those calls fail with a
        // NullPointerException.
        gio = GrowingIO.getInstance();
        return v;
    }

    private GrowingIO gio;

    @Override
    protected void initData() {
        type = "login";
        webViewSetting();

        //1.微信登陆
        mWebView.registerHandler("runWechatLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Page-triggered WeChat authorization; the payload is only logged and the UMeng
                // user-info callback drives the rest.
                MyLog.d(TAG, "from js:runWechatLogin data = " + data.toString());
                UMShareAPI mShareAPI = UMShareAPI.get( mAct.getApplicationContext() );
                UMAuthListener authListener = new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "from js:runWechatLogin onStart");
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // A null map skips the backend login, yet the success toast below is still
                        // shown; a non-null map goes to login(), which reads its "openid",
                        // "unionid", "screen_name" and "iconurl" entries.
                        if (map!=null){
                            MyLog.d(TAG, "umeng data = " + map.toString());
                            login(map);
                        }

                        Toast.makeText(mAct.getApplicationContext(), "授权成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        Toast.makeText(mAct.getApplicationContext(), "授权失败："+throwable.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Toast.makeText(mAct.getApplicationContext(), "授权取消", Toast.LENGTH_LONG).show();
                    }
                };
                // Requests authorization plus the WeChat user profile through UMeng; results come
                // back through authListener above.
                mShareAPI.getPlatformInfo(mAct,  SHARE_MEDIA.WEIXIN, authListener);
            }
        });




        //领英登录
        mWebView.registerHandler("runLinkedInLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's payload is only logged; runLinkedInLogin takes no argument and
                // ignores it.
                Log.e("点击的url  登录", data);
                runLinkedInLogin();
            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("userId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data", data);
           try {
                    // Email login reports the user ID under the "message" key, e.g.
                    // {"message":"42"} leads to setUserid("42"). A missing key or invalid JSON
                    // throws JSONException, which is printed and leaves the GrowingIO user
                    // unchanged.
                    JSONObject jsonObject = new JSONObject(data);
                    String userId = jsonObject.getString("message");
                    GrowingIoUtil.setUserid (userId );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("sign_up_way", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data1", data);
                try {
                    // This and the next five handlers share one pattern: each reads the JSON key
                    // named like the handler and stores it as a GrowingIO people variable of the
                    // same name, e.g. {"sign_up_way":"email"} sets sign_up_way to "email". A
                    // missing key is caught and nothing is set.
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString("sign_up_way");
                    gio.setPeopleVariable("sign_up_way", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("sign_up_platform", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data2", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString("sign_up_platform");
                    gio.setPeopleVariable("sign_up_platform", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("cv_score", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data3", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString("cv_score");
                    gio.setPeopleVariable("cv_score", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("cvs_count", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data4", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString("cvs_count");
                    gio.setPeopleVariable("cvs_count", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("seo_id", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data5", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString("seo_id");
                    gio.setPeopleVariable("seo_id", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        //邮箱 登录成功
        mWebView.registerHandler("seo_platform", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("邮箱 登陆成功data6", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String value = jsonObject.getString("seo_platform");
                    gio.setPeopleVariable("seo_platform", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        //手机 登录成功
        mWebView.registerHandler("toastSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("手机 登陆成功data", data);
                try {
                    // Phone login sends the ID under "userId" instead of "message" used by the
                    // email handler.
                    JSONObject jsonObject = new JSONObject(data);
                    String userId = jsonObject.getString("userId");
                    GrowingIoUtil.setUserid (userId );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Loaded only after every handler is registered, so calls the page makes as soon as it
        // loads already find their native handler.
        loadUrl();
    }



    /**
     * Requests basic profile read access plus share permission; the profile read is what the later
     * APIHelper call needs.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE, Scope.W_SHARE);
    }


    /**
     * Chains three asynchronous steps: LinkedIn session authorization, a profile fetch from url,
     * then the backend LoginLYReq built from the expiry and profile. Each step starts only inside
     * the success callback of the one before it.
     */
    public void runLinkedInLogin() {
        LISessionManager.getInstance(mAct).init(mAct, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                // Authentication was successful.  You can now do other calls with the SDK.

                String token = LISessionManager.getInstance(mAct).getSession().getAccessToken().toString();
                // The tag records whether this callback runs off the main thread, which is why UI
                // work further down is posted with runOnUiThread.
                Log.e("sdddddd" + (Looper.myLooper() != Looper.getMainLooper()), "access token received");

                // The access token's string form is parsed as JSON and only its "expiresOn" value
                // is kept.
                try {
                    //accessToken
                    JSONObject tokenJson = new JSONObject(token);

                    expires_at = tokenJson.getString("expiresOn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                APIHelper apiHelper = APIHelper.getInstance(mAct);

                // Fetches the signed-in member's profile; the reply's JSON carries the profile as
                // a string under "responseData".
                apiHelper.getRequest(mAct, url, new ApiListener() {

                    @Override
                    public void onApiSuccess(ApiResponse result) {

                        Log.e("领英授权成功获取的用户信息", result.toString());
                        // The API callback may not run on the main thread, so showing progress is
                        // posted to the UI thread before the parsing and request below.
                        try {
                            // 在UI线程上显示进度
                            mAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress();
                                }
                            });
                            // Two parses: the whole response is parsed as JSON, then the
                            // "responseData" string is mapped by Gson onto LyParm.AppAuthBean,
                            // which together with expires_at forms the request parameter.
                            JSONObject jsonObject = new JSONObject(result.toString());
                            String responseData = jsonObject.getString("responseData");
                            LoginLYReq linkedInReq = new LoginLYReq();
                            LyParm lyParm = new LyParm();
                            lyParm.setExpires_at(expires_at);

                            Gson gson = new Gson();
                            LyParm.AppAuthBean authBean = gson.fromJson(responseData, LyParm.AppAuthBean.class);
                            lyParm.setApp_auth(authBean);
                            linkedInReq.param = lyParm;
                            // Both outcomes are posted to the UI thread because they touch views
                            // and finish the activity.
                            linkedInReq.setListener(new BaseRequest.ResponseListener() {
                                @Override
                                public void onResponse(BaseRequest baseRequest) {
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("dddddd", baseRequest.toString());
                                            hideProgress();
                                            // Clearing the stored cookies and posting InitMsg(1)
                                            // happens before finishing, so EventBus subscribers
                                            // learn of the new login while the activity closes.
                                            Const.sCookies = null;
                                            EventBus.getDefault().post(new InitMsg(1));
                                            mAct.finish();
                                            mAct.overridePendingTransition(R.anim.act_login_open, R.anim.act_login_close);
                                        }
                                    });


                                }

                                @Override
                                public void onResponseError(BaseRequest baseRequest) {
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("dddddd1111111111", baseRequest.toString());
                                            // 显示登录失败
                                            hideProgress();

                                            Toast.makeText(mAct, "登录失败", Toast.LENGTH_LONG).show();

                                        }
                                    });

                                }
                            });
                            // Sends the backend login; the result arrives through the listener set
                            // just above.
                            linkedInReq.doRequest();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onApiError(LIApiError error) {
                        // A failed profile fetch only logs and toasts; no progress was shown yet
                        // on this path.
                        Log.e("ApiResponse   异常", error.toString());

                        Toast.makeText(mAct, "登录失败", Toast.LENGTH_SHORT).show();

                    }

                });


            }

            // Authorization errors, including the user backing out, are only logged; the page gets
            // no reply.
            @Override
            public void onAuthError(LIAuthError error) {
                // Handle authentication errors
                Log.e("ApiResponse   111异常", error.toString());
            }
        }, true);
    }

    /**
     * 微信授权后登录
     */
    private void login(Map<String, String> map) {
        // Progress is shown at once and hidden in both listener branches below.
        showProgress();
        final LoginReq req = new LoginReq();
        LoginReq.Param param = new LoginReq.Param();
        // Copies the WeChat fields from the UMeng map; a missing key gives null in the request
        // rather than an error.
        param.openid = map.get("openid");
        param.unionid = map.get("unionid");
        param.nickname = map.get("screen_name");
        param.headimgurl = map.get("iconurl");
        // Marks the request as coming from the Android client.
        param.login_type = "android";
        req.param = param;
        req.setListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest baseRequest) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is read from req, captured as final, and cast to LoginResp;
                        // its result supplies the user ID and the same six people variables the
                        // page's bridge handlers set, keeping GrowingIO data alike for both login
                        // paths.
                        baseRequest.getResponse();
                        LoginResp baseResp = (LoginResp) req.getResponse();
                        String userId = baseResp.getResult().userId;
                        GrowingIoUtil.setUserid ( userId );

                        gio.setPeopleVariable("sign_up_way", baseResp.getResult ().sign_up_way );
                        gio.setPeopleVariable("sign_up_platform", baseResp.getResult ().sign_up_platform  );
                        gio.setPeopleVariable("cv_score", baseResp.getResult ().cv_score);
                        gio.setPeopleVariable("cvs_count", baseResp.getResult ().cvs_count );
                        gio.setPeopleVariable("seo_id", baseResp.getResult ().seo_id);
                        gio.setPeopleVariable("seo_platform", baseResp.getResult ().seo_platform  );
                        hideProgress();
                        // Same completion sequence as the LinkedIn path: clear cookies, notify
                        // subscribers with InitMsg(1), then close with the login animation.
                        Const.sCookies = null;
                        EventBus.getDefault().post(new InitMsg(1));
                        mAct.finish();
                        mAct.overridePendingTransition(R.anim.act_login_open, R.anim.act_login_close);
                    }
                });
            }

            @Override
            public void onResponseError(BaseRequest baseRequest) {
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the activity stays open so the user can pick another login
                        // method from the page.
                        hideProgress();
                        Toast.makeText(mAct.getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();

                    }
                });
            }
        });
        req.doRequest();
    }


    private void loadUrl() {
        // The fragment must be created with arguments holding a "url" string; with no arguments
        // getArguments() returns null and this line throws.
        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void initView() {

    }



    /**
     * Web history comes first: while the WebView can go back, back steps through pages and reports
     * handled. Otherwise the base result is returned, but the activity is finished either way.
     */
    @Override
    public boolean onBack() {
        boolean b;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            b = true;
        } else {
            b = super.onBack();
            mAct.finish();
            mAct.overridePendingTransition(R.anim.act_login_open, R.anim.act_login_close);
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        // The title bar's back and close buttons both map to onBack, so close also steps back
        // through web history before leaving.
        switch (v.getId()) {
            case R.id.back:
            case R.id.close:
                onBack();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the LinkedIn session manager, which needs them to finish
        // the authorization started in runLinkedInLogin and call its AuthListener.
        LISessionManager.getInstance(mAct).onActivityResult(mAct,
                requestCode, resultCode, data);
    }

}
