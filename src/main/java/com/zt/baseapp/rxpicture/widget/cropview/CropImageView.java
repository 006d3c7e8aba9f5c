/*
 * Uses a fit-centre display with a drawn overlay. onDraw maps the drawable into view coordinates,
 * fits the largest frame of cropMode's ratio inside it and dims the rest. LoadRequest decodes a
 * downsampled bitmap on an IO thread and sets it on the main thread. CropRequest decodes the
 * source again and cuts the frame out with cropFrame. The preview and the crop use the same
 * fit-and-centre rule, so the cut matches the drawn frame.
 */
package com.zt.baseapp.rxpicture.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows an image with the crop frame: the largest rectangle of the crop mode's aspect ratio,
 * centred on the image. crop() cuts that same frame out of the full source image.
 */
public class CropImageView extends ImageView {

    /**
     * Aspect ratio (width : height) of the crop frame.
     */
    public enum CropMode {
        /**
         * 1:1 frame; a 400x300 image gives a 300x300 frame.
         */
        SQUARE(1, 1),
        /**
         * 16:9 frame; a 1000x1000 image keeps width 1000, and cropFrame gives height 1000*9/16 =
         * 562.
         */
        RATIO_16_9(16, 9);

        /**
         * Package-private so onDraw and cropFrame read the ratio directly; both values serve as
         * divisors there.
         */
        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    /**
     * Whether the guide lines or the corner handles are drawn.
     */
    public enum ShowMode {
        /**
         * Only this value makes onDraw draw the part; NOT_SHOW hides it.
         */
        SHOW_ALWAYS,
        NOT_SHOW
    }

    /**
     * Longest side a source is decoded with, to bound memory.
     */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Volatile because executeAsSingle reads it on whatever thread subscribes, while the setter
     * runs on the UI thread.
     */
    private volatile CropMode cropMode = CropMode.SQUARE;
    /**
     * Guide lines and corner handles are switched separately.
     */
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;

    /**
     * The paints are created once and reused on every draw.
     */
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * imageRect holds the drawn image bounds in view coordinates and frameRect the crop frame
     * inside them; onDraw recomputes both each time.
     */
    private final RectF imageRect = new RectF();
    private final RectF frameRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER keeps the whole image visible, so the frame drawn inside it matches the part
        // cropFrame cuts.
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Takes effect on the next draw and on any crop executed afterwards, since CropRequest reads
     * the field when it runs.
     */
    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        this.guideShowMode = mode;
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        this.handleShowMode = mode;
        invalidate();
    }

    /**
     * Each call returns a new request; no decoding happens until the result is subscribed.
     */
    public LoadRequest load(Uri source) {
        return new LoadRequest(source);
    }

    /**
     * The frame is cut from a fresh decode of the source, not from the bitmap being shown.
     */
    public CropRequest crop(Uri source) {
        return new CropRequest(source);
    }

    /**
     * Decodes the source (off the main thread) and shows it.
     */
    public class LoadRequest {
        private final Uri source;
        /**
         * false by default, so a load decodes up to MAX_DECODE_SIZE.
         */
        private boolean useThumbnail;

        LoadRequest(Uri source) {
            this.source = source;
        }

        /**
         * true decodes the image only as large as the screen needs.
         */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public Completable executeAsCompletable() {
            // The size limit is fixed when this method is called, not on subscription, so a view
            // that is not laid out yet falls back to the screen size.
            int maxSize = useThumbnail ? thumbnailSize() : MAX_DECODE_SIZE;
            // A decode failure ends the Completable with the IOException; the bitmap is set on the
            // main thread only on success.
            return Single.fromCallable(() -> decode(source, maxSize))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(CropImageView.this::setImageBitmap)
                    .toCompletable();
        }
    }

    /**
     * Decodes the source and cuts out the frame; runs on the subscribing thread.
     */
    public class CropRequest {
        private final Uri source;

        CropRequest(Uri source) {
            this.source = source;
        }

        public Single<Bitmap> executeAsSingle() {
            // The caller chooses the thread with subscribeOn, and cropMode is read at that moment.
            return Single.fromCallable(() -> cropFrame(decode(source, MAX_DECODE_SIZE), cropMode));
        }
    }

