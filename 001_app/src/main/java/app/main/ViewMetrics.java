/*
 * Per-activity store of layout measurements for data binding: the root view's size, the system-bar
 * and display-cutout insets, and a map of keyed fraction animators. forContext finds or creates
 * the instance for the activity behind a context. onRootReady calls attach, which registers
 * listeners so that size and inset changes update the bindable fields and notify only on a real
 * change. observeWidth and observeHeight give layouts a live value for any view. Transitions read
 * FractionAnimator fractions fetched by key from animators, and each frame pushes a change for
 * that key and flushes pending bindings.
 */
package app.main;

import app.anim.Interpolators;

import app.control.ObservableHashMap;

import app.lifecycle.BindingLifecycleManager;
import app.lifecycle.LifecycleComponent;

import app.util.ColorUtils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableMap;

import java.util.WeakHashMap;

import java8.util.Maps;
import java8.util.Objects;

/**
 * View 尺寸
 */
public class ViewMetrics extends LifecycleComponent implements BindingLifecycleManager.RootListener {

    /**
     * Keyed by the activity's hashCode and shared by all forContext calls, which is why that
     * method is synchronized.
     */
    private static WeakHashMap<Integer, ViewMetrics> instances = new WeakHashMap<>();

    @Override
    public int getViewId() {
        return 86;
    }

    @Override
    public void onRootReady(final ViewGroup root) {
        attach(root, this);
    }

