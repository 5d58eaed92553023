/*
 * Maps between layout resource ids, layout tag strings and binding objects, and turns binding ids
 * into property names. getLayoutId turns a root view's tag string into a layout id. getDataBinder
 * takes that id with the inflated root view, checks that the view's tag is exactly the one tied to
 * that layout, and only then builds the matching binding class. The two switches pair the same tag
 * with the same layout id, so a layout must be added to both. Unknown ids and tags give null or 0
 * rather than an exception.
 */
package android.databinding;

import android.view.View;

import com.mirotra.icebox.databinding.ActivityAppInfoBinding;
import com.mirotra.icebox.databinding.FragmentMainListBinding;
import com.mirotra.icebox.databinding.FragmentMainSwipeBinding;
import com.mirotra.icebox.databinding.Icebox3ActivityMainBinding;
import com.mirotra.icebox.databinding.Icebox3IncludeMainTabBinding;
import com.mirotra.icebox.databinding.Icebox3MainTopPagerBinding;
import com.mirotra.icebox.databinding.IncludeMainActionBarBinding;
import com.mirotra.icebox.databinding.IncludeRootModeChooserBinding;
import com.mirotra.icebox.databinding.IncludeSplashModeChooserBinding;
import com.mirotra.icebox.databinding.PreferenceLabIntroductionBinding;
import com.mirotra.icebox.databinding.ViewAppShortcutHeadBinding;
import com.mirotra.icebox.databinding.ViewAppShortcutItemBinding;
import com.mirotra.icebox.databinding.ViewToolbarBindingBinding;
import com.mirotra.icebox.databinding.ActivityBarcodeBinding;
import com.mirotra.icebox.databinding.ActivityBaseAppListBinding;
import com.mirotra.icebox.databinding.ActivityBsBinding;
import com.mirotra.icebox.databinding.ActivityDialogBinding;
import com.mirotra.icebox.databinding.ActivityLoadingBinding;
import com.mirotra.icebox.databinding.ActivityMainBinding;
import com.mirotra.icebox.databinding.ActivitySdkLoggerBinding;
import com.mirotra.icebox.databinding.ActivityShareListExportBinding;
import com.mirotra.icebox.databinding.ActivityShareListImportBinding;
import com.mirotra.icebox.databinding.ActivitySplashScreenBackupBinding;
import com.mirotra.icebox.databinding.ActivitySplashScreenBinding;
import com.mirotra.icebox.databinding.BottomSheetBaseMenuBinding;
import com.mirotra.icebox.databinding.CardBaseAppListBinding;
import com.mirotra.icebox.databinding.CardBaseAppListNoticeBinding;
import com.mirotra.icebox.databinding.CardBaseBottomSheetBinding;
import com.mirotra.icebox.databinding.CardEditAppListBinding;
import com.mirotra.icebox.databinding.CardMainListBinding;
import com.mirotra.icebox.databinding.CardShareListAppBinding;
import com.mirotra.icebox.databinding.CardShareListExportFormBinding;
import com.mirotra.icebox.databinding.CardShareListImportFormBinding;
import com.mirotra.icebox.databinding.CardShareListNoticeBinding;
import com.mirotra.icebox.databinding.DialogBackPressDiscountBinding;
import com.mirotra.icebox.databinding.DividerBaseBottomSheetBinding;
import com.mirotra.icebox.databinding.FooterActivityMainMultiSelectionBarBinding;
import com.mirotra.icebox.databinding.FragmentEditListBinding;

