// Stand-in for com.facebook.ads.AdIconView of the Audience Network SDK: an empty icon slot.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Never receives an icon, since registerViewForInteraction here does nothing, unlike the SDK,
 * where registering fills it.
 */
public class AdIconView extends ImageView {
    public AdIconView(Context context) {
        super(context);
    }

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
