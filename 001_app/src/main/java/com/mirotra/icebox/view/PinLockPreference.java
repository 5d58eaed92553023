/*
 * Switch preference for the app PIN lock that never flips itself: a change opens SetPINActivity,
 * and the switch keeps its old state for now. Before each launch, the lock manager is enabled with
 * SetPINActivity, so the library is configured whatever its saved state. The preference's context
 * must be an Activity, since the PIN screen is started for a result.
 */
package com.mirotra.icebox.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;

import com.mirotra.icebox.activity.SetPINActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

/***
 * Switch preference that starts setting up or removing the PIN lock.
 */
public class PinLockPreference extends SwitchPreference implements Preference.OnPreferenceChangeListener {
    private Context context;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PinLockPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public PinLockPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PinLockPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public PinLockPreference(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The listener is attached at bind time, so changes reach onPreferenceChange only after
        // the view has been bound; each rebind attaches the same listener again.
        this.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LockManager lockManager = LockManager.getInstance();
        lockManager.enableAppLock(context.getApplicationContext(), SetPINActivity.class);
        AppLock cfg = lockManager.getAppLock();

        // Turning the lock on passes type 0 when no passcode exists yet and 2 when one is set;
        // turning it off passes type 4. Request codes 117 and 116 let the activity tell the two
        // results apart.
        if ((Boolean)newValue) {
            int stage = 0;
            if (cfg.isPasscodeSet())
                stage = 2;

            Intent intent = new Intent(context, SetPINActivity.class);
            intent.putExtra("type", stage);
            ((Activity)context).startActivityForResult(intent,
                    117);
        }

        else {
            Intent intent = new Intent(context, SetPINActivity.class);
            intent.putExtra("type", 4);
            ((Activity)context).startActivityForResult(intent,
                    116);
        }

        // The switch state is updated once the PIN activity returns
        setChecked(!(Boolean) newValue);
        // Returning false keeps the preference from saving newValue, and the setChecked call above
        // restores the switch to its previous position.
        return false;
    }

}
