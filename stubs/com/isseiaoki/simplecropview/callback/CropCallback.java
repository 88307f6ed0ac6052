// Stand-in for com.isseiaoki.simplecropview.callback.CropCallback (SimpleCropView, not served here).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap a CropImageView crop request cut out, or the reason it could not.
 */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
