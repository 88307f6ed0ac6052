/*
 * Queries the device's external images on a background thread and folds them into albums, then
 * hands the list to the callback on the UI thread. A progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute, so the task must run through execute for the dialog to exist. The
 * first list entry is a "Gallery" album counting every image. Each later entry is one bucket name
 * with its image count.
 */
package com.jalnetor.backgrounderaser.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.jalnetor.backgrounderaser.listener.AlbumCallback;
import com.jalnetor.backgrounderaser.model.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumLoader extends AsyncTask<Void, Void, List<Album>> {

    private ProgressDialog progressDialog;

    private Context context;
    private AlbumCallback callback;

    public AlbumLoader(Context context, AlbumCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<Album> doInBackground(Void... params) {
        // Column order matters: index 0 is the file path, 1 the bucket name and 2 the bucket id,
        // as read below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};

        // Sorting by bucket name puts rows with the same name next to each other, which the
        // grouping below depends on. Within a name, the newest image comes first, so each album's
        // path is its most recent image.
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                                + " ASC, " + MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        Album all = null;
        // Tracks the album now being counted; a row whose name differs from it starts a new album.
        Album album = null;
        List<Album> albumList = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // The first entry counts every image; the rest are grouped per bucket name
                    if (all == null) {
                        all = new Album("Gallery", cursor.getString(0), "all", cursor.getInt(2));
                        all.setCount(1);
                        albumList.add(all);
                    } else {
                        all.setCount(all.getCount() + 1);
                    }

                    // Rows with no bucket name count toward Gallery but join no album. For
                    // example, Camera 3 rows, Screenshots 2 rows and one unnamed row give Gallery
                    // 6, Camera 3, Screenshots 2.
                    if (cursor.getString(1) != null) {
                        // Grouping compares names only, so consecutive rows from different bucket
                        // ids with the same name are counted as one album with the first row's id.
                        if (album != null && album.getName().equals(cursor.getString(1))) {
                            album.setCount(album.getCount() + 1);
                        } else {
                            album = new Album(cursor.getString(1), cursor.getString(0), "", cursor.getInt(2));
                            album.setCount(1);
                            albumList.add(album);
                        }
                    }
                    cursor.moveToNext();
                }
            }
            // Closed only when the query returned a cursor; a null cursor yields an empty list.
            cursor.close();
        }

        return albumList;
    }

    @Override
    protected void onPostExecute(List<Album> albumList) {
        // Relies on onPreExecute having created the dialog.
        progressDialog.dismiss();
        if (callback != null) {
            callback.onAlbumsLoaded(albumList);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

}
