/*
 * Helpers for WeChat media messages: a null-to-empty guard for text, and a thumbnail encoder. The
 * encoder first scales the image, then lowers the JPEG quality until the data fits.
 */
package com.zt.baseapp.thirdpart.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for building WeChat messages.
 */
public class SocialUtil {

    /**
     * WeChat rejects thumbnails of 32 KB or more.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;
    private static final int THUMB_MAX_SIDE = 150;

    /**
     * null becomes "".
     */
    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    /**
     * Sets a JPEG thumbnail of the bitmap (longest side at most 150 px, under 32 KB); a null bitmap
     * leaves the message without one. The bitmap itself is not changed.
     */
    public static void setThumbImage(WXMediaMessage message, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The scale never goes above 1, so small bitmaps keep their size. For example, 600x300
        // gives scale 0.25 and a 150x75 thumb.
        float scale = Math.min(1f, (float) THUMB_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);

        byte[] data;
        int quality = 90;
        // Quality steps through 90, 80, ... down to 10. The loop stops at the first result under
        // 32 KB, or after quality 10.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length >= THUMB_MAX_BYTES && quality > 0);

        // createScaledBitmap may return the source bitmap itself when no scaling is needed, and
        // that bitmap must not be recycled.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        // If even quality 10 stays at 32 KB or more, thumbData is left unset.
        if (data.length < THUMB_MAX_BYTES) {
            message.thumbData = data;
        }
    }
}
