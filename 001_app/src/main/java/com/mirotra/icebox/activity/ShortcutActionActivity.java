package com.mirotra.icebox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.FreezeHelper;

import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import app.base.BaseActivity;
import app.control.AppFilters;
import app.data.AppInfoRepository;
import app.data.AppSettings;
import app.engine.AppFreezer;
import app.control.ScreenLocker;
import app.control.UserHandles;
import app.startup2.ShortcutActions;
import app.util2.ErrorReporter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import rxutil.EventBus;

/**
 * Target of the dynamic shortcuts and of the pinned shortcuts' icebox:// links. With a package
 * extra, or an icebox://run/&lt;package&gt; link (for the ?user= hash, else the current user), the
 * click goes to ShortcutActions; without one it freezes all apps, and locks the screen when
 * "intent_lock_screen" is set. icebox://action/ links defrost all, freeze all, or freeze all and
 * lock; other actions do nothing. The activity shows nothing and stays open until
 * a FinishEvent has waited out its delay.
 */
public class ShortcutActionActivity extends BaseActivity {
    public static final String EXTRA_PACKAGE_NAME = "RootActionIntentService.PACKAGE_NAME";
    public static final String EXTRA_USER_HASH = "RootActionIntentService.USER_HASH";
    public static final String EXTRA_LOCK_SCREEN = "intent_lock_screen";

    /**
     * Asks the open ShortcutActionActivity to finish after delay milliseconds.
     */
    public static class FinishEvent {
        public final long delay;

        public FinishEvent(long delay) {
            this.delay = delay;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance()
                .eventsOf(FinishEvent.class)
                .switchMap(event -> Observable.timer(event.delay, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(ignored -> finish(), ErrorReporter::reportError);
        handleIntent(getIntent());
    }

    /**
     * A second click while this activity is still open arrives here and counts as a repeat.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri link = intent.getData();
        if (link != null && "action".equals(link.getAuthority())) {
            runAction(link.getLastPathSegment());
            return;
        }
        String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        int userHash = intent.getIntExtra(EXTRA_USER_HASH, UserHandles.getCurrentUserHandle().hashCode());
        Intent launchIntent = null;
        if (link != null && "run".equals(link.getAuthority())) {
            packageName = link.getLastPathSegment();
            String user = link.getQueryParameter("user");
            userHash = user == null ? userHash : Integer.parseInt(user);
            launchIntent = parseIntent(link.getQueryParameter("intent"));
        }
        if (TextUtils.isEmpty(packageName)) {
            FreezeHelper.freezeAll(this, true);
            if (intent.getBooleanExtra(EXTRA_LOCK_SCREEN, false)) {
                ScreenLocker.lockScreen(this);
            }
            finish();
            return;
        }
        ShortcutActions.INSTANCE.onShortcutClicked(this, new AppUIDInfo(packageName, userHash), launchIntent, true);
        // Without click counting no FinishEvent comes, so the activity closes at once.
        if (AppSettings.getFeatureS() == ShortcutActions.ClickType.NONE) {
            finish();
        }
    }

    /**
     * defrost_all defrosts the managed apps that are frozen; freeze_all and freeze_all_and_lock go
     * the way of the freeze-all shortcut; any other action does nothing.
     */
    private void runAction(String action) {
        if ("defrost_all".equals(action)) {
            AppInfoRepository.getManagedApps()
                    .getAppsSingle(this)
                    .compose(AppFilters.frozenFilter(true))
                    .subscribe(apps -> AppFreezer.unfreezeInfos(this, apps.toArray(new AppInfo[0])),
                            ErrorReporter::reportError);
            finish();
            return;
        }
        if (!"freeze_all".equals(action) && !"freeze_all_and_lock".equals(action)) {
            finish();
            return;
        }
        handleIntent(new Intent().putExtra(EXTRA_LOCK_SCREEN, "freeze_all_and_lock".equals(action)));
    }

    @Nullable
    private static Intent parseIntent(@Nullable String uri) {
        try {
            return uri == null ? null : Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }
}
