package app.ui.base;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.mirotra.icebox.R;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.util2.ErrorReporter;

public abstract class TaskDescriptionActivity extends app.base.BaseActivity {

    /**
     * Cancels notification 216, then sets the recents entry's label, icon and colour. The emitted
     * object is ignored.
     */
    private void resetTaskDescription(Object o) {
        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(216);
        setTaskDescription(new ActivityManager.TaskDescription(
                getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_icebox_notification),
                ContextCompat.getColor(this, R.color.colorPrimary)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emits a single item, so resetTaskDescription runs once per onCreate. Errors go to
        // ErrorReporter.
        Single.just(new Object())
                .observeOn(Schedulers.computation())
                .subscribe(this::resetTaskDescription, ErrorReporter::reportError);
    }
}
