/*
 * Hooks ActiveCountHelper's singleton into the screen lifecycle. It is initialised once when the
 * view is created and refreshed on every resume, so counts stay current after the user comes back
 * to the screen. The context argument is not kept.
 */
package app.main;

import android.content.Context;

import app.lifecycle.LifecycleComponent;

import com.mirotra.icebox.provider.ActiveCountHelper;

/**
 * 在界面创建和恢复时通知 ActiveCountHelper
 */
public class ActiveCountObserver extends LifecycleComponent {

    @Override
    public int getViewId() {
        return 0;
    }

    public ActiveCountObserver(Context context) {
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        ActiveCountHelper.getInstance().init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActiveCountHelper.getInstance().refresh();
    }
}
