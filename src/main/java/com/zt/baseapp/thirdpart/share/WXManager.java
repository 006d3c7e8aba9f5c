/*
 * Builds a WeChat share request and sends it through the Open SDK. The constructor creates an
 * IWXAPI for the activity and registers the app ID. share() reports a missing WeChat app or null
 * content as an ErrorThrowable on a fresh responseSubject. Otherwise it fills a WXMediaMessage,
 * picking the media by the first non-null among web URL, video URL, music URL and image, with text
 * as the fallback. It then sets the chat or timeline scene from the method and calls sendReq.
 */
package com.zt.baseapp.thirdpart.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.util.SocialUtil;

import java.lang.ref.SoftReference;

import rx.subjects.PublishSubject;

public class WXManager extends AbstractComponent {
    private SoftReference<Activity> activityRef;
    private IWXAPI wxApi;
    /**
     * A new subject for each share(), which only ever calls onError on it, never onNext.
     */
    private PublishSubject<Response> responseSubject = PublishSubject.create();


    public WXManager(Activity activity) {
        activityRef = new SoftReference<>(activity);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        }
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public PublishSubject<Response> share(EnumPlatform.Method snsType, ShareEntity shareContent) {
        // An earlier share's error has ended the last subject.
        responseSubject = PublishSubject.create();
        // 显式检查安装
        if (!wxApi.isWXAppInstalled()) {
            // The subject is already ended when it is returned. An RxJava PublishSubject still
            // delivers its terminal error to later subscribers, and that is how the caller's error
            // handler receives it.
            responseSubject.onError(new ErrorThrowable(-1, "未安装微信"));

        } else if (shareContent == null) {
            responseSubject.onError(new ErrorThrowable(1000, "分享内容为空"));

        } else {
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.title = SocialUtil.safeString(shareContent.getTitle());
            wxMediaMessage.description = SocialUtil.safeString(shareContent.getContent());
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds becomes the transaction tag, which identifies this
            // request in WeChat's response.
            req.transaction = String.valueOf(System.currentTimeMillis());

            // The order of these checks decides the media type. For example, an entity with both a
            // web URL and an image is sent as a webpage, with the image used only as its
            // thumbnail.
            if (shareContent.getWebUrl() != null) {
                WXWebpageObject webObj = new WXWebpageObject();
                webObj.webpageUrl = SocialUtil.safeString(shareContent.getWebUrl());
                /* set thumb image */
                Bitmap thumb = shareContent.getImage();
                SocialUtil.setThumbImage(wxMediaMessage, thumb);
                wxMediaMessage.mediaObject = webObj;

            } else if (shareContent.getVideoUrl() != null) {
                WXVideoObject videoObj = new WXVideoObject();
                videoObj.videoUrl = SocialUtil.safeString(shareContent.getVideoUrl());
                /* set thumb image */
                Bitmap thumb = shareContent.getImage();
                SocialUtil.setThumbImage(wxMediaMessage, thumb);
                wxMediaMessage.mediaObject = videoObj;

            } else if (shareContent.getMusicUrl() != null) {
                WXMusicObject musicObj = new WXMusicObject();
                musicObj.musicUrl = SocialUtil.safeString(shareContent.getMusicUrl());
                /* set thumb image */
                Bitmap thumb = shareContent.getImage();
                SocialUtil.setThumbImage(wxMediaMessage, thumb);
                wxMediaMessage.mediaObject = musicObj;

            } else if (shareContent.getImage() != null) {
                Bitmap bmp = shareContent.getImage();
                WXImageObject imageObject = new WXImageObject(bmp);
                /* set thumb image */
                SocialUtil.setThumbImage(wxMediaMessage, bmp);
                wxMediaMessage.mediaObject = imageObject;

            } else {
                WXTextObject textObj = new WXTextObject();
                textObj.text = SocialUtil.safeString(shareContent.getContent());
                wxMediaMessage.mediaObject = textObj;
            }
            req.message = wxMediaMessage;

            // Any other method leaves scene at the Req default.
            switch (snsType) {
                case SHARE_WX_FRIEND:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case SHARE_WX_TIMELINE:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }

            // On this path nothing is emitted on responseSubject, so its subscribers receive
            // neither a value nor a completion from it.
            wxApi.sendReq(req);
        }
        return responseSubject;
    }
}