    public static void attach(final View view, final ViewMetrics metrics) {
        Objects.requireNonNull(metrics);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                updateSize(metrics, v, l, t, r, b, ol, ot, or, ob));
        // Applies whatever insets exist at attach time. If the view has none yet, applyInsets
        // returns false and the listener below fills them in later.
        metrics.applyInsets(ViewCompat.getRootWindowInsets(view));

        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @NonNull @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                metrics.applyInsets(insets);
                // Returns the insets unconsumed.
                return insets;
            }
        });

    }

    /**
     * 以 Activity 为单位的缓存
     */
    public static synchronized ViewMetrics forContext(Context context) {
        // Unwraps ContextWrapper layers until an Activity is reached, so a wrapped or themed
        // context maps to the same instance. A chain that never reaches an Activity fails with a
        // ClassCastException.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper)context).getBaseContext();
        }

        final Context c = context;
        // create ignores its key argument; the key only picks the cache slot.
        return Maps.computeIfAbsent(instances, context.hashCode(), key -> create(c, key));
    }

    private static void updateSize(ViewMetrics m, View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        int w = v.getWidth(), h = v.getHeight();
        // Example: a 1080×1920 layout stores the size and notifies. A later pass that still
        // measures 1080×1920 returns here without notifying.
        if (Objects.nonNull(m.size) && m.size[0] == w && m.size[1] == h) {
            return;
        }
        m.size = new float[]{w, h};
        m.notifyPropertyChanged(68);
    }

    private static ViewMetrics create(Context context, Integer height) {
        return new ViewMetrics(context);
    }

    private static void syncHeight(View view, ObservableInt height, View v,
                                   int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        int h = view.getHeight();
        if (h != height.get()) {
            height.set(h);
        }
    }

    private static void syncWidth(View view, ObservableInt width, View v,
                                   int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        int w = view.getWidth();
        if (w != width.get()) {
            width.set(w);
        }
    }

    private boolean applyInsets(@Nullable WindowInsetsCompat insets) {
        if (insets == null) {
            return false;
        }
        // Combines system bars and display cutout, so each side takes the larger of the two, and
        // content avoids both.
        Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        // A change on any side is stored and notified, and true is returned so the caller can tell
        // a change happened.
        if (this.insets.top != i.top
                || this.insets.left != i.left
                || this.insets.bottom != i.bottom
                || this.insets.right != i.right) {

            this.insets.top = i.top;
            this.insets.left = i.left;
            this.insets.bottom = i.bottom;
            this.insets.right = i.right;

            notifyPropertyChanged(30);
            return true;
        }
        return false;
    }

    public ObservableInt observeHeight(View view) {
        // Each call creates a new ObservableInt and adds another layout listener. The value is
        // seeded with the current height, which is 0 before the first layout.
        ObservableInt height = new ObservableInt();
        height.set(view.getHeight());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                syncHeight(view, height, v, l, t, r, b, ol, ot, or, ob));
        return height;
    }

    public ObservableInt observeWidth(View view) {
        ObservableInt width = new ObservableInt();
        width.set(view.getWidth());
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) ->
                syncWidth(view, width, v, l, t, r, b, ol, ot, or, ob));
        return width;
    }

    public float interpolate(FractionAnimator pf, FractionAnimator sf, float value,
                             float from, float to) {
        // Example: with pf at 0.5, from 0 and value 100, the result is 50. Only when pf is exactly
        // 0 does sf interpolate between from and to.
        if (pf.fraction() != 0) {
            return pf.lerp(from, value);
        }
        return sf.lerp(from, to);
    }

    private ViewMetrics(Context context) {
        this.context = context;
        this.insets = new InsetsState();

    }

    private Context context;

    @Bindable @Size public float[] size;
    @Bindable public final InsetsState insets;

    @Bindable public final ObservableMap<Integer, FractionAnimator> animators = new AnimatorMap(this);

    public static class FractionAnimator extends ValueAnimator {

        FractionAnimator(ViewMetrics metrics, ObservableHashMap map, Integer key) {
            // Runs from 0 to 1 over 360 ms. Callers read the interpolated fraction, not the int
            // value.
            setIntValues(0, 1);
            setInterpolator(Interpolators.DEFAULT);
            setDuration(360);

            // Each frame marks its key as changed in the map and flushes pending bindings at once,
            // so bound expressions that read this animator redraw in the same frame.
            addUpdateListener(animation -> notifyChanged(map, key, metrics, animation));
        }

        private static void notifyChanged(ObservableHashMap map, Integer key, ViewMetrics metrics, ValueAnimator animation) {
            map.notifyChange(key);
            metrics.getBinding().executePendingBindings();
        }

        public float easeIn(float start, float end) {
            // Quadratic ease-in: at fraction 0.5 the weight is 0.25, so easeIn(0, 100) gives 25.
            float fraction = (float) Math.pow(fraction(), 2);
            return start * (1 - fraction) + end * fraction;
        }

        public float easeIn(int start, float end) {
            return easeIn((float) start, end);
        }

        public float easeIn(int start, int end) {
            return easeIn((float) start, (float) end);
        }

        public float easeOut(float start, float end) {
            // Quadratic ease-out: at fraction 0.5 the weight is 1 - 0.25 = 0.75, so easeOut(0,
            // 100) gives 75.
            float fraction = (float) (1 - Math.pow(1 - fraction(), 2));
            return start * (1 - fraction) + end * fraction;
        }

        public float easeOut(float start, int end) {
            return easeOut(start, (float) end);
        }

        public float easeOut(int start, float end) {
            return easeOut((float) start, end);
        }

        public float easeOut(int start, int end) {
            return easeOut((float) start, (float) end);
        }

        public float lerp(float start, float end) {
            return start * (1 - fraction()) + end * fraction();
        }

        public float lerp(float start, int end) {
            return lerp(start, (float) end);
        }

        public float lerp(int start, float end) {
            return lerp((float) start, end);
        }

        public float lerp(int start, int end) {
            return lerp((float) start, (float) end);
        }

        @ColorInt
        public int blendColor(@ColorInt int startColor, @ColorInt int endColor) {
            return ColorUtils.blendColors(startColor, endColor, fraction());
        }

        public int blendColorAlpha(@ColorInt int color, float start, float end) {
            // The lerped opacity is scaled to a byte. For example, lerp(0, 1) at 0.5 gives 127.5,
            // which truncates to 127.
            return ColorUtils.withAlphaByte(color, (int) (255 * lerp(start, end)));
        }

        @Override
        public void start() {
            super.start();
        }

        public float fraction() {
            // getAnimatedFraction already includes the interpolator, so every helper above works
            // on the eased fraction.
            return getAnimatedFraction();
        }

        public FractionAnimator setFraction(float value) {
            setCurrentFraction(value);
            return this;
        }

        @Override
        public void reverse() {
            super.reverse();
        }
    }

    public static class InsetsState extends BaseObservable {
        private InsetsState() {}

        /**
         * applyInsets copies these from the integer Insets and notifies the binding for the insets
         * object as a whole, not per field.
         */
        @Bindable public float left;
        @Bindable public float top;
        @Bindable public float right;
        @Bindable public float bottom;
    }

    private static class AnimatorMap extends ObservableHashMap<Integer, FractionAnimator> {
        private final ViewMetrics owner;

        public AnimatorMap(ViewMetrics owner) {
            this.owner = owner;
        }

        @Override
        public FractionAnimator get(Object key) {
            // A null key returns null instead of creating an animator.
            if (Objects.isNull(key)) {
                return null;
            }

            // Non-Integer keys are stored under their hashCode, so a string key and the Integer
            // equal to its hash share one animator.
            FractionAnimator animator = super.get(key instanceof Integer ? key : (Object) key.hashCode());
            if (Objects.isNull(animator)) {
                // A missing entry is created and stored on first read, so any non-null key always
                // yields an animator.
                if (key instanceof Integer) {
                    put((Integer) key, animator = new FractionAnimator(owner, this, (Integer) key));
                } else {
                    put(key.hashCode(), animator = new FractionAnimator(owner, this, key.hashCode()));
                }
            }
            return animator;
        }
    }
}
