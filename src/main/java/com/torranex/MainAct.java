/*
 * Hosts the main screen with four tab slots, each a HomeFragment given a URL and tag from
 * FRAGMENT_URL and FRAGMENT_TAG. Tab clicks, JumpMsg events from EventBus and the "to" extra of a
 * new intent all go through switchToFragmentType, which has showFragment show the chosen slot and
 * hide the others, then marks the matching tab as selected. addFragment creates a slot's fragment
 * on first use and keeps it in fragments; after recreation, recoverFragment finds the fragments
 * again by tag. Back needs two presses within two seconds to end the process.
 */
package com.torranex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.DeviceUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.core.msg.JumpMsg;
import com.torranex.domain.Share;
import com.torranex.home.HomeFragment;
import com.torranex.util.WxShareUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainAct extends BaseAct implements View.OnClickListener {

    private static final String TAG = "MainAct";
    private static final String FRAGMENT_SEL_TYPE = "fragment_sel_type";
    /**
     * Modes 0 to 3 double as slot indexes into the arrays below; 9 and 10 are not indexes, and
     * showFragment maps them to the job slot.
     */
    public static final int MODE_RESUME = 0;
    public static final int MODE_JOB = 1;
    public static final int MODE_BOLG = 2;
    public static final int MODE_ACCOUNT = 3;
    public static final int MODE_JOB_SEND = 9;
    public static final int MODE_JOB_DRAFT = 10;
    private long mExitTime;
    /**
     * Indexed by slot; each tag names that slot's fragment in the container, so recoverFragment
     * can find it after recreation.
     */
    public static final String[] FRAGMENT_URL = {Const.URL_RESUME, Const.URL_JOB, Const.URL_BLOG,
            Const.URL_ACCOUNT};
    public static final String[] FRAGMENT_TAG = {"home", "emails", "blog", "account"};

    /**
     * All four slots use HomeFragment and differ only in the arguments addFragment gives them; the
     * three arrays below share this length.
     */
    private Class[] fragmentClazz = {HomeFragment.class, HomeFragment.class, HomeFragment.class,
            HomeFragment.class};
    private ImageView[] ivs = new ImageView[fragmentClazz.length];
    private TextView[] tvs = new TextView[fragmentClazz.length];
    private Fragment[] fragments = new Fragment[fragmentClazz.length];
    private List<Fragment> fragm;
    private int[] modes = {MODE_RESUME, MODE_JOB, MODE_BOLG, MODE_ACCOUNT};
    /**
     * Holds the slot index last shown, so a switch to mode 9 or 10 leaves it at 1.
     */
    public int curViewType = MODE_RESUME;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        EventBus.getDefault().register(this);

        MyLog.d(TAG, "===onCreate");
        mHandler = new Handler();
        findViewById(R.id.main_ll_tab1).setOnClickListener(this);
        tvs[0] = (TextView) findViewById(R.id.main_tv_tab1);
        ivs[0] = (ImageView) findViewById(R.id.main_iv_tab1);

        findViewById(R.id.main_ll_tab2).setOnClickListener(this);
        tvs[1] = (TextView) findViewById(R.id.main_tv_tab2);
        ivs[1] = (ImageView) findViewById(R.id.main_iv_tab2);


        findViewById(R.id.main_ll_tab3).setOnClickListener(this);
        tvs[2] = (TextView) findViewById(R.id.main_tv_tab3);
        ivs[2] = (ImageView) findViewById(R.id.main_iv_tab3);



        findViewById(R.id.main_ll_tab4).setOnClickListener(this);
        tvs[3] = (TextView) findViewById(R.id.main_tv_tab4);
        ivs[3] = (ImageView) findViewById(R.id.main_iv_tab4);

        // Recovery runs first, so fragments the FragmentManager restored are reused instead of a
        // second one being added under the same tag.
        recoverFragment(savedInstanceState);
        switchToFragmentType(curViewType);



        View vive_image=findViewById(R.id.vive_image);//vive分享图片

        View linearl=findViewById(R.id.linearl);

        vive_image.setOnClickListener(this);
        String manufacturer=DeviceUtils.getManufacturer();
        // The share row becomes visible only when the manufacturer string exactly equals one of
        // these four spellings; any other value keeps the layout's own visibility.
        if(manufacturer!=null && (manufacturer.equals("Vivo")||manufacturer.equals("ViVo")||
                manufacturer.equals("VIVO")||manufacturer.equals("vivo"))){

            linearl.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the hint; a second press 1500
            // ms later kills the process, while one 2500 ms later shows the hint again and resets
            // the timer.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast toast = Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT);
                toast.show();
                if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast(toast);
                }

                mExitTime = System.currentTimeMillis();
            } else {
                //结束当前进程：Process.myPid()：获取的是当前应用的进程的id
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            // Back is consumed in both branches, so it never reaches super.onKeyDown.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();

        Log.e("sssssssssss", index + "");
        // Each resume reloads the page of the slot last shown; the cast relies on every slot class
        // being HomeFragment.
        HomeFragment fragment= (HomeFragment) fragments[index];
        fragment.againloadUrl();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitMsg(JumpMsg msg) {
        if (msg.what == 0) {
            switchToFragmentType(MODE_JOB_SEND);
        }else if (msg.what == 1) {
            switchToFragmentType(MODE_JOB_DRAFT);
        }else if (msg.what == 2) {
            switchToFragmentType(MODE_JOB);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        MyLog.d(TAG, "onNewIntent");
        super.onNewIntent(intent);

        // Only these three values switch tabs; home_with_bar also makes the tab bar visible, and a
        // missing or other value changes nothing.
        if (intent != null) {
            String to = intent.getStringExtra("to");

            if ("home".equals(to)) {
                switchToFragmentType(MODE_RESUME);
            } else if ("workbench".equals(to)) {
                switchToFragmentType(MODE_JOB);
            } else if ("home_with_bar".equals(to)) {
                switchToFragmentType(MODE_RESUME);
                findViewById(R.id.main_ll_tabbar).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.main_ll_tab1:
                switchToFragmentType(MODE_RESUME);
                break;
            case R.id.main_ll_tab2:
                switchToFragmentType(MODE_JOB);
                break;
            case R.id.main_ll_tab3:
                switchToFragmentType(MODE_BOLG);
                break;
            case R.id.main_ll_tab4:
                switchToFragmentType(MODE_ACCOUNT);
                break;
            case R.id.vive_image:

                // Builds a share card with a fixed path, title, description and image, links it to
                // the resume URL, and hands it to WxShareUtil as a mini-program link.
                Share share = new Share();
                share.shareUrl ="/zh-CN/cvs/OFW3-ts/share";
                share.name = "Foliant-智能简历制作";
                share.desc = "Foliant 是一款名企精英和HR都在用的智能工具，专业的中英双语模板，手机和电脑可同步编辑，一键投递，免费下载";
                share.img = "https://images.foliant.example/%E7%BB%8F%E5%85%B8%E5%B7%A5%E4%BD%9C%E6%A8%A1%E6%9D%BF-%E4%B8%AD@2x%E7%9A%84%E5%89%AF%E6%9C%AC.png";
                share.link = Const.URL_RESUME;

                WxShareUtil.shareMiniProgramLink(share,this);

                break;
            default:
                break;
        }
    }

    private void switchToFragmentType(int type) {
        // After showFragment, curViewType holds a slot index, so type 9 marks position 1, the job
        // tab, as selected.
        showFragment(type);
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setSelected(curViewType == modes[i]);
            tvs[i].setSelected(curViewType == modes[i]);
        }
    }

    private void showFragment(int type) {

        MyLog.e(TAG, "type=========" + type);
        // The sent and draft views live in the job slot: type 9 or 10 gives index 1, and any other
        // type is used as the index itself.
        if (type == MODE_JOB_SEND || type == MODE_JOB_DRAFT) {

            index = MODE_JOB;

        } else {
            index = type;
        }
        int len = fragmentClazz.length;
        Class clazz = fragmentClazz[index];
        Fragment fragment = fragments[index];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An existing fragment gets fresh values in its arguments and is shown; it reads them itself.
        if (fragment != null) {
            Bundle bundle = new Bundle();
            if (type == MODE_JOB_SEND) {
                bundle.putString("url", Const.URL_JOB_SEND);
            } else if (type == MODE_JOB_DRAFT) {
                bundle.putString("url", Const.URL_JOB_Draft);
            } else {
                bundle.putString("url", FRAGMENT_URL[index]);
            }
            bundle.putString("type", FRAGMENT_TAG[index]);
            bundle.putString("qqqq", String.valueOf(index));


            // putAll overwrites url, type and qqqq in the existing arguments; a job fragment first
            // opened as drafts gets the sent URL on a later type 9, and the plain job URL on type
            // 2.
            fragment.getArguments().putAll(bundle);


            transaction.show(fragment);
        } else {
            try {
                // If instantiation fails, the stack trace is printed and nothing is added, but the
                // other slots are still hidden below.
                addFragment(clazz, index, transaction);
                // A new job tab opened by JumpMsg 0 or 1 shows the sent or draft list.
                if (type == MODE_JOB_SEND || type == MODE_JOB_DRAFT) {
                    fragments[index].getArguments().putString("url",
                            type == MODE_JOB_SEND ? Const.URL_JOB_SEND : Const.URL_JOB_Draft);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Hiding every other slot that has been created leaves a single slot visible in the shared
        // container.
        for (int i = 0; i < len; i++) {
            if (index != i && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of this change possibly not being restored.
        transaction.commitAllowingStateLoss();
        curViewType = index;
    }

    /**
     * newInstance needs a public no-argument constructor; the tag passed to add is the one
     * recoverFragment looks up later.
     */
    private void addFragment(Class clazz, int index, FragmentTransaction transaction) throws
            InstantiationException, IllegalAccessException {
        // A fragment created here gets its tab's default URL; showFragment puts the sent or draft
        // list over it for JumpMsg 0 and 1.
        Fragment fragment = (Fragment) clazz.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("url", FRAGMENT_URL[index]);
        bundle.putString("type", FRAGMENT_TAG[index]);
        bundle.putString("qqqq", String.valueOf(index));
        fragment.setArguments(bundle);
        transaction.add(R.id.mainact_framelayout_container, fragment, FRAGMENT_TAG[index]);
        // Stored so that later switches show or hide this instance instead of creating another.
        fragments[index] = fragment;
    }

    private void recoverFragment(Bundle savedInstanceState) {
        // On a first launch the bundle is null and every slot stays empty until shown; otherwise
        // the saved mode and each tagged fragment are read back, with null for slots never
        // created.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            curViewType = savedInstanceState.getInt(FRAGMENT_SEL_TYPE, curViewType);
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = fragmentManager.findFragmentByTag(FRAGMENT_TAG[i]);
            }
        }
    }
}
