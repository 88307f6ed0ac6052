/*
 * Home activity that lists image albums and shows one album's images. onCreate binds the views,
 * sets up an empty album adapter and a grid kept a screen below its place, then loads albums
 * either at once or after the storage permissions are granted at runtime. Loaded albums reach
 * GalleryAdapter through onAlbumsLoaded. Picking an album queries MediaStore for its images,
 * builds an ImageAdapter for the grid and slides the grid in with ViewTransitions, and Back slides
 * it out again before leaving. The activity is the callback for the loader and for both adapters.
 */
package com.jalnetor.backgrounderaser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.backgrounderaser.activity.HelpActivity;
import com.jalnetor.backgrounderaser.adapter.GalleryAdapter;
import com.jalnetor.backgrounderaser.adapter.ImageAdapter;
import com.jalnetor.backgrounderaser.listener.AlbumCallback;
import com.jalnetor.backgrounderaser.model.Album;
import com.jalnetor.backgrounderaser.task.AlbumLoader;
import com.jalnetor.backgrounderaser.util.ViewTransitions;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: lists the image albums, shows a picked album's images in a grid that slides in over
 * the list, and opens HelpActivity from the help button.
 */
public class MainActivity extends AppCompatActivity implements AlbumCallback {
    /**
     * Checked in onRequestPermissionsResult to tell this request's answer apart.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Albums load only when every entry here is granted.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private RecyclerView albumList;
    private RecyclerView imageGrid;
    private View helpButton;
    private GalleryAdapter galleryAdapter;

    private void bindViews() {
        albumList = findViewById(R.id.rcvGallery);
        imageGrid = findViewById(R.id.rcvImages);
        helpButton = findViewById(R.id.btnHelp);
    }

    private void setUpViews() {
        // Starts empty and is filled when the loader reports back.
        galleryAdapter = new GalleryAdapter(this, new ArrayList<Album>());
        // Album picks come back to this activity through onAlbumPicked.
        galleryAdapter.setListener(this);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setAdapter(galleryAdapter);
        // Three columns, which cellSize in onAlbumPicked matches.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts a screen below its place, so the first show slides it in too.
        imageGrid.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
            }
        });
    }

    /**
     * A single missing permission returns false.
     */
    private boolean hasStoragePermissions() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void loadAlbums() {
        // The activity is passed as both the context and the callback; the result arrives through
        // onAlbumsLoaded.
        new AlbumLoader(this, this).execute();
    }

    @Override
    public void onAlbumsLoaded(List<Album> albums) {
        galleryAdapter.setItems(albums);
    }

    @Override
    public void onAlbumPicked(Album album) {
        // The column order sets the cursor indexes read below: 0 for the path, 1 for the bucket
        // name, 2 for the bucket id.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};
        // The "all" entry takes every image; any other album only its own bucket.
        String selection = null;
        String[] selectionArgs = null;
        if (!"all".equals(album.getKind())) {
            selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
            // The bucket id goes in as a bound argument, not as part of the selection text.
            selectionArgs = new String[]{String.valueOf(album.getBucketId())};
        }
        // Newest modified images come first; the query may return null, in which case the grid
        // stays empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        List<Album> images = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each image row becomes an Album built from column 1, column 0, an empty string
                // and column 2.
                images.add(new Album(cursor.getString(1), cursor.getString(0), "", cursor.getLong(2)));
            }
            cursor.close();
        }

        // Three square cells fill the screen's width.
        int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        ImageAdapter imageAdapter = new ImageAdapter(this, cellSize, images);
        // Taps in the grid also come back to this activity.
        imageAdapter.setListener(this);
        imageGrid.setAdapter(imageAdapter);
        ViewTransitions.show(imageGrid, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions again rather than reading grantResults; a denial leaves the album
        // list empty.
        if (requestCode == REQUEST_STORAGE && hasStoragePermissions()) {
            loadAlbums();
        }
    }

    @Override
    public void onBackPressed() {
        // The grid slides back out to the album list; only the list itself leaves on Back.
        if (imageGrid.getVisibility() == View.VISIBLE) {
            ViewTransitions.hide(imageGrid, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Locked to portrait; the grid's starting offset uses the screen height read in
        // setUpViews.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();
        setUpViews();
        // Runtime permission requests exist only from API 23; below that the permissions come with
        // the install, so albums load at once.
        if (Build.VERSION.SDK_INT >= 23 && !hasStoragePermissions()) {
            requestPermissions(STORAGE_PERMISSIONS, REQUEST_STORAGE);
        } else {
            loadAlbums();
        }
    }
}
