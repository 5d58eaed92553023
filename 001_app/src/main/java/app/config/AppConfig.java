/*
 * Parses a JSON configuration holding a theme style, an app limit, an install-time cutoff, trial
 * timings and launch-count ranges, and keeps the last parsed result as a process-wide instance.
 * parseAndStore replaces that instance and can also write the raw text to a file under the app's
 * databases directory. When no instance exists yet, loadConfig reads and parses that file on the
 * io scheduler. checkAndPrompt chains loading with the install-time check and, on the main thread,
 * launches the given screen when restricted and pro is not enabled.
 */
package app.config;

import app.base.BaseActivity;
import app.control.ActivityLauncher;
import app.control.CacheFiles;
import app.control.LaunchCounter;
import app.control.PackageHelper;
import app.control.TrialHelper;
import app.data.AppSettings;
import app.zenderen.MiuiAppConfig;
import app.event.ProcessEvent;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.IntStreams;
import java8.util.stream.RefStreams;

import rxutil.EventBus;

import app.util2.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private static AppConfig instance;
    private static Boolean proCached;
    /**
     * Keys absent from the JSON keep these values: style 1, limit 0, no cutoff, and trial timings
     * from the second entries of the shared intervals and delays tables.
     */
    public int defaultThemeStyle = 1;
    public int maxAppLimit;
    @Nullable
    public Long proRestrict;
    public int tryOutOpen = MiuiAppConfig.intervals[1],
            tryOutContinue = MiuiAppConfig.delays[1];
    /**
     * Each entry is a half-open range [start, end) of adjusted launch counts; this field is never
     * null after construction.
     */
    public int[][] dotTimes;

    /**
     * Throws if the text is not a JSON object or a present key has an unusable type; parseAndStore
     * then keeps the previous instance.
     */
    private AppConfig(String json) throws JSONException {
        JSONObject jObj = new JSONObject(json);
        if (jObj.has("default_theme_style")) {
            defaultThemeStyle = jObj.getInt("default_theme_style");
        }
        if (jObj.has("max_app_limit")) {
            maxAppLimit = jObj.getInt("max_app_limit");
        }
        if (jObj.has("pro_restric")) {
            proRestrict = jObj.getLong("pro_restric");
        }
        if (jObj.has("try_out_open")) {
            tryOutOpen = jObj.getInt("try_out_open");
        }
        if (jObj.has("try_out_continue")) {
            tryOutContinue = jObj.getInt("try_out_continue");
        }
        if (jObj.has("dot_times")) {
            JSONArray array = jObj.getJSONArray("dot_times");
            // Elements that are not arrays, or that lack two ints, are dropped. Example:
            // [[1,3],"x",[5]] yields the single range [1,3].
            dotTimes = IntStreams.range(0, array.length())
                    .mapToObj(i -> safeGetArray(array, i))
                    .map(AppConfig::parseRange)
                    .filter(Objects::nonNull)
                    .toArray(AppConfig::newRangeArray);
        } else {
            dotTimes = new int[0][];
        }
        // Every successful parse, including a reload from the file, pushes the theme style into
        // the settings.
        AppSettings.setNewThemeGuideLevel(defaultThemeStyle);
    }

    private static File getJournalFile() {
        // Creates the databases directory if needed; the returned file may not exist yet.
        File db = new File(App.getInstance2().getApplicationInfo().dataDir + "/databases");
        if (!db.exists()) db.mkdirs();
        return new File(db, "init.db-journal");
    }

    private static JSONArray safeGetArray(JSONArray jSONArray, int i) {
        try {
            return jSONArray.getJSONArray(i);
        } catch (JSONException e) {
            return null;
        }
    }

    private static int[][] newRangeArray(int i) {
        return new int[i][];
    }

    private static Optional<byte[]> readStoredConfig() {
        return CacheFiles.readFileBytes(getJournalFile());
    }

    private static Optional<AppConfig> parseConfig(String str) {
        return parseAndStore(str, false);
    }

    private static Boolean checkProAllowed(BaseActivity baseActivity, AppConfig appConfig) {
        return appConfig.isProRestricted(baseActivity);
    }

    private static boolean shouldPrompt(BaseActivity baseActivity, Boolean bool) {
        // Prompts only when restricted and the pro check, which is given the purchase alert title
        // resource, reports pro as not enabled.
        return bool && !TrialHelper.isProEnabled(baseActivity, R.string.i_branding_oobe_purchase_alert_title);
    }

    private static void finishIfLocked(BaseActivity baseActivity, ProcessEvent processEvent) {
        if (!AppSettings.isIslandEnabled()) {
            baseActivity.finish();
        }
    }

    private static void showPrompt(BaseActivity baseActivity, String str, Boolean bool) {
        // Until the activity is destroyed, every ProcessEvent finishes it unless the island
        // setting is on. The subscription is made before the launch, so events raised while the
        // launched screen is showing are also seen.
        EventBus.getInstance().eventsOf(ProcessEvent.class).compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(processEvent -> {
                    finishIfLocked(baseActivity, processEvent);
                }, ErrorReporter::reportError);
        ActivityLauncher.launch(baseActivity, str);
    }

    private static boolean inRange(long j, int[] iArr) {
        return j >= ((long) iArr[0]) && j < ((long) iArr[1]);
    }

    @Nullable
    private static int[] parseRange(JSONArray jSONArray) {
        if (jSONArray == null) return null;
        try {
            return new int[]{jSONArray.getInt(0), jSONArray.getInt(1)};
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static Maybe<AppConfig> loadConfig() {
        // The null check runs when loadConfig is called, not when the Maybe is subscribed. An
        // empty read or a parse failure completes without a value. Bytes are decoded with the
        // default charset, matching getBytes() on save, and a successful parse becomes the
        // instance without rewriting the file.
        return instance == null ?
                Maybe.fromCallable(AppConfig::readStoredConfig)
                        .filter(Optional::isPresent)
                        .map(Optional::get).map(String::new)
                        .map(AppConfig::parseConfig)
                        .filter(Optional::isPresent).map(Optional::get)
                        .subscribeOn(Schedulers.io())
                : Maybe.just(instance);
    }

    public static Optional<AppConfig> parseAndSave(String str) {
        return parseAndStore(str, true);
    }

    public static Optional<AppConfig> parseAndStore(String str, boolean save) {
        try {
            // The instance is replaced only when the constructor succeeds, and before the file is
            // written.
            instance = new AppConfig(str);
            if (save) CacheFiles.writeFileBytes(getJournalFile(), str.getBytes());
            return Optional.ofNullable(instance);
        } catch (Throwable e) {
            e.printStackTrace();
            return Optional.empty();
        }
    }

    public static void checkAndPrompt(BaseActivity activity, String str) {
        // When the config comes from the file, isProRestricted runs on the io thread; only the
        // filter and the prompt move to the main thread. A load with no value shows nothing.
        loadConfig().map(c -> checkProAllowed(activity, c))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(bool -> shouldPrompt(activity, bool))
                .subscribe(bool -> showPrompt(activity, str, bool),
                        ErrorReporter::reportError);
    }

    public boolean inDotTimes(Context context) {
        if (AppSettings.isIslandEnabled()) return false;
        // Example: a launch count of 5 gives 3, which falls in [3,6) but not in [0,3).
        long n = LaunchCounter.getLaunchCount(context) - 2;
        return RefStreams.of(this.dotTimes).anyMatch(iArr -> inRange(n, iArr));
    }

    public boolean isProRestricted(Context context) {
        // Computed once per process and kept in a static field, so a later config with a different
        // cutoff does not change the answer. Without a cutoff in the JSON, the built-in fallback
        // value is compared instead.
        if (proCached == null) {
            proCached = PackageHelper.getFirstInstallTime(context, context.getPackageName())
                    > Objects.requireNonNullElse(this.proRestrict, 1517241600000L);
        }
        return proCached;
    }
}
