/*
 * Holds four ShortcutItemBinding child bindings, named for four tabs. It also declares two
 * item-list holders and a labels array as bindable inputs for a subclass to apply.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ui2.ItemListHolder;

public abstract class QuadTabBinding extends ViewDataBinding {
    @NonNull
    public final ShortcutItemBinding firstTab;
    @NonNull
    public final ShortcutItemBinding fourthTab;
    @NonNull
    public final ShortcutItemBinding secondTab;
    @NonNull
    public final ShortcutItemBinding thirdTab;

    @Bindable
    protected ItemListHolder firstItems;
    @Bindable
    protected ItemListHolder secondItems;
    @Bindable
    protected String[] labels;

    /**
     * The tab bindings arrive in the order first, second, third, fourth, which differs from the
     * order the fields are declared in.
     */
    protected QuadTabBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ShortcutItemBinding firstTab, final ShortcutItemBinding secondTab, final ShortcutItemBinding thirdTab, final ShortcutItemBinding fourthTab) {
        super(_bindingComponent, _root, _localFieldCount);

        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.fourthTab = fourthTab;
    }

}
