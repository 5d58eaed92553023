/*
 * Shows a bottom sheet listing colour choices and reports the one picked. show builds a new sheet
 * and fills its container through populateOptions. Each ItemView calls back into onItemClick,
 * which closes the sheet and forwards the colour to the listener.
 */
package app.dialog;

import app.base.BaseActivity;

import app.theme.color.ColorBlack;
import app.theme.color.ColorWhite;
import app.theme.color.MaterialColor;

import com.mirotra.icebox.R;

import ui2.ItemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class ItemSheet implements ItemView.OnItemClickListener {
    private final Context appContext;
    private final BaseActivity activity;
    private BottomSheetDialog sheet;
    private LinearLayout container;
    private ItemSheet.Listener listener;

    public ItemSheet(Context context) {
        // The context must be a BaseActivity; any other context fails this cast.
        this.activity = (BaseActivity) context;
        this.appContext = context.getApplicationContext();
    }

    private void populateOptions() {
        container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Material colours at shades 100, 300, 500 and 700, with white and black appended at the
        // end.
        List<MaterialColor> materialColors = MaterialColor.createAll(new int[] {100, 300, 500, 700});
        materialColors.add(new ColorWhite());
        materialColors.add(new ColorBlack());
        for (MaterialColor item : materialColors) {
            ItemView view = new ItemView(activity).bind(item);
            view.setListener(this);
            container.addView(view, params);
        }
    }

    @Override
    public void onItemClick(MaterialColor item) {
        // The sheet is dismissed only while it is showing, and its reference is then cleared. The
        // listener is called either way.
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
            sheet = null;
        }
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    public ItemSheet setListener(ItemSheet.Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * container must be assigned before populateOptions, which clears and fills it. Each call
     * creates a fresh sheet.
     */
    public void show() {
        sheet = new BottomSheetDialog(activity);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.sheet_color, null, false);
        container = rootView.findViewById(R.id.item_options);
        sheet.setContentView(rootView);
        populateOptions();
        sheet.show();
    }

    public interface Listener {
        void onItemClick(MaterialColor item);
    }
}
