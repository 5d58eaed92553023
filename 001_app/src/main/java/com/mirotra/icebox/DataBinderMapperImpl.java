/*
 * Resolves layout resource ids and tag strings to the generated data-binding classes for this
 * module's layouts. getDataBinder turns a layout id into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then reads the root view's tag to choose and construct the binding
 * class, and throws if the tag is absent or unexpected. getLayoutId works the other way, from a
 * tag string to a layout id, through a separate map that is built lazily. collectDependencies
 * names three further mappers from other packages, and lookups of unknown ids or tags here return
 * null or 0 rather than throwing.
 */
package com.mirotra.icebox;

import app.ui.binding.RadioItemBindingImpl;
import app.ui.binding.ButtonScrollBindingImpl;
import app.ui.binding.CouponItemBinding;
import app.ui.binding.ActionButtonBinding;
import app.ui.binding.ListHeaderBinding;
import app.ui.binding.ProgressStatusBinding;
import app.ui.binding.FooterTextBinding;
import app.ui.binding.ColorTextBinding;
import app.ui.binding.ButtonRowBindingImpl;
import app.ui.binding.AppItemBindingImpl;
import app.ui.binding.ShortcutListBinding;
import app.ui.binding.AppDetailBinding;
import app.ui.binding.ShortcutRowBinding;
import app.ui.binding.AppItemBindingImpl2;
import app.ui.binding.ToolbarBindingImpl;
import app.ui.binding.ConstraintBindingImpl;
import app.ui.binding.SingleLayoutBindingImpl;
import app.ui.binding.TitleBindingImpl;
import app.ui.binding.ButtonsBindingImpl;
import app.ui.binding.IconBindingImpl;
import app.ui.binding.MenuItemBinding;
import app.ui.binding.AppListItemBinding;
import app.ui.binding.BottomSheetMenuBinding;
import app.ui.binding.ButtonBarLayoutBinding;
import app.ui.binding.MainListFragmentBindingImpl;
import app.ui.binding.StatusPanelBindingImpl;
import app.ui.binding.PagerTabsBindingImpl;
import app.ui.binding.RecyclerListBindingImpl;
import app.ui.binding.EngineChooserBinding;
import app.ui.binding.RecyclerLayoutBindingImpl;
import app.ui.binding.ViewPagerBindingImpl;
import app.ui.binding.DialogTextBindingImpl;
import app.ui.binding.FrameBinding;
import app.ui.binding.ProgressItemBinding;
import app.ui.binding.RecyclerBinding;
import app.ui.binding.MainActivityBinding;
import app.ui.binding.HbItemsBinding;
import app.ui.binding.ScrollContentBinding2;
import app.ui.binding.HbItemBinding;
import app.ui.binding.FabScrollConstraintBinding;
import app.ui.binding.ToolbarBinding3;
import app.ui.binding.AppListFragmentBinding;
import app.ui.binding.ShareFormBinding;
import app.ui.binding.SearchBindingImpl;
import app.ui.binding.ShareListBinding;
import app.ui.binding.SpaceBinding;
import app.ui.binding.FabBinding;
import app.ui.binding.AppItemBinding3;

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
   * Local indices run from 1 to 45 with no gaps. 0 is left unused because SparseIntArray.get
   * returns 0 for an absent key, so getDataBinder reads an index of 0 as a layout this mapper does
   * not own. A new layout needs four things kept in step: a fresh positive index here, a put in
   * the static block, a case in the switch, and its tag in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYAPPINFO = 1;

  private static final int LAYOUT_ACTIVITYBACKUP2 = 2;

  private static final int LAYOUT_ACTIVITYBARCODE = 3;

  private static final int LAYOUT_ACTIVITYBASEAPPLIST = 4;

  private static final int LAYOUT_ACTIVITYBS = 5;

  private static final int LAYOUT_ACTIVITYDIALOG = 6;

  private static final int LAYOUT_ACTIVITYLOADING = 7;

  private static final int LAYOUT_ACTIVITYMAIN = 8;

  private static final int LAYOUT_ACTIVITYRELATIVEAPPS = 9;

  private static final int LAYOUT_ACTIVITYSDKLOGGER = 10;

  private static final int LAYOUT_ACTIVITYSHARELISTEXPORT = 11;

  private static final int LAYOUT_ACTIVITYSHARELISTIMPORT = 12;

  private static final int LAYOUT_BOTTOMSHEETBASEMENU = 13;

  private static final int LAYOUT_BOTTOMSHEETMAINPURCHASEPLAYSUB = 14;

  private static final int LAYOUT_CARDBASEAPPLIST = 15;

  private static final int LAYOUT_CARDBASEAPPLISTNOTICE = 16;

  private static final int LAYOUT_CARDBASEBOTTOMSHEET = 17;

  private static final int LAYOUT_CARDEDITAPPLIST = 18;

  private static final int LAYOUT_CARDMAINLIST = 19;

  private static final int LAYOUT_CARDSHARELISTAPP = 20;

  private static final int LAYOUT_CARDSHARELISTEXPORTFORM = 21;

  private static final int LAYOUT_CARDSHARELISTIMPORTFORM = 22;

  private static final int LAYOUT_CARDSHARELISTNOTICE = 23;

  private static final int LAYOUT_DIALOGBACKPRESSDISCOUNT = 24;

  private static final int LAYOUT_DIVIDERBASEBOTTOMSHEET = 25;

  private static final int LAYOUT_FOOTERACTIVITYMAINMULTISELECTIONBAR = 26;

  private static final int LAYOUT_FRAGMENTEDITLIST = 27;

  private static final int LAYOUT_FRAGMENTMAINLIST = 28;

  private static final int LAYOUT_FRAGMENTMAINSWIPE = 29;

  private static final int LAYOUT_FRAGMENTSPLASHSCREEN = 30;

  /**
   * These constants, like the rest, serve only as switch labels and lookup values; what matters is
   * that each is unique and positive.
   */
  private static final int LAYOUT_ICEBOX3ACTIVITYMAIN = 31;

  private static final int LAYOUT_ICEBOX3INCLUDEMAINTAB = 32;

  private static final int LAYOUT_ICEBOX3MAINTOPPAGER = 33;

  private static final int LAYOUT_INCLUDEHB = 34;

  private static final int LAYOUT_INCLUDEHBITEM = 35;

  /**
   * include_main_action_bar is the one layout with three tag variants, so this single index leads
   * to a case that tests three tags.
   */
  private static final int LAYOUT_INCLUDEMAINACTIONBAR = 36;

  /**
   * include_main_center_fab has two tag variants that share this index.
   */
  private static final int LAYOUT_INCLUDEMAINCENTERFAB = 37;

  private static final int LAYOUT_INCLUDEROOTMODECHOOSER = 38;

  private static final int LAYOUT_INCLUDESPLASHMODECHOOSER = 39;

  private static final int LAYOUT_PREFERENCEAUTOFREEZEINTRODUCTION = 40;

  private static final int LAYOUT_PREFERENCELABINTRODUCTION = 41;

  private static final int LAYOUT_PREFERENCEPURCHASED = 42;

  private static final int LAYOUT_VIEWAPPSHORTCUTHEAD = 43;

  private static final int LAYOUT_VIEWAPPSHORTCUTITEM = 44;

  /**
   * The highest index, 45, matches the capacity given to INTERNAL_LAYOUT_ID_LOOKUP, so the sparse
   * array is sized for every entry.
   */
  private static final int LAYOUT_VIEWTOOLBARBINDING = 45;

  // Maps layout resource ids to the local layout indices above.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Each put keys an R.layout resource id to its local index. A layout left out here reads back
    // as 0, so getDataBinder returns null for it even if a case exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_app_info, LAYOUT_ACTIVITYAPPINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_backup2, LAYOUT_ACTIVITYBACKUP2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_barcode, LAYOUT_ACTIVITYBARCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_base_app_list, LAYOUT_ACTIVITYBASEAPPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_bs, LAYOUT_ACTIVITYBS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_dialog, LAYOUT_ACTIVITYDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_loading, LAYOUT_ACTIVITYLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_relative_apps, LAYOUT_ACTIVITYRELATIVEAPPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_sdk_logger, LAYOUT_ACTIVITYSDKLOGGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_share_list_export, LAYOUT_ACTIVITYSHARELISTEXPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.activity_share_list_import, LAYOUT_ACTIVITYSHARELISTIMPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.bottom_sheet_base_menu, LAYOUT_BOTTOMSHEETBASEMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.bottom_sheet_main_purchase_play_sub, LAYOUT_BOTTOMSHEETMAINPURCHASEPLAYSUB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_base_app_list, LAYOUT_CARDBASEAPPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_base_app_list_notice, LAYOUT_CARDBASEAPPLISTNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_base_bottom_sheet, LAYOUT_CARDBASEBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_edit_app_list, LAYOUT_CARDEDITAPPLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_main_list, LAYOUT_CARDMAINLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_share_list_app, LAYOUT_CARDSHARELISTAPP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_share_list_export_form, LAYOUT_CARDSHARELISTEXPORTFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_share_list_import_form, LAYOUT_CARDSHARELISTIMPORTFORM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.card_share_list_notice, LAYOUT_CARDSHARELISTNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.dialog_back_press_discount, LAYOUT_DIALOGBACKPRESSDISCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.divider_base_bottom_sheet, LAYOUT_DIVIDERBASEBOTTOMSHEET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.footer_activity_main_multi_selection_bar, LAYOUT_FOOTERACTIVITYMAINMULTISELECTIONBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.fragment_edit_list, LAYOUT_FRAGMENTEDITLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.fragment_main_list, LAYOUT_FRAGMENTMAINLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.fragment_main_swipe, LAYOUT_FRAGMENTMAINSWIPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.fragment_splash_screen, LAYOUT_FRAGMENTSPLASHSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.icebox3_activity_main, LAYOUT_ICEBOX3ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.icebox3_include_main_tab, LAYOUT_ICEBOX3INCLUDEMAINTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.icebox3_main_top_pager, LAYOUT_ICEBOX3MAINTOPPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.include_hb, LAYOUT_INCLUDEHB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.include_hb_item, LAYOUT_INCLUDEHBITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.include_main_action_bar, LAYOUT_INCLUDEMAINACTIONBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.include_main_center_fab, LAYOUT_INCLUDEMAINCENTERFAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.include_root_mode_chooser, LAYOUT_INCLUDEROOTMODECHOOSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.include_splash_mode_chooser, LAYOUT_INCLUDESPLASHMODECHOOSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.preference_auto_freeze_introduction, LAYOUT_PREFERENCEAUTOFREEZEINTRODUCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.preference_lab_introduction, LAYOUT_PREFERENCELABINTRODUCTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.preference_purchased, LAYOUT_PREFERENCEPURCHASED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.view_app_shortcut_head, LAYOUT_VIEWAPPSHORTCUTHEAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.view_app_shortcut_item, LAYOUT_VIEWAPPSHORTCUTITEM);
        // This is the last of 45 puts, one per constant, so every constant above can be reached
        // from a resource id.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.mirotra.icebox.R.layout.view_toolbar_binding, LAYOUT_VIEWTOOLBARBINDING);
  }

  /**
   * Returns a new list on each call holding three mappers from other packages, in a fixed order;
   * this is the set of mappers this one declares as its dependencies.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mirotra.base.DataBinderMapperImpl());
    result.add(new com.mirotra.bindingadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. The layout id chooses a case, and the view's
   * tag chooses the exact class within it, because one layout can exist as several directory
   * variants whose tags differ. Returns null when the id is unknown here; throws when the id is
   * known but the tag is missing or matches no variant of that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.activity_main reads back as 8 (LAYOUT_ACTIVITYMAIN), while an id that was
    // never put into the sparse array reads back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index means the layout belongs to this mapper. For any other id the tag is
    // never read, so a view of a foreign layout that has no tag gets null here rather than an
    // exception.
    if(localizedLayoutId > 0) {
      // The tag names the resource directory and the layout file, as in "layout/activity_main_0",
      // and each case compares it as a string.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with no tag cannot be matched to a variant, so the call fails here,
        // before the switch, instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case tests the tag with equals called on a string literal. A tag that is not a
      // String therefore never matches and ends in that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPINFO: {
          // A layout and the binding class it yields are paired only by the body of its case; the
          // class names do not follow the layout names, so any change to the pairing must be made
          // here.
          if ("layout/activity_app_info_0".equals(tag)) {
            return new BottomSheetMenuBinding(bindingComponent, view);
          }
          // The message includes the received tag, so a tag from a wrong variant or from another
          // layout shows up directly in the exception text.
          throw new IllegalArgumentException("The tag for activity_app_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKUP2: {
          if ("layout/activity_backup2_0".equals(tag)) {
            return new ButtonBarLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_backup2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBARCODE: {
          if ("layout/activity_barcode_0".equals(tag)) {
            return new StatusPanelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASEAPPLIST: {
          if ("layout/activity_base_app_list_0".equals(tag)) {
            return new RecyclerListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBS: {
          if ("layout/activity_bs_0".equals(tag)) {
            return new RecyclerLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bs is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIALOG: {
          if ("layout/activity_dialog_0".equals(tag)) {
            return new DialogTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOADING: {
          if ("layout/activity_loading_0".equals(tag)) {
            return new ProgressItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_loading is invalid. Received: " + tag);
        }
        // Worked case: getDataBinder(c, v, R.layout.activity_main), with v tagged
        // "layout/activity_main_0", resolves to index 8 and returns a new MainActivityBinding. The
        // same view tagged "layout/activity_main_1" would throw instead.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRELATIVEAPPS: {
          if ("layout/activity_relative_apps_0".equals(tag)) {
            return new ScrollContentBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_relative_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSDKLOGGER: {
          if ("layout/activity_sdk_logger_0".equals(tag)) {
            return new FabScrollConstraintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sdk_logger is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARELISTEXPORT: {
          if ("layout/activity_share_list_export_0".equals(tag)) {
            return new ShareFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_list_export is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARELISTIMPORT: {
          if ("layout/activity_share_list_import_0".equals(tag)) {
            return new ShareListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_list_import is invalid. Received: " + tag);
        }
        // As in every single-variant case, a mismatched tag throws at once; there is no fallback
        // to another binding class.
        case  LAYOUT_BOTTOMSHEETBASEMENU: {
          if ("layout/bottom_sheet_base_menu_0".equals(tag)) {
            return new AppItemBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_base_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETMAINPURCHASEPLAYSUB: {
          if ("layout/bottom_sheet_main_purchase_play_sub_0".equals(tag)) {
            return new ButtonScrollBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_main_purchase_play_sub is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDBASEAPPLIST: {
          if ("layout/card_base_app_list_0".equals(tag)) {
            return new ActionButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_base_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDBASEAPPLISTNOTICE: {
          if ("layout/card_base_app_list_notice_0".equals(tag)) {
            return new ProgressStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_base_app_list_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDBASEBOTTOMSHEET: {
          if ("layout/card_base_bottom_sheet_0".equals(tag)) {
            return new ColorTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_base_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDEDITAPPLIST: {
          if ("layout/card_edit_app_list_0".equals(tag)) {
            return new AppItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_edit_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDMAINLIST: {
          if ("layout/card_main_list_0".equals(tag)) {
            return new AppDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_main_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSHARELISTAPP: {
          if ("layout/card_share_list_app_0".equals(tag)) {
            return new AppItemBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_share_list_app is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSHARELISTEXPORTFORM: {
          if ("layout/card_share_list_export_form_0".equals(tag)) {
            return new ConstraintBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_share_list_export_form is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSHARELISTIMPORTFORM: {
          if ("layout/card_share_list_import_form_0".equals(tag)) {
            return new SingleLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_share_list_import_form is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDSHARELISTNOTICE: {
          if ("layout/card_share_list_notice_0".equals(tag)) {
            return new TitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for card_share_list_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBACKPRESSDISCOUNT: {
          if ("layout/dialog_back_press_discount_0".equals(tag)) {
            return new ButtonsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_back_press_discount is invalid. Received: " + tag);
        }
        case  LAYOUT_DIVIDERBASEBOTTOMSHEET: {
          if ("layout/divider_base_bottom_sheet_0".equals(tag)) {
            return new IconBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for divider_base_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERACTIVITYMAINMULTISELECTIONBAR: {
          if ("layout/footer_activity_main_multi_selection_bar_0".equals(tag)) {
            return new MenuItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for footer_activity_main_multi_selection_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITLIST: {
          if ("layout/fragment_edit_list_0".equals(tag)) {
            return new AppListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINLIST: {
          if ("layout/fragment_main_list_0".equals(tag)) {
            return new MainListFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_list is invalid. Received: " + tag);
        }
        // fragment_main_swipe is the only layout here whose binding takes a View array. This
        // single-view path wraps the view in a one-element array so that one constructor serves
        // both overloads.
        case  LAYOUT_FRAGMENTMAINSWIPE: {
          if ("layout/fragment_main_swipe_0".equals(tag)) {
            return new PagerTabsBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for fragment_main_swipe is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASHSCREEN: {
          if ("layout/fragment_splash_screen_0".equals(tag)) {
            return new EngineChooserBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ICEBOX3ACTIVITYMAIN: {
          if ("layout/icebox3_activity_main_0".equals(tag)) {
            return new ViewPagerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for icebox3_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ICEBOX3INCLUDEMAINTAB: {
          if ("layout/icebox3_include_main_tab_0".equals(tag)) {
            return new FrameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for icebox3_include_main_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ICEBOX3MAINTOPPAGER: {
          if ("layout/icebox3_main_top_pager_0".equals(tag)) {
            return new RecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for icebox3_main_top_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHB: {
          if ("layout/include_hb_0".equals(tag)) {
            return new HbItemsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_hb is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHBITEM: {
          if ("layout/include_hb_item_0".equals(tag)) {
            return new HbItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_hb_item is invalid. Received: " + tag);
        }
        // Three variants share this index, and each tag string yields a different binding class,
        // so the class a caller receives depends on the directory part of the tag.
        case  LAYOUT_INCLUDEMAINACTIONBAR: {
          if ("layout/include_main_action_bar_0".equals(tag)) {
            return new ToolbarBinding3(bindingComponent, view);
          }
          // Example: the tag "layout-mnc100/include_main_action_bar_0" fails the first test,
          // passes this one, and returns AppListFragmentBinding.
          if ("layout-mnc100/include_main_action_bar_0".equals(tag)) {
            return new AppListFragmentBinding(bindingComponent, view);
          }
          if ("layout-mnc101/include_main_action_bar_0".equals(tag)) {
            return new SearchBindingImpl(bindingComponent, view);
          }
          // Reached only when the tag matches none of the three variants, which includes a tag
          // that belongs to a different layout.
          throw new IllegalArgumentException("The tag for include_main_action_bar is invalid. Received: " + tag);
        }
        // The qualified variant is tested before the plain one; the two strings differ, so this
        // order does not change the result.
        case  LAYOUT_INCLUDEMAINCENTERFAB: {
          if ("layout-mnc101/include_main_center_fab_0".equals(tag)) {
            return new FabBinding(bindingComponent, view);
          }
          if ("layout/include_main_center_fab_0".equals(tag)) {
            return new SpaceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_main_center_fab is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEROOTMODECHOOSER: {
          if ("layout/include_root_mode_chooser_0".equals(tag)) {
            return new RadioItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_root_mode_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDESPLASHMODECHOOSER: {
          if ("layout/include_splash_mode_chooser_0".equals(tag)) {
            return new CouponItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_splash_mode_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCEAUTOFREEZEINTRODUCTION: {
          if ("layout/preference_auto_freeze_introduction_0".equals(tag)) {
            return new ListHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preference_auto_freeze_introduction is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCELABINTRODUCTION: {
          if ("layout/preference_lab_introduction_0".equals(tag)) {
            return new FooterTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preference_lab_introduction is invalid. Received: " + tag);
        }
        case  LAYOUT_PREFERENCEPURCHASED: {
          if ("layout/preference_purchased_0".equals(tag)) {
            return new ButtonRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preference_purchased is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPSHORTCUTHEAD: {
          if ("layout/view_app_shortcut_head_0".equals(tag)) {
            return new ShortcutListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_app_shortcut_head is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWAPPSHORTCUTITEM: {
          if ("layout/view_app_shortcut_item_0".equals(tag)) {
            return new ShortcutRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_app_shortcut_item is invalid. Received: " + tag);
        }
        // This is the last case. Every index from 1 to 45 has a case, so a known id always either
        // returns a binding or throws.
        case  LAYOUT_VIEWTOOLBARBINDING: {
          if ("layout/view_toolbar_binding_0".equals(tag)) {
            return new ToolbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_toolbar_binding is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids this mapper does not know, and callers must handle the null.
    return null;
  }

  /**
   * Builds the binding for a layout whose root inflates to several sibling views, and reads the
   * tag from the first view only. Only fragment_main_swipe has a case, so any other known layout
   * id falls through the switch and returns null from this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty input returns null before the lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same sparse-array lookup as in the single-view overload; 0 means an unknown id and leads
    // to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags on the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMAINSWIPE: {
          if ("layout/fragment_main_swipe_0".equals(tag)) {
            // The whole array is passed to the constructor, whereas the single-view overload
            // builds a one-element array.
            return new PagerTabsBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for fragment_main_swipe is invalid. Received: " + tag);
        }
      }
    }
    // Reached both for unknown ids and for known ids other than fragment_main_swipe.
    return null;
  }

  /**
   * This module keeps no table of binding variable names, so every id gives null and the merged
   * mapper asks the next mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout id. Several tags can give the same id, as the
   * action bar and center fab variants do. Returns 0 for a null or unknown tag, the same value the
   * sparse array gives for a miss.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return for null also means InnerLayoutIdLookup is not loaded by a null tag.
    if (tag == null) {
      return 0;
    }
    // The first access here loads InnerLayoutIdLookup and runs its static block, so the 48-entry
    // map is built only when a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a miss is turned into 0 before it is returned.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Keeps the tag map in its own nested class, so the JVM builds it lazily on the first non-null
   * getLayoutId call. Class initialization runs the static block exactly once, even when several
   * threads make that first call at the same time.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 48 entries: one tag for each of the 45 layouts, plus two extra action bar tags and one
     * extra center fab tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      // Each tag string here must equal the literal tested in getDataBinder and map to the
      // resource id whose index leads to that case. A typo in either place breaks the round trip
      // from tag to id to binding.
      sKeys.put("layout/activity_app_info_0", com.mirotra.icebox.R.layout.activity_app_info);
      sKeys.put("layout/activity_backup2_0", com.mirotra.icebox.R.layout.activity_backup2);
      sKeys.put("layout/activity_barcode_0", com.mirotra.icebox.R.layout.activity_barcode);
      sKeys.put("layout/activity_base_app_list_0", com.mirotra.icebox.R.layout.activity_base_app_list);
      sKeys.put("layout/activity_bs_0", com.mirotra.icebox.R.layout.activity_bs);
      sKeys.put("layout/activity_dialog_0", com.mirotra.icebox.R.layout.activity_dialog);
      sKeys.put("layout/activity_loading_0", com.mirotra.icebox.R.layout.activity_loading);
      sKeys.put("layout/activity_main_0", com.mirotra.icebox.R.layout.activity_main);
      sKeys.put("layout/activity_relative_apps_0", com.mirotra.icebox.R.layout.activity_relative_apps);
      sKeys.put("layout/activity_sdk_logger_0", com.mirotra.icebox.R.layout.activity_sdk_logger);
      sKeys.put("layout/activity_share_list_export_0", com.mirotra.icebox.R.layout.activity_share_list_export);
      sKeys.put("layout/activity_share_list_import_0", com.mirotra.icebox.R.layout.activity_share_list_import);
      sKeys.put("layout/bottom_sheet_base_menu_0", com.mirotra.icebox.R.layout.bottom_sheet_base_menu);
      sKeys.put("layout/bottom_sheet_main_purchase_play_sub_0", com.mirotra.icebox.R.layout.bottom_sheet_main_purchase_play_sub);
      sKeys.put("layout/card_base_app_list_0", com.mirotra.icebox.R.layout.card_base_app_list);
      sKeys.put("layout/card_base_app_list_notice_0", com.mirotra.icebox.R.layout.card_base_app_list_notice);
      sKeys.put("layout/card_base_bottom_sheet_0", com.mirotra.icebox.R.layout.card_base_bottom_sheet);
      sKeys.put("layout/card_edit_app_list_0", com.mirotra.icebox.R.layout.card_edit_app_list);
      sKeys.put("layout/card_main_list_0", com.mirotra.icebox.R.layout.card_main_list);
      sKeys.put("layout/card_share_list_app_0", com.mirotra.icebox.R.layout.card_share_list_app);
      sKeys.put("layout/card_share_list_export_form_0", com.mirotra.icebox.R.layout.card_share_list_export_form);
      sKeys.put("layout/card_share_list_import_form_0", com.mirotra.icebox.R.layout.card_share_list_import_form);
      sKeys.put("layout/card_share_list_notice_0", com.mirotra.icebox.R.layout.card_share_list_notice);
      sKeys.put("layout/dialog_back_press_discount_0", com.mirotra.icebox.R.layout.dialog_back_press_discount);
      sKeys.put("layout/divider_base_bottom_sheet_0", com.mirotra.icebox.R.layout.divider_base_bottom_sheet);
      sKeys.put("layout/footer_activity_main_multi_selection_bar_0", com.mirotra.icebox.R.layout.footer_activity_main_multi_selection_bar);
      sKeys.put("layout/fragment_edit_list_0", com.mirotra.icebox.R.layout.fragment_edit_list);
      sKeys.put("layout/fragment_main_list_0", com.mirotra.icebox.R.layout.fragment_main_list);
      sKeys.put("layout/fragment_main_swipe_0", com.mirotra.icebox.R.layout.fragment_main_swipe);
      sKeys.put("layout/fragment_splash_screen_0", com.mirotra.icebox.R.layout.fragment_splash_screen);
      sKeys.put("layout/icebox3_activity_main_0", com.mirotra.icebox.R.layout.icebox3_activity_main);
      sKeys.put("layout/icebox3_include_main_tab_0", com.mirotra.icebox.R.layout.icebox3_include_main_tab);
      sKeys.put("layout/icebox3_main_top_pager_0", com.mirotra.icebox.R.layout.icebox3_main_top_pager);
      sKeys.put("layout/include_hb_0", com.mirotra.icebox.R.layout.include_hb);
      sKeys.put("layout/include_hb_item_0", com.mirotra.icebox.R.layout.include_hb_item);
      // Three tags map to the same R.layout.include_main_action_bar id, and getDataBinder tells
      // them apart again by comparing the tag itself.
      sKeys.put("layout/include_main_action_bar_0", com.mirotra.icebox.R.layout.include_main_action_bar);
      sKeys.put("layout-mnc100/include_main_action_bar_0", com.mirotra.icebox.R.layout.include_main_action_bar);
      sKeys.put("layout-mnc101/include_main_action_bar_0", com.mirotra.icebox.R.layout.include_main_action_bar);
      // Both center fab tags map to one id. They are listed with the qualified tag first, as in
      // the switch, but the order of puts has no effect on HashMap lookups.
      sKeys.put("layout-mnc101/include_main_center_fab_0", com.mirotra.icebox.R.layout.include_main_center_fab);
      sKeys.put("layout/include_main_center_fab_0", com.mirotra.icebox.R.layout.include_main_center_fab);
      sKeys.put("layout/include_root_mode_chooser_0", com.mirotra.icebox.R.layout.include_root_mode_chooser);
      sKeys.put("layout/include_splash_mode_chooser_0", com.mirotra.icebox.R.layout.include_splash_mode_chooser);
      sKeys.put("layout/preference_auto_freeze_introduction_0", com.mirotra.icebox.R.layout.preference_auto_freeze_introduction);
      sKeys.put("layout/preference_lab_introduction_0", com.mirotra.icebox.R.layout.preference_lab_introduction);
      sKeys.put("layout/preference_purchased_0", com.mirotra.icebox.R.layout.preference_purchased);
      sKeys.put("layout/view_app_shortcut_head_0", com.mirotra.icebox.R.layout.view_app_shortcut_head);
      sKeys.put("layout/view_app_shortcut_item_0", com.mirotra.icebox.R.layout.view_app_shortcut_item);
      // Example: getLayoutId("layout/view_toolbar_binding_0") returns
      // R.layout.view_toolbar_binding. Passing that id to getDataBinder, with a view carrying the
      // same tag, returns a ToolbarBindingImpl.
      sKeys.put("layout/view_toolbar_binding_0", com.mirotra.icebox.R.layout.view_toolbar_binding);
    }
  }
}
