/*
 * Static bitmap helpers: loading a picked image at a bounded size, fitting and scaling, and
 * masking an original with an edited alpha. loadBitmapFromUri reads the image's size through
 * decode, picks a power-of-two sample size, decodes again, fits the result to maxSide and makes
 * sure it is a mutable ARGB_8888 bitmap. fitBitmap and resizeBitmap are shared by it and by the
 * resource decoders.
 */
package com.jalnetor.backgrounderaser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public class ImageUtils {

    public static int dpToPx(Context context, int dp) {
        // For example, 24 dp at a density of 2.0 gives 48 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes a content or file uri, or a bare path, to a mutable ARGB_8888 bitmap whose longer
     * side is at most maxSide. Returns null when the image cannot be read.
     */
    public static Bitmap loadBitmapFromUri(Uri uri, Context context, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height, with no pixels.
            options.inJustDecodeBounds = true;
            decode(uri, context, options);
            // A stream that is not an image leaves the size unset, so null comes back.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            // Decode at the largest power of two step that still covers maxSide.
            int sample = 1;
            // For example, with a longest side of 4000 and a maxSide of 1000: 4000/2 and 4000/4
            // are both at least 1000, 4000/8 is not, so sample is 4 and the decode is 1000 px.
            // With 3000 the sample is 2, giving 1500, which the fit below trims.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            // New options, so inJustDecodeBounds from the first pass does not carry over.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inMutable = true;
            Bitmap bitmap = decode(uri, context, options);
            if (bitmap == null) {
                return null;
            }
            // Sampling only steps by powers of two, so this scales the longer side to exactly
            // maxSide.
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSide) {
                bitmap = fitBitmap(bitmap, maxSide, maxSide);
            }
            // Copies only when the decoded or scaled bitmap is not already an editable ARGB_8888
            // bitmap.
            if (!bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // A uri without a scheme is a plain file path.
    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) throws Exception {
        InputStream in;
        // A bare path or a file uri is read straight from disk; every other scheme goes through
        // the ContentResolver.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closes the stream even when decoding throws.
            in.close();
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on, for smooth scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Both bitmaps have the same size. The result keeps the original's pixels where the edited
     * image is opaque and is cleared where it was erased.
     */
    public static Bitmap combineBitmaps(Bitmap original, Bitmap edited) {
        // The original stays unchanged; the mask is applied to a mutable copy.
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // DST_IN keeps the result's colours and multiplies its alpha by the edited image's alpha:
        // where edited is transparent the result is cleared, and where edited is half transparent
        // the alpha is halved.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(edited, 0, 0, paint);
        return result;
    }

    public static Bitmap decodeResource(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    // Fitted inside width x height, keeping the aspect ratio.
    public static Bitmap decodeScaledResource(Context context, int id, int width, int height) {
        return fitBitmap(decodeResource(context, id), width, height);
    }

    // Scaled up or down to the largest size that fits inside width x height, keeping the aspect
    // ratio; each side is at least one pixel.
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit. For example, 400x200 into 100x100 gives
        // min(0.25, 0.5) = 0.25, so 100x50.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return resizeBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)));
    }
}
