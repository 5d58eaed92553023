/*
 * Check box preference base whose constructors all run a one-time init that stores the context,
 * sets the widget layout resource and hands off to the subclass's setupWidget. When attached to a
 * preference manager, it switches storage to the "default_pref" shared preferences file.
 */
package preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

public abstract class BaseCheckBoxPreference extends CheckBoxPreference {

    protected Context context;

    private boolean initialized = false;

    private boolean summaryEnabled = true;


    /**
     * Called from the constructor, so subclass fields with their own initializers are not yet
     * assigned when it runs.
     */
    protected abstract void setupWidget(Context context);


    protected void init(Context context, AttributeSet attrs) {

        // This guard limits setup to a single run per instance, even if init is called again.
        if (initialized)
            return;

        initialized = true;

        this.context = context;

        setWidgetLayoutResource(2131493021);

        setupWidget(context);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {

        // Set before super, so the initial value is read from the default_pref file too.
        if (preferenceManager != null)
            preferenceManager.setSharedPreferencesName("default_pref");
        super.onAttachedToHierarchy(preferenceManager);
    }

    @TargetApi(21)
    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BaseCheckBoxPreference(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs);
    }

    public BaseCheckBoxPreference(Context context) {

        super(context);
        init(context, null);
    }


}
