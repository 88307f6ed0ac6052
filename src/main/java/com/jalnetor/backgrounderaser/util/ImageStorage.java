/*
 * Writes bitmaps as JPEG files into a hidden subfolder of an app folder on external storage and
 * returns the saved file's path. The folders are created on demand before each save.
 */
package com.jalnetor.backgrounderaser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageStorage {
    /**
     * Creates the parent folder before the hidden ".IMG" child, since mkdir does not create
     * missing parents. The result of mkdir is not checked.
     */
    private static String getImageDir() {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Background eraser";

        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }

        dir += "/.IMG"; // hidden folder
        file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }

        return file.getPath();
    }

    /**
     * Returns null when the bitmap is null or writing throws an IOException; otherwise it returns
     * the full path of the new file.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {

        if (bitmap != null) {
            try {
                String path = getImageDir();
                // The file name is the current time in milliseconds with no extension, so two
                // saves in the same millisecond would target the same file.
                File outFile = new File(path, String.valueOf(System.currentTimeMillis()));
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);

                // Quality 100 is the highest JPEG setting; the format is JPEG whatever the file is
                // named.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                fileOutputStream.flush();
                fileOutputStream.close();

                return outFile.getPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
