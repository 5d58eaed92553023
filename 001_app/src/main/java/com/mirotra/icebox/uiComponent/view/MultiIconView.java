package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

import app.util.AppIconLoader;

import com.mirotra.icebox.model.AppInfo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Folder-style icon: a background image under the icons of up to four apps laid out two by two.
 */
public class MultiIconView extends FrameLayout {

    private static final int MAX_ICONS = 4;

    private final ImageView bg;
    private final ImageView[] icons = new ImageView[MAX_ICONS];

    public MultiIconView(Context context) {
        this(context, null);
    }

    public MultiIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bg = new ImageView(context);
        bg.setVisibility(GONE);
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < MAX_ICONS; i++) {
            icons[i] = new ImageView(context);
            icons[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(icons[i], new LayoutParams(0, 0));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        bg.layout(0, 0, width, height);
        // Each icon takes a quarter cell: two columns and two rows.
        int cellWidth = width / 2;
        int cellHeight = height / 2;
        for (int i = 0; i < MAX_ICONS; i++) {
            int x = (i % 2) * cellWidth;
            int y = (i / 2) * cellHeight;
            icons[i].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            icons[i].layout(x, y, x + cellWidth, y + cellHeight);
        }
    }

    public ImageView getBg() {
        return bg;
    }

    /**
     * Shows the icons of the first four apps; the rest of the cells are cleared.
     */
    public void setApps(List<AppInfo> apps) {
        loadIcons(apps).subscribe(pair -> {
        }, Throwable::printStackTrace);
    }

    /**
     * Loads the icons of the first four apps into the cells and emits this view with the list.
     */
    public Single<Pair<MultiIconView, List<AppInfo>>> loadIcons(List<AppInfo> apps) {
        int count = Math.min(apps.size(), MAX_ICONS);
        return Observable.range(0, count)
                .concatMap(i -> AppIconLoader.getIcon(getContext(), apps.get(i)).lastElement().toObservable())
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .map(drawables -> {
                    for (int i = 0; i < MAX_ICONS; i++) {
                        icons[i].setImageDrawable(i < drawables.size() ? drawables.get(i) : null);
                    }
                    return Pair.create(this, apps);
                });
    }
}
