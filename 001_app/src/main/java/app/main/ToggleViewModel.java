/*
 * View model for one donation option in BannerActivity. A click flips the bound checked flag. A
 * delivered DonateItem hands its trade number and QR code to the host and enables the host's
 * primary button. underline formats text for the layout.
 */
package app.main;

import ui.order.BannerActivity;

import app.donate.DonateConfig;
import app.donate.DonateItem;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class ToggleViewModel extends BaseObservable {

    private final BannerActivity host;
    @Bindable
    public boolean checked;

    public ToggleViewModel(BannerActivity host, DonateConfig item) {
        this.host = host;
        this.item = item;
    }

    public final DonateConfig item;
    /**
     * Field initialisers run before the constructor body, so the listener exists as soon as the
     * object is built.
     */
    public View.OnClickListener clickListener = this::toggle;

    private void toggle(View view) {
        checked = !checked;
        notifyPropertyChanged(14);
    }

    public void onResult(DonateItem donateItem) {
        host.setOverride(donateItem.tradeNo, donateItem.qrCode);
        host.setPrimaryEnabled(true);
    }

    public CharSequence underline(String text) {
        // Null or empty text is returned unchanged instead of being wrapped in a span.
        if (TextUtils.isEmpty(text)) return text;
        SpannableString content = new SpannableString(text);
        // The span covers the whole text. With INCLUSIVE_EXCLUSIVE, text inserted at the start
        // would also be underlined, but text added at the end would not.
        content.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }
}
