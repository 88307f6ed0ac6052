/*
 * Lets the user set a background behind the cut-out image from EffectsActivity and save or share
 * the result. The background comes from a bundled template strip or from an image picked from the
 * gallery, and the combined sticker view is written as a JPEG into a folder on external storage.
 * Four tool buttons share one panel area: each click turns its own icon white, grays the others,
 * and shows either the template strip, the share row or neither. The share button writes a file
 * first, and the four share targets then send that file's path as a file URI. onCreate binds the
 * views before setUpListeners reads them.
 */
package com.jalnetor.backgrounderaser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.jalnetor.backgrounderaser.MainActivity;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.adapter.TemplateAdapter;
import com.jalnetor.backgrounderaser.data.BackgroundList;
import com.jalnetor.backgrounderaser.widget.DrawableSticker;
import com.jalnetor.backgrounderaser.widget.StickerView;

import java.io.File;

public class ChangeBackgroundActivity extends AppCompatActivity {

    private ImageView backButton;
    private ImageView homeButton;
    private StickerView stickerView;
    private ImageView galleryButton;
    private ImageView backgroundImage;
    private ImageView backgroundButton;
    private RecyclerView templateList;

    private TemplateAdapter templateAdapter;
    private ImageView saveButton;
    private ImageView shareButton;
    private LinearLayout shareLayout;
    private ImageView instagramButton;
    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView moreShareButton;
    /**
     * Rebuilt on every save or share click, and both handlers point it at the same folder under
     * the external storage root.
     */
    private File saveDirectory;
    /**
     * Set only by the share button handler, and only after its folder exists or was created; it is
     * null again when writing the image fails. The share targets below read it.
     */
    private String savedImagePath;

