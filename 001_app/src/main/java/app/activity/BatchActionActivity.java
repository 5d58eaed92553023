/*
 * Shows a bottom action sheet while apps are selected and hides it when the selection empties.
 * onSelectionChanged compares the new count with selectedCount and switches the current fragment
 * view in or out of batch mode. Every sheet operation goes through withBar, which creates the
 * sheet from a view stub on first use and reuses it afterwards. Hiding the sheet clears the
 * selection through the listener callback. Back is consumed in stages: first an expanded sheet,
 * then a selection, then the superclass.
 */
package app.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.sheet.AppActionSheet;
import app.ui.binding.ItemBaseBinding2;

import com.mirotra.icebox.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;
import java8.util.function.Consumer;

import selection.AppSelectAdapter;

public abstract class BatchActionActivity extends TouchAwareActivity implements AppSelectAdapter.SelectionListener, AppActionSheet.SheetStateListener {
  /**
   * Empty until the stub is first inflated; after that it holds the one sheet for the rest of the
   * activity's life.
   */
  private Optional<AppActionSheet> batchBar = Optional.empty();
  /**
   * Count from the previous onSelectionChanged call; it tells a first selection (0 to n), an
   * emptying one (n to 0) and a resize apart.
   */
  private int selectedCount;
  /**
   * Adapter that last reported a change; it is null until the first report, so every use checks
   * it.
   */
  @Nullable
  private AppSelectAdapter selection;

  private static boolean isExpandedState(Integer state) {
    return state == 3;
  }

  private void detachBar(AppActionSheet actionSheet) {
    actionSheet.removeStateListener(this);
  }

  private static void pushItems(List<AppInfo> models, AppActionSheet batchBar) {
    batchBar.show(models);
  }

  /**
   * Runs from the stub's inflate listener. It binds the inflated view, builds the sheet on it and
   * stores it in batchBar before running doNext, so later withBar calls reuse it instead of
   * inflating again.
   */
  private void inflateBar(Consumer<AppActionSheet> doNext, ViewStub stub, View emptyStub) {
    ItemBaseBinding2 itemBaseBinding = DataBindingUtil.bind(emptyStub);
    itemBaseBinding.setItemInfo(getStateHelper());
    itemBaseBinding.setItem(getViewHelper());
    AppActionSheet bar = new AppActionSheet((BaseActivity) this, (RelativeLayout) emptyStub, bindingHolder.getBinding().shadow);
    bar.addStateListener(this);
    batchBar = Optional.of(bar);
    doNext.accept(bar);
  }

  private void inflateBarLazily(Consumer<AppActionSheet> doNext) {
    bindingHolder.getBinding().emptyStub.setOnInflateListener((s, v) -> inflateBar(doNext, s, v));
    bindingHolder.getBinding().emptyStub.getViewStub().inflate();
  }

  private void hideBottomBar() {
    if (isEditing()) {
      editFragmentView.setBatchMode(false);
    } else {
      mainFragmentView.setBatchMode(false);
    }
    withBar(AppActionSheet::hide);
  }

  private void showBottomBar() {
    if (isEditing()) {
      editFragmentView.setBatchMode(true);
    } else {
      mainFragmentView.setBatchMode(true);
    }
    withBar(AppActionSheet::collapse);
  }

  /**
   * Positions whose adapter returns null are skipped, and the list reaches the sheet in reverse
   * selection order: positions [2, 5, 9] give the apps for 9, 5, 2.
   */
  private void collectSelected(AppSelectAdapter as, ArrayList<Integer> selectedPositions) {
    List<AppInfo> selected = new ArrayList<>();

    // iterate from the last selected position to the first
    for (int i = selectedPositions.size() - 1; i >= 0; i--) {
      AppInfo appInfo = as.getAppInfo(selectedPositions.get(i));
      if (appInfo != null) selected.add(appInfo);
    }

    // hand the selected apps to the bar
    withBar(p -> pushItems(selected, p));
  }

  private void withBar(Consumer<AppActionSheet> consumer) {
    // do on `batchBar` if present, or create one and do
    batchBar.ifPresentOrElse(consumer, () -> inflateBarLazily(consumer));
  }

  @Override
  protected void resetLockState() {
    super.resetLockState();
    // A lock panel being shown again hides the sheet when apps were selected; selectedCount itself
    // is left unchanged.
    if (selectedCount > 0) hideBottomBar();
  }

  @Override
  public void onCollapsed() {

  }

  @Override
  public void onHidden() {
    // when bar hidden, clear selection
    if (selection != null) selection.clearSelection();
  }

  @Override
  public void onExpanded() {

  }

  public void clearIfSelected() {
    // clear selection from external
    if (selection != null && selection.getSelectedCount() > 0) selection.clearSelection();
  }

  @Override
  public void onSelectionChanged(AppSelectAdapter as, ArrayList<Integer> selectedPositions) {
    selection = as;
    int count = selectedPositions.size();
    // An unchanged count returns early, so swapping one app for another leaves the sheet's list as
    // it was. Example: 0→3 collects and shows, 3→0 hides, 3→4 collects again and shows.
    if (count == selectedCount) return;

    if (selectedCount == 0) {
      // pop
      collectSelected(as, selectedPositions);
      showBottomBar();
    } else if (count == 0) {
      // push back
      hideBottomBar();
    } else {
      // update
      collectSelected(as, selectedPositions);
      showBottomBar();
    }
    selectedCount = count;
  }

  public void hideBar() {
    withBar(AppActionSheet::hide);
  }

  @Override
  public void onBackPressed() {
    if (batchBar.map(AppActionSheet::getState)
      .filter(BatchActionActivity::isExpandedState)
      .isPresent()) {
      batchBar.ifPresent(AppActionSheet::hide);
    } else if (selection != null && selection.getSelectedCount() > 0) {
      // clear selection
      selection.clearSelection();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    batchBar.ifPresent(this::detachBar);
  }
}
