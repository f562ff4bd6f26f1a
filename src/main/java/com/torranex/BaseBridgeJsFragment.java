/*
 * Hosts a WebView with a JavaScript bridge and routes its navigation around the app. A subclass
 * assigns mWebView, the title views, error_image and type, then calls webViewSetting, which
 * configures the view, registers the bridge handlers and installs both clients.
 * shouldOverrideUrlLoading and onPageStarted compare each URL, together with the type field,
 * against path patterns, and then open another activity, post an EventBus message, finish the
 * host, or load the URL in place. Page events drive the progress indicator, the error image
 * (through the shared webview_erroe flag), the title bar (through refreshIvBack) and the
 * onPageFinish/onPageError hooks. A page's file-input request is stored as a pending
 * ValueCallback, answered after pickPic and onActivityResult or the permission result, and always
 * ends in a file Uri or null.
 */
package com.torranex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torranex.bindemail.BindEmailAct;
import com.torranex.blog.BlogAct;
import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.core.msg.InitMsg;
import com.torranex.core.msg.JumpMsg;
import com.torranex.domain.Share;
import com.torranex.domain.Toastt;
import com.torranex.email.EmailAct;
import com.torranex.login.LoginAct;
import com.torranex.order.OrderAct;
import com.torranex.pay.PayAct;
import com.torranex.pdf.PdfAct;
import com.torranex.thirdparty.ThirdPartyAct;
import com.torranex.util.GrowingIoUtil;
import com.torranex.util.ImageUtil;
import com.torranex.util.PermissionUtil;
import com.torranex.util.UrlUtil;
import com.torranex.util.WxShareUtil;
import com.torranex.webview.MyWebChomeClient;
import com.torranex.weiget.BottomAnimDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract base for WebView screens. mIvBack, mTvTitle, mTvRight and mAct are not declared here,
 * so they come from BaseFragment. refreshIvBack and the bridge handlers use them, together with
 * mRlTitle, without null checks, so a subclass must bind those views before pages load.
 */
public abstract class BaseBridgeJsFragment extends BaseFragment implements BaseAct.OnBackListener, MyWebChomeClient.OpenFileChooserCallBack {

    private final String TAG = "BaseBridgeJsFragment";
    /**
     * Assigned by the subclass before webViewSetting. Most methods here use it without a null
     * check; only onRightClick and the upload path in onActivityResult test it first.
     */
    protected BridgeWebView mWebView;
    protected String mButtonType;
    /**
     * 用于5.0并且只能选择一张的情况
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * 用于5.0以上，或者多选的情况
     */
    private ValueCallback<Uri[]> mUploadMsgForAndroid5;
    /**
     * The chooser intent from ImageUtil.choosePicture. It is kept so that ImageUtil.retrievePath
     * can resolve the returned data against the same intent in onActivityResult.
     */
    private Intent mSourceIntent;
    /**
     * Public flag that pickPic clears once the picker activity has started. Nothing in this class
     * sets it back to true or reads it.
     */
    public boolean reloadOnResume = true;

    protected RelativeLayout mRlTitle;
    protected ImageView error_image;

    /**
     * Handled alongside REQUEST_CODE_PICK_IMAGE in onActivityResult, where on API 24 and up it
     * switches the path source to mCurrentPhotoPath. No capture activity is started from this
     * class.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    /**
     * The code pickPic passes to startActivityForResult for the image chooser.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;

    /**
     * 请求代码
     */
    protected final int REQUEST_CODE_WEBVIEW_PICK_IMAGE = 100;

    /**
     * The only request code that onRequestPermissionsResult handles itself; every other code goes
     * to super.
     */
    private static final int P_CODE_PERMISSIONS = 101;

    //获取分享内容
    private static final int P_CODE_PERMISSIONS_UMENG_SHARE_LINK = 102;
    //获取分享图片
    private static final int P_CODE_PERMISSIONS_UMENG_SHARE_PIC = 103;
    /**
     * On API 24 and up, a capture result takes its file path from this string, parsed as a Uri,
     * instead of from retrievePath.
     */
    private String mCurrentPhotoPath;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Default return value of shouldOverrideUrlLoading for tel: and "javascripts" URLs. The
     * fallback path replaces it with the superclass result, but only in a local copy.
     */
    private boolean shouldOverrideUrlLoadingRet = true;

    /**
     * Lets a subclass choose whether those URLs count as handled (true) or are left for the
     * WebView to load (false).
     */
    protected void shouldOverrideUrlLoadingRet(boolean ret) {
        shouldOverrideUrlLoadingRet = ret;
    }

