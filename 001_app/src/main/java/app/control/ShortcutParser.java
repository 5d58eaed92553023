/*
 * Reads the static shortcuts an app declares in XML and turns each into an AppShortcutModel.
 * getShortcuts merges the application's meta-data with that of its launcher activities and takes
 * the "android.app.shortcuts" resource from each bundle. It then parses every shortcut tag in
 * those files. The parser is shared: parseShortcuts walks the whole document, while parseShortcut
 * advances it to the matching end tag, and the outer loop resumes from there. XML errors end the
 * Observable with an error, while a failing single shortcut is reported and skipped.
 */
package app.control;

import app.util.IconCache;
import app.util2.ErrorReporter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppShortcutModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ShortcutParser {


    private static List<ResolveInfo> queryLauncherActivities(AppInfo appInfo, PackageManager packageManager) {
        // Disabled components are included, so launcher activities of disabled apps are found too.
        int qFlags = PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_META_DATA;

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.setPackage(appInfo.getPackageName());
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return packageManager.queryIntentActivities(mainIntent, qFlags | PackageHelper.UNINSTALLED_FLAGS);
    }


    private static boolean hasActivityMetaData(ResolveInfo info) {
        return info.activityInfo.metaData != null;
    }
    private static Bundle getActivityMetaData(ResolveInfo info) {
        return info.activityInfo.metaData;
    }

    private static ApplicationInfo getApplicationInfo(PackageManager packageManager, AppInfo appInfo) throws PackageManager.NameNotFoundException {
        // Without GET_META_DATA the returned metaData would be null.
        int aFlags = PackageManager.GET_META_DATA;
        return packageManager.getApplicationInfo(appInfo.getPackageName(), aFlags | PackageHelper.UNINSTALLED_FLAGS);
    }
    private static boolean hasAppMetaData(ApplicationInfo info) {
        return info.metaData != null;
    }
    private static Bundle getAppMetaData(ApplicationInfo info) {
        return info.metaData;
    }

    private static ObservableSource<XmlResourceParser> getShortcutsXml(Resources resources, Bundle metaData) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without the entry yields no XML.
        int id = metaData.getInt("android.app.shortcuts");
        if (id == 0) return Observable.empty();
        try {
            // The resources belong to the target app, so the id resolves inside its package.
            return Observable.just(resources.getXml(id));
        } catch (Throwable e) {
            ErrorReporter.reportError(e);
            return Observable.empty();
        }
    }

    private static ObservableSource<AppShortcutModel> parseShortcuts(Context context, Resources resources, final AppInfo appInfo, XmlResourceParser parser) {
        int state = 0;
        final List<AppShortcutModel> list = new ArrayList<>();
        try {
            state = parser.getEventType();
            // Only START_TAG events named "shortcut" are acted on. After parseShortcut returns,
            // the parser sits on that shortcut's end tag, and next() moves past it.
            while (state != XmlResourceParser.END_DOCUMENT) {
                switch (state) {
                    case XmlResourceParser.START_TAG:
                        if ("shortcut".equals(parser.getName())) {
                            AppShortcutModel shortcut = parseShortcut(context, resources, parser, appInfo);
                            if (shortcut != null) list.add(shortcut);
                        }
                        break;
                }
                state = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // The checked exception is rethrown unchanged, and RxJava turns it into an error of
            // the flatMap in getShortcuts.
            throw sneakyThrow(e);
        } finally {
            // The parser is closed after the full document and on error alike.
            parser.close();
        }
        return Observable.fromIterable(list);
    }


    private static Observable<Bundle> queryActivityShortcuts(PackageManager packageManager, final AppInfo appInfo) {
        // fromCallable delays the package query until subscription.
        return Observable.fromCallable(() -> queryLauncherActivities(appInfo, packageManager))
                .flatMap(Observable::fromIterable)
                .filter(ShortcutParser::hasActivityMetaData)
                .map(ShortcutParser::getActivityMetaData);
    }

    @Nullable
    private static Drawable readIconAttribute(Resources resources, XmlResourceParser parser, String str) {
        // The attribute is read from the android namespace.
        String icon = parser.getAttributeValue("http://schemas.android.com/apk/res/android", str);
        if (TextUtils.isEmpty(icon)) return null;
        try {
            // Compiled XML reports a resource reference as "@" followed by the decimal id, so
            // "@123" becomes id 123.
            return resources.getDrawable(Integer.valueOf(icon.replace("@", "")), null);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    @Nullable
    private static String readStringAttribute(Resources resources, XmlResourceParser parser, String str) {
        String attr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", str);
        if (TextUtils.isEmpty(attr)) return null;
        try {
            // A literal label such as "Open" makes Integer.valueOf throw NumberFormatException,
            // and the raw text is returned without a report.
            return resources.getString(Integer.valueOf(attr.replace("@", "")));
        } catch (Exception e) {
            if (!(e instanceof NumberFormatException))
                ErrorReporter.reportError(e);
            return attr;
        }
    }

    private static Observable<Bundle> queryAppShortcuts(PackageManager packageManager, final AppInfo appInfo) {
        // A missing package raises NameNotFoundException at subscription, which becomes an error
        // of the merged stream.
        return Observable.fromCallable(() -> getApplicationInfo(packageManager, appInfo))
                .filter(ShortcutParser::hasAppMetaData)
                .map(ShortcutParser::getAppMetaData);
    }

    public static Observable<AppShortcutModel> getShortcuts(final Context context, AppInfo appInfo) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The target app's resources are loaded once and shared by every parse; if loading
            // fails, an error Observable is returned instead of a thrown exception.
            Resources resources = packageManager.getResourcesForApplication(appInfo.ai);
            return Observable.merge(queryAppShortcuts(packageManager, appInfo), queryActivityShortcuts(packageManager, appInfo))
                    .flatMap(bundle -> getShortcutsXml(resources, bundle))
                    .flatMap(xmlResourceParser -> parseShortcuts(context, resources, appInfo, xmlResourceParser));
        } catch (Exception nnfe) {
            return Observable.error(nnfe);
        }
    }

    private static AppShortcutModel parseShortcut(Context context, Resources resources, XmlResourceParser parser, AppInfo appInfo) {
        try {
            Drawable drawable = null;
            List<Intent> intentList = new ArrayList<>();
            int state = parser.getEventType();
            // The method is called with the parser on a shortcut start tag, so the first pass runs
            // the "shortcut" case and overwrites these defaults, possibly with null.
            String shortcutId = appInfo.getPackageName(), shortLabel = null, longLabel = null;
            // The loop stops on the end tag named "shortcut", leaving the parser there for
            // parseShortcuts.
            while (!(state == XmlResourceParser.END_TAG && "shortcut".equals(parser.getName()))) {
                switch (state) {
                    case XmlResourceParser.START_TAG:
                        String parserName = parser.getName();
                        switch (parserName) {
                            case "shortcut":
                                shortcutId = readStringAttribute(resources, parser, "shortcutId");
                                shortLabel = readStringAttribute(resources, parser, "shortcutShortLabel");
                                longLabel = readStringAttribute(resources, parser, "shortcutLongLabel");
                                drawable = readIconAttribute(resources, parser, "icon");
                                break;
                            case "categories":
                                break;
                            case "intent":
                                try {
                                    // Intent.parseIntent consumes the intent element and its
                                    // children; a failure is printed, that intent is dropped, and
                                    // the shortcut continues.
                                    intentList.add(Intent.parseIntent(resources, parser, Xml.asAttributeSet(parser)));
                                } catch (XmlPullParserException | IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                }
                state = parser.next();
            }

            AppShortcutModel shortCutModel = new AppShortcutModel();
            shortCutModel.appInfo = appInfo;
            shortCutModel.bitmap = BitmapUtils.drawableToBitmap(drawable);
            shortCutModel.originalId = shortcutId;
            shortCutModel.shortLabel = shortLabel;
            shortCutModel.longLabel = longLabel;
            shortCutModel.intents = intentList;
            // When no bitmap was produced, the app's icon is loaded from IconCache, blocking until
            // it arrives.
            if (shortCutModel.bitmap == null) {
                shortCutModel.bitmap = IconCache.getInstance(context).loadBitmapAsync(context, appInfo.getPackageName()).blockingGet();
            }
            return shortCutModel;
        } catch (Exception e) {
            // Any failure yields null, which parseShortcuts leaves out of the list.
            ErrorReporter.reportError(e);
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the exception is thrown as it is; the
        // RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
