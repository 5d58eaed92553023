/*
 * Fragment that shows an editable app list in a grid whose column count follows screen width, with
 * a tip panel the user can dismiss. onCreate builds the binding lifecycle manager and takes the
 * host activity. onCreateView then inflates the binding, attaches the host's components, and wires
 * the adapter and click listeners. setHostAndMode later changes the adapter's filter mode and can
 * show the tip. Clicking the action button hides the tip, may store that it stays hidden, and asks
 * the host's StartupDialogs component to show the overflow tip.
 */
package app.ui2;

import app.util2.DimensionUtil;

import app.activity.BaseActivity;

import app.editlist.EditAppListAdapter;

import app.ui.binding.AppListBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.StartupDialogs;

import com.mirotra.icebox.R;

import com.trello.rxlifecycle3.components.support.RxFragment;

import app.data.AppSettings;

import app.lifecycle.BindingLifecycleManager;

import app.util2.ErrorReporter;

public class AppListFragment extends RxFragment implements View.OnClickListener {

    /**
     * The mode stays 4 until setHostAndMode replaces it.
     */
    private int mode = 4;
    private EditAppListAdapter adapter;

    private BaseActivity host;
    private BindingLifecycleManager<AppListBinding> bindingHolder;

    private void reloadAdapter() {
        adapter.requestPermission();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindingHolder is created in onCreate, which runs first, so it exists by the time the
        // binding is set here.
        final AppListBinding binding = AppListBinding.inflate(inflater, container, false);
        bindingHolder.setBinding(binding);
        bindingHolder.addComponents(
                host.getViewHelper(),
                host.getStateHelper(),
                host.getSwipeModel());

        // one column up to 540dp, two below 960dp, three from 960dp on
        int dp = DimensionUtil.pxToDp(host, host.getScreenWidth());
        // For example, 540dp gives 1 column, 700dp gives 2 and 960dp gives 3.
        int spanCount = dp < 960 ? (dp <= 540 || dp >= 960 ? 1 : 2) : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(host, spanCount) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // An IndexOutOfBoundsException during layout is reported and swallowed, so that
                // pass lays out nothing instead of crashing.
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    ErrorReporter.reportError(e);
                }
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        // This reads the host's action bar binding, so the host must have bound its own layout
        // before this fragment's view is created.
        binding.recyclerView.setTranslatedView(host.bindingHolder
                .getBinding()
                .actionBar
                .getRoot());

        adapter = new EditAppListAdapter(host, binding, null, lifecycle());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);
        binding.actionButton.setOnClickListener(this);
        binding.checkbox.setOnClickListener(this);
        return bindingHolder.getRootView();
    }

    /**
     * With mode 2 and the tip not hidden, this reads the binding, so it must be called after
     * onCreateView; before then, adapter is null and the mode is only stored.
     */
    public void setHostAndMode(BaseActivity host, int mode){
        this.host = host;
        this.mode = mode;
        if (mode == 2 && !AppSettings.isRememberTipHidden()) {
            bindingHolder.getBinding().contentLayout.setVisibility(View.VISIBLE);
        }
        if(adapter!=null) {
            adapter.setFilterMode(mode);
            // Mode 1 also reloads the adapter for as long as the host lives.
            if(mode == 1) {
                host.runUntilDestroy(this::reloadAdapter);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // The checkbox state is read before the switch, so the action button stores the state
        // shown at the moment of the click.
        boolean checked = bindingHolder.getBinding().checkbox.isChecked();
        switch (v.getId()) {
            case R.id.action_button:
                bindingHolder.getBinding().contentLayout.setVisibility(View.GONE);
                if (checked) {
                    AppSettings.setRememberTipHidden(true);
                }
                // Nothing happens when the host has no StartupDialogs component.
                host.bindingHolder.findComponent(StartupDialogs.class).ifPresent(StartupDialogs::showOverflowTip);
                break;
            case R.id.checkbox:
                bindingHolder.getBinding().checkbox.setChecked(!checked);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs lifecycle() and the context, so it is set up here, before onCreateView uses
        // it.
        this.bindingHolder = new BindingLifecycleManager<>(getContext(), lifecycle());
        host = (BaseActivity) getActivity();
    }
}
