/*
 * Keeps a static list of AppUidSource providers; getUidInfos answers from the first non-null one
 * registered, or with an empty array if there is none.
 */
package app.util;

import com.mirotra.icebox.model.AppUIDInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUidRegistry {

    private static List<AppUidSource> providers = new ArrayList<>();

    public static AppUIDInfo[] getUidInfos(boolean useRoot) {
        for (AppUidSource provider : providers) {
            if (provider == null) continue;
            // Once a non-null provider answers, later ones are not consulted.
            return provider.getUidInfos(useRoot);
        }
        return new AppUIDInfo[0];
    }

    public static void register(AppUidSource provider) {
        providers.add(provider);
    }

    public static void unregister(AppUidSource provider) {
        providers.remove(provider);
    }

    public interface AppUidSource {

        AppUIDInfo[] getUidInfos(boolean useRoot);
    }
}