/**
 * Holds no fields, so one instance can serve any number of lookups, and each result depends only
 * on the arguments passed in.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Needs no setup, because every table lives either in a switch or in the static array of
   * InnerBrLookup.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Treats the id as a position in InnerBrLookup.sKeys: 0 gives "_all", 2 gives "W", 44 gives
   * "mode" and 80 gives "w". The array has 81 entries, so valid ids run from 0 to 80.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Both bounds are checked, so -1 or 81 returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    // Callers must be ready for null, since an out-of-range id is reported this way and not by an
    // exception.
    return null;
  }

  /**
   * Builds the binding for one inflated root view. The layoutId picks the case, and the view's tag
   * is then checked against the tag tied to that layout, so a view from a different layout is
   * rejected before any binding constructor sees it. A layoutId with no case returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The case labels are R.layout fields, so Java requires them to be compile-time constants with
    // distinct values; the order of the cases does not matter.
    switch(layoutId) {
      case  com.mirotra.icebox.R.layout.a7:{
        // The tag is read before anything else; a null view would throw NullPointerException at
        // this call, before either tag check.
        final Object tag = view.getTag();
        // An untagged view is treated as an error, not a miss: it throws RuntimeException, while
        // an unknown layoutId simply returns null.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // equals is called on the string literal, so a tag of another type, such as an Integer,
        // just fails the match and is reported with its toString in the message.
        if (!"layout/activity_barcode_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_barcode is invalid. Received: " + tag);
        }
        // Reached only on an exact tag match; getLayoutId maps this same string back to
        // R.layout.a7, so the pair works in both directions.
        return new ActivityBarcodeBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.a8:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_base_app_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_base_app_list is invalid. Received: " + tag);
        }
        return new ActivityBaseAppListBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.a9:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_bs_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_bs is invalid. Received: " + tag);
        }
        return new ActivityBsBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.a_:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_dialog_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_dialog is invalid. Received: " + tag);
        }
        return new ActivityDialogBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.ac:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_loading_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_loading is invalid. Received: " + tag);
        }
        return new ActivityLoadingBinding(bindingComponent, view);
      }
      // Passing R.layout.ad with a view tagged "layout/icebox3_activity_main_0" throws
      // IllegalArgumentException in this case, although getLayoutId maps that tag to R.layout.ca;
      // the layoutId must come from the view's own tag.
      case  com.mirotra.icebox.R.layout.ad:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        return new ActivityMainBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.aj:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_share_list_export_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_share_list_export is invalid. Received: " + tag);
        }
        return new ActivityShareListExportBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.ak:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_share_list_import_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_share_list_import is invalid. Received: " + tag);
        }
        return new ActivityShareListImportBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.al:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_splash_screen_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        return new ActivitySplashScreenBinding(bindingComponent, view);
      }
      // The expected tag spells the name as activity_splash_screen_bakcup, and getLayoutId matches
      // the same spelling, so both places must change together if the name changes.
      case  com.mirotra.icebox.R.layout.am:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_splash_screen_bakcup_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_splash_screen_bakcup is invalid. Received: " + tag);
        }
        return new ActivitySplashScreenBackupBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.aw:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_base_app_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_base_app_list is invalid. Received: " + tag);
        }
        return new CardBaseAppListBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.ax:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_base_app_list_notice_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_base_app_list_notice is invalid. Received: " + tag);
        }
        return new CardBaseAppListNoticeBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.ay:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_base_bottom_sheet_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_base_bottom_sheet is invalid. Received: " + tag);
        }
        return new CardBaseBottomSheetBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.b4:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_main_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_main_list is invalid. Received: " + tag);
        }
        return new CardMainListBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.b5:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_share_list_app_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_share_list_app is invalid. Received: " + tag);
        }
        return new CardShareListAppBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.b6:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_share_list_export_form_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_share_list_export_form is invalid. Received: " + tag);
        }
        return new CardShareListExportFormBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.b7:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_share_list_import_form_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_share_list_import_form is invalid. Received: " + tag);
        }
        return new CardShareListImportFormBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.b8:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_share_list_notice_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_share_list_notice is invalid. Received: " + tag);
        }
        return new CardShareListNoticeBinding(bindingComponent, view);
      }
      // Tag strings all take the form "layout/" plus a layout name plus "_0", and matching is
      // exact and case-sensitive, so any other suffix or casing throws here.
      case  com.mirotra.icebox.R.layout.c3:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/divider_base_bottom_sheet_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for divider_base_bottom_sheet is invalid. Received: " + tag);
        }
        return new DividerBaseBottomSheetBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.c4:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/footer_activity_main_multi_selection_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for footer_activity_main_multi_selection_bar is invalid. Received: " + tag);
        }
        return new FooterActivityMainMultiSelectionBarBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.c5:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_edit_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_edit_list is invalid. Received: " + tag);
        }
        return new FragmentEditListBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.c6:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_main_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_main_list is invalid. Received: " + tag);
        }
        return new FragmentMainListBinding(bindingComponent, view);
      }
      // This is the only case whose binding constructor takes a View array.
      case  com.mirotra.icebox.R.layout.c7:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/fragment_main_swipe_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for fragment_main_swipe is invalid. Received: " + tag);
        }
        // The single root view is wrapped in a one-element array; the View[] overload below calls
        // the same constructor with the caller's array.
        return new FragmentMainSwipeBinding(bindingComponent, new View[]{view});
      }
      case  com.mirotra.icebox.R.layout.ca:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/icebox3_activity_main_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for icebox3_activity_main is invalid. Received: " + tag);
        }
        return new Icebox3ActivityMainBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.cb:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/icebox3_include_main_tab_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for icebox3_include_main_tab is invalid. Received: " + tag);
        }
        return new Icebox3IncludeMainTabBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.cc:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/icebox3_main_top_pager_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for icebox3_main_top_pager is invalid. Received: " + tag);
        }
        return new Icebox3MainTopPagerBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.cd:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/include_main_action_bar_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for include_main_action_bar is invalid. Received: " + tag);
        }
        return new IncludeMainActionBarBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.ce:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/include_root_mode_chooser_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for include_root_mode_chooser is invalid. Received: " + tag);
        }
        return new IncludeRootModeChooserBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.cf:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/include_splash_mode_chooser_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for include_splash_mode_chooser is invalid. Received: " + tag);
        }
        return new IncludeSplashModeChooserBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.db:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/view_app_shortcut_head_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_app_shortcut_head is invalid. Received: " + tag);
        }
        return new ViewAppShortcutHeadBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.dc:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/view_app_shortcut_item_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_app_shortcut_item is invalid. Received: " + tag);
        }
        return new ViewAppShortcutItemBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.ds:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/view_toolbar_binding_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for view_toolbar_binding is invalid. Received: " + tag);
        }
        return new ViewToolbarBindingBinding(bindingComponent, view);
      }
      // These later cases use the same two checks as the ones above, since cases match by value
      // and their position in the switch has no effect.
      case  com.mirotra.icebox.R.layout.a5:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_app_info_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_app_info is invalid. Received: " + tag);
        }
        return new ActivityAppInfoBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.af:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/activity_sdk_logger_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for activity_sdk_logger is invalid. Received: " + tag);
        }
        return new ActivitySdkLoggerBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.aq:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/bottom_sheet_base_menu_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for bottom_sheet_base_menu is invalid. Received: " + tag);
        }
        return new BottomSheetBaseMenuBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.b1:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/card_edit_app_list_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for card_edit_app_list is invalid. Received: " + tag);
        }
        return new CardEditAppListBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.br:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/dialog_back_press_discount_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for dialog_back_press_discount is invalid. Received: " + tag);
        }
        return new DialogBackPressDiscountBinding(bindingComponent, view);
      }
      case  com.mirotra.icebox.R.layout.d1:{
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if (!"layout/preference_lab_introduction_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for preference_lab_introduction is invalid. Received: " + tag);
        }
        return new PreferenceLabIntroductionBinding(bindingComponent, view);
      }
    }
    // Reached only for a layoutId without a case, because every case either returns a binding or
    // throws.
    return null;
  }

  /**
   * Builds a binding from several root views. Only R.layout.c7 is handled; any other id returns
   * null, including ids the single-view overload accepts. No tag on the views is checked in this
   * path, unlike the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    switch(layoutId) {
      case  com.mirotra.icebox.R.layout.c7: {
        // The array is passed on as given, and its length and contents are not examined here.
        return new FragmentMainSwipeBinding(bindingComponent, views);
      }
    }
    return null;
  }

  /**
   * Reverses the tag checks in getDataBinder by mapping a root tag string back to its R.layout id,
   * or to 0 when the tag is null or unknown. For example, "layout/activity_main_0" returns
   * R.layout.ad, while "layout/activity_main_1" returns 0 because no case lists it.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null must be ruled out first, because the hashCode call below would throw
    // NullPointerException on it.
    if (tag == null) {
      return 0;
    }
    // Switching on String.hashCode narrows the search to at most one case. A case can only succeed
    // when its label equals the hash of the string it compares, so changing a tag string means
    // changing its label as well.
    final int code = tag.hashCode();
    switch(code) {
      case -2057209094: {
        // Different strings can share a hash, so each case still confirms the exact text and
        // breaks to the final return of 0 when the text differs.
        if (tag.equals("layout/fragment_edit_list_0")) {
          return  com.mirotra.icebox.R.layout.c5;
        }
        break;
      }
      case -1963508983: {
        if (tag.equals("layout/card_share_list_export_form_0")) {
          return  com.mirotra.icebox.R.layout.b6;
        }
        break;
      }
      case -1947733994: {
        if (tag.equals("layout/footer_activity_main_multi_selection_bar_0")) {
          return  com.mirotra.icebox.R.layout.c4;
        }
        break;
      }
      case -1890780008: {
        if (tag.equals("layout/card_edit_app_list_0")) {
          return  com.mirotra.icebox.R.layout.b1;
        }
        break;
      }
      case -1854616371: {
        if (tag.equals("layout/activity_bs_0")) {
          return  com.mirotra.icebox.R.layout.a9;
        }
        break;
      }
      case -1629409388: {
        if (tag.equals("layout/dialog_back_press_discount_0")) {
          return  com.mirotra.icebox.R.layout.br;
        }
        break;
      }
      case -1524140094: {
        if (tag.equals("layout/activity_loading_0")) {
          return  com.mirotra.icebox.R.layout.ac;
        }
        break;
      }
      case -1418777604: {
        if (tag.equals("layout/preference_lab_introduction_0")) {
          return  com.mirotra.icebox.R.layout.d1;
        }
        break;
      }
      case -1374700026: {
        if (tag.equals("layout/activity_barcode_0")) {
          return  com.mirotra.icebox.R.layout.a7;
        }
        break;
      }
      case -1246546865: {
        // R.layout.c7 is also the one id that the View[] overload of getDataBinder accepts.
        if (tag.equals("layout/fragment_main_swipe_0")) {
          return  com.mirotra.icebox.R.layout.c7;
        }
        break;
      }
      case -1177095823: {
        if (tag.equals("layout/card_base_app_list_0")) {
          return  com.mirotra.icebox.R.layout.aw;
        }
        break;
      }
      case -1020862844: {
        if (tag.equals("layout/activity_dialog_0")) {
          return  com.mirotra.icebox.R.layout.a_;
        }
        break;
      }
      case -825465801: {
        if (tag.equals("layout/view_app_shortcut_head_0")) {
          return  com.mirotra.icebox.R.layout.db;
        }
        break;
      }
      case -782856022: {
        if (tag.equals("layout/view_app_shortcut_item_0")) {
          return  com.mirotra.icebox.R.layout.dc;
        }
        break;
      }
      case -658122735: {
        if (tag.equals("layout/include_root_mode_chooser_0")) {
          return  com.mirotra.icebox.R.layout.ce;
        }
        break;
      }
      case -530337685: {
        if (tag.equals("layout/fragment_main_list_0")) {
          return  com.mirotra.icebox.R.layout.c6;
        }
        break;
      }
      case -449525387: {
        if (tag.equals("layout/icebox3_main_top_pager_0")) {
          return  com.mirotra.icebox.R.layout.cc;
        }
        break;
      }
      case -398383077: {
        if (tag.equals("layout/activity_share_list_export_0")) {
          return  com.mirotra.icebox.R.layout.aj;
        }
        break;
      }
      case -382686497: {
        if (tag.equals("layout/divider_base_bottom_sheet_0")) {
          return  com.mirotra.icebox.R.layout.c3;
        }
        break;
      }
      case -379221499: {
        if (tag.equals("layout/include_main_action_bar_0")) {
          return  com.mirotra.icebox.R.layout.cd;
        }
        break;
      }
      case -314732791: {
        if (tag.equals("layout/icebox3_activity_main_0")) {
          return  com.mirotra.icebox.R.layout.ca;
        }
        break;
      }
      case -262063624: {
        if (tag.equals("layout/card_share_list_import_form_0")) {
          return  com.mirotra.icebox.R.layout.b7;
        }
        break;
      }
      case -231466432: {
        if (tag.equals("layout/card_share_list_notice_0")) {
          return  com.mirotra.icebox.R.layout.b8;
        }
        break;
      }
      case 33855177: {
        // The same bakcup spelling that getDataBinder expects for R.layout.am, so both must match
        // for the pair to work.
        if (tag.equals("layout/activity_splash_screen_bakcup_0")) {
          return  com.mirotra.icebox.R.layout.am;
        }
        break;
      }
      case 64710459: {
        if (tag.equals("layout/card_share_list_app_0")) {
          return  com.mirotra.icebox.R.layout.b5;
        }
        break;
      }
      case 244170161: {
        if (tag.equals("layout/activity_sdk_logger_0")) {
          return  com.mirotra.icebox.R.layout.af;
        }
        break;
      }
      case 408227048: {
        if (tag.equals("layout/icebox3_include_main_tab_0")) {
          return  com.mirotra.icebox.R.layout.cb;
        }
        break;
      }
      case 423753077: {
        // Matching is case-sensitive, so "layout/Activity_main_0" hashes to some other value and
        // returns 0.
        if (tag.equals("layout/activity_main_0")) {
          return  com.mirotra.icebox.R.layout.ad;
        }
        break;
      }
      case 580278664: {
        if (tag.equals("layout/activity_app_info_0")) {
          return  com.mirotra.icebox.R.layout.a5;
        }
        break;
      }
      case 862180267: {
        if (tag.equals("layout/card_main_list_0")) {
          return  com.mirotra.icebox.R.layout.b4;
        }
        break;
      }
      case 1105285068: {
        if (tag.equals("layout/activity_share_list_import_0")) {
          return  com.mirotra.icebox.R.layout.ak;
        }
        break;
      }
      case 1348477168: {
        if (tag.equals("layout/activity_base_app_list_0")) {
          return  com.mirotra.icebox.R.layout.a8;
        }
        break;
      }
      case 1610172928: {
        if (tag.equals("layout/card_base_bottom_sheet_0")) {
          return  com.mirotra.icebox.R.layout.ay;
        }
        break;
      }
      case 1666293800: {
        if (tag.equals("layout/card_base_app_list_notice_0")) {
          return  com.mirotra.icebox.R.layout.ax;
        }
        break;
      }
      case 1771061996: {
        if (tag.equals("layout/include_splash_mode_chooser_0")) {
          return  com.mirotra.icebox.R.layout.cf;
        }
        break;
      }
      case 1814340106: {
        if (tag.equals("layout/activity_splash_screen_0")) {
          return  com.mirotra.icebox.R.layout.al;
        }
        break;
      }
      case 2019384783: {
        if (tag.equals("layout/bottom_sheet_base_menu_0")) {
          return  com.mirotra.icebox.R.layout.aq;
        }
        break;
      }
      case 2021634717: {
        if (tag.equals("layout/view_toolbar_binding_0")) {
          return  com.mirotra.icebox.R.layout.ds;
        }
        break;
      }
    }
    // Also reached after a hash match whose equals test failed, because those cases break rather
    // than return.
    return 0;
  }

  /**
   * Kept in a nested class, so the array is built when InnerBrLookup is first initialized, on the
   * first sKeys access in convertBrIdToString, not when the mapper class itself is loaded.
   */
  private static class InnerBrLookup {
    /**
     * An entry's position is its id, so inserting, removing or reordering entries changes the name
     * returned for every later id. Names are case-sensitive: "W" at index 2 and "w" at index 80
     * are separate entries. convertBrIdToString reads the array's length on each call, so its
     * bounds check always follows the array as it stands.
     */
    static String[] sKeys = new String[]{
      "_all",
      "MainFrame",
      "W",
      "accent",
      "allowRebate",
      "animate",
      "background",
      "baseInfo",
      "bottom",
      "currentItemVM",
      "description",
      "dotColor",
      "e",
      "editPanel",
      "engine",
      "fab",
      "footerBtn",
      "hasEditListLoaded",
      "iconPack",
      "iconScale",
      "iconSize",
      "index",
      "info",
      "infoDescription",
      "infoEmail",
      "infoModel",
      "infoNickName",
      "infoRom",
      "insets",
      "isInEditMode",
      "isInSearchMode",
      "isMagiskStyle",
      "isManaged",
      "isMoreExpand",
      "isSelectable",
      "isSelected",
      "isVisible",
      "item",
      "left",
      "listTitle",
      "loading",
      "logo",
      "mainView",
      "message",
      "mode",
      "name",
      "negative",
      "noticeMessage",
      "noticeTitle",
      "onClick",
      "onDetailClick",
      "onNavigationUp",
      "onShortcutClick",
      "pluginState",
      "positive",
      "result",
      "right",
      "searchWords",
      "selectable",
      "selected",
      "selectedItem",
      "showDetailBtn",
      "shown",
      "simpleMode",
      "size",
      "splash",
      "state",
      "statusBar",
      "subTitle",
      "tabId",
      "tabListener",
      "theme",
      "title",
      "titles",
      "toolbar",
      "toolbarShown",
      "top",
      "topPager",
      "uriDispatcher",
      "visible",
      "w"
    };
  }
}
