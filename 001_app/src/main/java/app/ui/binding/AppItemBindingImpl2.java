/*
 * Binds one row of an app list: an AppInfo fills the title and subtitle text views with its app
 * name and package name, and a pinned boolean picks the action button's icon and content
 * description. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose inputs changed. Bit 0x4, set by invalidateAll from the constructor, makes the first pass
 * write every view.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mirotra.base.view.IconImageView;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.R;

public class AppItemBindingImpl2 extends AppActionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the icon view's id to slot 4 of the five-slot array that mapBindings fills; slot 0
        // is the root and slots 1 to 3 are the views this binding writes to.
        sViewsWithIds.put(R.id.app_icon, 4);
    }
    @NonNull
    private final ConstraintLayout mRoot;

    public AppItemBindingImpl2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and returns five views, indexed as the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewsWithIds));
    }
    private AppItemBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable inputs are registered and onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (IconImageView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageButton) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views before any binding takes
        // place.
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all views, even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them; bit 0x4 alone matches both masks 0x5
                // and 0x6 in executeBindings, so every view is rebound.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a rebind was requested that executeBindings has not yet consumed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 24 and 34 go to the typed setters and any other id returns false. For id 34 the
        // value must be a non-null Boolean, because the cast unboxes it.
        if (24 == variableId) {
            setAppInfo((AppInfo) variable);
        }
        else if (34 == variableId) {
            setPinned((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppInfo(@Nullable AppInfo AppInfo) {
        // The value is stored before bit 0x1 is set, so a rebind that is already queued reads the
        // new AppInfo.
        this.mAppInfo = AppInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setPinned(boolean Pinned) {
        // Stored before bit 0x2 is set, for the same reason as in setAppInfo.
        this.mPinned = Pinned;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a setter that runs during this pass
        // sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        AppInfo appInfo = this.mAppInfo;
        boolean pinned = this.mPinned;
        String actionDescription = null;
        String appName;
        String packageName;
        // Name and package are read only when bit 0x1 or 0x4 is set, and a null AppInfo leaves
        // both null. Example: flags 0x2 (only pinned changed) give 0x2 & 0x5 = 0, so the text
        // views are left alone.
        if ((dirtyFlags & 0x5L) != 0 && appInfo != null) {
            appName = appInfo.getAppName();
            packageName = appInfo.getPackageName();
        } else {
            packageName = null;
            appName = null;
        }
        // Bit 0x2 (pinned) and bit 0x4 (invalidate all) decide whether the action button is
        // refreshed.
        long pinnedDirtyFlags = dirtyFlags & 0x6L;
        Drawable actionIcon;
        if (pinnedDirtyFlags != 0) {
            if (pinnedDirtyFlags != 0) {
                dirtyFlags |= pinned ? 0x50L : 0x28L;
            }
            // Pinned and unpinned each select their own string and drawable resource, so the
            // description and the icon change together.
            actionDescription = this.actionButton.getResources().getString(pinned ? 2131820732 : 2131820733);
            Context context;
            int iconRes;
            if (pinned) {
                context = this.actionButton.getContext();
                iconRes = 2131230902;
            } else {
                context = this.actionButton.getContext();
                iconRes = 2131230904;
            }
            actionIcon = AppCompatResources.getDrawable(context, iconRes);
        } else {
            actionIcon = null;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, appName);
            TextViewBindingAdapter.setText(this.subtitle, packageName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (getBuildSdkInt() >= 4) {

                    this.actionButton.setContentDescription(actionDescription);
                }
            // The drawable lookup and this block depend on the same 0x6 bits, so the null default
            // of actionIcon is never applied to the button.
            ImageViewBindingAdapter.setImageDrawable(this.actionButton, actionIcon);
        }
    }
    // dirty flag: 0x1 appInfo, 0x2 pinned, 0x4 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

        /**
         * Returns false for every field, since no observable inputs are registered.
         */
        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            return false;
        }
}
