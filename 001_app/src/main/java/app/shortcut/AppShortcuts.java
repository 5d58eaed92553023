/*
 * Supplies launcher shortcut models for an app as an Observable, looking them up by package name
 * in a static table of shortcut specs. Apps of other users get none, and a package without an
 * entry gives an empty stream.
 */
package app.shortcut;

import app.control.BitmapUtils;

import android.content.Context;
import android.content.Intent;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppShortcutModel;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Set;

import java8.util.Lists;
import java8.util.Maps;
import java8.util.Maps;
import java8.util.Sets;
import java8.util.function.Function;

public class AppShortcuts {
    private static final Map<String, Set<ShortcutSpec>> shortcutsByPackage = Maps.of();

    private static AppShortcutModel buildShortcut(Context context, AppInfo appInfo, ShortcutSpec spec) {
        return spec.toShortcutModel(context, appInfo);
    }

    public static Observable<AppShortcutModel> getShortcuts(Context context, AppInfo appInfo) {
        // Checked before any lookup, so only apps of the current user can produce shortcuts.
        if (!appInfo.isCurrentUser()) {
            return Observable.empty();
        }

        String packageName = appInfo.getPackageName();
        // Falls back to an empty set, so an unknown package yields an empty Observable rather than
        // null.
        Set<ShortcutSpec> specs = Maps.getOrDefault(shortcutsByPackage, packageName, Sets.of());
        // The mapping runs on each subscription, so labels, intents and bitmaps are built again
        // every time the stream is subscribed.
        return Observable.fromIterable(specs)
                .map(spec -> buildShortcut(context, appInfo, spec));
    }

    private static class ShortcutSpec {
        private int labelRes;
        private Function<Context, Intent> intentFactory;
        private String originalId;
        private int iconRes;

        private AppShortcutModel toShortcutModel(Context context, AppInfo appInfo) {
            AppShortcutModel model = new AppShortcutModel();
            model.appInfo = appInfo;
            model.originalId = originalId;
            model.shortLabel = context.getString(labelRes);
            // The long label is short_launcher_title formatted with the short label as its
            // argument.
            model.longLabel = context.getString(R.string.short_launcher_title, model.shortLabel);
            // The factory is called with the caller's context, so each model gets its own intent
            // as the list's single entry.
            model.intents = Lists.of(intentFactory.apply(context));
            model.bitmap = BitmapUtils.drawableToBitmap(context.getDrawable(iconRes));
            return model;
        }
    }
}
