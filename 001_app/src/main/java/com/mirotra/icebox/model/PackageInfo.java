/*
 * Stores one installed app's package name, freeze state, system flag, label, icon, table id and
 * update time as an ActiveAndroid row. obtain returns the instance already held in ModelManager's
 * cached or pending maps. If neither has one, it builds an instance through load and adds it to
 * the pending map. Icons are read lazily through a shared cache keyed by package name; cacheIcon
 * and reloadIcon copy an icon into the persisted field and save the row. The freeze methods update
 * the local flag and pass the actual change to PackageFreezer.
 */
package com.mirotra.icebox.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.mirotra.icebox.App;
import com.mirotra.icebox.helper.IconLoader;
import com.mirotra.icebox.utils.AppInfoUtils;
import com.mirotra.icebox.utils.freezer.PackageFreezer;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 用于存储已安装 App 的信息
 */
@Table(name = "packageInfoSet")
public class PackageInfo extends Model {
    /**
     * Shared by all instances and keyed by package name; created on first use with room for 42
     * entries.
     */
    private static LruCache<String, Bitmap> iconCache;

    @Column(name = "PackageName") private String packageName;
    @Column(name = "IsFreeze") private boolean frozen;
    @Column(name = "IsSystemApp") private boolean systemApp;
    @Column(name = "AppIcon") private Bitmap appIcon;
    @Column(name = "AppName") private String appName = "";
    @Column(name = "TableId") private int tableId = -1;
    @Column(name = "UpdateTime") private long updateTime = 0;

    /**
     * Not a column, so like showInList it isn't saved with the row; -1 until set.
     */
    public int sortIndex = -1;

    private boolean showInList = true;

    /**
     * 默认的无参数构造函数
     */
    public PackageInfo() {
    }

    // 外部通过 obtain() 获取实例
    private PackageInfo(PackageManager pm, android.content.pm.PackageInfo packageInfo) {
        // Icons are not read here, because load is called with justSave false.
        load(pm, packageInfo, false);
    }

    /**
     * Compares name, frozen flag, table id and update time only; label and icon differences don't
     * count. info must be non-null.
     */
    public boolean isContentEqual(PackageInfo info) {
        return TextUtils.equals(getPackageName(), info.getPackageName())
                && isFrozen() == info.isFrozen()
                && getTableId() == info.getTableId()
                && getUpdateTime() == info.getUpdateTime();
    }

    public static boolean isSamePackage(PackageInfo pkg1, PackageInfo pkg2) {
        // Two nulls count as the same package; exactly one null does not.
        return (pkg1 == pkg2) || (
                !(pkg1 == null || pkg2 == null) && TextUtils.equals(pkg1.getPackageName(),
                pkg2.getPackageName())
        );
    }

    private static LruCache<String, Bitmap> getIconCache() {
        if (iconCache == null) {
            iconCache = new LruCache<>(42);
        }

        return iconCache;
    }

    /**
     * 工厂方法，获得 packageInfo 对象
     *
     * @param pm          PackageManager
     * @param packageInfo Android Package Info
     */
    public static PackageInfo obtain(PackageManager pm, android.content.pm.PackageInfo
            packageInfo) {
        // 优先考虑 cachedInfos
        PackageInfo cacheInfo = ModelManager.cachedInfos.get(packageInfo.packageName);
        // A cached entry wins and is returned as is, without reloading from packageInfo.
        if (cacheInfo != null) {
            return cacheInfo;
        }

        // 再考虑 pendingInfos
        PackageInfo pendingInfo = ModelManager.pendingInfos.get(packageInfo.packageName);
        if (pendingInfo != null) {
            return pendingInfo;
        }

        // 都找不到，要新建
        pendingInfo = new PackageInfo(pm, packageInfo);

        // The new instance is registered as pending, so later calls for the same package return it
        // instead of loading again.
        ModelManager.pendingInfos.put(packageInfo.packageName, pendingInfo);

        return pendingInfo;
    }

