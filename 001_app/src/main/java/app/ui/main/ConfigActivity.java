package app.ui.main;

import app.ui.databinding.DataBindingActivity;

import app.list.BindableListModel;

import app.ui.binding.RecyclerListBinding;

import android.annotation.SuppressLint;

import app.main.AppListAdapter;

import app.util2.EventBus;

@SuppressLint("Registered")
public class ConfigActivity extends DataBindingActivity implements EventBus {

    /**
     * Called from DataBindingActivity.onCreate after setBinding, so getBinding() already holds the
     * inflated layout here.
     */
    @Override
    protected BindableListModel createDelegate() {
        return new AppListAdapter(this, ((RecyclerListBinding) getPresenter().getBinding()).recyclerView);
    }

}
