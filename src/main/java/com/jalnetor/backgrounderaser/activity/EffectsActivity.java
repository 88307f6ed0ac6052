/*
 * Runs the background-erasing editor screen. It decodes the image named by the "url" intent extra
 * on a worker thread, pads it with a transparent border, fits it to the area below the toolbar and
 * gives it to a MaskEditorView inside mainLayout. Tool buttons switch the editor's mode and show
 * the matching slider row, and the sliders push offset, radius and threshold values into the
 * editor. On done, the edited bitmap is cut back to the source size and combined with the
 * untouched source copy in the static resultBitmap, and then ChangeBackgroundActivity starts. The
 * order is fixed: onCreate binds views and measures the screen, a delayed task calls loadImage,
 * and setupEditor runs only from the loading dialog's dismiss listener.
 */
package com.jalnetor.backgrounderaser.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.util.ImageUtils;
import com.jalnetor.backgrounderaser.util.PreferenceStore;
import com.jalnetor.backgrounderaser.widget.MaskEditorView;
import com.jalnetor.backgrounderaser.widget.ShaderOverlayView;
import com.jalnetor.backgrounderaser.widget.ZoomTouchListener;

public class EffectsActivity extends AppCompatActivity {
    /**
     * Size of the decoded image before padding and fitting. loadImage sets it, and the done
     * handler and createPreviewBitmap rebuild padded sizes from it, so it must not change between
     * load and done. Being static, one copy is shared by every instance.
     */
    public static int imageWidth, imageHeight;
    /**
     * Shader that tiles the untinted padded image at editor size in both directions, set by
     * createPreviewBitmap and reachable by class name.
     */
    public static BitmapShader patternShader;
    private PreferenceStore preferences;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Rebuilt on each undo or redo click to hold the spinner message: the undoing or redoing
     * string followed by three dots.
     */
    private StringBuilder messageBuilder;
    /**
     * Working bitmap. After loadImage it holds the padded and fitted image that setupEditor hands
     * to the editor and the preview.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Mutable copy of the image as decoded, before padding; createPreviewBitmap draws it and the
     * done handler combines the result with it.
     */
    private Bitmap sourceCopy;

    /**
     * Set by loadImage before its worker thread starts; the thread reads this field rather than
     * the method parameter.
     */
    public static Uri imageUri;
    private ImageView previewImage;
    private LinearLayout eraseOffsetLayout;
    private LinearLayout thresholdLayout;
    private LinearLayout lassoLayout;
    private RelativeLayout radiusLayout;
    private SeekBar eraseOffsetSeekBar;
    private SeekBar autoOffsetSeekBar;
    private SeekBar cutOffsetSeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    /**
     * Final cut-out image at source size, filled by the done button; onDestroy recycles and clears
     * it.
     */
    public static Bitmap resultBitmap = null;
    /**
     * Written by the loading thread and read in the dismiss listener to choose between an error
     * toast with finish and setupEditor.
     */
    private boolean imageLoadFailed = false;
    private ProgressDialog progressDialog;
    private RelativeLayout mainLayout;
    private MaskEditorView maskEditorView;
    /**
     * Display width in pixels; together with canvasHeight it bounds the editor bitmap.
     */
    private int screenWidth;

    private TextView undoText;
    private TextView redoText;
    /**
     * Display height minus 120dp, the space left for the image.
     */
    private int canvasHeight;

    private ImageView backgroundImage;
    private ImageView redoIcon;
    private ImageView undoIcon;

    private RelativeLayout offsetSeekBarLayout;
    private RelativeLayout eraseButtonLayout;
    private RelativeLayout cutButtonLayout;
    private ShaderOverlayView shaderView;

    private ImageView backButton;   ////// Buttons /////
    private ImageView doneIcon;
    private ImageView autoIcon;
    private ImageView eraseIcon;
    private ImageView restoreIcon;
    private ImageView cutIcon;
    private ImageView zoomIcon;
    private ImageView cutOutIcon;
    private ImageView cutInIcon;

    /**
     * Full decode of the tbg drawable, set in the delayed task of onCreate.
     */
    public static Bitmap backgroundBitmap;


    /**
     * Two-button dialog: Cancel only dismisses, and Exit runs the given listener. The back button
     * and onBackPressed both use it to confirm leaving.
     */
    private void showConfirmDialog(Activity activity, String title, String desc, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(desc);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("Exit", listener);
        builder.create();
        builder.show();
    }

