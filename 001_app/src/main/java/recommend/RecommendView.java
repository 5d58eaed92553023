/*
 * A vertical list that fetches app recommendations when attached to a window and shows at most
 * five as RecommendAppView rows. On an I/O thread, the pipeline downloads JSON, walks its "data"
 * array, keeps entries marked for Google Play, removes this app and duplicate packages, sorts
 * marked packages first, and takes five. Rows are added on the main thread, and the pipeline is
 * bound to this view's lifetime. A prompt inside the layout opens a dialog that can either open a
 * page or turn off the "enable_app_link" preference and recreate the host Activity.
 */
package recommend;

import com.mirotra.icebox.R;

import app.control.LinkOpener;
import app.data.SettingsPrefs;
import app.util2.DimensionUtil;
import app.util.ToastUtils;
import app.util2.ErrorReporter;
import rxutil.RetryWithDelay;
import ui.LifecycleDialogBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendView extends LinearLayout {

    public RecommendView(Context context) {
        super(context);
        init(context);
    }

    private boolean isOtherApp(RecommendedApp app) {
        return !TextUtils.equals(app.packageName, getContext().getPackageName());
    }

    /**
     * Built once when the class is initialized, so the language tag reflects the default Locale at
     * that moment, and later locale changes in the same process do not alter it.
     */
    private static final String recommendUrl = "https://api.example/api/v2/app_recommend/pull?limit=" +
      "15&language=" + Locale.getDefault().toLanguageTag() + "&package_name=";

    private static String fetchJson(Context context) throws IOException {
        // The package name is appended last, completing the trailing package_name query parameter.
        HttpURLConnection connection = (HttpURLConnection) new URL(recommendUrl + context.getPackageName()).openConnection();
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setDoInput(true);
        connection.connect();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder builder = new StringBuilder();
        // Lines are joined without separators. This is harmless for JSON, since line breaks
        // between tokens are only whitespace.
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            builder.append(line);
        }
        bufferedReader.close();
        return builder.toString();
    }

    private void showLinkDialog() {
        new LifecycleDialogBuilder(getContext())
          .setTitle(2131821279)
          .setMessage(2131820582)
          .setPositiveButton(android.R.string.ok, null)
          .setNegativeButton(2131820581, this::openLinkPage)
          .setNeutralButton(2131820580, this::disableAppLinks)
          .show();
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setClipToPadding(false);
        setPadding(0, DimensionUtil.dpToPx(context, 16), 0, DimensionUtil.dpToPx(context, 8));
        LayoutInflater.from(context).inflate(2131493010, this, true);
        // Even an empty listener makes the layout clickable, so taps on its empty areas are
        // consumed here.
        setOnClickListener(RecommendView::onEmptyClick);
        findViewById(R.id.link_ignore).setOnClickListener(this::onPromptClick);
    }

    private static void onEmptyClick(View ignored) {
    }

    private void onPromptClick(View ignored) {
        showLinkDialog();
    }

    private void openLinkPage(DialogInterface dialog, int which) {
        LinkOpener.openUrl(getContext(), "https://links.example/index.html#home");
    }

    /**
     * Requires the view's Context to be an Activity. Recreating it rebuilds the screen after the
     * preference has been turned off.
     */
    private void disableAppLinks(DialogInterface dialog, int which) {
        SettingsPrefs.getPreferences(getContext()).edit()
          .putBoolean("enable_app_link", false)
          .apply();
        ToastUtils.showToastRes(getContext(), 2131820583);
        ((Activity) getContext()).recreate();
    }

    private static String packageNameOf(RecommendedApp app) {
        return app.packageName;
    }

    // Apps whose package contains the marker are sorted first.
    private static int comparePriority(RecommendedApp app, RecommendedApp other) {
        boolean appAdd = app.packageName.contains("mirotra");
        boolean otherAdd = other.packageName.contains("mirotra");
        if (appAdd == otherAdd) {
            return 0;
        } else if (appAdd) {
            return -1;
        } else {
            return 1;
        }
    }

    private void addAppView(RecommendedApp app) {
        final RecommendAppView recommendAppView = new RecommendAppView(this, app, true);
        addView(recommendAppView.view);
    }

    private String fetchJsonText() throws IOException {
        return fetchJson(getContext());
    }

    @SneakyThrows
    private static JSONArray getDataArray(JSONObject jsonObject) {
        return jsonObject.getJSONArray("data");
    }

    private static void emitItems(JSONArray array, ObservableEmitter<JSONObject> emitter) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            // Stops emitting once the subscriber has disposed, for example after take(5) has
            // received enough items or the view has detached.
            if (emitter.isDisposed()) {
                return;
            }
            // If getJSONObject throws, Observable.create catches the exception and delivers it as
            // onError.
            emitter.onNext(array.getJSONObject(i));
        }
        emitter.onComplete();
    }

    private static ObservableSource<JSONObject> toObservable(JSONArray array) {
        return Observable.create(emitter ->
          emitItems(array, emitter)
        );
    }

    private static boolean opensWithGooglePlay(RecommendedApp app) {
        return app.openWithGooglePlay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // sorted has to collect every surviving item before it emits any, so the five taken are
        // the first five after sorting the whole array. The complete callback calls requestLayout
        // once all rows have been added.
        Observable.fromCallable(this::fetchJsonText)
          .subscribeOn(Schedulers.io())
          .map(JSONObject::new)
          .map(RecommendView::getDataArray)
          .flatMap(RecommendView::toObservable)
          .map(RecommendedApp::new)
          .filter(RecommendView::opensWithGooglePlay)
          .filter(this::isOtherApp)
          .distinct(RecommendView::packageNameOf)
          .sorted(RecommendView::comparePriority)
          .take(5)
          .retryWhen(new RetryWithDelay(3, 800))
          .compose(RxLifecycleAndroid.bindView(this))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::addAppView, ErrorReporter::reportError, this::requestLayout);
    }

}
