package app.ui.base;

import android.content.SharedPreferences;

import com.mirotra.icebox.App;

import app.base.BaseActivity;
import app.prefs.MmkvManager;

public abstract class PreferenceActivity extends BaseActivity {

    /**
     * mode is ignored. Every call returns MmkvManager's default prefs rather than a per-activity
     * file.
     */
    @Override
    public SharedPreferences getPreferences(int mode) {
        return MmkvManager.getInstance().getDefaultPrefs();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return App.getInstance2().getSharedPreferences(name, mode);
    }

}
