/*
 * A settings entry that, when clicked, opens a dialog for switching which one of four main
 * activity components is enabled. The preference only shows the dialog. The dialog caches the
 * package manager in onCreate and wires four clickable views in onCreateView. In onClick it maps
 * the clicked view to one class, disables the other three, enables the chosen one, logs the choice
 * through Analytics2 and hands a back press to the host activity. A cancel is logged separately.
 */
package com.mirotra.icebox.uiComponent.preference;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivityFakeDrawer;
import com.mirotra.icebox.activity.mainActivity.MainActivityWithAnotherIcon;
import com.mirotra.icebox.activity.mainActivity.MainActivityWithRoundIcon;

import app.control.Analytics2;

public class SwitchIconPreference extends Preference {
    private boolean initialized = false;

    public SwitchIconPreference(Context context) {
        super(context);
        initialize(context);
    }

    public SwitchIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SwitchIconPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchIconPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    @Override
    protected void onClick() {
        // The context must be an AppCompatActivity, because the support fragment manager is taken
        // from it; any other context throws ClassCastException here.
        FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
        final SwitchIconDialog switchIconDialog = new SwitchIconDialog();
        // A new dialog instance is built on every click and added under this tag without a back
        // stack entry.
        switchIconDialog.show(fragmentManager, "fragment_name:SwitchIconDialog");
    }


    private void initialize(Context context) {
        if (!initialized) {
            initialized = true;

        }
    }

    public static class SwitchIconDialog extends DialogFragment implements View.OnClickListener {
        /**
         * The full set of components the dialog toggles; any class listed here is disabled
         * whenever another is picked, so it has to stay in step with the cases in onClick.
         */
        private Class[] componentClasses =
                new Class[]{MainActivity.class,
                        MainActivityWithAnotherIcon.class,
                        MainActivityFakeDrawer.class,
                        MainActivityWithRoundIcon.class};
        private PackageManager packageManager;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Cached here so onClick can use it; onClick therefore relies on onCreate having run
            // first.
            packageManager = getContext().getPackageManager();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.be, container);

            v.findViewById(R.id.fz).setOnClickListener(this);
            v.findViewById(R.id.g0).setOnClickListener(this);
            v.findViewById(R.id.fy).setOnClickListener(this);
            v.findViewById(R.id.g1).setOnClickListener(this);

            // The dialog is configured here rather than in a builder; both cancel paths (back key
            // and a touch outside) lead to onCancel below.
            getDialog().setTitle(R.string.hw);
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);

            return v;
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Only cancelling is logged here; a pick is logged inside onClick with its own label.
            Analytics2.logAction("Action Cancel");
        }

        @Override
        public void onClick(View v) {
            Class defaultComponent;
            // Each of the four view ids selects one component class and one analytics label; any
            // other id returns before any component state is touched.
            switch (v.getId()) {
                case R.id.fy:
                    defaultComponent = MainActivityFakeDrawer.class;
                    Analytics2.logAction("Drawer");
                    break;
                case R.id.fz:
                    defaultComponent = MainActivity.class;
                    Analytics2.logAction("Material Design");
                    break;
                case R.id.g0:
                    defaultComponent = MainActivityWithAnotherIcon.class;
                    Analytics2.logAction("Flat Style");
                    break;
                case R.id.g1:
                    defaultComponent = MainActivityWithRoundIcon.class;
                    Analytics2.logAction("Round");
                    break;
                default:
                    return;
            }

            // Classes are compared by name, so the chosen class is skipped. For example, the g1
            // view disables MainActivity, MainActivityWithAnotherIcon and MainActivityFakeDrawer.
            // DONT_KILL_APP keeps the running process alive while the change is made.
            for (Class componentClass : componentClasses) {
                if (!componentClass.getName().equals(defaultComponent.getName())) {
                    packageManager.setComponentEnabledSetting(new ComponentName(getContext(), componentClass),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
            // The chosen class is set to the explicit enabled state after the others are disabled,
            // whatever state it was in before.
            packageManager.setComponentEnabledSetting(new ComponentName(getContext(), defaultComponent),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            Toast.makeText(getContext(), R.string.iz, Toast.LENGTH_SHORT).show();
            // Instead of dismissing the dialog directly, this passes a back press to the host
            // activity once the confirmation toast is shown.
            getActivity().onBackPressed();
        }

    }


}
