/*
 * Shows preferences from a list of XML resources, stored in the default_pref file, and can swap
 * that list at any time. Resources set before onCreate are added there, and resources set later
 * replace the current screen at once. An optional callback runs when the activity is created, and
 * getTabEntries collects the PreferenceLifecycle items shown.
 */
package app.settings;

import android.os.Bundle;
import android.widget.Adapter;

import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;

import com.trello.rxlifecycle3.components.RxPreferenceFragment;

import java.util.ArrayList;
import java.util.List;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.RefStreams;

import preference.PreferenceLifecycle;

public class TabPrefsFragment extends RxPreferenceFragment {
    @XmlRes private Integer[] xmlResIds = new Integer[]{};
    private boolean resourcesLoaded = false;

    @Nullable
    private Runnable readyCallback;

    public void setReadyCallback(@Nullable Runnable readyCallback) {
        this.readyCallback = readyCallback;
    }

    public TabPrefsFragment setXmlResources(@XmlRes Integer... xmlRes) {
        // Null ids are dropped; a call before onCreate only stores the list for onCreate to load.
        this.xmlResIds = RefStreams.of(xmlRes).filter(Objects::nonNull).toArray(Integer[]::new);
        if (resourcesLoaded) {
            if (getPreferenceScreen() != null) {
                // Clears the current screen first, so the new resources replace the old ones
                // rather than being appended.
                getPreferenceScreen().removeAll();
            }
            RefStreams.of(this.xmlResIds).forEach(this::addPreferencesFromResource);
        }
        return this;
    }

    public List<PreferenceLifecycle> getTabEntries() {
        List<PreferenceLifecycle> result = new ArrayList<>();
        // Needs a preference screen, which exists once resources have been added.
        Adapter adapter = getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PreferenceLifecycle) {
                result.add((PreferenceLifecycle) item);
            }
        }
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the callback, if one is set, each time the activity has been created.
        Optional.ofNullable(readyCallback).ifPresent(Runnable::run);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource so the preferences read and write
        // default_pref rather than the default file.
        getPreferenceManager().setSharedPreferencesName("default_pref");
        RefStreams.of(xmlResIds).filter(Objects::nonNull).forEach(this::addPreferencesFromResource);
        resourcesLoaded = true;
    }
}
