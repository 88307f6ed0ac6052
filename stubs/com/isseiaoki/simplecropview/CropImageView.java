// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView, not served here): a small
// working replacement with the members the app calls.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image with its crop frame drawn over it. The frame is the whole image in FREE mode, or
 * the largest centred rectangle of the ratio given to setCustomRatio.
 */
public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    // 0 and 0 mean free.
    private int ratioWidth;
    private int ratioHeight;
    /**
     * Only stored, as nothing here saves a crop, so the format is never applied.
     */
    private Bitmap.CompressFormat compressFormat;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    public enum CropMode {
        /**
         * FREE is the only mode here, where the library offers fixed ratios and more.
         */
        FREE
    }

    /**
     * FREE, the only mode, makes the frame the whole image.
     */
    public void setCropMode(CropMode mode) {
        ratioWidth = 0;
        ratioHeight = 0;
        invalidate();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    /**
     * Custom ratio: the frame becomes the largest centred rectangle of ratio w:h.
     */
    public void setCustomRatio(int w, int h) {
        ratioWidth = w;
        ratioHeight = h;
        invalidate();
    }

    /**
     * Load request for the image at uri.
     */
    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    /**
     * Crop request that cuts the current frame out of the image at uri.
     */
    public CropRequest crop(Uri uri) {
        return new CropRequest(uri);
    }

    /**
     * The frame on an image of the given size; sides are rounded down so it stays inside.
     */
    private Rect frameFor(int width, int height) {
        if (ratioWidth == 0) {
            return new Rect(0, 0, width, height);
        }
        int w = width;
        int h = (int) ((long) width * ratioHeight / ratioWidth);
        if (h > height) {
            h = height;
            w = (int) ((long) height * ratioWidth / ratioHeight);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The frame has the same shape at any scale, so it is worked out on the drawable's size
        // and mapped to the screen like the image.
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF frame = new RectF(frameFor(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(frame);
        image.offset(getPaddingLeft(), getPaddingTop());
        frame.offset(getPaddingLeft(), getPaddingTop());

        // Shade the image outside the frame, then outline the frame.
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Decodes and shows the image, then calls onSuccess, or onError when it cannot.
         */
        public void execute(LoadCallback callback) {
            // Decodes and calls back on the caller's thread, where the library loads in the
            // background.
            try {
                setImageBitmap(decode(uri));
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess();
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Hands the frame cut out of the image to onSuccess, or calls onError when it cannot.
         */
        public void execute(CropCallback callback) {
            Bitmap cropped;
            // Decodes and crops on the caller's thread, where the library crops in the background
            // before calling back.
            try {
                Bitmap source = decode(uri);
                Rect frame = frameFor(source.getWidth(), source.getHeight());
                cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(cropped);
        }
    }
}
