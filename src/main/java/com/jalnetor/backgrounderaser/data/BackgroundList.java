/*
 * Supplies the fixed set of built-in background images as a list of drawable resource ids, built
 * again on each call.
 */
package com.jalnetor.backgrounderaser.data;

import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.model.BackgroundItem;

import java.util.ArrayList;

public class BackgroundList {
    
    /**
     * Returns a new list of 21 items each time, so callers may change it freely; the order of the
     * adds is the order in which they appear.
     */
    public static ArrayList<BackgroundItem> getBackgrounds(){
        ArrayList<BackgroundItem> mList = new ArrayList<>();

        mList.add(new BackgroundItem(R.drawable.bg_3));
        mList.add(new BackgroundItem(R.drawable.bg_4));
        mList.add(new BackgroundItem(R.drawable.bg_5));
        mList.add(new BackgroundItem(R.drawable.bg_6));
        mList.add(new BackgroundItem(R.drawable.bg_7));
        mList.add(new BackgroundItem(R.drawable.bg_8));
        mList.add(new BackgroundItem(R.drawable.bg_9));
        mList.add(new BackgroundItem(R.drawable.bg_11));
        mList.add(new BackgroundItem(R.drawable.bg_12));
        mList.add(new BackgroundItem(R.drawable.bg_13));
        mList.add(new BackgroundItem(R.drawable.bg_14));
        mList.add(new BackgroundItem(R.drawable.bg_15));
        mList.add(new BackgroundItem(R.drawable.bg_16));
        mList.add(new BackgroundItem(R.drawable.bg_17));
        mList.add(new BackgroundItem(R.drawable.bg_18));
        mList.add(new BackgroundItem(R.drawable.bg_19));
        mList.add(new BackgroundItem(R.drawable.bg_20));
        mList.add(new BackgroundItem(R.drawable.bg_21));
        mList.add(new BackgroundItem(R.drawable.bg_22));
        mList.add(new BackgroundItem(R.drawable.bg_23));
        mList.add(new BackgroundItem(R.drawable.bg_38));
        return mList;
    }
}
