/*
 * Serializable content for one WeChat share. Its setters are package-private, so code outside this
 * package fills it through ShareEntityBuilder. WXManager.share reads the getters and picks the
 * message type from the first non-null of webpage URL, video URL and music URL, then the bitmap,
 * and otherwise sends the description as plain text.
 */
package com.zt.baseapp.thirdpart.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分享实体对象
 */
public class ShareEntity implements Serializable {

    /**
     * A fixed version number, so serialized forms stay readable after changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title = null;

    private String description = null;

    /**
     * 网页链接
     */
    private String webpageUrl = null;

    /**
     * 视频链接
     */
    private String videoUrl = null;

    /**
     * 音乐链接
     */
    private String musicUrl = null;

    private String previewText = null;


    /**
     * 内容图片列表
     */
    private ArrayList<String> imageList = null;

    /**
     * 预览图片
     */
    private Bitmap bitmap = null;

    /**
     * 额外信息
     */
    private String extraInfo = null;

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    /**
     * Used as the thumbnail for URL shares, and as both the image and its thumbnail when no URL is
     * set.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