    /**
     * Decodes on a worker thread while a non-cancelable spinner covers the screen. Control comes
     * back only through the dismiss listener, which either reports failure and finishes or calls
     * setupEditor.
     */
    private void loadImage(Uri uri) {
        imageUri = uri;
        imageLoadFailed = false;
        final ProgressDialog dialog = ProgressDialog.show(this, "", getResources().getString(R.string.importing_image), true);
        dialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The longer of screenWidth and canvasHeight is the size bound passed to the
                    // decoder; for 1080 by 1560 that is 1560.
                    sourceBitmap = ImageUtils.loadBitmapFromUri(imageUri, EffectsActivity.this, screenWidth>canvasHeight?screenWidth:canvasHeight);
                    Log.e("EffectsActivity",String.valueOf(screenWidth>canvasHeight?screenWidth:canvasHeight));
                    // A null decode counts as failure, and the dismiss listener then shows
                    // import_error and finishes.
                    if (sourceBitmap == null) {
                        imageLoadFailed = true;
                    } else {

                        Log.e("EffectsActivity",sourceBitmap.getWidth()+"    "+sourceBitmap.getHeight());


                        // Copy taken before padding, so it keeps the original pixels and size for
                        // the preview and the done step.
                        sourceCopy = sourceBitmap.copy(sourceBitmap.getConfig(), true);

                        // Border width in pixels. The done handler and createPreviewBitmap compute
                        // the same value, so all three must agree.
                        int px=ImageUtils.dpToPx(EffectsActivity.this,42);

                        // Unpadded size, recorded before sourceBitmap is replaced by the padded
                        // version.
                        imageWidth = sourceBitmap.getWidth();
                        imageHeight = sourceBitmap.getHeight();
                        Bitmap original=sourceBitmap;
                        // Pad the image with a transparent border on every side
                        sourceBitmap = Bitmap.createBitmap(sourceBitmap.getWidth()+px+px, sourceBitmap.getHeight()+px+px, sourceBitmap.getConfig());
                        Canvas canvas = new Canvas(sourceBitmap);
                        canvas.drawColor(Color.TRANSPARENT);
                        // The padded bitmap is 2*px larger each way. If dpToPx returns 126, a 1000
                        // by 800 image becomes 1252 by 1052, with the original drawn at (126,126).
                        canvas.drawBitmap(original, px, px, null);

                        // Fit to the canvas when the padded image overflows it in either direction,
                        // or is smaller than it in both. An image that matches one side exactly
                        // and fits the other is left as it is.
                        if(sourceBitmap.getWidth()>screenWidth || sourceBitmap.getHeight()>canvasHeight || (sourceBitmap.getWidth()<screenWidth && sourceBitmap.getHeight()<canvasHeight)) {
                            // With a 1080 by 1560 canvas, the 1252 by 1052 padded image is wider
                            // than 1080 and is fitted. A 900 by 1000 image is smaller both ways
                            // and is fitted too.
                            sourceBitmap = ImageUtils.fitBitmap(sourceBitmap, screenWidth, canvasHeight);
                        }
                    }
                    // Keeps the spinner up for one more second after the decode before it is
                    // dismissed.
                    Thread.sleep(1000);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    imageLoadFailed = true;
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    imageLoadFailed = true;
                    dialog.dismiss();
                }
                // Reached on both the success and failure paths; dismissing fires the listener set
                // below.
                dialog.dismiss();
            }
        }).start();
        // setupEditor is reached only from here, after the spinner closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (imageLoadFailed) {
                    Toast.makeText(EffectsActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                setupEditor();
            }
        });
    }

    /**
     * Looks up every view and wires its listener. This runs in onCreate before the editor exists,
     * which is why each slider listener checks maskEditorView for null.
     */
    private void bindViews() {


        this.lassoLayout = findViewById(R.id.llCut);  //////////////////////******************CUT
        this.cutOutIcon = findViewById(R.id.btnCutOut);
        this.cutInIcon = findViewById(R.id.btnCutIn);
        this.offsetSeekBarLayout = findViewById(R.id.offset_seekbar_lay);
        this.radiusLayout = findViewById(R.id.rel_seek_container);
        this.eraseButtonLayout = findViewById(R.id.btnErase);
        this.cutButtonLayout = findViewById(R.id.btnCut);
        this.mainLayout = findViewById(R.id.main_rel);
        this.thresholdLayout = findViewById(R.id.lay_threshold_seek);
        this.eraseOffsetLayout = findViewById(R.id.lay_offset_seek);

        this.autoIcon = findViewById(R.id.imgAuto);
        this.eraseIcon = findViewById(R.id.imgErase);
        this.restoreIcon = findViewById(R.id.imgRestore);
        this.cutIcon = findViewById(R.id.imgCut);

        this.backButton = findViewById(R.id.btnBack);
        this.doneIcon = findViewById(R.id.btnDone);
        this.backgroundImage = findViewById(R.id.tbg_img);

        this.redoText = findViewById(R.id.tvRedo);
        this.undoText = findViewById(R.id.tvUndo);
        this.undoIcon = findViewById(R.id.btnUndo);
        this.redoIcon = findViewById(R.id.btnRedo);

        this.zoomIcon = findViewById(R.id.btnZoom);
        this.eraseOffsetSeekBar = findViewById(R.id.offset_seekbar);
        this.eraseOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (EffectsActivity.this.maskEditorView != null) {
                    // Progress is stored shifted by 150: progress 225 gives offset 75 and progress
                    // 0 gives -150. selectTool applies the reverse by adding 150.
                    EffectsActivity.this.maskEditorView.setOffset(progress - 150);
                    EffectsActivity.this.maskEditorView.invalidate();
                    return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.autoOffsetSeekBar = findViewById(R.id.offset_seekbar1);
        this.autoOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (EffectsActivity.this.maskEditorView != null) {
                    // Same mapping as the erase slider. The auto row has its own bar, but all
                    // three bars write the one editor offset.
                    EffectsActivity.this.maskEditorView.setOffset(progress - 150);
                    EffectsActivity.this.maskEditorView.invalidate();
                    return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.cutOffsetSeekBar = findViewById(R.id.offset_seekbar2);
        this.cutOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (EffectsActivity.this.maskEditorView != null) {
                    // Cut row slider, again progress minus 150 into the shared offset.
                    EffectsActivity.this.maskEditorView.setOffset(progress - 150);
                    EffectsActivity.this.maskEditorView.invalidate();
                    return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        this.radiusSeekBar = findViewById(R.id.radius_seekbar);
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (EffectsActivity.this.maskEditorView != null) {
                    // Radius is progress plus 2, so the progress of 18 set in setupEditor gives a
                    // radius of 20.
                    EffectsActivity.this.maskEditorView.setRadius(progress + 2);
                    EffectsActivity.this.maskEditorView.invalidate();
                    return;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (EffectsActivity.this.maskEditorView != null) {
                    // Threshold is progress plus 10, so 20 gives 30, and refreshThreshold follows.
                    // Because onProgressChanged is empty, only a finished drag reaches the editor;
                    // the setProgress(20) in setupEditor does not.
                    EffectsActivity.this.maskEditorView.setThreshold(seekBar.getProgress() + 10);
                    EffectsActivity.this.maskEditorView.refreshThreshold();
                    return;
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit finishes the screen without producing a result.
                EffectsActivity.this.showConfirmDialog(EffectsActivity.this, "Warning!", "Are you sure you want to exit without saving?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EffectsActivity.this.finish();
                    }
                });
            }
        });
        this.doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens if the editor has not been built yet.
                if (EffectsActivity.this.maskEditorView != null) {
                    EffectsActivity.resultBitmap = EffectsActivity.this.maskEditorView.getFinalBitmap();
                    if (EffectsActivity.resultBitmap != null) {
                        try {
                            int px=ImageUtils.dpToPx(EffectsActivity.this,42);
                            // Scales the editor result back to the padded source size so the
                            // border can be cut at the same px. For a 1000 by 800 image with px
                            // 126 that is 1252 by 1052.
                            resultBitmap=ImageUtils.resizeBitmap(resultBitmap,imageWidth+px+px,imageHeight+px+px);
                            // Crops px from every side, leaving imageWidth by imageHeight, which
                            // is 1000 by 800 in the example.
                            resultBitmap = Bitmap.createBitmap(resultBitmap,px, px, resultBitmap.getWidth() - px - px, resultBitmap.getHeight()- px - px);
                            resultBitmap = Bitmap.createScaledBitmap(resultBitmap,imageWidth,imageHeight,true);

                            // Combined with the unpadded original copy, which has the same size.
                            resultBitmap = ImageUtils.combineBitmaps(sourceCopy,resultBitmap);

                            // The next screen starts before the ad, so a loaded ad shows over it.
                            // If neither ad is loaded, the handler just ends.
                            EffectsActivity.this.startActivity(new Intent(EffectsActivity.this, ChangeBackgroundActivity.class));

                            if (EffectsActivity.this.interstitialAd != null && EffectsActivity.this.interstitialAd.isAdLoaded()) {
                                EffectsActivity.this.interstitialAd.show();

                                return;
                            } else if (EffectsActivity.this.admobInterstitial != null && EffectsActivity.this.admobInterstitial.isLoaded()) {
                                EffectsActivity.this.admobInterstitial.show();
                                return;
                            }
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                        }
                    } else {
                        // A null final bitmap closes the screen.
                        EffectsActivity.this.finish();
                    }
                }
            }
        });
        this.cutButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cut tool: shows the offset slider row, selects the lasso row through selectTool,
                // removes the zoom touch listener from mainLayout and sets editor mode 3.
                EffectsActivity.this.offsetSeekBarLayout.setVisibility(View.VISIBLE);
                EffectsActivity.this.selectTool(R.id.lasso_btn_lay);
                EffectsActivity.this.resetToolIcons();
                EffectsActivity.this.cutIcon.setImageResource(R.drawable.ic_cut_on);
                EffectsActivity.this.maskEditorView.setInteractive(true);
                EffectsActivity.this.mainLayout.setOnTouchListener(null);
                EffectsActivity.this.maskEditorView.setMode(3);
                EffectsActivity.this.maskEditorView.invalidate();
                EffectsActivity.this.lassoLayout.setVisibility(View.VISIBLE);
            }
        });//*************Cut OPTION***************//
        this.autoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto tool: shows the threshold row and sets editor mode 2.
                EffectsActivity.this.selectTool(R.id.auto_btn_lay);
                EffectsActivity.this.resetToolIcons();
                EffectsActivity.this.autoIcon.setImageResource(R.drawable.ic_auto_on);
                EffectsActivity.this.maskEditorView.setInteractive(true);
                EffectsActivity.this.mainLayout.setOnTouchListener(null);
                EffectsActivity.this.maskEditorView.setMode(2);
                EffectsActivity.this.maskEditorView.invalidate();
            }
        });
        /////////////////////////AUTO_ICON
        this.eraseButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Erase tool: shows the erase offset row and sets editor mode 1.
                EffectsActivity.this.selectTool(R.id.erase_btn_lay);
                EffectsActivity.this.resetToolIcons();
                EffectsActivity.this.eraseIcon.setImageResource(R.drawable.ic_eraser_on);
                EffectsActivity.this.maskEditorView.setInteractive(true);
                EffectsActivity.this.mainLayout.setOnTouchListener(null);
                EffectsActivity.this.maskEditorView.setMode(1);
                EffectsActivity.this.maskEditorView.invalidate();
            }
        });

        // Both start disabled until the editor's undo and redo listener enables them.
        this.undoIcon.setEnabled(false);
        this.redoIcon.setEnabled(false);


        this.redoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a blocking spinner and posts redo to the UI thread. A worker thread waits
                // 500 ms before it dismisses the spinner, so the spinner stays up at least that
                // long.
                EffectsActivity.this.messageBuilder = new StringBuilder();
                EffectsActivity.this.messageBuilder.append(EffectsActivity.this.getString(R.string.redoing));
                EffectsActivity.this.messageBuilder.append("...");
                EffectsActivity.this.progressDialog = ProgressDialog.show(EffectsActivity.this, "", EffectsActivity.this.messageBuilder.toString(), true);
                EffectsActivity.this.progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EffectsActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EffectsActivity.this.maskEditorView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EffectsActivity.this.progressDialog.dismiss();
                    }
                }).start();
            }
        });
        this.restoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restore sets mode 4 and, through selectTool, shows the green preview image
                // beneath the editor.
                EffectsActivity.this.selectTool(R.id.restore_btn_lay);
                EffectsActivity.this.resetToolIcons();
                EffectsActivity.this.restoreIcon.setImageResource(R.drawable.ic_restore_on);
                EffectsActivity.this.maskEditorView.setInteractive(true);
                EffectsActivity.this.mainLayout.setOnTouchListener(null);
                EffectsActivity.this.maskEditorView.setMode(4);
                EffectsActivity.this.maskEditorView.invalidate();
            }
        });
        this.undoIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as redo, but it calls undo.
                EffectsActivity.this.messageBuilder = new StringBuilder();
                EffectsActivity.this.messageBuilder.append(EffectsActivity.this.getString(R.string.undoing));
                EffectsActivity.this.messageBuilder.append("...");
                EffectsActivity.this.progressDialog = ProgressDialog.show(EffectsActivity.this, "", EffectsActivity.this.messageBuilder.toString(), true);
                EffectsActivity.this.progressDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            EffectsActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    EffectsActivity.this.maskEditorView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EffectsActivity.this.progressDialog.dismiss();
                    }
                }).start();
            }
        });

        this.zoomIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom turns off editor input, puts a ZoomTouchListener on mainLayout and sets
                // mode 0. selectTool then skips passing the scale to the editor.
                EffectsActivity.this.maskEditorView.setInteractive(false);
                EffectsActivity.this.mainLayout.setOnTouchListener(new ZoomTouchListener());
                EffectsActivity.this.selectTool(R.id.btnZoom);
                EffectsActivity.this.resetToolIcons();
                EffectsActivity.this.zoomIcon.setImageResource(R.drawable.ic_came_on);
                EffectsActivity.this.maskEditorView.setMode(0);
                EffectsActivity.this.maskEditorView.invalidate();
            }
        });

        this.cutOutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cut-out and cut-in toggle the editor's cut direction and swap which of the two
                // icons shows the on state; neither changes the mode.
                EffectsActivity.this.offsetSeekBarLayout.setVisibility(View.VISIBLE);
                EffectsActivity.this.maskEditorView.setCutIn(false);
                EffectsActivity.this.cutOutIcon.setImageResource(R.drawable.ic_cut_out_on);
                EffectsActivity.this.cutInIcon.setImageResource(R.drawable.ic_cut_in_off);
            }
        });

        this.cutInIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EffectsActivity.this.offsetSeekBarLayout.setVisibility(View.VISIBLE);
                EffectsActivity.this.maskEditorView.setCutIn(true);
                EffectsActivity.this.cutOutIcon.setImageResource(R.drawable.ic_cut_out_off);
                EffectsActivity.this.cutInIcon.setImageResource(R.drawable.ic_cut_in_on);
            }
        });
    }

    /**
     * Builds the editor views once the image has loaded. The preview has to be created before
     * sourceBitmap is recycled further down, since it reads that bitmap's size and config.
     */
    private void setupEditor() {
        this.maskEditorView = new MaskEditorView(this);
        this.previewImage = new ImageView(this);
        this.maskEditorView.setImageBitmap(this.sourceBitmap);
        // createPreviewBitmap also sets patternShader as a side effect.
        this.previewImage.setImageBitmap(createPreviewBitmap(this.sourceBitmap));
        this.maskEditorView.setInteractive(false);
        this.maskEditorView.setMode(0);

        this.maskEditorView.invalidate();
        // Setting progress 225 fires the slider listener, and since maskEditorView is already set
        // above, the offset becomes 75.
        this.eraseOffsetSeekBar.setProgress(225);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout relativeLayout = findViewById(R.id.main_rel_parent);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // A full-size overlay is added to the parent layout above the views already there, then
        // handed to the editor.
        this.shaderView = new ShaderOverlayView(this);
        this.shaderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(this.shaderView);
        this.maskEditorView.setShaderView(this.shaderView);
        // Clears mainLayout and resets its scale to 1, so no earlier content or zoom scale carries
        // over.
        this.mainLayout.removeAllViews();
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        // Adding order sets the stacking: the preview goes in first, so the editor draws above it.
        this.mainLayout.addView(this.previewImage);
        this.mainLayout.addView(this.maskEditorView);
        // Writes back the parent's layout params that were read before the overlay was added.
        relativeLayout.setLayoutParams(params);
        this.maskEditorView.invalidate();
        this.previewImage.setVisibility(View.GONE);
        this.maskEditorView.setUndoRedoListener(new MaskEditorView.UndoRedoListener() {
            @Override
            public void onUndoChanged(boolean enabled, int steps) {
                if (enabled) {
                    EffectsActivity.this.updateUndoRedoButton(EffectsActivity.this.undoText, steps, EffectsActivity.this.undoIcon, 0, enabled);
                } else {
                    EffectsActivity.this.updateUndoRedoButton(EffectsActivity.this.undoText, steps, EffectsActivity.this.undoIcon, 0, enabled);
                }
            }

            @Override
            public void onRedoChanged(boolean enabled, int steps) {
                if (enabled) {

                    EffectsActivity.this.updateUndoRedoButton(EffectsActivity.this.redoText, steps, EffectsActivity.this.redoIcon, 0, enabled);
                } else {
                    EffectsActivity.this.updateUndoRedoButton(EffectsActivity.this.redoText, steps, EffectsActivity.this.redoIcon, 0, enabled);
                }
            }
        });
        this.sourceBitmap.recycle();
        this.maskEditorView.setActionListener(new MaskEditorView.ActionListener() {
            @Override
            public void onPanelChanged(final int panel) {
                EffectsActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (panel == 0) {
                            EffectsActivity.this.radiusLayout.setVisibility(View.GONE);
                        }
                        if (panel == 1) {
                            EffectsActivity.this.radiusLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onCutProgress(final int progress) {
                EffectsActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (progress == 5) {
                            EffectsActivity.this.offsetSeekBarLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the padded image at the size of the editor bitmap passed in and tints only the image
     * area green at alpha 80 of 255. It also sets patternShader from an untinted padded copy that
     * repeats in both directions. This method depends on sourceCopy, imageWidth and imageHeight
     * already being set by loadImage.
     */
    public Bitmap createPreviewBitmap(Bitmap bitmap) {

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAlpha(80);

        int px=ImageUtils.dpToPx(this,42);

        // Both bitmaps below use the padded source size, not the size of the bitmap passed in, and
        // are then resized to that bitmap's size so they match the editor image.
        Bitmap tinted = Bitmap.createBitmap(imageWidth+px+px, imageHeight+px+px, bitmap.getConfig());
        Canvas tintedCanvas = new Canvas(tinted);
        tintedCanvas.drawColor(Color.TRANSPARENT);
        tintedCanvas.drawBitmap(sourceCopy, px, px, null);
        // The rectangle covers only the image, from (px,px) to (imageWidth+px, imageHeight+px),
        // and leaves the border clear.
        tintedCanvas.drawRect(px, px, imageWidth+px, imageHeight+px, paint);
        Bitmap preview = ImageUtils.resizeBitmap(tinted, bitmap.getWidth(), bitmap.getHeight());

        Bitmap padded = Bitmap.createBitmap(imageWidth+px+px, imageHeight+px+px, bitmap.getConfig());
        Canvas paddedCanvas = new Canvas(padded);
        paddedCanvas.drawColor(Color.TRANSPARENT);
        paddedCanvas.drawBitmap(sourceCopy, px, px, null);
        Bitmap shaderBitmap= ImageUtils.resizeBitmap(padded,bitmap.getWidth(),bitmap.getHeight());
        patternShader = new BitmapShader(shaderBitmap,
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);


        return preview;
    }


    /**
     * Runs on the UI thread. Every caller passes 0 for backgroundRes, which clears the icon's
     * background. The steps argument is the number shown in the text view.
     */
    public void updateUndoRedoButton(final TextView textView, final int steps, final ImageView imageView, final int backgroundRes, final boolean enabled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(backgroundRes);
                imageView.setEnabled(enabled);
                textView.setText(String.valueOf(steps));
            }
        });
    }

    /**
     * Shows the settings row for the tool and syncs its slider to the editor's current offset by
     * adding 150 back. An unknown id only hides the preview and passes the scale.
     */
    public void selectTool(int toolId) {
        if (toolId == R.id.erase_btn_lay) {
            // Setting the progress fires the bar's listener, which writes the same offset back:
            // offset 75 gives progress 225 and then 75 again.
            this.eraseOffsetSeekBar.setProgress(this.maskEditorView.getOffset() + 150);
            this.eraseOffsetLayout.setVisibility(View.VISIBLE);
            this.thresholdLayout.setVisibility(View.GONE);
            lassoLayout.setVisibility(View.GONE);
        }
        if (toolId == R.id.auto_btn_lay) {
            this.autoOffsetSeekBar.setProgress(this.maskEditorView.getOffset() + 150);
            this.eraseOffsetLayout.setVisibility(View.GONE);
            this.thresholdLayout.setVisibility(View.VISIBLE);
            lassoLayout.setVisibility(View.GONE);
        }

        if (toolId == R.id.lasso_btn_lay) {
            this.cutOffsetSeekBar.setProgress(this.maskEditorView.getOffset() + 150);
            this.eraseOffsetLayout.setVisibility(View.GONE);
            this.thresholdLayout.setVisibility(View.GONE);
            lassoLayout.setVisibility(View.VISIBLE);
        }

        if (toolId == R.id.restore_btn_lay) {
            this.eraseOffsetSeekBar.setProgress(this.maskEditorView.getOffset() + 150);
            this.eraseOffsetLayout.setVisibility(View.VISIBLE);
            this.thresholdLayout.setVisibility(View.GONE);
            this.lassoLayout.setVisibility(View.GONE);
        }
        if (toolId == R.id.btnZoom) {
            this.eraseOffsetLayout.setVisibility(View.GONE);
            this.thresholdLayout.setVisibility(View.GONE);
            this.lassoLayout.setVisibility(View.GONE);
        }
        // Only the restore tool shows the tinted preview.
        if (toolId == R.id.restore_btn_lay) {
            this.previewImage.setVisibility(View.VISIBLE);
        } else {
            this.previewImage.setVisibility(View.GONE);
        }
        // Every tool except zoom passes the current mainLayout zoom scale to the editor.
        if (toolId != R.id.btnZoom) {
            this.maskEditorView.setScale(this.mainLayout.getScaleX());
        }
    }

    /**
     * Turns all five tool icons off, and callers then switch one on; the cut-in and cut-out icons
     * are not touched.
     */
    public void resetToolIcons() {
        this.autoIcon.setImageResource(R.drawable.ic_auto_off);
        this.cutIcon.setImageResource(R.drawable.ic_cut_off);
        this.eraseIcon.setImageResource(R.drawable.ic_eraser_off);
        this.restoreIcon.setImageResource(R.drawable.ic_restore_off);
        this.zoomIcon.setImageResource(R.drawable.ic_came_off);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing the screen directly.
        showConfirmDialog(this, "Warning!", "Are you sure you want to exit without saving?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EffectsActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.effects_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        preferences = new PreferenceStore(this);
        // Ad unit ids are read from PreferenceStore, with an empty default when a key is missing.
        interstitialAd = new InterstitialAd(this, preferences.getString("fullscreen_background_fan", ""));
        interstitialAd.loadAd();
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(preferences.getString("fullscreen_background_admob", ""));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        bindViews();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // 120dp is taken off the display height for the canvas. On a 1920-pixel display where
        // dpToPx(120) is 360, that leaves 1560.
        this.canvasHeight = displayMetrics.heightPixels - ImageUtils.dpToPx(this, 120);
        // Waits one second after onCreate, then decodes the background images and starts loadImage
        // with the uri from the "url" extra.
        this.mainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EffectsActivity.this.backgroundImage.setImageBitmap(ImageUtils.decodeScaledResource(EffectsActivity.this, R.drawable.tbg, EffectsActivity.this.screenWidth, EffectsActivity.this.canvasHeight));
                backgroundBitmap = ImageUtils.decodeResource(EffectsActivity.this, R.drawable.tbg);
                EffectsActivity.this.loadImage(Uri.parse(EffectsActivity.this.getIntent().getStringExtra("url")));
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        // Frees the bitmaps. resultBitmap is static, so clearing it here affects every reader of
        // the class field.
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        try {
            // If setupEditor never ran, maskEditorView is null, and the resulting exception is
            // caught and logged.
            if (!isFinishing() && this.maskEditorView.loadingDialog != null && this.maskEditorView.loadingDialog.isShowing()) {
                this.maskEditorView.loadingDialog.dismiss();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        super.onDestroy();
    }
}
