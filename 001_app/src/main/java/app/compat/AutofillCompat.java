/*
 * Narrows an untyped object to AutofillManager.AutofillCallback; null passes through, and any
 * other type throws ClassCastException.
 */
package app.compat;

import android.view.autofill.AutofillManager;

public final class AutofillCompat
{
    public static AutofillManager.AutofillCallback asAutofillCallback(Object AutofillCallbackObject) {
        return (AutofillManager.AutofillCallback) AutofillCallbackObject;
    }
}