    /**
     * 按名称进行排序
     */
    public static List<PackageInfo> sortByName(List<PackageInfo> list) {
        // 在这里按字面升序排列好
        final Collator collator = Collator.getInstance();
        // Sorted as an array and written back into the caller's list, which must support set; the
        // same list is returned.
        PackageInfo[] packageInfos = list.toArray(new PackageInfo[list.size()]);
        Arrays.sort(packageInfos, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByName((PackageInfo) lhs, (PackageInfo) rhs);
            }

            public int compareByName(PackageInfo p1, PackageInfo p2) {
                // Uses the default locale's Collator, so labels compare by locale rules rather
                // than by raw char codes.
                return collator.compare(p1.getAppName(), p2.getAppName());
            }
        });
        for (int i = 0; i < packageInfos.length; ++i) {
            list.set(i, packageInfos[i]);
        }

        return list;
    }

    /**
     * @param pm          Context packageManager
     * @param packageInfo Android Package Info
     * @param justSave    是否同时读取并保存图标
     */
    public void load(PackageManager pm, android.content.pm.PackageInfo packageInfo,
                     boolean justSave) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        assert applicationInfo != null;

        packageName = packageInfo.packageName;

        // The freeze state is refreshed on every call, even when the rest is skipped.
        frozen  = AppInfoUtils.isFrozen(applicationInfo);

        // 已冻结且为 Pro 时，跳过读取其余信息
        if (frozen && App.getInstance().isPro()) {
            // For a frozen app under Pro, the name, system flag, icon and update time keep their
            // previous values, or a fresh instance's field defaults.
            return;
        }

        systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        CharSequence label = applicationInfo.loadLabel(pm);
        if (label != null) {
            appName = String.valueOf(label).trim();
        }
        // 接下来先越过图标
        appIcon = null;

        // The icon field has just been cleared; only justSave reads a new icon into it and into
        // the cache.
        if (justSave) {
            loadIcon(pm, true);
        }

        // 设定更新时间
        updateTime = packageInfo.lastUpdateTime;
    }

    /**
     * @return 是否已有图标或已缓存的 bitmap 图标
     */
    public boolean hasIcon() {
        // True if an icon is held in the field or in the shared cache; nothing is loaded.
        return (appIcon != null) || (getIconCache().get(getPackageName()) != null);
    }

    /**
     * 当 {@code appIcon == null} 时，从缓存或 PackageManager 中获取之
     *
     * @return 图标 Bitmap 对象
     */
    public Bitmap getIcon(PackageManager pm) {
        // An icon loaded here goes into the cache only, not into appIcon, so a later save doesn't
        // persist it.
        return appIcon != null ? appIcon : loadIcon(pm, false);
    }

    private Bitmap loadIcon(PackageManager pm, boolean justSave) {
        // 通过缓存池调用 Bitmap
        LruCache<String, Bitmap> cache = getIconCache();
        Bitmap icon = cache.get(getPackageName());
        // justSave forces a fresh read even when the icon is cached; otherwise a cached bitmap is
        // returned as is.
        if (justSave || (icon == null)) {
            // 读取 Bitmap
            icon = IconLoader.loadIcon(pm, getPackageName());
            // 无论怎么样都先缓存下来
            cache.put(getPackageName(), icon);
            if (justSave) {
                appIcon = icon;
            }
        }

        return icon;
    }

    public String getAppName() {
        return appName;
    }


    public boolean isFrozen() {
        return frozen;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void freeze(Context context) {
        // The local flag changes first and is not saved to the database here.
        frozen = true;
        PackageFreezer.freezePackages(context, new String[]{getPackageName()}, false);
    }

    public void unfreeze(Context context) {
        frozen = false;
        PackageFreezer.unfreezePackages(context, new String[]{getPackageName()});
    }

    public void unfreezeSingle(Context context) {
        frozen = false;
        PackageFreezer.unfreezePackage(context, getPackageName());
    }

    /**
     * 手动设定是否冻结
     *
     * @return 返回是否有数据变化
     */
    public boolean setFrozen(boolean _frozen) {
        // The change is detected against the previous value before it is overwritten.
        boolean packageStatusChanged = _frozen != frozen;

        frozen = _frozen;

        // 如产生变化，且已存入数据库，则立即更新至数据库
        if (packageStatusChanged && getId() != null) {
            // Saved only when the value changed and the row already exists (non-null id); a new
            // row waits for an explicit save.
            save();
        }

        return packageStatusChanged;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    // 若设为 false，此 App 不在列表中显示

    public boolean isShowInList() {
        return showInList;
    }

    public void setShowInList(boolean showInList) {
        this.showInList = showInList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void cacheIcon(Context context) {
        // Loads only when no icon is held, but saves the row in both cases.
        if (appIcon == null) {
            loadIcon(context.getPackageManager(), true);
        }
        // 更新数据库
        save();
    }

    public void reloadIcon(Context context) {
        // Always rereads the icon, replacing both the field and the cache entry, and then saves.
        loadIcon(context.getPackageManager(), true);
        // 更新至数据库
        save();
    }

    public void pushToCallback(PackageCallbacks.Callback callback) {
        // Registration is keyed by package name, which unregisterApp uses to remove it.
        PackageCallbacks.register(getPackageName(), callback);
    }

    public void unregisterApp() {
        PackageCallbacks.unregister(getPackageName());
    }
}
