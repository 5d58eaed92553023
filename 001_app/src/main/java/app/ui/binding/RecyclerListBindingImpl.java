/*
 * Binds a BindableListModel to an included toolbar above a RecyclerView. The model's loading,
 * title and subtitle go to the toolbar, and the toolbar's navigation click calls goBack on the
 * model. Each observed change sets a dirty bit. executeBindings takes the bits, pushes only the
 * affected toolbar values, then runs the toolbar's own pending bindings. Invalidation and pending
 * checks are forwarded to the toolbar, so the pair behaves as one binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.list.BindableListModel;
import app.ui3.PositionClickListener;

public class RecyclerListBindingImpl extends RecyclerListBinding implements PositionClickListener.ItemClickListener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three views are mapped: index 0 is the root, 1 is the included toolbar layout, and 2 is
        // the view registered in sViewsWithIds, which the constructor casts to RecyclerView.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"view_toolbar_binding"},
            new int[] {1}, new int[] {2131493046});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296724, 2);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Bits: 0x1 toolbar, 0x2 viewModel, 0x4 field 81 (loading), 0x8 field 78 (subtitle), 0x10
     * field 74 (title), 0x20 full rebind.
     */
    private long mDirtyFlags = -1L;

    public RecyclerListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[2]
            , (ToolbarBinding) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Created once and reused for every pass. It is built with this listener and position 1,
        // and its clicks arrive in onItemClick.
        mCallback3 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // The included toolbar keeps its own flags, so it is invalidated too; otherwise its own
        // bindings would stay stale.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts even when this binding's own bits are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 7 is accepted; any other id returns false.
        if (7 == variableId) {
            setViewModel((BindableListModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BindableListModel ViewModel) {
        // Slot 1 observes the model, while slot 0 is the toolbar.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onToolbarChanged((ToolbarBinding) object, fieldId);
            case 1 :
                return onViewModelChanged((BindableListModel) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field 0 means the whole model changed. The masks in executeBindings tie fields 81, 78 and 74
     * to loading, subtitle and title.
     */
    private boolean onViewModelChanged(BindableListModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoading = false;
        CharSequence viewModelSubtitle = null;
        BindableListModel viewModel = mViewModel;
        CharSequence viewModelTitle = null;

        // 0x3e covers every bit except the toolbar bit 0x1. That bit runs no setter here, only the
        // toolbar's own execution at the end.
        if ((dirtyFlags & 0x3eL) != 0) {

            // 0x26 = 0x20 | 0x4 | 0x2. With a null model, loading stays false and title and
            // subtitle stay null, and those defaults are still pushed.
            if ((dirtyFlags & 0x26L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
            }
            // 0x32 = 0x20 | 0x10 | 0x2. Example: a change to field 74 gives 0x10, so only setTitle
            // runs.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.subtitle;
                    }
            }
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.toolbar.setActive(viewModelLoading);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.toolbar.setSubtitle(viewModelSubtitle);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.toolbar.setTitle(viewModelTitle);
        }
        // Only a full rebind sets the listener, because mCallback3 never changes after
        // construction.
        if ((dirtyFlags & 0x20L) != 0) {
            this.toolbar.setNavigationClickListener(mCallback3);
        }
        // Runs after the setters, so the toolbar applies the values given to it in this same pass.
        executeBindingsOn(toolbar);
    }

    /**
     * With no model set, a navigation click does nothing; the position and view arguments are not
     * used.
     */
    @Override
    public final void onItemClick(int position, View view) {
        // localize variables for thread safety
        BindableListModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.goBack();
        }
    }
}
