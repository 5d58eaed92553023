/*
 * Supplies the ViewPager's pages: one data-bound app-list page per tab, or a single page when tabs
 * are disabled. Each page object is the binding itself, so destroyItem and isViewFromObject both
 * go through getRoot. All pages share the activity's handler and view model and differ only in the
 * tab id set on their binding.
 */
package app.editlist;

import main.MainActivity;

import databinding.PageAppListBinding;

import repository.TabRepository;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import viewmodel.MainHandler;
import viewmodel.MainViewModel;

import data.Settings;

import java8.util.Objects;

public class AppPagerAdapter extends PagerAdapter {

    private final MainViewModel viewModel;
    private final MainHandler handler;
    private final MainActivity activity;
    private final LayoutInflater inflater;
    private final TabRepository tabInfo;
    /**
     * Read once at construction, so a later change to the setting does not alter the page count of
     * this adapter.
     */
    private final boolean tabsEnabled = Settings.isTabsEnabled();

    public AppPagerAdapter(MainActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.tabInfo = TabRepository.getInstance(activity);
        this.handler = activity.getHandler();
        this.viewModel = activity.getViewModel();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewDataBinding) object).getRoot());
    }

    @Override
    public int getCount() {
        return tabsEnabled ? tabInfo.getTabCount() : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int tabId = tabInfo.getTabId(position);
        return " " + tabInfo.getTabName(tabId) + " ";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // attachToParent is true, so the inflated root is already added to the container, and
        // destroyItem has to remove it.
        PageAppListBinding binding = PageAppListBinding.inflate(inflater, container, true);

        if (Objects.isNull(binding.getHandler())) {
            binding.setHandler(handler);
            binding.setViewModel(viewModel);
        }

        // When tabs are disabled the single page gets -1; otherwise the position is mapped to a
        // stored tab id through TabRepository.
        binding.setTabId(tabsEnabled ? tabInfo.getTabId(position) : -1);
        return binding;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((ViewDataBinding) o).getRoot();
    }
}
