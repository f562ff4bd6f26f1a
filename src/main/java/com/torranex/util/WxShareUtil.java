/*
 * Three static methods share a Share object through the UMeng social SDK. Each one wraps the data
 * in share media, attaches a listener that logs every event and toasts on success, failure or
 * cancel, then either shows a chooser panel (open) or sends straight to WeChat (share). Link
 * shares use shareData.img as the thumbnail when it is non-empty, and otherwise the launcher icon.
 * The mini program share builds a WeChat mini program card whose page path and send mode depend on
 * the device manufacturer.
 */
package com.torranex.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.DeviceUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.torranex.R;
import com.torranex.core.Const;
import com.torranex.core.MyLog;
import com.torranex.domain.Share;

public class WxShareUtil {

    private static final String TAG = "WxShareUtil";
    /**
     * Shares shareData.link as a web page through a panel offering WeChat chat, WeChat Moments and
     * More.
     */
    public static void shareLink(Share shareData, final Activity act) {
        UMWeb web = new UMWeb(shareData.link);
        web.setTitle(shareData.title);//标题
        web.setDescription(shareData.desc);//描述
        // An image URL is used only when img is neither null nor empty; otherwise the bundled
        // launcher icon is used.
        if(!TextUtils.isEmpty(shareData.img)) {
            UMImage thumb = new UMImage(act.getApplicationContext(), shareData.img);
            web.setThumb(thumb);  //缩略图
        }else{
            UMImage thumb = new UMImage(act.getApplicationContext(), R.mipmap.ic_launcher);
            web.setThumb(thumb);  //缩略图
        }
        // open() shows the panel, and the callback then fires for whichever target the user picks.
        new ShareAction(act).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.MORE)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onStart");

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onResult");
                        // Toasts use the application context rather than the activity. The texts
                        // read "shared successfully", "share failed, log in to <platform> again
                        // and retry" and "share cancelled".
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享成功啦", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        MyLog.d(TAG, "onError");
                        // share_media is concatenated into the message, so the platform's enum
                        // name appears in the text.
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享失败，请重新登录" + share_media + "后再试试", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onCancel");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享取消啦", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }).open();

    }

    public static void shareLinkDirectly(Share shareData, final Activity act) {
        // Falls back to shareData.url when link is empty. share() goes straight to WeChat chat
        // without showing the panel.
        UMWeb web = new UMWeb(TextUtils.isEmpty(shareData.link)?shareData.url:shareData.link);
        web.setTitle(shareData.title);//标题
        web.setDescription(shareData.desc);//描述
        // Same thumbnail rule as shareLink.
        if(!TextUtils.isEmpty(shareData.img)) {
            UMImage thumb = new UMImage(act.getApplicationContext(), shareData.img);
            web.setThumb(thumb);  //缩略图
        }else{
            UMImage thumb = new UMImage(act.getApplicationContext(), R.mipmap.ic_launcher);
            web.setThumb(thumb);  //缩略图
        }
        // The listener is identical to the one in shareLink.
        new ShareAction(act).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onStart");

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onResult");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享成功啦", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        MyLog.d(TAG, "onError");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享失败，请重新登录" + share_media + "后再试试", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onCancel");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享取消啦", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }).share();

    }

    /**
     * Builds a WeChat mini program card rather than a plain web link.
     */
    public static void  shareMiniProgramLink(Share shareData, final Activity act) {
        // shareData.link is passed to UMMin, while the card title comes from shareData.name.
        UMMin umMin = new UMMin(shareData.link);
        umMin.setTitle(shareData.name);
        umMin.setDescription(shareData.desc);
        // Compared against four exact spellings, so a casing such as "vIVO" falls into the else
        // branches.
        String manufacturer = DeviceUtils.getManufacturer();
        ShareAction shareAction = new ShareAction(act);
            // The thumbnail is always the launcher icon; shareData.img is not used for mini
            // program cards.
            UMImage thumb = new UMImage(act.getApplicationContext(), R.mipmap.ic_launcher);
            umMin.setThumb(thumb);  //缩略图

        //设置小程序页面路径，根据manufacturer为Vivo的直接跳转小程序首页
        if(manufacturer.equals("Vivo")||manufacturer.equals("ViVo")||manufacturer.equals("VIVO")||manufacturer.equals("vivo")){
            umMin.setPath("pages/index/index?url="+ Const.URL_DOMAIN+shareData.shareUrl+"&title="+shareData.title);
            // The vivo branch sets a fixed platform for the direct share() call below. Other
            // makers get a panel listing WeChat alone.
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
        }else {
            umMin.setPath("pages/cvShare/cvShare?url="+ Const.URL_DOMAIN+shareData.shareUrl+"&title="+shareData.title);
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN);
        }
        umMin.setUserName("gh_placeholder");
        // The same logging and toast listener as in the link shares.
        shareAction.withMedia(umMin).setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onStart");

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onResult");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享成功啦", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        MyLog.d(TAG, "onError");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享失败，请重新登录" + share_media + "后再试试", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        MyLog.d(TAG, "onCancel");
                        Toast toast = Toast.makeText(act.getApplicationContext(), "分享取消啦", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
        //根据manufacturer为Vivo的直接分享
        if(manufacturer.equals("Vivo")||manufacturer.equals("ViVo")||manufacturer.equals("VIVO")||manufacturer.equals("vivo")){
            shareAction.share();
        }else {
            shareAction.open();
        }

    }
}
