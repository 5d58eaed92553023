/*
 * Renders a Menu as a vertical list of rows under a header with title, subtitle and combined app
 * icons. inflateMenu fills a SheetMenuBuilder from a menu resource; callers change item visibility
 * and then call rebuild(), which clears the container and adds one row per visible item, with a
 * separator between groups. Each row becomes its item's action view and forwards taps to the
 * single menu listener, and the setters return this for chaining.
 */
package app.sheet;

import app.base.BaseActivity;

import app.ui.binding.DetailBindingBase;
import app.ui.binding.PanelBinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MenuRes;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.uiComponent.view.MultiIconView;

import java.util.List;

public class SheetMenuView {

    private TextView titleView;
    private TextView subtitleView;
    private BaseActivity context;
    private View headerView;
    private LinearLayout itemContainer;
    /**
     * Null until inflateMenu; until then rebuild only clears the container.
     */
    private Menu menu;
    private MenuItem.OnMenuItemClickListener menuListener;
    private MultiIconView multiIconView;

    /**
     * Finds the header views and the row container by id in parentView; rows go into the icon_view
     * LinearLayout.
     */
    public SheetMenuView(BaseActivity context, ViewGroup parentView) {
        this.context = context;
        multiIconView = (MultiIconView) parentView.findViewById(R.id.state_icon);
        titleView = (TextView) parentView.findViewById(R.id.title);
        subtitleView = (TextView) parentView.findViewById(R.id.subtitle);
        itemContainer = (LinearLayout) parentView.findViewById(R.id.icon_view);
    }

    /**
     * The separator is attached directly through inflate's third argument, unlike rows, which are
     * inflated detached and added with explicit params.
     */
    private void addSeparator() {
        PanelBinding panel = PanelBinding
                .inflate(LayoutInflater.from(context), itemContainer, true);
        panel.setState(context.getStateHelper());
        panel.setViewModel(context.getViewHelper());
    }

    /**
     * Inflated detached so that addView can supply MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void addItemView(final MenuItem item) {
        DetailBindingBase detail = DetailBindingBase
                .inflate(LayoutInflater.from(context), itemContainer, false);
        detail.setSummaryItem(context.getStateHelper());
        detail.setDetailItem(context.getViewHelper());
        detail.icon.setImageDrawable(item.getIcon());
        detail.title.setText(item.getTitle());
        detail.getRoot().setOnClickListener(view -> onItemClick(item, view));
        itemContainer.addView(detail.getRoot(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Storing the row as the item's action view lets AppActionSheet anchor popups and find the
        // count label through item.getActionView(); each rebuild replaces it with the new row.
        item.setActionView(detail.getRoot());
    }

    /**
     * Taps are dropped when no listener is set, and the listener's return value is ignored.
     */
    private void onItemClick(MenuItem item, View view) {
        if (menuListener != null) {
            menuListener.onMenuItemClick(item);
        }
    }

    /**
     * Null or empty text uses GONE, so the subtitle takes no space in the header.
     */
    public SheetMenuView setSubtitle(String subtitleText) {
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleText);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        return this;
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * 设置由几个图标组成的组合图标
     *
     * @param value 应用列表
     * @return 本对象
     */
    public SheetMenuView setApps(List<AppInfo> value) {
        multiIconView.setApps(value);
        return this;
    }

    public SheetMenuView setMenuListener(
            MenuItem.OnMenuItemClickListener listener) {
        this.menuListener = listener;
        return this;
    }

    public SheetMenuView setClickListener(View.OnClickListener clickListener) {
        titleView.setOnClickListener(clickListener);
        multiIconView.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Replaces any earlier menu with a fresh SheetMenuBuilder; nothing is shown until rebuild()
     * runs.
     */
    public SheetMenuView inflateMenu(@MenuRes int resId) {
        menu = new SheetMenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(resId, menu);
        return this;
    }

    /**
     * 设置标题
     *
     * @param titleText 应用名称
     * @return 本对象
     */
    public SheetMenuView setTitle(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 重建菜单
     *
     * @return 本对象
     */
    public SheetMenuView rebuild() {
        // Rows, separators and the header are recreated from scratch on every call.
        itemContainer.removeAllViews();

        if (headerView != null) {
            itemContainer.addView(headerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (menu == null) {
            return this;
        }

        int i, size = menu.size();
        // Integer.MIN_VALUE means no group seen yet, so no separator comes before the first
        // visible item; visible items in groups 1, 1, 2 give row, row, separator, row, and hidden
        // items never trigger a separator.
        int groupId = Integer.MIN_VALUE;
        for (i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            if (item.getGroupId() != groupId) {
                if (groupId != Integer.MIN_VALUE) {
                    addSeparator();
                }
                groupId = item.getGroupId();
            }
            addItemView(item);
        }

        return this;
    }
}
