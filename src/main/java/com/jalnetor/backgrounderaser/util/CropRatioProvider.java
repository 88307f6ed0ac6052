/*
 * Builds the list of crop options offered to the user, creating a fresh list of 15 entries on each
 * call. The first entry is the free-form option. It is followed by fixed-size options with service
 * icons and then plain numeric ratios with no icon. Titles repeat ("Post", "Cover"), so an entry
 * is told apart by its size and icon, not its title.
 */
package com.jalnetor.backgrounderaser.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.model.CropRatio;

import java.util.ArrayList;
import java.util.List;

public class CropRatioProvider {

    public static List<CropRatio> getCropRatios(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        List<CropRatio> ratios = new ArrayList<>();

        // Index 0 is the free-form entry; its 1:1 size is a placeholder, and isFree is what marks
        // it as unconstrained.
        CropRatio cropRatio = new CropRatio();
        cropRatio.setTitle("Free");
        cropRatio.setFree(true);
        cropRatio.setWidth(1);
        cropRatio.setHeight(1);
        cropRatio.setIconRes(R.drawable.ic_crop_free);
        ratios.add(cropRatio);

        // Same 1:1 ratio as the free entry but with free left false, so the shape is kept fixed.
        cropRatio = new CropRatio();
        cropRatio.setTitle("Ins 1:1");
        cropRatio.setWidth(1);
        cropRatio.setHeight(1);
        cropRatio.setIconRes(R.drawable.ic_crop_instagram);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("Post");
        // Width and height give a ratio, not pixels: 108:74 is about 1.46 wide per unit of height.
        cropRatio.setWidth(108);
        cropRatio.setHeight(74);
        cropRatio.setIconRes(R.drawable.ic_crop_face);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("Cover");
        cropRatio.setWidth(108);
        cropRatio.setHeight(48);
        cropRatio.setIconRes(R.drawable.ic_crop_face);
        ratios.add(cropRatio);

        // A second "Cover" with a different ratio (134:75, about 1.79) and icon than the one
        // before it.
        cropRatio = new CropRatio();
        cropRatio.setTitle("Cover");
        cropRatio.setWidth(134);
        cropRatio.setHeight(75);
        cropRatio.setIconRes(R.drawable.ic_crop_youtobe);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("Post");
        cropRatio.setWidth(103);
        cropRatio.setHeight(63);
        cropRatio.setIconRes(R.drawable.ic_crop_twitter);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("Header");
        cropRatio.setWidth(105);
        cropRatio.setHeight(54);
        cropRatio.setIconRes(R.drawable.ic_crop_twitter);
        ratios.add(cropRatio);

        // From here on no icon is set, so getIconRes returns 0 for these entries.
        cropRatio = new CropRatio();
        cropRatio.setTitle("5:4");
        cropRatio.setWidth(5);
        cropRatio.setHeight(4);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("3:4");
        cropRatio.setWidth(3);
        cropRatio.setHeight(4);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("4:3");
        cropRatio.setWidth(4);
        cropRatio.setHeight(3);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("3:2");
        cropRatio.setWidth(3);
        cropRatio.setHeight(2);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("2:3");
        cropRatio.setWidth(2);
        cropRatio.setHeight(3);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("9:16");
        cropRatio.setWidth(9);
        cropRatio.setHeight(16);
        ratios.add(cropRatio);

        // For example, 16:9 gives width over height of about 1.78, and 9:16 above is its portrait
        // inverse of about 0.56.
        cropRatio = new CropRatio();
        cropRatio.setTitle("16:9");
        cropRatio.setWidth(16);
        cropRatio.setHeight(9);
        ratios.add(cropRatio);

        cropRatio = new CropRatio();
        cropRatio.setTitle("1:2");
        cropRatio.setWidth(1);
        cropRatio.setHeight(2);
        ratios.add(cropRatio);

        return ratios;
    }
}
