/*
 * Builds one row for a recommended app: it inflates the row, fills in name, description and
 * optional extra text, and shows an icon. A bundled drawable is shown at once, while a remote icon
 * URL is downloaded on an I/O thread and set on the main thread for as long as the row stays
 * attached. A tap opens a Play Store listing when the device has Google services and the app is
 * not a RankedItem; otherwise it opens the app's download URL. Both construction and tapping are
 * reported to Analytics2.
 */
package recommend;

import com.mirotra.icebox.R;

import app.control.Analytics2;
import app.control.DeviceInfo;
import app.control.LinkOpener;
import app.model4.RankedItem;
import app.util2.DimensionUtil;
import app.util2.ErrorReporter;
import rxutil.RetryWithDelay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecommendAppView implements View.OnClickListener {

    public final View view;
    private RecommendedApp app;
    private final Context context;

    public RecommendAppView(ViewGroup parent, RecommendedApp app, boolean showUpdateView) {
        this.app = app;
        context = parent.getContext();
        // Inflated with attachToRoot false, so the caller must add the public view field to its
        // parent, as RecommendView.addAppView does.
        view = LayoutInflater.from(context).inflate(2131492915, parent, false);
        view.setPadding(0, 0, 0, DimensionUtil.dpToPx(context, 8));
        view.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.app_name)).setText(app.appName);
        ((TextView) view.findViewById(R.id.desc)).setText(app.description);
        TextView extraText = view.findViewById(R.id.extra_text);
        extraText.setText(app.extraText);
        view.findViewById(R.id.update).setVisibility(showUpdateView ? View.VISIBLE : View.GONE);
        // The extra text is only shown when it is non-empty. It stays null unless a caller sets it
        // on the RecommendedApp.
        if (!TextUtils.isEmpty(app.extraText)) {
            extraText.setVisibility(View.VISIBLE);
        } else {
            extraText.setVisibility(View.GONE);
        }

        // Apps built with a local drawable have a null iconUrl and skip the download. If a bitmap
        // is decoded, it replaces whatever the resource branch below has set.
        if (!TextUtils.isEmpty(app.iconUrl)) {
            //noinspection ResultOfMethodCallIgnored
            Observable.defer(() -> {
                Bitmap icon = loadIcon(app);
                // decodeStream returns null for data it cannot decode, and that becomes an empty
                // stream, so the icon is left unchanged without raising an error.
                return icon == null ? Observable.<Bitmap>empty() : Observable.just(icon);
            })
              .subscribeOn(Schedulers.io())
              .retryWhen(new RetryWithDelay(3, 800))
              .compose(RxLifecycleAndroid.bindView(view))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(((ImageView) view.findViewById(R.id.icon))::setImageBitmap, ErrorReporter::reportError);
        }
        // The JSON constructor stores -1 here, so only locally built entries take this branch.
        if (app.iconRes != -1) {
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(app.iconRes);
        }

        Analytics2.logInstall(app.packageName);
    }


    /**
     * The input stream is closed before the connection is disconnected, and both run in finally
     * blocks, so they are also released when decoding or reading throws.
     */
    private static Bitmap downloadBitmap(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static Bitmap loadIcon(RecommendedApp app) throws IOException {
        return downloadBitmap(app.iconUrl);
    }

    @Override
    public void onClick(View view) {
        // The market URI is only used when Google services are present. Without them, the app's
        // own downloadUrl is opened instead.
        if (DeviceInfo.isGmsAvailable(context) && !(app instanceof RankedItem)) {
            LinkOpener.openUrl(context, "market://details?id=" + app.packageName);
        } else {
            LinkOpener.openUrl(context, app.downloadUrl);
        }
        Analytics2.logUpdate(app.packageName);
    }
}
