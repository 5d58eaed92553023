/*
 * Shows an icon in an ImageView: null clears the image, a BitmapDrawable is set by its bitmap, and
 * anything else is set as a drawable.
 */
package app.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class IconImageHelper
{

	public static void setIconDrawable(ImageView view, Drawable icon) {
		if (icon == null)
			view.setImageBitmap(null);
		else if (icon instanceof BitmapDrawable) {
			view.setImageBitmap(((BitmapDrawable) icon).getBitmap());
		} else {
			view.setImageDrawable(icon);
		}
	}
}
