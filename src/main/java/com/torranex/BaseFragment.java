/*
 * Base for the app's fragments: it ties each fragment to its host BaseAct, reports lifecycle
 * events to the VdsAgent and MobclickAgent analytics, and offers progress HUDs and a choice
 * dialog. onActivityCreated stores the host in mAct and registers the fragment as back listener,
 * then calls the subclass's initView and initData in that order; the later helpers read mAct, so
 * they rely on that step having run. mProgress and mAnimIv hold the progress state that
 * showProgress, showBarProgress, hideProgress and onDestroy share. Dialog clicks come back through
 * the overridable dialogPositive and dialogNegative hooks with the caller's flag.
 */
package com.torranex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract because subclasses must supply initView and initData; as a BaseAct.OnBackListener it is
 * asked about back presses while registered with the host.
 */
@Instrumented
public abstract class BaseFragment extends Fragment implements BaseAct.OnBackListener {
    protected Handler mHandler;
    /**
     * Both progress styles share this field; hideProgress dismisses the HUD but keeps the
     * reference, so showBarProgress checks isShowing rather than null.
     */
    protected KProgressHUD mProgress;
    protected AlertDialog mAlertDialog;

    protected WebView mWebView;
    protected ScrollView mScrollView;

    protected ImageView mIvBack;
    protected TextView mTvCancel;
    protected TextView mTvTitle;
    protected TextView mTvRight;

    public int SCREEN_HEIGHT;
    public int SCREEN_WIDTH;

    private ImageView mAnimIv;

    /**
     * The host activity, null until onActivityCreated runs; the lifecycle callbacks, progress
     * helpers, dialogs and getCtx all read it.
     */
    protected BaseAct mAct;

    private final String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A HUD still on screen when the fragment is destroyed is dismissed and dropped here; one
        // already dismissed keeps its reference.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();

        // Page timing is keyed by the concrete subclass name, so each fragment type is reported as
        // its own page; onPause ends the same key.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(mAct.getApplicationContext());
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();

        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(mAct.getApplicationContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host extends BaseAct; mAct must be set before initView and
        // initData, since subclasses use it there.
        mAct = (BaseAct) getActivity();
        mAct.setOnBackListener(this);
        mHandler = new Handler();
        // initView runs before initData, so loaded data can go into views that already exist.
        initView();
        initData();
    }

    private List<EditText> mEditTextList = new LinkedList<>();

    public void showProgress() {

        // Dismissing any earlier HUD first keeps two spinners from stacking and stops the old logo
        // animation.
        hideProgress(); // 避免重复显示

        // A destroyed activity cannot show a window, so then nothing is shown and mProgress keeps
        // its earlier value.
        if (!mAct.isDestroyed()) {
            int animPadding = (int) mAct.getResources().getDimension(R.dimen.dp_5);

            Animation anim = AnimationUtils.loadAnimation(mAct.getApplicationContext(), R.anim.spin_animation);
            mAnimIv = new ImageView(mAct.getApplicationContext());
            mAnimIv.setPadding(animPadding, animPadding, animPadding, animPadding);
            mAnimIv.setImageResource(R.drawable.sq_logo);
            mAnimIv.startAnimation(anim);

            // Cancellable, so back dismisses it; a dim amount of 0.5 darkens the screen behind by
            // half.
            mProgress = KProgressHUD.create(mAct)
                    .setCustomView(mAnimIv)
                    .setBackgroundColor(ContextCompat.getColor(mAct.getApplicationContext(), R.color
                            .white))
                    .setCancellable(true)
                    .setDimAmount(0.5f)
                    .show();
        }
    }

    protected void showBarProgress(int progress) {

        // A HUD already showing is reused, so calls with 10, 40 and 100 move one ring instead of
        // opening three; a showing spinner from showProgress is reused the same way.
        if (mProgress == null || !mProgress.isShowing()) {
            // Not cancellable, so the ring stays until hideProgress; with a maximum of 100,
            // progress works as a percentage, e.g. 40 fills 40 percent.
            mProgress = KProgressHUD.create(mAct)
                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                    .setLabel("更新中")
                    .setMaxProgress(100)
                    .setCancellable(false)
                    .show();
        }
        mProgress.setProgress(progress);
    }

    public void hideProgress() {

        // Dismiss is skipped once the activity is destroyed; the logo animation is cleared in
        // either case.
        if (mProgress != null && mProgress.isShowing() && !mAct.isDestroyed()) {
            mProgress.dismiss();
        }
        if (mAnimIv != null) {
            mAnimIv.clearAnimation();
        }
    }

    /**
     * 显示对话框.
     *
     * @param title      标题
     * @param message    描述
     * @param positive   确定按钮
     * @param negative   取消按钮
     * @param cancelable 是否可取消
     * @param flag       标记, 以辨识不同的对话框点击事件
     */
    protected void showChoiceDialog(String title, String message, String positive, String
            negative, boolean cancelable, final int flag) {

        // Buttons are added only for non-empty labels; each click cancels the dialog and then
        // passes flag to the matching hook, so one fragment can tell several dialogs apart.
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);

        builder.setCancelable(cancelable)
                .setTitle(title)
                .setMessage(message);

        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int id) {
                    VdsAgent.onClick(this, dialog, id);
                    dialog.cancel();
                    dialogPositive(flag);
                }
            });
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int id) {
                    VdsAgent.onClick(this, dialog, id);
                    dialog.cancel();
                    dialogNegative(flag);
                }
            });
        }

        AlertDialog dialog = builder.show();
        if (VdsAgent.isRightClass("android/app/AlertDialog$Builder", "show", "()Landroid/app/AlertDialog;",
                "android/app/AlertDialog$Builder")) {
            VdsAgent.showAlertDialogBuilder(builder, dialog);
        }
        mAlertDialog = dialog;

        // Reflection reaches the private message view inside AlertDialog to add two trailing line
        // breaks and set 18sp text; if those fields are absent, the stack trace is printed and the
        // dialog stays as built.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);

            Object mAlertController = mAlert.get(mAlertDialog);

            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);

            TextView mMessageView = (TextView) mMessage.get(mAlertController);

            mMessageView.setText(message + "\n\n");
            mMessageView.setTextSize(18);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // Buttons are read after show(), since AlertDialog creates its views only then; positive
        // text turns blue, negative black, both 15sp.
        final Button btnPositive, btnNegative;
        btnPositive = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnNegative = mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        btnPositive.setTextColor(Color.BLUE);
        btnNegative.setTextColor(Color.BLACK);

        btnPositive.setTextSize(15);
        btnNegative.setTextSize(15);
    }

    /**
     * Empty hooks; subclasses override them and switch on the flag given to showChoiceDialog.
     */
    protected void dialogPositive(int flag) {
    }

    protected void dialogNegative(int flag) {
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        // A fragment that becomes hidden unregisters, so back presses go to the listener of a
        // visible fragment instead.
        if (!hidden) {
            // 用户可见
            mAct.setOnBackListener(this);
        } else {
            mAct.removeOnBackListener(this);
        }
        super.onHiddenChanged(hidden);
    }


    public Context getCtx() {
        // Returns the application context, which outlives this fragment and its activity.
        return mAct.getApplication();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }


}
