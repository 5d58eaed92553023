/*
 * Shows engine status in a data-bound scrolling layout backed by an EngineManager. The model is
 * created in onCreate, which runs before onCreateView binds it. Once the view is laid out it asks
 * the model for a status refresh, and each resume asks it to refresh again.
 */
package app.launch;

import app.ui.binding.ScrollContentBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import engine.item.EngineManager;

public class AppFragment extends Fragment {
    private EngineManager viewModel;

    private void refreshView(){
        viewModel.refreshStatus();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollContentBinding binding = ScrollContentBinding.inflate(inflater, container, false);
        binding.setViewModel(viewModel);
        // Posted so the status refresh runs from the root's message queue after inflation returns,
        // not while the view is being built.
        binding.getRoot().post(this::refreshView);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        viewModel.refresh();
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new EngineManager(getContext());
    }
}
