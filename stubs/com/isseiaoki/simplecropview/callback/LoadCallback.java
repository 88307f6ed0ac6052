// Stand-in for com.isseiaoki.simplecropview.callback.LoadCallback (SimpleCropView, not served here).
package com.isseiaoki.simplecropview.callback;

/**
 * Told when a CropImageView load request has shown its image or could not.
 */
public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
