/*
 * Data binding mapper for a module with no binding layouts of its own. Both lookup tables are
 * empty, so getDataBinder returns null and getLayoutId returns 0 for every input, and real
 * bindings come from the mapper listed by collectDependencies. The tag checks still mean a layout
 * entered in layoutIdsWithTag would need a tagged root view.
 */
package com.mirotra.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout ids to tagged ids; being empty, get answers the default 0 for any id.
   */
  private static final SparseIntArray layoutIdsWithTag = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Always 0 here, so the tag check below is skipped.
    int tagLayoutId = layoutIdsWithTag.get(layoutId);
      if (tagLayoutId > 0) {
        if (view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns before views[0] would be read.
    if(views == null || views.length == 0) {
        return null;
    }
    int tagLayoutId = layoutIdsWithTag.get(layoutId);
    if (tagLayoutId > 0) {
        if (views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  /**
   * This module declares no binding variables, so only id 0, "_all", has a name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public int getLayoutId(String tag) {
    // null is answered with 0 directly instead of being looked up.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.idsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class; its map is created on first use of getLayoutId and stays empty.
   */
  private static class LayoutIdLookup {
      final static HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
  }
}
