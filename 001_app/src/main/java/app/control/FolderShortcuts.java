/*
 * Builds a launcher ShortcutInfo for one tab, with an icon drawn from the icons of that tab's
 * apps. createShortcut loads the managed apps and filters them by tab. It loads their icons into a
 * MultiIconView, renders that view into a bitmap and assembles the ShortcutInfo on the main
 * thread. The app list travels in a Pair, first beside the view and then beside the bitmap, so
 * buildShortcut can store it in the extras.
 */
package app.control;

import app.config.TabNameStore;
import app.data.AppInfoRepository;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.PersistableBundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.uiComponent.view.MultiIconView;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import java8.util.stream.StreamSupport;

import rxutil.PairFunctions;

import shortcut.ShortcutInfoFactory;
import shortcut.ShortcutStartup;

@RequiresApi
public class FolderShortcuts {
    private static final String EXTRA_TAB_ID = "FolderShortcut:EXTRA_TAB_ID";
    private static final String EXTRA_CARE_APP_LIST = "FolderShortcut:EXTRA_CARE_APP_LIST";

    public static Single<ShortcutInfo> createShortcut(Context context, int tabId) {
        // Filtering runs on the computation scheduler, icon loading and rendering on the single
        // scheduler, and the final build on the main thread; each Pair is split into the two
        // arguments of the mapped function.
        return AppInfoRepository.getManagedApps().getAppsSingle(context)
                .observeOn(Schedulers.computation())
                .compose(AppFilters.tabIdOrAllFilter(tabId))
                .observeOn(Schedulers.single())
                .flatMap(InstalledApps -> loadIconView(context, InstalledApps))
                .map(PairFunctions.toFunction(FolderShortcuts::renderIcon))
                .observeOn(AndroidSchedulers.mainThread())
                .map(PairFunctions.toFunction((InstalledApps, bitmap) -> buildShortcut(context, tabId, InstalledApps, bitmap)));
    }

    private static ShortcutInfo buildShortcut(Context context, int tabId, List<AppInfo> InstalledApps, Bitmap bitmap) {
        String tabName = TabNameStore.getInstance(context).getTabName(tabId);
        // ShortcutStartup.init is called before every build. The short label is the stored tab
        // name and the long label is a fixed string resource.
        ShortcutStartup.init();
        return ShortcutInfoFactory
                .newBuilder(context, tabShortcutId(tabId))
                .setShortLabel(tabName)
                .setLongLabel(context.getString(R.string.meta_shortcut_open_tab))
                .setIcon(Icon.createWithBitmap(bitmap))
                .setExtras(buildExtras(tabId, InstalledApps))
                .setIntent(createLaunchIntent(context, tabId))
                .build();
    }

    /**
     * Forces the background layer visible, opaque, unpadded and stretched with shortcut_bg before
     * rendering, whatever state icon loading left it in.
     */
    private static Pair<List<AppInfo>, Bitmap> renderIcon(MultiIconView iconView, List<AppInfo> InstalledApps) {
        iconView.getBg().setVisibility(View.VISIBLE);
        iconView.getBg().setAlpha(1F);
        iconView.getBg().setPadding(0, 0, 0, 0);
        iconView.getBg().setImageResource(R.drawable.shortcut_bg);
        iconView.getBg().setScaleType(ImageView.ScaleType.FIT_XY);
        return Pair.create(InstalledApps, IconRenderer.toBitmap(iconView, null));
    }

    private static SingleSource<Pair<MultiIconView, List<AppInfo>>> loadIconView(Context context, List<AppInfo> InstalledApps) {
        return new MultiIconView(context)
                .loadIcons(InstalledApps)
                .subscribeOn(Schedulers.single());
    }

    private static Intent createLaunchIntent(Context context, int tabId) {
        return new Intent(Intent.ACTION_VIEW)
                .setPackage(context.getPackageName())
                .setData(Uri.parse("icebox://theme/"));
    }

    private static PersistableBundle buildExtras(int tabId, List<AppInfo> InstalledApps) {
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt(EXTRA_TAB_ID, tabId);
        // Each app is stored as its AppUIDInfo string, in list order, next to the tab id.
        persistableBundle.putStringArray(EXTRA_CARE_APP_LIST, StreamSupport.stream(InstalledApps)
                .map(AppUIDInfo::from)
                .map(AppUIDInfo::toString)
                .toArray(String[]::new));
        return persistableBundle;
    }

    private static String tabShortcutId(int tabId) {
        // One id per tab: tab 3 gives tab_shortcut_3, so building again for the same tab yields
        // the same id.
        return "tab_shortcut_" + tabId;
    }
}
