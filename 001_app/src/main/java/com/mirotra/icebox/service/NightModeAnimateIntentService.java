/*
 * Plays a fade-out of a cached screenshot over the screen. The worker thread decodes the image
 * file, and the main thread adds it as a full-screen overlay window and animates its alpha to
 * zero. A fade listener receives the window manager and the view. Nothing happens unless the
 * intent carries EXTRA_ANIMATE set to true.
 */
package com.mirotra.icebox.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

public class NightModeAnimateIntentService extends IntentService {
    public NightModeAnimateIntentService() {
        super("NightModeAnimateIntentService");
    }

    public final static String EXTRA_ANIMATE = "NightModeAnimateIntentService:EXTRA_ANIMATE";

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_ANIMATE, false)) {
            return;
        }
        Bitmap bitmap = loadScreenshot();
        if (bitmap != null) {
            // Window views must be added and animated on a thread with a Looper, so the overlay
            // work is posted to the main thread instead of running on this worker.
            new Handler(Looper.getMainLooper()).post(() -> showScreenshot(bitmap));
        }
    }

    private void showScreenshot(Bitmap bitmap) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(imageView, layoutParams);
        imageView.animate()
                .alpha(0)
                .setListener(new ScreenshotFadeListener(this, windowManager, imageView))
                .start();
    }

    // get the screen shot
    private Bitmap loadScreenshot() {
        // decodeFile returns null when the file is missing or cannot be decoded, and in that case
        // no overlay is shown.
        return BitmapFactory.decodeFile(getCacheDir().getAbsolutePath() + "/tmp_screenshot.jpeg");
    }
}
