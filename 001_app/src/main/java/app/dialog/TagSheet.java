/*
 * Shows a bottom sheet of icon pack choices and applies the one selected. show displays the sheet
 * at once. populateTags finds icon packs on a background thread and then adds one TagView per
 * entry through the activity. A selection closes the sheet, sets the icon pack through
 * ThemeManager and then notifies the listener.
 */
package app.dialog;

import app.base.BaseActivity;
import app.data.ThemeManager;
import app.util.IconPackFinder;

import com.mirotra.icebox.R;

import ui2.TagView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class TagSheet implements TagView.OnTagSelectedListener {
    private final Context appContext;
    private final BaseActivity activity;
    private BottomSheetDialog sheet;
    private LinearLayout container;
    private TagView.OnTagSelectedListener listener;

    public TagSheet(Context context) {
        this.activity = (BaseActivity) context;
        this.appContext = context.getApplicationContext();
    }

    /**
     * The list from IconPackFinder is changed in place, with "default" inserted first, so it must
     * be mutable. The view work goes through runUntilDestroy, and handleMessage returns false.
     */
    private void populateTags() {
        activity.runOnBackground(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                List<String> tags = IconPackFinder.findIconPacks(appContext);
                activity.runUntilDestroy(new Runnable() {
                    @Override
                    public void run() {
                        container.removeAllViews();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tags.add(0, "default");
                        for (String item : tags) {
                            TagView view = new TagView(activity).setTag(item);
                            view.setListener(TagSheet.this);
                            container.addView(view, params);
                        }
                    }
                });
                return false;
            }
        });
    }

    @Override
    public void onTagSelected(String packageName) {
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
            sheet = null;
        }
        // The pack is set before the listener is told, so the listener already sees the new
        // setting.
        ThemeManager.setIconPack(packageName);
        if (this.listener != null) {
            this.listener.onTagSelected(packageName);
        }
    }

    public TagSheet setListener(TagView.OnTagSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reuses the colour sheet layout and its item_options container. The sheet can appear empty
     * until the background lookup finishes.
     */
    public void show() {
        sheet = new BottomSheetDialog(activity);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.sheet_color, null, false);
        container = rootView.findViewById(R.id.item_options);
        sheet.setContentView(rootView);
        populateTags();
        sheet.show();
    }

}
