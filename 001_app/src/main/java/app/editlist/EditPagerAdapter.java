/*
 * Supplies two pager pages, each an AppListFragment that is configured with the activity and a
 * mode flag derived from its position (0 → 1, 1 → 2, anything else → 4). instantiateItem caches
 * each fragment under its flag through a SoftReference. Fragments are configured right away only
 * after refreshAll has run once; refreshAll configures every cached fragment that is still
 * reachable and then sets started.
 */
package app.editlist;

import app.activity.BaseActivity;

import app.ui2.AppListFragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

public class EditPagerAdapter extends FragmentPagerAdapter {
    private final BaseActivity activity;
    /**
     * Keyed by mode flag, not by position. Soft references let cleared fragments drop out, and
     * refreshFragment skips them.
     */
    private Map<Integer, SoftReference<AppListFragment>> fragmentCache = new HashMap<>();
    private boolean started;

    public EditPagerAdapter(BaseActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // its pages are instantiated again.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(2131821395);
            case 1:
                return activity.getString(2131821392);
            default:
                return activity.getString(2131821277);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = ((Fragment) super.instantiateItem(container, position));
        final int positionFlag;
        switch (position) {
            case 0:
                positionFlag = 1;
                break;
            case 1:
                positionFlag = 2;
                break;
            default:
                positionFlag = 4;
                break;
        }
        if (fragment instanceof AppListFragment) {
            // Before refreshAll has run, the fragment is only cached; refreshAll configures it
            // later.
            if (started) {
                ((AppListFragment) fragment).setHostAndMode(activity, positionFlag);
            }
            this.fragmentCache.put(positionFlag, new SoftReference<>(((AppListFragment) fragment)));
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return new AppListFragment();
    }

    private void refreshFragment(Integer key) {
        Optional.ofNullable(fragmentCache.get(key))
                .map(SoftReference::get)
                .ifPresent(f -> applyPosition(key, f));
    }

    private void applyPosition(Integer key, AppListFragment fragment) {
        fragment.setHostAndMode(this.activity, key);
    }

    public void refreshAll() {
        // started is set after the loop, so fragments created afterwards are configured directly
        // in instantiateItem.
        StreamSupport.stream(fragmentCache.keySet()).forEach(this::refreshFragment);
        started = true;
    }
}
