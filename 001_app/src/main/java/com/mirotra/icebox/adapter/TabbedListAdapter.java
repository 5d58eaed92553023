package com.mirotra.icebox.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.control.AppOperations;
import app.data.ManagedAppQuery;
import app.ui.binding.AppDetailBinding;
import app.util.AppIconLoader;
import app.util.IconImageHelper;
import app.util2.ErrorReporter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import rxutil.LifecycleBinder;
import rxutil.RetryWithDelay;
import selection.AppSelectAdapter;

/**
 * The managed apps of one main tab, one card each. Apps load off the main thread until the
 * activity is destroyed. A tap launches the app; a long press selects it for the batch sheet, and
 * while any card is selected a tap toggles selection.
 */
public class TabbedListAdapter extends AppSelectAdapter<TabbedListAdapter.CardHolder> {

    private final Context context;
    private final Observable<ActivityEvent> lifecycle;
    private MainActivity activity;
    private List<AppInfo> apps = Collections.emptyList();

    public TabbedListAdapter(Context context, RecyclerView listView, Observable<ActivityEvent> lifecycle, int columnCount) {
        this.context = context;
        this.lifecycle = lifecycle;
    }

    public void bindActivity(MainActivity activity) {
        this.activity = activity;
        // The activity shows and fills the batch sheet as the selection changes.
        addListener(activity);
    }

    public void setTabId(int tabId) {
        Single.fromCallable(() -> loadApps(tabId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle, ActivityEvent.DESTROY))
                .subscribe(this::setApps, ErrorReporter::reportError);
    }

    /**
     * Apps no longer installed for their user are left out.
     */
    private List<AppInfo> loadApps(int tabId) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> result = new ArrayList<>();
        for (ManagementAppInfo info : ManagedAppQuery.getInstance(context).listByTab(tabId)) {
            AppInfo.fromNullable(pm, AppUIDInfo.from(info), false).ifPresent(result::add);
        }
        return result;
    }

    private void setApps(List<AppInfo> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    @Nullable
    public AppInfo getAppInfo(int position) {
        return (position < apps.size() && position >= 0) ? apps.get(position) : null;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppDetailBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.card_main_list, parent, false);
        return new CardHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.setState(activity.getStateHelper());
        holder.binding.setConfig(activity.getViewHelper());
        holder.binding.setEnabled(true);
        holder.binding.setAppInfo(apps.get(position));
        holder.binding.setSelected(isSelected(position));
        holder.binding.executePendingBindings();
        AppIconLoader.getIcon(activity, apps.get(position))
                .compose(RxLifecycleAndroid.bindView(holder.binding.getRoot()))
                .compose(LifecycleBinder.bindUntilView(holder.binding, R.id.card_icon, true))
                .retryWhen(new RetryWithDelay(2, 300))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(icon -> IconImageHelper.setIconDrawable(holder.binding.icon, icon),
                        ErrorReporter::reportError);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    class CardHolder extends RecyclerView.ViewHolder {
        final AppDetailBinding binding;

        CardHolder(AppDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this::onItemClick);
            binding.getRoot().setOnLongClickListener(this::onItemLongClick);
        }

        private int indexOfApp() {
            return apps.indexOf(binding.getAppInfo());
        }

        private void onItemClick(View v) {
            if (getSelectedCount() > 0) {
                toggleSelected(indexOfApp());
            } else {
                AppOperations.launchApp(activity, binding.getAppInfo());
            }
        }

        private boolean onItemLongClick(View v) {
            toggleSelected(indexOfApp());
            return true;
        }
    }
}