    /**
     * Sets up the sticker canvas, the template strip and every click handler. It reads the view
     * fields, so bindViews must run first.
     */
    private void setUpListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen and returns to whatever activity opened it.
                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeBackgroundActivity.this, MainActivity.class);
                // CLEAR_TOP closes every activity above an existing MainActivity in this task, so
                // going home does not stack a new copy on top of this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // EffectsActivity.resultBitmap is read from its static field once, here. Whatever it holds
        // when this screen is created becomes the sticker, and later changes to that field are not
        // picked up.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), EffectsActivity.resultBitmap);
        stickerView.addSticker(new DrawableSticker(drawable));
        // With its own background cleared, the sticker view draws no fill, so the picture behind
        // the sticker comes from backgroundImage.
        stickerView.setBackground(null);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // The clicked position is looked up in a fresh getBackgrounds() call. This relies on that
        // call returning the list in the same order as the list given to the adapter.
        templateAdapter = new TemplateAdapter(BackgroundList.getBackgrounds(), this, new TemplateAdapter.OnTemplateClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                backgroundImage.setImageResource(BackgroundList.getBackgrounds().get(position).getResId());
            }
        });
        templateList.setAdapter(templateAdapter);
        // Tells the RecyclerView that its size does not depend on the adapter contents, so it can
        // skip a full relayout when items change.
        templateList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the templates scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        templateList.setLayoutManager(linearLayoutManager);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the gallery tool and hides both panels, because the picker opens as a
                // separate screen.
                galleryButton.setImageResource(R.drawable.ic_gallery_white);
                templateList.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                saveButton.setImageResource(R.drawable.ic_save_gray);
                backgroundButton.setImageResource(R.drawable.ic_background_gray);
                shareButton.setImageResource(R.drawable.ic_share_gray);
                // The picker is only reached on API 23 and above, where runtime permissions exist.
                // Both permissions must be granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    // When both permissions are already granted, the chooser opens with request
                    // code 0, which onActivityResult matches. Otherwise they are requested with
                    // code 100, and this click ends without opening any picker.
                    if (ChangeBackgroundActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
							&& ChangeBackgroundActivity.this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                        // setType also clears the data URI passed to the constructor, so the
                        // intent ends up carrying only the image MIME type.
                        intent.setType("image/*");
                        // Replaces the PICK action from the constructor, so the chooser lists apps
                        // that answer GET_CONTENT for an image.
                        intent.setAction("android.intent.action.GET_CONTENT");
                        ChangeBackgroundActivity.this.startActivityForResult(Intent.createChooser(intent,
								ChangeBackgroundActivity.this.getResources().getString(R.string.select_image)), 0);
                        return;
                    }
                    ChangeBackgroundActivity.this.requestPermissions(new String[] {"android.permission.READ_EXTERNAL_STORAGE",
							"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
                }
            }
        });
        // Only shows the strip. The background itself changes when a template is tapped, through
        // the adapter listener set above.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryButton.setImageResource(R.drawable.ic_gallery_gray);
                backgroundButton.setImageResource(R.drawable.ic_background_white);
                templateList.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                saveButton.setImageResource(R.drawable.ic_save_gray);
                shareButton.setImageResource(R.drawable.ic_share_gray);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryButton.setImageResource(R.drawable.ic_gallery_gray);
                backgroundButton.setImageResource(R.drawable.ic_background_gray);
                templateList.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                saveButton.setImageResource(R.drawable.ic_save_gray);
                shareButton.setImageResource(R.drawable.ic_share_white);
                // mkdirs runs only when the folder is missing. If it cannot be created, nothing is
                // written and savedImagePath keeps whatever value it had before.
                saveDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "/Background eraser");
                if (saveDirectory.exists() || saveDirectory.mkdirs()) {
                    // The name carries the click time in milliseconds, for example Photo_1000.jpg,
                    // so each click normally produces a new file.
                    String imageName = "Photo_" + System.currentTimeMillis() + ".jpg";
                    savedImagePath = saveDirectory.getPath() + File.separator + imageName;
                    File imageFile = new File(savedImagePath);
                    try {
                        // If a file with the same millisecond name already exists, createNewFile
                        // is skipped and save writes into that file.
                        if (!imageFile.exists()) {
                            imageFile.createNewFile();
                        }
                        // Any exception from createNewFile or from save lands in the catch below.
                        stickerView.save(imageFile);
                    } catch (Exception e) {
                        savedImagePath = null;
                        Toast.makeText(ChangeBackgroundActivity.this, getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Runs the same save steps as the share button but keeps the path local. savedImagePath is
        // not touched, so saving alone does not prepare a file for the share targets.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveButton.setImageResource(R.drawable.ic_save_white);
                templateList.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
                galleryButton.setImageResource(R.drawable.ic_gallery_gray);
                backgroundButton.setImageResource(R.drawable.ic_background_gray);
                shareButton.setImageResource(R.drawable.ic_share_gray);
                saveDirectory = new File(Environment.getExternalStorageDirectory().getPath(), "/Background eraser");
                if (saveDirectory.exists() || saveDirectory.mkdirs()) {
                    String fileName = "Photo_" + System.currentTimeMillis() + ".jpg";
                    String filePath = saveDirectory.getPath() + File.separator + fileName;

                    File file = new File(filePath);
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        stickerView.save(file);
                        Toast.makeText(ChangeBackgroundActivity.this, "save Background eraser", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(ChangeBackgroundActivity.this, getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a file written by the share button. Before that, or after its save
                // failed, only the error toast appears.
                if (savedImagePath == null) {
                    Toast.makeText(ChangeBackgroundActivity.this, getString(R.string.save_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // No package is set, so any app that accepts an image send can handle it.
                Intent sharing = new Intent(Intent.ACTION_SEND);
                sharing.setType("image/*");
                sharing.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                startActivity(sharing);
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // setPackage limits the send to one app. If that app is not installed,
                    // startActivity throws ActivityNotFoundException and the catch shows the
                    // no-app message.
                    shareIntent.setPackage("com.twitter.android");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ChangeBackgroundActivity.this, getString(R.string.no_twitter_app), Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Same pattern as the target above, aimed at a different package with its own
                    // no-app message.
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ChangeBackgroundActivity.this, getString(R.string.no_instagram_app), Toast.LENGTH_SHORT).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setType("image/*");
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Same pattern again, for a third package.
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(ChangeBackgroundActivity.this, getString(R.string.no_facebook_app), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindViews() {
        backButton = findViewById(R.id.btnBack);
        homeButton = findViewById(R.id.btnHome);
        stickerView = findViewById(R.id.stickerView);
        galleryButton = findViewById(R.id.btnGallery);
        backgroundImage = findViewById(R.id.imgBackground);
        backgroundButton = findViewById(R.id.btnBackground);
        templateList = findViewById(R.id.rcvTemplate);
        saveButton = findViewById(R.id.btnSave);
        shareButton = findViewById(R.id.btnShare);
        shareLayout = findViewById(R.id.llShare);
        instagramButton = findViewById(R.id.btnShareInstagram);
        facebookButton = findViewById(R.id.btnShareFacebook);
        twitterButton = findViewById(R.id.btnShareTwitter);
        moreShareButton = findViewById(R.id.btnShareMore);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 matches the request code used by the gallery button.
        if ((resultCode == RESULT_OK) && (requestCode == 0)) {
            // The picked image is loaded straight from its content URI and replaces any template
            // chosen earlier. Other request codes and cancelled picks leave the background
            // unchanged.
            Uri imageUri = data.getData();
            backgroundImage.setImageURI(imageUri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changebackground);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FacebookSdk.sdkInitialize(getApplicationContext());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        bindViews();
        setUpListeners();
    }
}
