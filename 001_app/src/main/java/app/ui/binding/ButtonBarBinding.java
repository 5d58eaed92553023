/*
 * Abstract base that holds a positive and a negative button as public final fields, assigned once
 * from the views a concrete subclass locates.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
    @NonNull
    public final Button negativeButton;
    @NonNull
    public final Button positiveButton;

    /**
     * Argument order is positive, then negative.
     */
    protected ButtonBarBinding(Object bindingComponent, View root, int localFieldCount, Button positiveButton2, Button negativeButton2) {
        super(bindingComponent, root, localFieldCount);
        this.positiveButton = positiveButton2;
        this.negativeButton = negativeButton2;
    }
}
