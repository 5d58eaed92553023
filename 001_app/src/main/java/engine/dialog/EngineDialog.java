/*
 * Base for one option in the engine picker dialog. Each option carries its engine, a title and
 * bindable checked and enabled flags. The static select routine decides what a tap does. It closes
 * the dialog, passes a repeated tap to onReselected, and ignores a disabled option or a current
 * option that blocks switching. Otherwise it lets runAction veto the switch before the engine is
 * saved and announced on the event bus.
 */
package engine.dialog;

import app.control.EngineManager.Engine;

import app.data.AppSettings;

import app.lifecycle.LifecycleComponent;

import app.model3.ResultHolder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.Bindable;

import rxutil.EventBus;

/**
 * 引擎 选项
 */
public abstract class EngineDialog extends LifecycleComponent {

    protected final Context context;
    protected final AlertDialog dialog;

    @Bindable
    public String title;
    @Bindable
    public boolean checked;
    @Bindable
    public final Engine engine;
    @Bindable
    public boolean enabled = true;

    public EngineDialog(@NonNull AlertDialog dialog,
                        @NonNull Engine engine,
                        @NonNull String title,
                        boolean checked) {
        this.context = dialog.getContext();
        this.dialog = dialog;
        this.engine = engine;
        this.title = title;
        this.checked = checked;
    }

    /**
     * user select one in dialog
     *
     * @param current  current selected engine, null when it is none of the options
     * @param selected dialog chosen item
     */
    public static void select(EngineDialog current,
                              EngineDialog selected) {
        // Dismissed before any check, so the dialog closes even when the tap changes nothing.
        selected.dialog.dismiss();

        // Compares object identity, so only the very same option tapped again counts as a
        // reselection. A null current never matches.
        if (current == selected) {
            selected.onReselected();
            return;
        }

        if (!selected.enabled) {
            return;
        }

        // isBlocked is asked of the option being switched away from; true keeps the current
        // engine.
        if (current != null && current.isBlocked()) {
            return;
        }

        // A true result means the option handled the tap itself, and no engine is written to
        // settings.
        if (selected.runAction()) {
            return;
        }

        AppSettings.setFeatureL(selected.engine);
        EventBus.getInstance().post(new ResultHolder(selected.engine));
    }

    /**
     * 点击了已启用引擎
     */
    protected void onReselected() {
    }

    @Override
    public int getViewId() {
        return 40;
    }

    /**
     * @return true to block action
     */
    abstract boolean runAction();

    /**
     * Returns true when the user must not switch away from this option while it is the current
     * one.
     */
    abstract boolean isBlocked();
}
