/*
 * Data-binding adapter that gives a view a background shape with four independently rounded
 * corners and an optional fill colour. If the view's background is already a MaterialShapeDrawable
 * it is reused; otherwise a new one is installed. The corner model is replaced on every call.
 */
package app.binding2;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.databinding.BindingAdapter;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapePathModel;

public class ShapeBindings {

    /**
     * All five attributes feed one adapter. Each radius is handed to RoundedCornerTreatment
     * exactly as it arrives, with no conversion here.
     */
    @BindingAdapter({
            "shapeCornerTopLeft",
            "shapeCornerTopRight",
            "shapeCornerBottomRight",
            "shapeCornerBottomLeft",
            "shapeFillColor"
    })
    public static void applyCornerRadii(View view, float topLeft, float topRight,
                                        float bottomRight, float bottomLeft,
                                        @ColorInt Integer fillColor) {
        Drawable background = view.getBackground();
        MaterialShapeDrawable shapeDrawable;
        if (background instanceof MaterialShapeDrawable) {
            shapeDrawable = (MaterialShapeDrawable) background;
        } else {
            shapeDrawable = new MaterialShapeDrawable();
            // The tint is set only on this creation path. A reused drawable keeps the tint it
            // already has, and a null colour leaves the new drawable untinted.
            if (fillColor != null) {
                shapeDrawable.setTint(fillColor);
            }
            view.setBackground(shapeDrawable);
        }

        // A fresh model on each call keeps corners from an earlier binding from carrying over into
        // this one.
        ShapePathModel shapePathModel = new ShapePathModel();
        shapeDrawable.setShapedViewModel(shapePathModel);
        shapePathModel.setTopLeftCorner(new RoundedCornerTreatment(topLeft));
        shapePathModel.setTopRightCorner(new RoundedCornerTreatment(topRight));
        shapePathModel.setBottomLeftCorner(new RoundedCornerTreatment(bottomLeft));
        shapePathModel.setBottomRightCorner(new RoundedCornerTreatment(bottomRight));

        view.invalidate();
    }
}
