/*
 * A full-screen overlay on MainActivity that shows a blurred, shrunken snapshot of the screen and
 * then animates it away. showLayer runs in two phases. On a background thread it scales the source
 * down, blurs it and compresses it into frozenBitmap. On the main thread it places the image,
 * fades the dim view and runs the hide animation from the activity's reveal origin. When that
 * animation ends, it clears the state and sends the activity a back press. The animating flag and
 * frozenBitmap are shared between both threads and across calls.
 */
package com.mirotra.icebox.uiComponent.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.helper.AppUtils;
import com.mirotra.icebox.utils.BitmapCodec;

public class FreezeLayerView extends RelativeLayout {
    private MainActivity mainActivity;
    private RelativeLayout layerContainer;
    private ImageView layerImage;
    private View dimView;
    private boolean inflated = false;

    /**
     * Set on the background thread and read on the main thread; it is cleared when the hide
     * animation finishes, and stays null when any step of building it fails.
     */
    private Bitmap frozenBitmap = null;
    /**
     * Guards showLayer so that only one run is in progress at a time; it is cleared only when the
     * animation ends or when the activity turns out to be inactive.
     */
    private boolean animating = false;


    public FreezeLayerView(Context context) {
        super(context);
        initView(context);
    }

    public FreezeLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FreezeLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FreezeLayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The flag keeps the layout from being inflated twice into this view.
        if (!inflated) {
            inflated = true;
            // The context must be a MainActivity; showLayer depends on its progress, threading,
            // size and reveal helpers.
            mainActivity = (MainActivity) context;

            inflate(context, R.layout.cb, this);
            layerContainer = (RelativeLayout) findViewById(R.id.i3);
            layerImage = (ImageView) findViewById(R.id.i5);
            dimView = findViewById(R.id.i4);
        }
    }


    public void showLayer(final float translationY, final Bitmap source) {
        // A call made while an earlier one is still running is ignored, and no progress indicator
        // is shown for it.
        if (!animating) {
            animating = true;
            mainActivity.showProgress();
            mainActivity.runInBackground(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        // Both sides are divided by 4.7 and truncated; for example, a 1080 by 1920
                        // source becomes 229 by 408 before blurring.
                        Bitmap outBitmap = BitmapCodec.scaleBitmap(source,
                                (int) (source.getWidth() / 4.7), (int) (source.getHeight() / 4.7));
                        outBitmap = BitmapCodec.blurBitmap(mainActivity, outBitmap);
                        frozenBitmap = BitmapCodec.compressBitmap(outBitmap, 2);
                    } catch (ArrayIndexOutOfBoundsException
                            | IllegalArgumentException
                            | Error ae) {
                        // the layer is shown without a bitmap
                    }
                    // If the activity is no longer active, nothing is shown; the flag is reset and
                    // only the progress indicator is hidden.
                    if (mainActivity.isActive()) {
                        mainActivity.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hideProgress();
                                // The null check covers a failed bitmap step; the translation and
                                // the animation still run without an image.
                                if (frozenBitmap != null) layerImage.setImageBitmap(frozenBitmap);
                                // The snapshot is moved by the caller's offset, so it lines up
                                // with where the captured content sat on screen.
                                layerImage.setTranslationY(translationY);
                                setVisibility(VISIBLE);
                                // The dim layer fades from 0.56 alpha to fully transparent while
                                // the container hides.
                                ObjectAnimator.ofFloat(dimView, "alpha", 0.56f, 0).start();
                                // The larger of the two root sizes is used for the hide animation;
                                // for a 1080 by 1920 root this is 1920.
                                int maxSize = Math.max(mainActivity.getRootWidth(), mainActivity.getRootHeight());
                                AppUtils.animateHide(mainActivity, layerContainer,
                                        mainActivity.getRevealOrigin(), true, maxSize,
                                        new AppUtils.Callback() {
                                            @Override
                                            public void onFinish() {
                                                animating = false;
                                                frozenBitmap = null;
                                                // The bitmap is dropped before the back press so a
                                                // later showLayer starts from null.
                                                mainActivity.onBackPressed();
                                            }
                                        });
                            }
                        });
                    } else {
                        animating = false;
                        mainActivity.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mainActivity.hideProgress();
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }
}
