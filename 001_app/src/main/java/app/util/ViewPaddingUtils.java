/*
 * Adds inset padding to a view on top of the padding it already has. Insets are looked up per
 * context in a static cache keyed by the context's hashCode; with no entry, a bottom-only inset of
 * the navigation bar height is used.
 */
package app.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.Size;

import app.util2.DimensionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPaddingUtils {

    private static final InsetsCache insetsCache = new InsetsCache();

    private static class InsetsCache {

        /**
         * Each value holds left, top, right and bottom insets, in that order.
         */
        private final Map<Integer, int[]> insets;

        /**
         * All maps key on context hashCode, so they hold no reference to the contexts themselves
         * and contexts with equal hashes share entries.
         */
        private final Map<Integer, List<Object>> objectsByContext;
        private final Map<Integer, List<View>> pendingViews;
        private final Map<Integer, List<View>> attachedViews;


        private InsetsCache() {
            this.insets = new HashMap<>();
            this.pendingViews = new HashMap<>();
            this.attachedViews = new HashMap<>();
            this.objectsByContext = new HashMap<>();
        }

        /**
         * Creates the list for the context on first use; a view added twice appears twice.
         */
        public void addPendingView(Context context, View view) {
            int hashCode = context.hashCode();
            List<View> views = this.pendingViews.get(hashCode);
            if (views == null) {
                views = new ArrayList<>();
            }
            views.add(view);
            this.pendingViews.put(hashCode, views);
        }

        @Nullable
        @Size
        public int[] getInsets(Context context) {
            int hashCode = context.hashCode();
            return this.insets.get(hashCode);
        }
    }

    /**
     * Padding is added, not replaced, so calling this twice on one view applies the inset twice.
     */
    private static void applyCachedInsets(View view) {
        int[] insets = insetsCache.getInsets(view.getContext());
        if (insets == null) {
            insets = getNavBarInsets(view.getContext());
        }
        // E.g. with a 48 px nav bar and no cached insets, a bottom padding of 8 becomes 56 and the
        // other sides stay as they were.
        view.setPadding(
                view.getPaddingLeft()   + insets[0],
                view.getPaddingTop()    + insets[1],
                view.getPaddingRight()  + insets[2],
                view.getPaddingBottom() + insets[3]
        );
    }

    /**
     * Only the bottom entry is nonzero.
     */
    private static int[] getNavBarInsets(Context context) {
        return new int[] {0, 0, 0, DimensionUtil.getNavBarHeight(context)};
    }

    /**
     * With no cached insets for this context, the nav bar insets are computed and applied now.
     */
    public static void applyNavBarPadding(View view) {
        applyCachedInsets(view);
    }

}
