/*
 * Plain holder of an app's icon, label and package name.
 */
package app.model2;

import android.graphics.drawable.Drawable;

public class AppDisplayInfo {
    public Drawable icon;
    public String label;
    public String packageName;
}
