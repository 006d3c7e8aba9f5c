/*
 * Turns text into a QR code bitmap and, when a logo is given, draws the logo scaled into its
 * centre. createQrCode encodes the text with ZXing, maps each module to a black or white pixel,
 * and passes the bitmap to overlayLogo. The result, or an ErrorThrowable if encoding fails, comes
 * back as a one-item Observable.
 */
package com.bramevan.businesscard.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zt.baseapp.network.exception.ErrorThrowable;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ScanCodeUtil {

    /**
     * 生成二维码
     * @param content   需要生成二维码的内容
     * @param widthPix  宽
     * @param heightPix 高
     * @param logoBitmap 二维码中间区域
     * @return 二维码图片
     */
    public static Observable<Bitmap> createQrCode(String content, int widthPix, int heightPix, final Bitmap logoBitmap){
        QRCodeWriter writer = new QRCodeWriter();
        try {

            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest ZXing error-correction level, leaving the most redundancy for
            // the part of the code the logo covers.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Asks for no quiet zone around the modules.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // One int per output pixel, stored row by row, so pixel (x, y) sits at index y *
            // widthPix + x.
            int[] pixels = new int[widthPix * heightPix];

            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // 读取像素点值
                    if (matrix.get(x, y)) {
                        // A set module becomes 0, which the opaque RGB_565 bitmap shows as black;
                        // clear modules become opaque white.
                        pixels[y * widthPix + x] = 0;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
            return Observable.just(overlayLogo(bitmap, logoBitmap));
        } catch (WriterException e) {
            // Only a WriterException becomes an error item; other exceptions from encode or
            // createBitmap reach the caller.
            return Observable.error(new ErrorThrowable(65792, "生成二维码失败"));
        }
    }

    /**
     * @param qrBitmap           二维码图片
     * @return Bitmap            覆盖以后的图片
     */
    private static Bitmap overlayLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        // A null logo or a zero-sized logo returns the QR bitmap unchanged, while a zero-sized QR
        // bitmap returns null.
        if (qrBitmap == null) {
            return null;
        } else if (logoBitmap == null) {
            return qrBitmap;
        } else {
            int faceWidth = qrBitmap.getWidth();
            int faceHeight = qrBitmap.getHeight();
            int logoWidth = logoBitmap.getWidth();
            int logoHeight = logoBitmap.getHeight();
            Bitmap bitmap = null;
            if (faceWidth != 0 && faceHeight != 0) {
                if (logoWidth != 0 && logoHeight != 0) {

                    // logo 缩放为二维码宽度的 1/5
                    float scaleFactor = faceWidth * 1.0f / 5 / logoWidth;
                    bitmap = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.ARGB_8888);

                    try {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(qrBitmap, 0.0F, 0.0F, null);
                        // Scaling about the centre keeps the logo centred while shrinking it to a
                        // fifth of the QR width. For example, a 500 px code and a 200 px logo give
                        // 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide. The same factor
                        // is used on both axes, so the logo keeps its aspect ratio.
                        canvas.scale(scaleFactor, scaleFactor, faceWidth / 2, faceHeight / 2);
                        canvas.drawBitmap(logoBitmap, (float) ((faceWidth - logoWidth) / 2), (float) ((faceHeight - logoHeight) / 2), null);
                        canvas.save(Canvas.ALL_SAVE_FLAG);
                        canvas.restore();
                    } catch (Exception e) {
                        // A drawing failure yields null rather than the plain QR bitmap.
                        bitmap = null;
                        e.getStackTrace();
                    }

                    return bitmap;
                } else {
                    return qrBitmap;
                }
            } else {
                return bitmap;
            }
        }
    }
}