    /**
     * Order matters: settings come first so JavaScript is enabled, the DefaultHandler answers
     * bridge messages with no registered name, the cache is cleared so pages come fresh from the
     * network, and then the clients and named handlers are installed.
     */
    protected void webViewSetting() {
        webviewConfig(mWebView);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.clearCache(true);
        webviewClient();
        jsRegister();
        if (error_image != null) {
            error_image.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Tapping the error image sets webview_erroe back to true, so the next
                    // doUpdateVisitedHistory hides the image. It then reloads the "url" fragment
                    // argument, which must be present in getArguments().
                    VdsAgent.onClick(this, v);
                    webview_erroe = true;
                    String url = getArguments().getString("url");
                    mWebView.loadUrl(url);
                    boolean tracked = false;
                    // Exactly one VdsAgent.loadUrl report at most: the tracked flag skips the
                    // second class check once the first has matched.
                    if (VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                            "(Ljava/lang/String;)V", "android/webkit/WebView")) {
                        VdsAgent.loadUrl(mWebView, url);
                        tracked = true;
                    }
                    if (!tracked && VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                            "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                        VdsAgent.loadUrl(mWebView, url);
                    }
                }
            });
        }
    }

    /**
     * Registers the names page JavaScript can call through the bridge. No handler here invokes the
     * CallBackFunction, so the page never receives a reply.
     */
    private void jsRegister() {
        mWebView.registerHandler("toastError", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:toastError data = " + data);
                // Empty data is ignored. Otherwise the JSON is parsed into Toastt and its message
                // is shown as a long toast; toastSuccess below follows the same path.
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Toastt toastt = gson.fromJson(data.toString(), Toastt.class);
                    Toast toast = Toast.makeText(mAct.getApplicationContext(), toastt.message, Toast.LENGTH_LONG);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        });

        mWebView.registerHandler("toastSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:toastSuccess data = " + data);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    Toastt toastt = gson.fromJson(data.toString(), Toastt.class);
                    Toast toast = Toast.makeText(mAct.getApplicationContext(), toastt.message, Toast.LENGTH_LONG);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        });

        mWebView.registerHandler("closeWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:closeWindow ");
                // When type is home, account, blog or emails, the request is ignored and the host
                // stays open. Any other value, including null (TextUtils.equals never matches null
                // to a literal), finishes the host activity.
                if (TextUtils.equals("home", type) || TextUtils.equals("account", type) || TextUtils.equals("blog", type) || TextUtils.equals("emails", type)) {
                    return;
                }
                mAct.finish();
            }
        });

        mWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:goBack ");
                // Web history is used up first. Only when the WebView cannot go back does the same
                // four-type rule as closeWindow decide whether the host activity finishes.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    if (TextUtils.equals("home", type) || TextUtils.equals("account", type) || TextUtils.equals("blog", type) || TextUtils.equals("emails", type)) {
                        return;
                    }
                    mAct.finish();
                }
            }
        });

        mWebView.registerHandler("pageFinish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Finishes the host activity unconditionally, whatever the type.
                mAct.finish();
            }
        });

        mWebView.registerHandler("shareInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:shareInvite data = " + data);
                if (!TextUtils.isEmpty(data)) {
                    // The page's JSON is mapped onto Share as it is and passed to
                    // WxShareUtil.shareLinkDirectly. Empty data does nothing.
                    Share share = new Gson().fromJson(data.toString(), Share.class);
                    WxShareUtil.shareLinkDirectly(share, mAct);
                }
            }
        });

        mWebView.registerHandler("shareCvMiniprogram", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyLog.d(TAG, "from js:shareInvite data = " + data);
                if (!TextUtils.isEmpty(data)) {
                    // Keeps the fields the page sent, such as the title, but replaces desc and img
                    // with fixed values and link with the WebView's current URL. Empty data shows
                    // an invalid-data toast instead.
                    Share share = new Gson().fromJson(data.toString(), Share.class);
                    share.desc = "超级简历WonderCV 是一款名企精英和HR都在用的智能工具，专业的中英双语模板，手机和电脑可同步编辑，一键投递，免费下载";
                    share.img = "https://image.resumeapp.example/%E7%BB%8F%E5%85%B8%E5%B7%A5%E4%BD%9C%E6%A8%A1%E6%9D%BF-%E4%B8%AD@2x%E7%9A%84%E5%89%AF%E6%9C%AC.png";
                    share.link = mWebView.getUrl();
                    WxShareUtil.shareMiniProgramLink(share, mAct);
                } else {
                    Toast toast = Toast.makeText(mAct.getApplicationContext(), "H5数据无效", Toast.LENGTH_LONG);
                    toast.show();
                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        });
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void productDeatailApply() {

    }


    /**
     * Routing key for the navigation and bridge logic. It is compared with TextUtils.equals, so a
     * null type matches no branch that names a type.
     */
    protected String type;
    protected boolean isResultPage;

    /**
     * When true, the next doUpdateVisitedHistory may hide a visible error image. onReceivedError
     * sets it to false when it shows the image, so the image stays visible until a tap on it sets
     * the flag back to true.
     */
    private boolean webview_erroe = true;

    /**
     * Installs a BridgeWebViewClient subclass for navigation and page events, and a
     * MyWebChomeClient subclass for titles, JS dialogs and progress.
     */
    private void webviewClient() {

        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.e(TAG, "shouldOverrideUrlLoading url = " + url);
                // Local copy of the field. It is returned unchanged for tel: and "javascripts"
                // URLs and replaced only in the fallback at the end.
                boolean shouldOverrideUrlLoadingRet = BaseBridgeJsFragment.this.shouldOverrideUrlLoadingRet;
                if (url.startsWith("tel:")) {
                    // Hands the tel: URL to the system as an ACTION_VIEW intent instead of loading
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("javascripts")) {//防止js加载时跳转
                } else {
                    // Only http and https URLs are routed. Any other scheme goes to the
                    // BridgeWebViewClient fallback.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        if (!url.contains(Const.URL_DOMAIN) || !isAppDomainUrl(url)) {
                            Intent intent = new Intent(mAct, ThirdPartyAct.class);
                            intent.putExtra("jump_url", url);
                            mAct.startActivity(intent);
                            return true;
                        }
                        if (url.contains("download.pdf")) {
                            Intent pdfIntent = new Intent(mAct.getApplicationContext(), PdfAct.class);
                            pdfIntent.putExtra("url", url);
                            mAct.startActivity(pdfIntent);
                            return true;
                        }
                        // The same test as in onPageStarted: on a login or account_other screen,
                        // reaching the mobile account index posts InitMsg(1) and closes the
                        // screen.
                        if ((TextUtils.equals("account_other", type) || TextUtils.equals("login", type))
                                && url.contains("account/users/mobile_account_index")) {
                            EventBus.getDefault().post(new InitMsg(1));
                            mAct.finish();
                            return true;
                        }
                        // On the account tab, sub-pages such as contacts, user pages, help and
                        // feedback open a new BlogAct of type account_other instead of loading in
                        // place.
                        if (!url.contains("account/users/mobile_account_index") && TextUtils.equals("account", type)
                                && (url.endsWith("/contacts") || url.endsWith("/contacts?client=android") || url.contains("/account/users")
                                || url.contains("/welcome/use_help") || url.contains("/feedbacks/new"))) {

                            if ((url.endsWith("/contacts") || url.endsWith("/contacts?client=android")) && TextUtils.equals(type, "contacts")) {
                                return true;
                            }
                            Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                            // Parsed as (!current && !buy_member || has client=android) &&
                            // !feedbacks/new && !ends with /contacts. For example,
                            // ".../account/users/current?client=android" is passed unchanged,
                            // while ".../account/users/current" and ".../feedbacks/new" get
                            // UrlUtil.injectIsParams.
                            if ((!url.contains("account/users/current") && !url.contains("account/users/buy_member") || url.contains("client=android"))
                                    && !url.contains("/feedbacks/new") && !url.endsWith("/contacts")) {
                                intent.putExtra("url", url);
                            } else {
                                intent.putExtra("url", UrlUtil.injectIsParams(url));
                            }
                            intent.putExtra("type", "account_other");
                            mAct.startActivity(intent);
                            return true;
                        } else if (TextUtils.equals("/contacts/new", type) && (url.endsWith("/contacts?client=android") || url.endsWith("/contacts"))) {
                            mAct.finish();
                            return true;
                        } else if (TextUtils.equals("template", type) && url.contains("/account/users/")) {
                            mAct.finish();
                            return true;
                        } else if (url.contains("/user/resumes")) {
                            mAct.finish();
                            return true;
                        } else if ((TextUtils.equals("home", type)) && (url.contains("/job/")) && !url.contains("/applications/new")) {
                            Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                            intent.putExtra("url", url);
                            intent.putExtra("type", "job");
                            mAct.startActivity(intent);
                            return true;
                        } else if (("home".equals(type)) && (url.contains("/orders"))) {
                            Intent intent = new Intent(mAct.getApplicationContext(), OrderAct.class);
                            intent.putExtra("url", url);
                            mAct.startActivity(intent);
                            return true;
                        } else if (url.contains("/cvs?phone") || url.endsWith("/cvs") || (url.contains("/cvs?"))) {
                            Const.sCookies = null;
                            EventBus.getDefault().post(new InitMsg(1));
                            if ((!TextUtils.equals("home", type) && !TextUtils.equals("account", type) && !TextUtils.equals("blog", type)
                                    && !TextUtils.equals("emails", type))) {
                                mAct.finish();
                                mAct.overridePendingTransition(R.anim.act_login_open, R.anim.act_login_close);
                                return true;
                            }
                        } else if (TextUtils.equals(type, "template") && url.contains("/cvs")) {
                            EventBus.getDefault().post(new InitMsg(1));
                            mAct.finish();
                            return true;
                        } else if (url.contains("job/interviews") && url.contains("status") && !url.contains("interview_status")) {
                            EventBus.getDefault().post(new InitMsg(1));
                            mAct.finish();
                            return true;
                        } else if (!url.contains("client=android") && !url.contains("client=")) {

                            String paramUrl = UrlUtil.injectIsParams(url);
                            // A sign-in URL opens LoginAct and clears the analytics user id
                            // through GrowingIoUtil.
                            if (url.contains("/signin")) {
                                Intent intent = new Intent(mAct.getApplicationContext(), LoginAct.class);
                                intent.putExtra("url", paramUrl);
                                mAct.startActivity(intent);
                                mAct.overridePendingTransition(R.anim.act_login_open, R.anim.act_login_close);
                                GrowingIoUtil.clearUserid();
                            } else if (TextUtils.equals("blog", type) && (url.contains("/blog/"))) {//blog
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                intent.putExtra("url", paramUrl);
                                intent.putExtra("type", "blog");
                                mAct.startActivity(intent);
                            } else if (url.contains("/editor")) {
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                intent.putExtra("url", paramUrl);
                                intent.putExtra("type", "editor");
                                mAct.startActivity(intent);
                                if (TextUtils.equals(type, "editor")) {
                                    mAct.finish();
                                }
                            } else if (!TextUtils.equals("email", type) && (url.contains("/contacts/new"))) {
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                intent.putExtra("url", paramUrl);
                                intent.putExtra("type", "/contacts/new");
                                mAct.startActivity(intent);
                            } else if (url.contains("/job/applications/new") || url.contains("/job/interviews/new") || url.contains("/cover_letters/new")) {
                                Intent intent = new Intent(mAct.getApplicationContext(), EmailAct.class);
                                intent.putExtra("url", paramUrl);
                                mAct.startActivity(intent);
                            } else if (url.contains("/template_matches/new")) {
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                intent.putExtra("url", paramUrl);
                                intent.putExtra("type", "template");
                                mAct.startActivity(intent);
                            } else if (url.contains("/orders/new")) {
                                // Unlike the other branches here, /orders/new is passed on with
                                // its original URL, not paramUrl.
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                intent.putExtra("url", url);
                                intent.putExtra("type", "order");
                                mAct.startActivity(intent);
                            } else if (TextUtils.equals("home", type) || TextUtils.equals("account", type) || TextUtils.equals("blog", type)
                                    || TextUtils.equals("emails", type)) {
                                // On the four tab types: an emails list URL closes an emails
                                // screen, and search URLs load in place. Anything else opens a
                                // BlogAct whose type is "contacts" only for emails-to-contacts,
                                // and "" otherwise.
                                if (TextUtils.equals("emails", type) && url.endsWith("emails")) {
                                    mAct.finish();
                                    return true;
                                }
                                if (url.contains("search")) {//搜索
                                    mWebView.loadUrl(url);
                                    boolean tracked = false;
                                    if (VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                                            "(Ljava/lang/String;)V", "android/webkit/WebView")) {
                                        VdsAgent.loadUrl(mWebView, url);
                                        tracked = true;
                                    }
                                    if (!tracked && VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                                            "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                                        VdsAgent.loadUrl(mWebView, url);
                                    }
                                    return true;
                                }
                                String typeStr = "";
                                if (TextUtils.equals("emails", type) && url.endsWith("/contacts")) {
                                    typeStr = "contacts";
                                }
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                intent.putExtra("url", paramUrl);
                                intent.putExtra("type", typeStr);
                                mAct.startActivity(intent);

                            } else if (url.contains("orders")) {
                                // Other order URLs open PayAct with injected parameters.
                                Intent intent = new Intent(mAct.getApplicationContext(), PayAct.class);
                                intent.putExtra("url", UrlUtil.injectIsParams(url));
                                mAct.startActivity(intent);
                            } else if (url.contains("contacts") || (url.contains("contacts") && url.contains("edit"))) {
                                // A contacts-edit screen closes on any contacts URL. Otherwise
                                // edit URLs keep their original form with type contacts_edit, and
                                // other contacts URLs get injected parameters with type contacts.
                                if (TextUtils.equals("contacts_edit", type)) {
                                    mAct.finish();
                                    return true;
                                }
                                Intent intent = new Intent(mAct.getApplicationContext(), BlogAct.class);
                                if (url.contains("edit")) {
                                    intent.putExtra("url", url);
                                    intent.putExtra("type", "contacts_edit");
                                } else {
                                    intent.putExtra("url", UrlUtil.injectIsParams(url));
                                    intent.putExtra("type", "contacts");
                                }
                                mAct.startActivity(intent);
                            } else if ((url.contains("email")) && TextUtils.equals("email", type) && !url.contains("profile_edit")) {
                                // On the email screen: create_account opens BindEmailAct, and the
                                // URL suffix picks the JumpMsg index (emails/my → 2, /my/sent → 0,
                                // /my/draft → 1). The screen finishes in every case.
                                if (url.contains("create_account")) {
                                    Intent intent = new Intent(mAct.getApplicationContext(), BindEmailAct.class);
                                    intent.putExtra("url", url);
                                    mAct.startActivity(intent);
                                    mAct.overridePendingTransition(R.anim.act_login_open, R.anim.act_login_close);
                                }
                                if (url.endsWith("emails/my")) {
                                    EventBus.getDefault().post(new JumpMsg(2));
                                }
                                if (url.endsWith("/my/sent")) {
                                    EventBus.getDefault().post(new JumpMsg(0));
                                }
                                if (url.endsWith("/my/draft")) {
                                    EventBus.getDefault().post(new JumpMsg(1));
                                }
                                mAct.finish();
                            } else if (url.endsWith("/my/sent")) {
                                EventBus.getDefault().post(new JumpMsg(0));
                                mAct.finish();
                            } else if (url.endsWith("emails/my")) {
                                EventBus.getDefault().post(new JumpMsg(2));
                                mAct.finish();
                            } else if (url.endsWith("/my/draft")) {
                                EventBus.getDefault().post(new JumpMsg(1));
                                mAct.finish();
                            } else {
                                // No pattern matched, so the URL (without injected parameters)
                                // loads in this WebView.
                                mWebView.loadUrl(url);
                                boolean tracked = false;
                                if (VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                                        "(Ljava/lang/String;)V", "android/webkit/WebView")) {
                                    VdsAgent.loadUrl(mWebView, url);
                                    tracked = true;
                                }
                                if (!tracked && VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "loadUrl",
                                        "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
                                    VdsAgent.loadUrl(mWebView, url);
                                }
                            }
                            return true;
                        }
                    }
                    MyLog.d(TAG, "shouldOverrideUrlLoading url = " + url);
                    // The fallback delegates to BridgeWebViewClient, and its result becomes the
                    // return value.
                    shouldOverrideUrlLoadingRet = super.shouldOverrideUrlLoading(view, url);
                }
                return shouldOverrideUrlLoadingRet;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The superclass call runs first; then redirects are checked, and the progress
                // indicator is shown for every page start.
                super.onPageStarted(view, url, favicon);
                MyLog.d(TAG, "onPageStarted url = " + url);
                MyLog.d(TAG, "onPageStarted type = " + type);
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    if (url.contains("/sign_out")) {
                        // The cookie reset and InitMsg(1) post for sign-out run after a 300 ms
                        // delay on the looper of the thread that created this Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Const.sCookies = null;
                                EventBus.getDefault().post(new InitMsg(1));
                            }
                        }, 300);
                    } else if ("order".equals(type) || "pay".equals(type)) {
                        // On order or pay screens, an orders page without client=android is
                        // reopened in PayAct with injected parameters, and this screen finishes.
                        if (url.contains("/orders") && !url.contains("client=android")) {
                            Intent intent = new Intent(mAct.getApplicationContext(), PayAct.class);
                            intent.putExtra("url", UrlUtil.injectIsParams(url));
                            mAct.startActivity(intent);
                            mAct.finish();
                        }
                    } else if ((TextUtils.equals("account_other", type) || TextUtils.equals("login", type))
                            && url.contains("account/users/mobile_account_index")) {
                        EventBus.getDefault().post(new InitMsg(1));
                        mAct.finish();
                    }
                }
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.e("WorkbenchFragment", "onPageFinished url = " + url);
                //加载完成
                onPageFinish(true);
                refreshIvBack();

                CookieManager.getInstance();
                MyLog.e(TAG, "onPageFinished cookie :" + Const.sCookies);
            }

            /**
             * 网络加载请求接口信息错误(在webview里面加载页面时断网情况下会回调)
             * @param view    the WebView that is initiating the callback.
             * @param request the request to load.
             * @param error   the error object without the failing URL info.
             *                <p>即 error 对象，该对象属性中并没有 url 信息
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback form also reports failures of sub-resources; only a failed main
                // page brings up the error image. The fixed template_matches URL never shows it.
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                // Runs only for main-frame errors: it hides the progress indicator and calls the
                // onPageError hook before deciding on the error image.
                hideProgress();

                onPageError();
                Log.e("加载异常", error.toString());
                if (error_image != null) {
                    // The image is shown only if it is currently GONE. Clearing webview_erroe
                    // keeps the following doUpdateVisitedHistory from hiding it again.
                    if (error_image.getVisibility() == View.GONE) {
                        if (view.getUrl() != null && view.getUrl().equals("https://www.resumeapp.example/zh-CN/template_matches/new?client=android")) {
                        } else {
                            webview_erroe = false;
                            Log.e("加载异常11111111111111", error.toString());

                            error_image.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                MyLog.d("WorkbenchFragment", "doUpdateVisitedHistory url = " + url);
                // Hides the error image only when webview_erroe is still true. After the
                // onPageFinish(false) hook and the title-bar refresh, it defers to the superclass
                // last.
                hideProgress();
                if (webview_erroe) {
                    if (error_image != null) {
                        if (error_image.getVisibility() == View.VISIBLE) {
                            error_image.setVisibility(View.GONE);
                            webview_erroe = false;
                        }
                    }
                }
                onPageFinish(false);
                refreshIvBack();
                super.doUpdateVisitedHistory(view, url, isReload);
            }
        });

        // This fragment is passed in, and it implements MyWebChomeClient.OpenFileChooserCallBack,
        // whose methods store the upload callback and start pickPic.
        MyWebChomeClient chromeClient = new MyWebChomeClient(this) {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is recorded through setNavTitle, which subclasses may override to show
                // it.
                setNavTitle(title);
            }

            // Alert 警告框
            // 参数: webView 表示当前浏览器的内核, url 提示框所在 网站的url string 提示的消息 String 结果
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the message in a native dialog that cannot be cancelled, and whose key
                // listener consumes every key, including back. result.confirm() is called right
                // after show, so the page's alert() returns without waiting for the tap.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        MyLog.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Only the first isRightClass check that matches reports the show to VdsAgent; the
                // tracked flag skips the rest.
                boolean tracked = false;
                if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog(dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }

                result.confirm();
                return true;
            }

            // 对话框
            @Override
            public boolean onJsConfirm(final WebView view, String url, String message, final JsResult result) {
                // The page's confirm() stays blocked until the positive button calls confirm, or
                // the negative button or a cancel calls cancel. The key listener again consumes
                // all keys.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // 确定按钮返回 true
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        result.confirm();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        result.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                // 屏蔽keycode等于84之类的按键
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        MyLog.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // Same single-report VdsAgent chain as in onJsAlert.
                boolean tracked = false;
                if (VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog(dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("android/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
                // Returning true tells the WebView that the dialog above will resolve the
                // JsResult.
                return true;
            }

            // 输入框
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts use the superclass behaviour.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Wraps the superclass progress callback in VdsAgent start and end reports.
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(chromeClient);
        // The client is set first; VdsAgent is told about it only when the class check passes.
        if (VdsAgent.isRightClass("com/github/lzyzsd/jsbridge/BridgeWebView", "setWebChromeClient",
                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
            VdsAgent.setWebChromeClient(mWebView, chromeClient);
        }
    }

    /**
     * Empty hook. isFromOnPageFinish is true from onPageFinished and false from
     * doUpdateVisitedHistory.
     */
    protected void onPageFinish(boolean isFromOnPageFinish) {

    }

    private static boolean isAppDomainUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String base = Uri.parse(Const.URL_DOMAIN).getHost();
        if (base == null) {
            base = Const.URL_DOMAIN;
        }
        host = host.toLowerCase(Locale.ROOT);
        base = base.toLowerCase(Locale.ROOT);
        return host.equals(base) || host.endsWith("." + base);
    }

    /**
     * Empty hook, called only for main-frame load errors.
     */
    protected void onPageError() {

    }

    /**
     * Sets the title bar from the current URL; the first matching pattern wins. A null URL hides
     * the bar.
     */
    protected void refreshIvBack() {
        String url = mWebView.getUrl();
        if (url == null) {
            mRlTitle.setVisibility(View.GONE);
        } else if (url.contains("/blog/")) {
            mIvBack.setVisibility(View.VISIBLE);
            mRlTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("简历攻略");
        } else if (url.contains("/account/users/")) {
            mRlTitle.setVisibility(View.GONE);
            mTvTitle.setText("我的账户");
        } else if (url.contains("/contacts/new")) {
            mRlTitle.setVisibility(View.GONE);
        } else if (url.contains("/editor") && url.contains("/cvs/")) {
            // 简历编辑页不改动标题栏
        } else if (url.contains("/cvs/") && url.contains("/share")) {
            mIvBack.setVisibility(View.VISIBLE);
            mRlTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText("超级简历");
            mTvRight.setText("分享");
        } else if (url.contains("/signin")) {
            mRlTitle.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.INVISIBLE);
            mTvTitle.setText("登录");
        } else if (url.contains("udesk")) {
            mIvBack.setVisibility(View.VISIBLE);
            mTvTitle.setText("咨询客服");
            mTvRight.setVisibility(View.GONE);
            mRlTitle.setVisibility(View.INVISIBLE);
        } else {
            mRlTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a share action from the current URL. Blog pages ask the page for data through
     * shareBlog; the current-account page shares a fixed title and description; resume editor
     * pages open a three-option dialog; resume share pages ask for shareCvMiniprogram data.
     */
    protected void onRightClick() {
        if (mWebView != null) {
            final long startTime = System.currentTimeMillis();
            MyLog.d(TAG, "share start time = " + startTime);
            String url = mWebView.getUrl();
            if (url.contains("/blog/")) {
                mWebView.callHandler("shareBlog", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(final String data) {
                        // The reply is handled in a later message on this Handler's looper. The
                        // log line records the milliseconds since the click.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                long endTime = System.currentTimeMillis();
                                MyLog.d(TAG, "share start end = " + (endTime - startTime));
                                if (!TextUtils.isEmpty(data)) {
                                    Gson gson = new Gson();
                                    Share share = gson.fromJson(data.toString(), Share.class);
                                    // The link is always replaced with the WebView's current URL,
                                    // whatever the page sent.
                                    share.link = mWebView.getUrl();
                                    WxShareUtil.shareLink(share, mAct);
                                } else {
                                    Toast toast = Toast.makeText(mAct.getApplicationContext(), "H5数据无效", Toast.LENGTH_LONG);
                                    toast.show();
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                }
                            }
                        });
                    }
                });
            } else if (url.contains("/account/users/current")) {
                Share share = new Share();
                share.title = "快抢 | 专业简历模板免费了！还有限时免费点";
                share.desc = "HR专家推荐的高大上专业简历，找工作成功率翻倍！分享还有红包拿，免费修改简历快去抢";
                share.link = mWebView.getUrl();
                WxShareUtil.shareLink(share, mAct);
            } else if ((url.contains("/cvs/") && url.contains("/editor"))) {
                // The first option shares the resume, the second opens email sending, and the
                // third only dismisses the dialog.
                BottomAnimDialog dialog = new BottomAnimDialog(mAct, "分享到微信", "发送邮件", "取消");
                dialog.setClickListener(new BottomAnimDialog.BottonAnimDialogListener() {
                    @Override
                    public void onItem1Listener() {
                        dialog.dismiss();
                        mWebView.callHandler("shareCv", null, new CallBackFunction() {
                            @Override
                            public void onCallBack(final String data) {
                                if (!TextUtils.isEmpty(data)) {
                                    Share share = new Gson().fromJson(data.toString(), Share.class);
                                    share.desc = "超级简历WonderCV 是一款名企精英和HR都在用的智能工具，专业的中英双语模板，手机和电脑可同步编辑，一键投递，免费下载";
                                    share.img = "https://image.resumeapp.example/%E7%BB%8F%E5%85%B8%E5%B7%A5%E4%BD%9C%E6%A8%A1%E6%9D%BF-%E4%B8%AD@2x%E7%9A%84%E5%89%AF%E6%9C%AC.png";
                                    share.link = mWebView.getUrl();
                                    WxShareUtil.shareMiniProgramLink(share, mAct);
                                } else {
                                    Toast toast = Toast.makeText(mAct.getApplicationContext(), "H5数据无效", Toast.LENGTH_LONG);
                                    toast.show();
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onItem2Listener() {
                        dialog.dismiss();
                        // With page data, the mail screen opens at Const.URL_DOMAIN plus
                        // share.sendUrl; if the data is empty, it opens at Const.URL_EMAIL.
                        mWebView.callHandler("shareCv", null, new CallBackFunction() {
                            @Override
                            public void onCallBack(final String data) {
                                if (!TextUtils.isEmpty(data)) {
                                    Share share = new Gson().fromJson(data.toString(), Share.class);
                                    Intent intent = new Intent(mAct.getApplicationContext(), EmailAct.class);
                                    intent.putExtra("url", Const.URL_DOMAIN + share.sendUrl);
                                    mAct.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mAct.getApplicationContext(), EmailAct.class);
                                    intent.putExtra("url", Const.URL_EMAIL);
                                    mAct.startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public void onItem3Listener() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                boolean tracked = false;
                if (VdsAgent.isRightClass("com/torranex/weiget/BottomAnimDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog(dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/torranex/weiget/BottomAnimDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/torranex/weiget/BottomAnimDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    tracked = true;
                }
                if (!tracked && VdsAgent.isRightClass("com/torranex/weiget/BottomAnimDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
            } else if ((url.contains("/cvs/") && url.contains("/share"))) {
                mWebView.callHandler("shareCvMiniprogram", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(final String data) {
                        if (!TextUtils.isEmpty(data)) {
                            Share share = new Gson().fromJson(data.toString(), Share.class);
                            share.desc = "超级简历WonderCV 是一款名企精英和HR都在用的智能工具，专业的中英双语模板，手机和电脑可同步编辑，一键投递，免费下载";
                            share.img = "https://image.resumeapp.example/%E7%BB%8F%E5%85%B8%E5%B7%A5%E4%BD%9C%E6%A8%A1%E6%9D%BF-%E4%B8%AD@2x%E7%9A%84%E5%89%AF%E6%9C%AC.png";
                            share.link = mWebView.getUrl();
                            WxShareUtil.shareMiniProgramLink(share, mAct);
                        } else {
                            Toast toast = Toast.makeText(mAct.getApplicationContext(), "H5数据无效", Toast.LENGTH_LONG);
                            toast.show();
                            if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                VdsAgent.showToast(toast);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Hardware back only logs here; subclasses override it to act.
     */
    public void onHardBack(int what) {
        MyLog.d(TAG, "OnMainActHardBackKeyPressedMsgHandler");
    }

    /**
     * Stores the title only; no view is updated here.
     */
    protected void setNavTitle(String title) {
        mTitle = title;
    }

    protected String mTitle;

    /**
     * Starts a plain image GET_CONTENT picker with code 100. onActivityResult does not deliver
     * that result to any upload callback.
     */
    public void pickFile() {
        Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType("image/*");
        startActivityForResult(chooserIntent, REQUEST_CODE_WEBVIEW_PICK_IMAGE);
    }

    /**
     * JavaScript must be on for the bridge to work. DOM storage, the database and the app cache
     * are enabled, with the cache in the app's cache directory and capped at 1024 * 1024 * 8 =
     * 8,388,608 bytes.
     */
    private void webviewConfig(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        //开启JavaScript
        webSettings.setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);

        String dir = mAct.getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        webView.getSettings().setDatabaseEnabled(true);

        //开启 Geolocation 功能
        webView.getSettings().setGeolocationEnabled(true);

        webView.getSettings().setAllowFileAccess(true);

        // The marker is appended with no separator, so a UA ending "Safari/537.36" becomes
        // "Safari/537.36android_torranex_app".
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "android_torranex_app");
        MyLog.e(TAG, "UA2 = " + webSettings.getUserAgentString());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        return super.onBack();
    }

    private AlertDialog mAlertDialog;

    @Override
    protected void showChoiceDialog(String title, String content, String ok, String cancle, boolean cancelable, final int flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct).setCancelable(cancelable).setTitle(title).setMessage(content);
        if (!TextUtils.isEmpty(ok)) {
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface di, int i) {
                    VdsAgent.onClick(this, di, i);
                    di.cancel();
                    dialogPositive(flag);
                }
            });
        }
        if (!TextUtils.isEmpty(cancle)) {
            builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface di, int i) {
                    VdsAgent.onClick(this, di, i);
                    di.cancel();
                    dialogNegative(flag);
                }
            });
        }
        AlertDialog shownDialog = builder.show();
        if (VdsAgent.isRightClass("android/app/AlertDialog$Builder", "show", "()Landroid/app/AlertDialog;",
                "android/app/AlertDialog$Builder")) {
            VdsAgent.showAlertDialogBuilder(builder, shownDialog);
        }
        // Kept in a field so that the reflection below reads the dialog that was just shown.
        mAlertDialog = shownDialog;
        try {
            //修改提示信息字体
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(mAlertDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setText(content + "\n\n");
            mMessageView.setTextSize(18);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        Button btnPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNegative = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        //按钮字体颜色
        btnPositive.setTextColor(Color.BLUE);
        btnNegative.setTextColor(Color.BLACK);
        //按钮字体大小
        btnPositive.setTextSize(15);
        btnNegative.setTextSize(15);
    }

    /**
     * Default no-op; subclasses override to act on the flag they passed to showChoiceDialog.
     */
    @Override
    protected void dialogPositive(int flag) {
    }

    @Override
    protected void dialogNegative(int flag) {
    }

    ValueCallback<Uri> mUploadMessage;

    /**
     * Answers the pending file-input callback with null and clears it, so the page's chooser is
     * released. It handles at most one callback per call, the older single-Uri one first.
     */
    private void restoreUploadMsg() {
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Older single-file chooser path: store the callback, then run the same picker flow.
        this.mUploadMsg = uploadMsg;
        pickPic();
    }

    @Override
    public boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> valueCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true means this fragment takes responsibility for answering valueCallback,
        // which pickPic or onActivityResult later does with a Uri array or null.
        this.mUploadMsgForAndroid5 = valueCallback;
        pickPic();
        return true;
    }

    public void pickPic() {
        // On Marshmallow and up without read access to storage, the upload is answered with null
        // at once and permissions are requested; the page has to start the upload again after they
        // are granted.
        if (PermissionUtil.isOverMarshmallow()) {
            if (!PermissionUtil.isPermissionValid(mAct, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast toast = Toast.makeText(mAct, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }
                restoreUploadMsg();
                requestPermissionsAndroidM4GalleryCamera();
                return;
            }
        }
        try {
            // Any exception while starting the chooser releases the callback with null, so the
            // page is not left waiting.
            mSourceIntent = ImageUtil.choosePicture();
            startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
            reloadOnResume = false;
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(mAct, "请去\"设置\"中开启本应用的图片媒体访问权限", Toast.LENGTH_SHORT);
            toast.show();
            if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast(toast);
            }
            restoreUploadMsg();
        }
    }

    private void requestPermissionsAndroidM4GalleryCamera() {
        // Asks for write storage, read storage and camera together under P_CODE_PERMISSIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needPermissionList = new ArrayList<>();
            needPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            needPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            needPermissionList.add(Manifest.permission.CAMERA);
            PermissionUtil.requestPermissions(mAct, P_CODE_PERMISSIONS, needPermissionList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case P_CODE_PERMISSIONS:
                // After the denial toast, the callback is released again; this does nothing if
                // pickPic already cleared it.
                requestResult(permissions, grantResults);
                restoreUploadMsg();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Collects the denied permissions and names them in a single toast. An empty grantResults
     * array (a cancelled request) shows nothing.
     */
    public void requestResult(String[] permissions, int[] grantResults) {
        ArrayList<String> needPermissions = new ArrayList<>();
        /*
         * 判断哪些权限未授予
         */
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (PermissionUtil.isOverMarshmallow()) {
                    needPermissions.add(permissions[i]);
                }
            }
        }
        if (needPermissions.size() > 0) {
            StringBuilder permissionsMsg = new StringBuilder();
            for (int i = 0; i < needPermissions.size(); i++) {
                String strPermissons = needPermissions.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(strPermissons)) {
                    // Each label is prefixed with a comma, and substring(1) drops the first one.
                    // For example, denied write storage and camera give ",storage,camera", which
                    // becomes "storage,camera". Read and write both denied list storage twice.
                    permissionsMsg.append("," + getString(R.string.permission_storage));
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(strPermissons)) {
                    permissionsMsg.append("," + getString(R.string.permission_storage));
                } else if (Manifest.permission.CAMERA.equals(strPermissons)) {
                    permissionsMsg.append("," + getString(R.string.permission_camera));
                }
            }
            String strMessage = "请允许使用\"" + permissionsMsg.substring(1).toString() + "\"权限, 以正常使用APP的所有功能.";
            Toast toast = Toast.makeText(mAct, strMessage, Toast.LENGTH_SHORT);
            toast.show();
            if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast(toast);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                // The path depends on the API level: below 21 the single-Uri callback gets one
                // Uri; from 21 to 23 the array callback gets a one-element array; on 24 and up the
                // array callback is used again, but a capture takes its path from
                // mCurrentPhotoPath.
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            if (null != mUploadMsg) {
                                String sourcePath = ImageUtil.retrievePath(mAct.getApplicationContext(), mSourceIntent, data);
                                // The file must exist on disk before it is sent to the page;
                                // otherwise the callback gets null through restoreUploadMsg.
                                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                                    Uri uri = Uri.fromFile(new File(sourcePath));
                                    mUploadMsg.onReceiveValue(uri);
                                    if (mWebView != null) {
                                        // Resumes the WebView after the picker activity; this is
                                        // skipped if the view is gone.
                                        mWebView.onResume();
                                    }
                                } else {
                                    Log.e(TAG, "sourcePath empty or not exists.");
                                    restoreUploadMsg();
                                }
                            } else {
                                // With no pending callback, the method returns here, before
                                // super.onActivityResult.
                                return;
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            if (null != mUploadMsgForAndroid5) {
                                String sourcePath = ImageUtil.retrievePath(mAct.getApplicationContext(), mSourceIntent, data);
                                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                                    Uri uri = Uri.fromFile(new File(sourcePath));
                                    mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                                    if (mWebView != null) {
                                        mWebView.onResume();
                                    }
                                } else {
                                    Log.e(TAG, "sourcePath empty or not exists.");
                                    restoreUploadMsg();
                                }
                            } else {
                                return;
                            }
                        } else {
                            if (null != mUploadMsgForAndroid5) {
                                String sourcePath;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
                                    sourcePath = Uri.parse(mCurrentPhotoPath).getPath();
                                } else {
                                    sourcePath = ImageUtil.retrievePath(mAct.getApplicationContext(), mSourceIntent, data);
                                }
                                if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                                    Uri uri = Uri.fromFile(new File(sourcePath));
                                    mUploadMsgForAndroid5.onReceiveValue(new Uri[]{uri});
                                    if (mWebView != null) {
                                        mWebView.onResume();
                                    }
                                } else {
                                    Log.e(TAG, "sourcePath empty or not exists.");
                                    restoreUploadMsg();
                                }
                            } else {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        restoreUploadMsg();
                    }
                } else {
                    // A cancelled or failed pick answers both callbacks with null and returns
                    // without calling super. The fields are not cleared on this path.
                    if (null != mUploadMsg) {
                        mUploadMsg.onReceiveValue(null);
                    }
                    if (null != mUploadMsgForAndroid5) {
                        mUploadMsgForAndroid5.onReceiveValue(null);
                    }
                    return;
                }
                break;
        }
        // Reached after a handled pick result, or for any request code other than 0 and 1.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
