/*
 * Builds styled text. It colours every occurrence of a search term, turns URL spans from HTML or
 * already-spanned text into LinkSpan click handlers, and restyles menu item titles with theme
 * colours. LinkSpan routes a tap by its link: market-scheme links go to the store entry named by
 * the id query parameter, and other links open in FaqActivity or through LinkOpener, depending on
 * the inApp flag given to linkify. linkifyView and the dialog helpers apply linkify to a
 * TextView's current text and enable link taps.
 */
package app.control;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.data.ThemeManager;

import com.mirotra.icebox.activity.FaqActivity;

import java.util.List;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

public class TextSpans {
    public static CharSequence highlight(String text, String highlighted, @ColorInt int color) {
        // Empty text or an empty term returns the text without spans; otherwise each index from
        // StringUtils.findAllIndices gets its own colour span as long as the term.
        if (TextUtils.isEmpty(highlighted) || TextUtils.isEmpty(text)) {
            return new SpannableString(text);
        }

        List<Integer> allIndices = StringUtils.findAllIndices(text, highlighted);

        SpannableString str = new SpannableString(text);

        StreamSupport.stream(allIndices).forEach(integer -> applyColorSpan(str, color, highlighted, integer));

        return str;
    }

    private static void applyColorSpan(SpannableString str, int color, String highlighted, Integer integer) {
        str.setSpan(new ForegroundColorSpan(color), integer, integer + highlighted.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private static void applyLinks(boolean useFaqActivity, TextView view) {
        linkifyView(view, useFaqActivity);
    }

    /**
     * Keeps only the URL and the routing flag from the original URLSpan, which linkify then drops.
     */
    private static class LinkSpan extends ClickableSpan {
        private final String url;
        private final boolean inApp;

        LinkSpan(URLSpan URLSpan, boolean faq) {
            url = URLSpan.getURL();
            inApp = faq;
        }

        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(url)) return;

            Uri linkUri = Uri.parse(url);
            // The scheme check comes first, so market links never reach FaqActivity even when
            // inApp is true.
            if ("market".equals(linkUri.getScheme())) {
                LinkOpener.openMarket(view.getContext(), linkUri.getQueryParameter("id"));
            } else if (inApp) {
                FaqActivity.start(view.getContext(), url, false);
            } else {
                LinkOpener.openUrl(view.getContext(), url);
            }
        }
    }

    public static CharSequence linkify(CharSequence origin, boolean inApp) {
        final Spanned spanned;
        // Only a String is parsed as HTML, turning anchor tags into URLSpans; other CharSequences
        // keep the spans they already carry.
        if (origin instanceof String) {
            spanned = Html.fromHtml((String) origin);
        } else {
            spanned = SpannableString.valueOf(origin);
        }

        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // clearSpans removes every span, including bold or colour from the HTML, so the result
        // carries only the LinkSpans added below, at the positions the URLSpans had.
        spannableStringBuilder.clearSpans();

        for (URLSpan span : spans) {
            spannableStringBuilder.setSpan(
                    new LinkSpan(span, inApp),
                    spanned.getSpanStart(span),
                    spanned.getSpanEnd(span),
                    Spanned.SPAN_POINT_MARK);
        }

        return spannableStringBuilder;
    }

    public static void linkifyView(@Nullable TextView view, boolean faq) {
        if (view == null) return;
        // LinkMovementMethod is what routes taps on the text to ClickableSpan.onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence spannableStringBuilder = linkify(view.getText(), faq);

        view.setText(spannableStringBuilder);
    }

    private static Object messageView(AlertDialog dialog) {
        // Returns Object so the caller can check the view type; findViewById gives null when the
        // dialog has no message view.
        return dialog.findViewById(android.R.id.message);
    }

    public static void linkifyDialog(@Nullable AlertDialog alertDialog) {
        // Ordinary links in the dialog open in FaqActivity.
        linkifyDialogWithFlag(alertDialog, true);
    }

    public static void linkifyDialogWithFlag(@Nullable AlertDialog alertDialog, boolean faq) {
        // Does nothing when the dialog is null or its message view is missing or not a TextView.
        Optional.ofNullable(alertDialog)
                .map(TextSpans::messageView)
                .filter(TextView.class::isInstance)
                .map(TextView.class::cast)
                .ifPresent(it -> applyLinks(faq, it));
    }

    public static void tintMenuTitle(Context context, MenuItem menuItem) {
        String menuTitle = String.valueOf(menuItem.getTitle());
        SpannableString spanString = new SpannableString(menuTitle);
        // The whole title takes the theme's FAB colour.
        spanString.setSpan(new ForegroundColorSpan(ThemeManager.getFabColor(context)),
                0,
                menuTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spanString);
    }

    public static void boldMenuTitle(Context context, MenuItem menuItem) {
        String menuTitle = String.valueOf(menuItem.getTitle());
        SpannableString spanString = new SpannableString(menuTitle);
        // The full title gets a 14dp size, bold style and the theme's accent colour.
        spanString.setSpan(new AbsoluteSizeSpan(14, true),
                0,
                menuTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD),
                0,
                menuTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ThemeManager.getAccentColor(context)),
                0,
                menuTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        menuItem.setTitle(spanString);
    }
}
