/*
 * Keeps an ordered map of tab ids to tab names in memory and mirrors it to private
 * SharedPreferences as one delimited string. Construction runs version migration and then reload,
 * which parses the stored string into the map. Each mutating method changes the map and then calls
 * saveTabs, which rewrites the whole string. A single instance is created lazily from the
 * application context.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mirotra.icebox.R;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import java8.util.Optional;

public class TabNameStore {
    private static TabNameStore instance;
    private final Context appContext;
    private SharedPreferences prefs;
    /**
     * Insertion order is the tab display order; moveTab rebuilds the map to change it.
     */
    private LinkedHashMap<Integer, String> tabNames;
    private long lastModified = new Date().getTime();

    private TabNameStore(Context context) {
        this.appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("tab_name_info", Context.MODE_PRIVATE);
        tabNames = new LinkedHashMap<>();
        reload();
    }

    /**
     * Runs each step from the stored version plus one up to 2 and then records 2. A store with no
     * version yet runs steps 1 and 2, and the method returns true only when steps ran.
     */
    private boolean migrateIfNeeded() {
        int from = prefs.getInt("tab_name_version_code", 0);
        int to = 2;
        if (to == from) return false;
        while (from < to) {
            from++;
            migrateStep(from);
        }
        prefs.edit().putInt("tab_name_version_code", to).apply();
        return true;
    }

    public static TabNameStore getInstance(Context context) {
        if (null == instance) {
            instance = new TabNameStore(context);
        }
        return instance;
    }


    private void addDefaultTab() {
        LinkedHashMap<Integer, String> map = new LinkedHashMap<>();
        // The default tab always gets id 0, and saving replaces whatever tab string was stored
        // before.
        map.put(0, appContext.getString(R.string.default_icebox_tab_label));
        saveTabs(map);
    }

    private void migrateStep(int fromVersion) {
        switch (fromVersion) {
            case 1: {
                addDefaultTab();
                break;
            }
            case 2: {
                // Only when this preferences file holds the key tab_name_info are the tabs reset
                // to the default tab; that key is then removed.
                if (prefs.contains("tab_name_info")) {
                    addDefaultTab();
                    prefs.edit().remove("tab_name_info").apply();
                }
                break;
            }
        }
    }

    /**
     * Writes each entry as id, separator, name, separator, where the separator is a zero-width
     * space with a space on each side; reload reads the same pairs back in this order.
     */
    private void saveTabs(LinkedHashMap<Integer, String> mapGot) {
        StringBuilder builder = new StringBuilder();
        for (Integer key : mapGot.keySet()) {
            builder.append(key);
            builder.append(" \u200b ");
            builder.append(mapGot.get(key));
            builder.append(" \u200b ");
        }
        prefs.edit().putString("tab_name", builder.toString()).apply();
        updateTimestamp();
    }

    public int addTab(@NonNull String name) {
        name = name.trim();
        // The new id is one more than the largest existing id, counting from 0: no tabs give 1,
        // and ids 0 and 3 give 4, so gaps below the maximum are not reused.
        int key = 0;
        for (int k : tabNames.keySet()) {
            if (k > key) key = k;
        }
        key++;
        tabNames.put(key, name);
        saveTabs(tabNames);
        return key;
    }

    public boolean containsName(String name) {
        return tabNames.containsValue(name);
    }

    public boolean hasOtherName(String newName, int tabId) {
        // True when the name differs from this tab's current name and some tab already uses it, so
        // keeping a tab's own name is no clash; a null newName compares as the text null.
        return !String.valueOf(newName).equals(getTabName(tabId)) &&
                tabNames.containsValue(newName);
    }

    public void removeTab(int tabId) {
        tabNames.remove(tabId);
        saveTabs(tabNames);
    }

    public int getTabCount() {
        return tabNames.size();
    }

    public int getFirstTabId() {
        // Takes the first id in insertion order; with no tabs, it creates a tab with the default
        // label and returns its id.
        if (tabNames.size() > 0) {
            return (int) tabNames.keySet().toArray()[0];
        } else {
            return addTab(appContext.getString(R.string.default_icebox_tab_label));
        }
    }

    public String getTabName(int keyInt) {
        // Unknown ids read as the default label, never null.
        return Optional.ofNullable(tabNames.get(keyInt))
                .orElse(appContext.getString(R.string.default_icebox_tab_label));
    }

    public int getTabIdAt(int index) {
        // Indexes past the end fall back to the first tab id, which may create a default tab; a
        // negative index throws.
        if (index >= tabNames.size()) return getFirstTabId();
        return (int) tabNames.keySet().toArray()[index];
    }

    public Integer[] getTabIds() {
        Integer[] arr = new Integer[getTabCount()];
        tabNames.keySet().toArray(arr);
        return arr;
    }

    public void moveTab(int key, int delta) {
        List<Integer> gaps = new LinkedList<>(Arrays.asList(getTabIds()));
        // Moves the key by delta places: it inserts a copy at the target index and then removes
        // the original. With ids 1, 2, 3, 4, moving 2 by +1 inserts at 3 to give 1, 2, 3, 2, 4 and
        // then removes index 1 to give 1, 3, 2, 4. An unknown key leaves the order unchanged but
        // is still saved.
        for (int i = 0; i < gaps.size(); i++) {
            if (gaps.get(i) != key) continue;
            // The extra 1 on forward moves accounts for the original still sitting before the
            // insertion point; targets below 0 become 0 and targets past the end append.
            int position = i + delta + (delta > 0 ? 1 : 0);
            if (position < 0) position = 0;
            gaps.add(position > gaps.size() ? gaps.size() : position, gaps.get(i));
            // A backward insert lands before the original and pushes it to i+1; a forward insert
            // lands after it, so the original stays at i.
            gaps.remove(delta <= 0 ? i + 1 : i);
            break;
        }
        // The clone keeps the names while the map is cleared and refilled in the new order.
        LinkedHashMap<Integer, String> oldMap = (LinkedHashMap<Integer, String>) tabNames.clone();
        tabNames.clear();
        for (Integer i : gaps) {
            tabNames.put(i, oldMap.get(i));
        }
        saveTabs(tabNames);
    }

    public void renameTab(int key, @NonNull String name) {
        name = name.trim();
        tabNames.put(key, name);
        saveTabs(tabNames);
    }

    public TabNameStore reload() {
        migrateIfNeeded();
        String source = prefs.getString("tab_name", "");
        // Tokens are read in pairs, id then name; empty tokens are skipped, and MIN_VALUE in key
        // means an id is expected next.
        String[] splitArr = source.split(" \u200b ");
        int key = Integer.MIN_VALUE;
        try {
            for (String aSplitArr : splitArr) {
                if (TextUtils.isEmpty(aSplitArr)) {
                    continue;
                }
                if (key == Integer.MIN_VALUE) {
                    key = Integer.valueOf(aSplitArr);
                } else {
                    // Entries go into the existing map, so a reload overwrites the ids it finds
                    // and keeps other entries already held.
                    tabNames.put(key, aSplitArr);
                    key = Integer.MIN_VALUE;
                }
            }
        } catch (NumberFormatException ignored) {
        }
        updateTimestamp();
        return this;
    }

    public void updateTimestamp() {
        lastModified = new Date().getTime();
    }
}