    /**
     * Takes the longest view side, capped at MAX_DECODE_SIZE; before layout (size 0) it takes the
     * longer screen side with the same cap. For example, a 1080x1920 view gives 1920.
     */
    private int thumbnailSize() {
        int viewSize = Math.max(getWidth(), getHeight());
        if (viewSize > 0) {
            return Math.min(viewSize, MAX_DECODE_SIZE);
        }
        return Math.min(Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels), MAX_DECODE_SIZE);
    }

    /**
     * Opens the stream twice: the first pass reads only the dimensions, and the second decodes
     * with a power-of-two sample size.
     */
    private Bitmap decode(Uri source, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Non-positive bounds mean the data was not recognised as an image; this check fails
        // before any pixels are allocated.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("无法读取图片: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For example, 4000 px with maxSize
        // 2048 stops at 2 (4000/2 = 2000), giving a bitmap of about 2000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null when decoding fails, and that is turned into the same
        // IOException.
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + source);
        }
        return bitmap;
    }

    /**
     * The largest centred rectangle of the mode's ratio inside the bitmap.
     */
    static Bitmap cropFrame(Bitmap source, CropMode mode) {
        // Starts from the full width and derives the height; if that is too tall, it uses the full
        // height and derives the width. For example, a 1200x800 source in 16:9 gets height 675,
        // which fits, so the frame is 1200x675 at offset (0, 62).
        int width = source.getWidth();
        int height = source.getHeight();
        int frameWidth = width;
        // The cast to long before multiplying keeps the product from overflowing int.
        int frameHeight = (int) ((long) width * mode.ratioY / mode.ratioX);
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = (int) ((long) height * mode.ratioX / mode.ratioY);
        }
        // At least 1 px, since createBitmap rejects a zero size; a 1x1 source in 16:9 would
        // otherwise get height 1*9/16 = 0.
        frameWidth = Math.max(frameWidth, 1);
        frameHeight = Math.max(frameHeight, 1);
        Bitmap cropped = Bitmap.createBitmap(source, (width - frameWidth) / 2,
                (height - frameHeight) / 2, frameWidth, frameHeight);
        // createBitmap can return the source itself when the frame covers the whole bitmap. The
        // source is recycled only when a new bitmap was made, so the caller owns exactly one
        // bitmap.
        if (cropped != source) {
            source.recycle();
        }
        return cropped;
    }

    /**
     * Recomputes the frame from the current image matrix on every draw, so it follows layout and
     * image changes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        // There is nothing to frame without a drawable of known size; a ColorDrawable, for
        // example, reports -1.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The matrix maps the image's own size to its on-screen rectangle; padding is added
        // because the matrix is relative to the padded content area.
        getImageMatrix().mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());

        float frameWidth = imageRect.width();
        // Same fit rule as cropFrame, in floats: an image drawn at 900x600 in 16:9 gets a
        // 900x506.25 frame.
        float frameHeight = frameWidth * cropMode.ratioY / cropMode.ratioX;
        if (frameHeight > imageRect.height()) {
            frameHeight = imageRect.height();
            frameWidth = frameHeight * cropMode.ratioX / cropMode.ratioY;
        }
        // Centred on the drawn image, matching the centred offsets in cropFrame.
        float left = imageRect.centerX() - frameWidth / 2;
        float top = imageRect.centerY() - frameHeight / 2;
        frameRect.set(left, top, left + frameWidth, top + frameHeight);

        // Dims the image outside the frame.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        // The top and bottom bands span the full image width, and the side bands fill only between
        // them, so no area is dimmed twice.
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        // The outline is drawn after the dim bands so it sits on top of them.
        canvas.drawRect(frameRect, framePaint);

        if (guideShowMode == ShowMode.SHOW_ALWAYS) {
            // i = 1 and 2 give the two lines at thirds in each direction.
            for (int i = 1; i < 3; i++) {
                float x = frameRect.left + frameRect.width() * i / 3;
                float y = frameRect.top + frameRect.height() * i / 3;
                canvas.drawLine(x, frameRect.top, x, frameRect.bottom, guidePaint);
                canvas.drawLine(frameRect.left, y, frameRect.right, y, guidePaint);
            }
        }
        if (handleShowMode == ShowMode.SHOW_ALWAYS) {
            // 5 dp radius, for example 15 px at density 3; each circle is centred on a frame
            // corner, so part of it lies outside the frame.
            float radius = 5 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(frameRect.left, frameRect.top, radius, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.top, radius, handlePaint);
            canvas.drawCircle(frameRect.left, frameRect.bottom, radius, handlePaint);
            canvas.drawCircle(frameRect.right, frameRect.bottom, radius, handlePaint);
        }
    }
}
