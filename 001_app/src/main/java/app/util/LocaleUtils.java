/*
 * Overrides the app resources' locale when the settings allow it, and reports whether the current
 * configuration includes a language. The two locales are built once, on first use, and reused.
 * Before Android N only one locale is set; from N on, a two-entry list is set.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import app.data.AppSettings;
import app.util2.SdkVersion;

import java.util.Locale;

import java8.util.stream.IntStreams;
import java8.util.stream.RefStreams;

public class LocaleUtils {
    private static Locale interlinguaLocale, chineseLocale;

    private static Locale getInterlinguaLocale() {
        if (interlinguaLocale == null) {
            interlinguaLocale = new Locale.Builder()
                    .setLanguage("ia")
                    .setRegion("CN")
                    .build();
        }
        return interlinguaLocale;
    }

    private static Locale getChineseLocale() {
        if (chineseLocale == null) {
            chineseLocale = new Locale.Builder()
                    .setLanguage("zh")
                    .setRegion("CN")
                    .build();
        }
        return chineseLocale;
    }

    public static void applyLocale(Context context) {
        // With the override setting off, the existing configuration is left untouched.
        if (!AppSettings.isLocaleOverrideEnabled()) return;
        if (SdkVersion.isBelow(Build.VERSION_CODES.N)) {
            Resources res = context.getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            // Only the first of the two locales is applied here.
            conf.setLocale(getInterlinguaLocale());
            // Updates this context's Resources in place; only resources read after this call see
            // the new locale.
            res.updateConfiguration(conf, dm);
        } else {
            Resources res = context.getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            android.content.res.Configuration conf = res.getConfiguration();
            // List order decides preference: ia-CN comes first and zh-CN second.
            Locale[] locales = RefStreams.of(getInterlinguaLocale(), getChineseLocale()).toArray(LocaleUtils::createLocaleArray);
            conf.setLocales(new LocaleList(locales));
            res.updateConfiguration(conf, dm);
        }
    }

    public static boolean isChinese(Context context) {
        return hasLanguage(context, "zh");
    }

    public static boolean hasLanguage(Context context, String language) {
        // Passing the code through Locale lowercases it, so "ZH" compares equal to "zh".
        String alphaCode = new Locale(language).getLanguage();
        Configuration conf = context.getResources().getConfiguration();
        // From N on every entry in the locale list is checked, so zh matches even as a later
        // entry; before N only the single configured locale counts.
        if(SdkVersion.isAtLeast(Build.VERSION_CODES.N)){
            LocaleList localeList = conf.getLocales();
            return IntStreams.range(0, localeList.size())
                    .mapToObj(localeList::get)
                    .map(Locale::getLanguage)
                    .anyMatch(alphaCode::equals);
        }else {
            return alphaCode.equals(conf.locale.getLanguage());
        }
    }

    private static Locale[] createLocaleArray(int size) {
        return new Locale[size];
    }

}
