package com.mirotra.icebox.uiComponent.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.ImageViewCompat;

/**
 * Overflow icon of the main action bar. A click reports to the menu click listener and pops up the
 * menu set by setMenuRes; before showing, every item passes through the menu state listener, and
 * a chosen item goes to the item click listener. A dot in the top corner is drawn when the dot
 * colour is not 0.
 */
public class OverflowMenu extends AppCompatImageButton implements View.OnClickListener {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @MenuRes
    private int menuRes = 0;
    @Nullable
    private View.OnClickListener menuClickListener;
    @Nullable
    private OnItemSelectedListener menuState;
    @Nullable
    private OnItemSelectedListener menuItemClickListener;

    public OverflowMenu(Context context) {
        this(context, null);
    }

    public OverflowMenu(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.imageButtonStyle);
    }

    public OverflowMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (menuClickListener != null) {
            menuClickListener.onClick(v);
        }
        // No menu set: the click is only reported.
        if (menuRes == 0) return;
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        if (menuState != null) {
            for (int i = 0; i < menu.size(); i++) {
                menuState.onItemSelected(menu.getItem(i));
            }
        }
        popup.setOnMenuItemClickListener(item -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onItemSelected(item);
            }
            return true;
        });
        popup.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dotPaint.getColor() == 0) return;
        // A dot of a tenth of the width, inside the top-right corner of the icon.
        float radius = getWidth() / 20f;
        canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, dotPaint);
    }

    public void setMenuClickListener(@Nullable View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setOverflowIcon(@Nullable Drawable icon) {
        setImageDrawable(icon);
    }

    public void setOverflowColor(@ColorInt int color) {
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color));
    }

    public void setDotColor(@ColorInt int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    public void setMenuRes(@MenuRes int menuRes) {
        this.menuRes = menuRes;
    }

    public void setMenuState(@Nullable OnItemSelectedListener listener) {
        this.menuState = listener;
    }

    public void setMenuItemClickListener(@Nullable OnItemSelectedListener listener) {
        this.menuItemClickListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }
}
