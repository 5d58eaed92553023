/*
 * Caches one IconPack for the last requested package name and replaces it when the name differs;
 * after reset, the next request builds a new, unparsed pack.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public enum IconPackManager
{
    INSTANCE;

    private volatile IconPack sIconPack = null;

    public void reset() {
        sIconPack = null;
    }

    public synchronized IconPack getIconPack(Context context, String packageName) {
        if (sIconPack == null || !TextUtils.equals(sIconPack.packageName, packageName)) {
            sIconPack = new IconPack();
            sIconPack.setContext(context.getApplicationContext());
            sIconPack.packageName = packageName;
        }
        return sIconPack;
    }
}
