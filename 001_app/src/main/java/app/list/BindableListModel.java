/*
 * Base for a screen model that drives a vertical RecyclerView. Row 0 is a header bound to the
 * model itself, and the remaining rows are filled by the subclass through getItemCount and
 * bindItem. The header layout reads the bindable text, header and loading fields. A
 * property-change callback redraws the whole list on the main thread when one specific property id
 * or all properties change. The constructor installs the layout manager and adapter, so the list
 * is usable as soon as the model exists.
 */
package app.list;

import app.base.BaseActivity;

import app.lifecycle.LifecycleComponent;

import app.ui.binding.ListHeaderBinding;
import app.ui.binding.TitleItemBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rxutil.ActionScheduler;

public abstract class BindableListModel extends LifecycleComponent {
  private final BaseActivity activity;
  private final RecyclerView recyclerView;

  @Bindable @Nullable public CharSequence title;
  @Bindable @Nullable public CharSequence subtitle;
  @Bindable @Nullable public CharSequence footer;
  @Bindable @Nullable public CharSequence message;
  @Bindable public boolean showHeader = true;
  @Bindable public boolean loading;

  /******************************************************************************/
  public BindableListModel(BaseActivity activity, RecyclerView recyclerView) {
    this.activity = activity;
    // The title starts from a string resource and can be replaced later through the public
    // bindable field.
    title = activity.getText(2131820754);
    this.recyclerView = recyclerView;
    recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    // The adapter is created here, and getAdapter reads it back from the RecyclerView rather than
    // keeping its own reference.
    recyclerView.setAdapter(new ListAdapter());
    addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {

      private void refresh() {
        BindableListModel.this.getAdapter().notifyDataSetChanged();
      }

      /******************************************************************************/
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        // 0 means that all properties changed
        if ((i == 43) || ((i == 0))) {
          // Posting through the main-thread scheduler means a change notified off the main thread
          // still refreshes the adapter on the UI thread.
          ActionScheduler.schedule(this::refresh, AndroidSchedulers.mainThread());
        }
      }
    });
  }

  /******************************************************************************/
  protected BaseActivity getActivity() {
    return activity;
  }

  /******************************************************************************/
  protected RecyclerView.Adapter getAdapter() {
    // Returns whatever adapter the RecyclerView currently has, which is the ListAdapter from the
    // constructor unless something replaced it.
    return recyclerView.getAdapter();
  }

  /******************************************************************************/
  public void goBack() {
    getActivity().onBackPressed();
  }

  /******************************************************************************/
  @Override
  public int getViewId() {
    return 7;
  }

  /******************************************************************************/
  protected abstract int getItemCount();

  /******************************************************************************/
  protected abstract void bindItem(int position, TitleItemBinding binding);

  /******************************************************************************/
  private static class HeaderHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so onBindViewHolder can bind the model into this row's layout.
     */
    private final ListHeaderBinding binding;

    /******************************************************************************/
    HeaderHolder(ListHeaderBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    /******************************************************************************/
    private static HeaderHolder inflate(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      ListHeaderBinding binding = (ListHeaderBinding) ListHeaderBinding.inflate(inflater, parent, false);
      return new HeaderHolder(binding);
    }
  }

  /******************************************************************************/
  private static class ItemHolder extends RecyclerView.ViewHolder {
    private final TitleItemBinding binding;

    /******************************************************************************/
    ItemHolder(TitleItemBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    /******************************************************************************/
    private static ItemHolder inflate(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      TitleItemBinding binding = TitleItemBinding.inflate(inflater, parent, false);
      return new ItemHolder(binding);
    }
  }

  /******************************************************************************/
  private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Trace: with showHeader false and five subclass items, this reports six rows, the header plus
     * five items; with showHeader true, it reports only the one header row.
     */
    @Override
    public int getItemCount() {
      // the header row is always present
      return !showHeader ? 1 + BindableListModel.this.getItemCount() : 1;
    }

    /******************************************************************************/
    @Override
    public int getItemViewType(int position) {
      // Type 0 is the header row and type 1 every item row; onCreateViewHolder builds holders from
      // these same two values.
      return (position == 0) ? 0 : 1;
    }

    /******************************************************************************/
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      if (position == 0) {
        HeaderHolder view = (HeaderHolder)holder;
        // Binds the model itself into the header layout, so the header reads its bindable fields
        // directly.
        view.binding.setVariable(0, BindableListModel.this);
      } else {
        ItemHolder view = (ItemHolder)holder;
        // Adapter positions are shifted past the header, so position 3 binds subclass item 2.
        BindableListModel.this.bindItem(position - 1, view.binding);
      }
    }

    /******************************************************************************/
    @NonNull
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      switch (viewType) {
        case 0: {
          return HeaderHolder.inflate(parent);
        }
        case 1: {
          return ItemHolder.inflate(parent);
        }
        // getItemViewType produces only 0 and 1, so any other value is rejected.
        default: {throw new IllegalStateException("Unknown view type: " + parent);}
      }
    }
  }
}
