/*
 * Loads the image whose file path arrives in the "img" extra into a crop view. A horizontal list
 * lets the user switch between free cropping and fixed aspect ratios. On done, the image is
 * cropped, written out through ImageStorage, and EffectsActivity is opened with the saved path.
 * The cropped bitmap is also left in the static croppedBitmap field.
 */
package com.jalnetor.backgrounderaser.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.adapter.CropAdapter;
import com.jalnetor.backgrounderaser.model.CropRatio;
import com.jalnetor.backgrounderaser.util.CropRatioProvider;
import com.jalnetor.backgrounderaser.util.ImageStorage;

import java.io.File;
import java.util.List;

public class CropActivity extends AppCompatActivity implements LoadCallback, CropAdapter.OnItemSelectedListener {
    /**
     * Static and shared across screens. It holds the latest successful crop, and nothing in this
     * class clears it.
     */
    public static Bitmap croppedBitmap;
    private CropImageView cropImageView;
    private ImageView doneButton;
    private ImageView closeButton;
    private RecyclerView ratioList;
    /**
     * Stays null when the img extra is missing, and cropAndReturn passes it to crop as the source.
     */
    private Uri sourceUri;

    private void setUpViews() {
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        cropImageView.setCompressFormat(Bitmap.CompressFormat.JPEG);

        // Without the img extra nothing is loaded, but the ratio list and both buttons below are
        // still set up.
        String path = getIntent().getStringExtra("img");
        if (path != null) {
        	sourceUri = Uri.fromFile(new File(path));
            if (sourceUri != null) {
            	// The load runs through the library's builder with this activity as its
            	// LoadCallback, and that callback's two methods do nothing.
            	cropImageView.load(sourceUri).execute(this);
                List<CropRatio> cropRatios = CropRatioProvider.getCropRatios(this);
                CropAdapter adapter = new CropAdapter(this, cropRatios, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                ratioList.setLayoutManager(layoutManager);
                ratioList.setAdapter(adapter);
            }
        }
        List<CropRatio> cropRatios = CropRatioProvider.getCropRatios(this);
        CropAdapter adapter = new CropAdapter(this, cropRatios, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ratioList.setLayoutManager(layoutManager);
        ratioList.setAdapter(adapter);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            cropAndReturn();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void cropAndReturn() {
    	// On error, only a toast is shown and the user stays on this screen. On success, the
    	// bitmap is stored and saved, and EffectsActivity gets the path in the url extra. If
    	// saving returns null, this screen still closes with no next screen opened.
    	cropImageView.crop(sourceUri).execute(new CropCallback() {
            @Override
            public void onError(Throwable e) {
                Toast.makeText(CropActivity.this, getString(R.string.crop_error), Toast.LENGTH_SHORT).show();
            }

			@Override
			public void onSuccess(Bitmap cropped) {
				croppedBitmap  = cropped;

                String newSavedImagePath  = ImageStorage.saveBitmap(CropActivity.this, croppedBitmap);
	            if (newSavedImagePath != null) {
	                Intent intent = new Intent(CropActivity.this, EffectsActivity.class);
	                intent.putExtra("url", newSavedImagePath);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
	            }
	            finish();
			}
        });
    }

    private void bindViews() {
    	cropImageView = findViewById(R.id.crp_image);
        ratioList = findViewById(R.id.rcvCrop);
        closeButton = findViewById(R.id.btnClose);
        doneButton = findViewById(R.id.btnDone);
    }

    @Override
    public void onItemSelected(CropRatio cropRatio) {
        if (cropRatio.isFree()) {
        	cropImageView.setCropMode(CropImageView.CropMode.FREE);
        } else {
        	cropImageView.setCustomRatio(cropRatio.getWidth(), cropRatio.getHeight());
        }
    }

	@Override
	public void onError(Throwable e) {
		
	}

	@Override
	public void onSuccess() {
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FacebookSdk.sdkInitialize(getApplicationContext());
        bindViews();
        setUpViews();
    }
}
