/*
 * Holds the views of a menu layout: three buttons, three icon views, a container, an image and a
 * text view. It also carries two bindable inputs, a ViewMetrics and a ThemeViewModel. A subclass
 * passes the located views to the constructor, which stores them in public final fields for direct
 * access.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.main.ThemeViewModel;
import app.main.ViewMetrics;

import com.mirotra.base.view.IconImageView;

public abstract class MenuBinding extends ViewDataBinding {
    /**
     * The bindable inputs are protected and have no setters in this class, so a subclass must
     * assign them and read them when it binds.
     */
    @Bindable
    protected ViewMetrics viewModel;
    @Bindable
    protected ThemeViewModel state;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final IconImageView firstIcon;
    @NonNull
    public final IconImageView secondIcon;
    @NonNull
    public final IconImageView thirdIcon;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    protected MenuBinding(Object _bindingComponent, View _root, int _localFieldCount, Button firstButton, Button secondButton, Button thirdButton, RelativeLayout container,
            IconImageView firstIcon, IconImageView secondIcon, IconImageView thirdIcon, ImageView imageView, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.container = container;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.imageView = imageView;
        this.textView = textView;
    }

}
