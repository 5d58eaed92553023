/*
 * Lists the installed apps in a RecyclerView so the user can pick one for a shortcut, and passes
 * the chosen app back to the owning activity. The constructor starts one load that filters the
 * installed apps, runs on the computation scheduler and delivers on the main thread. There,
 * updateApps swaps in the whole list and redraws it. Load time is measured through a shared static
 * start timestamp, set on subscribe and read on complete. Each row loads its icon asynchronously
 * and wires a click that calls back into the activity.
 */
package app.editlist;

import ui.IconLoader;
import ui.ImageViews;

import app.control.AppFilters;
import helper.Analytics;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.AddShortcutSingleAppActivity;
import com.mirotra.icebox.model.AppInfo;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import data.AppRepository;
import data.Timings;

import common.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddShortcutAdapter extends RecyclerView.Adapter<AddShortcutAdapter.ShortcutViewHolder> {

    final private AddShortcutSingleAppActivity activity;
    /**
     * Starts empty, so getItemCount returns 0 until the first load delivers.
     */
    private List<AppInfo> apps = new ArrayList<>();

    public AddShortcutAdapter(AddShortcutSingleAppActivity activity) {
        this.activity = activity;

        // The subscription is bound to the activity's DESTROY event, so results that arrive after
        // destruction are dropped and never touch this adapter.
        AppRepository.installed().load(activity)
                .compose(AppFilters.byFlag(false))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        this::updateApps,
                        AddShortcutAdapter::onError,
                        AddShortcutAdapter::onComplete,
                        AddShortcutAdapter::onSubscribe
                );
    }

    /**
     * Replaces the whole list and redraws every row. It runs on the main thread because of the
     * observeOn above.
     */
    private void updateApps(List apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    private static void onError(Throwable throwable) {
        Analytics.logError("AddShortcutAdapter", throwable);
        Logger.error(throwable);
    }

    /**
     * Subtracts the timestamp that onSubscribe stored in the shared Timings field, so it relies on
     * onSubscribe having run first for this load.
     */
    private static void onComplete() {
        Analytics.logDuration("AddShortcutAdapter", System.currentTimeMillis() - Timings.shortcutLoadStart);
    }

    private static void onSubscribe(Disposable disposable) {
        Timings.shortcutLoadStart = System.currentTimeMillis();
    }

    @Override
    public void onBindViewHolder(ShortcutViewHolder holder, int position) {
        holder.bind(apps.get(position));
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortcut, parent, false);
        return new ShortcutViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class ShortcutViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView label;
        private final RelativeLayout container;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.app_item);
            icon = itemView.findViewById(R.id.iv_icon);
            label = itemView.findViewById(R.id.tv_label);
        }

        private void setIcon(Drawable icon) {
            ImageViews.setImage(this.icon, icon);
        }

        private void onItemClick(AppInfo appInfo, View view) {
            activity.onAppSelected(appInfo);
        }

        /**
         * The icon request is tied to the icon view through bindView. The label is set
         * synchronously. The click listener captures this appInfo, so rebinding the holder to
         * another position replaces both the label and the listener.
         */
        public void bind(AppInfo appInfo) {
            IconLoader.load(activity, appInfo)
                    .compose(RxLifecycleAndroid.bindView(this.icon))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::setIcon,
                            Logger::error
                    );
            this.label.setText(appInfo.getAppName());

            container.setOnClickListener(v -> onItemClick(appInfo, v));
        }
    }
}
