package app.ui.databinding;

import app.base.BaseActivity;

import app.list.BindableListModel;

import app.ui.binding.RecyclerListBinding;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.mirotra.icebox.R;

import app.lifecycle.BindingLifecycleManager;

public abstract class DataBindingActivity extends BaseActivity {

    private BindingLifecycleManager<RecyclerListBinding> presenter;

    protected abstract BindableListModel createDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BindingLifecycleManager<>(this, lifecycle());
        presenter.setBinding(
                DataBindingUtil.setContentView(
                        this,
                        R.layout.activity_base_app_list));
        // createDelegate runs after setBinding, so subclasses can read getPresenter().getBinding()
        // inside it.
        presenter.addComponents(createDelegate());
        // The layout must contain toolbar.toolbar, which becomes the action bar.
        setSupportActionBar(presenter.getBinding().toolbar.toolbar);
    }

    protected BindingLifecycleManager<RecyclerListBinding> getPresenter() {
        return presenter;
    }
}
