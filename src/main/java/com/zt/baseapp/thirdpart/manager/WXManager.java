/*
 * Wraps the WeChat OpenSDK for login, share and pay. Each call first checks that WeChat is
 * installed, builds the SDK request from the given entity, hands it to WeChat with sendReq and
 * returns resultSubject. In this code that subject only receives errors found before sending. A
 * late subscriber still gets such an error, because a terminated RxJava 1 PublishSubject passes
 * its terminal event on. Results from WeChat itself come back outside this class.
 */
package com.zt.baseapp.thirdpart.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.util.PayHelper;
import com.zt.baseapp.thirdpart.util.SocialUtil;

import java.lang.ref.SoftReference;

import rx.subjects.PublishSubject;

public class WXManager extends AbstractComponent {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private PublishSubject<Response> resultSubject = PublishSubject.create();
    private SoftReference<Activity> activityRef;
    private IWXAPI wxApi;

    /**
     * Creates the API handle with signature checking on and registers the app ID on every
     * construction, so each new manager registers again.
     */
    public WXManager(Activity activity) {
        activityRef = new SoftReference<>(activity);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        }
        wxApi.registerApp(WX_APP_ID);
    }

    @Override
    public PublishSubject<Response> share(EnumPlatform.Method method, ShareEntity shareEntity) {
        if (!wxApi.isWXAppInstalled()) {
            resultSubject.onError(new ErrorThrowable(-1, "未安装微信"));
        } else if (shareEntity == null) {
            resultSubject.onError(new ErrorThrowable(1000, "分享内容为空"));
        } else {
            WXMediaMessage message = new WXMediaMessage();

            message.title = SocialUtil.formatText(shareEntity.getTitle());
            message.description = SocialUtil.formatText(shareEntity.getDescription());

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // WeChat echoes the transaction string in its response, so the millisecond timestamp
            // lets a reply be matched to this request.
            req.transaction = String.valueOf(System.currentTimeMillis());

            if (shareEntity.getWebpageUrl() != null) {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = SocialUtil.formatText(shareEntity.getWebpageUrl());
                SocialUtil.setThumbImage(message, shareEntity.getBitmap());
                message.mediaObject = webpageObject;
            } else if (shareEntity.getVideoUrl() != null) {
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = SocialUtil.formatText(shareEntity.getVideoUrl());
                SocialUtil.setThumbImage(message, shareEntity.getBitmap());
                message.mediaObject = videoObject;
            } else if (shareEntity.getMusicUrl() != null) {
                WXMusicObject musicObject = new WXMusicObject();
                musicObject.musicUrl = SocialUtil.formatText(shareEntity.getMusicUrl());
                SocialUtil.setThumbImage(message, shareEntity.getBitmap());
                message.mediaObject = musicObject;
            } else if (shareEntity.getBitmap() != null) {
                Bitmap bitmap = shareEntity.getBitmap();
                WXImageObject imageObject = new WXImageObject(bitmap);
                SocialUtil.setThumbImage(message, bitmap);
                message.mediaObject = imageObject;
            } else {
                // With nothing else to send, the description becomes the text body.
                WXTextObject textObject = new WXTextObject();
                textObject.text = SocialUtil.formatText(shareEntity.getDescription());
                message.mediaObject = textObject;
            }
            req.message = message;

            // Friend, timeline and favorite set their scene. Any other method keeps the default
            // scene of Req.
            switch (method) {
                case SHARE_WX_FRIEND:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case SHARE_WX_TIMELINE:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
                case SHARE_WX_FAVORITE:
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                    break;
            }
            // Only hands the request to WeChat; the share result does not come back through this
            // method.
            wxApi.sendReq(req);
        }
        return resultSubject;
    }

    @Override
    public PublishSubject<Response> pay(EnumPlatform.Method method, PayEntity payEntity) {
        if (!wxApi.isWXAppInstalled()) {
            resultSubject.onError(new ErrorThrowable(-1, "未安装微信"));
            return resultSubject;
        }
        if (payEntity == null) throw new RuntimeException("PayEntity不能为空");
        if (!TextUtils.isEmpty(payEntity.prepayId) || !TextUtils.isEmpty(payEntity.sign)) {
            wxApi.sendReq(PayHelper.getInstance().fillPayReq(new PayReq(), payEntity));
        }
        return resultSubject;
    }

    @Override
    public PublishSubject<Response> login(EnumPlatform.Method method) {
        if (!wxApi.isWXAppInstalled()) {
            resultSubject.onError(new ErrorThrowable(-1, "未安装微信"));
            return resultSubject;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks WeChat for an authorization that covers the user's
        // profile information.
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
        return resultSubject;
    }
}
