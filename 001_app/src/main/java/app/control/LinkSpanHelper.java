/*
 * Rewrites the links in HTML or styled text so clicks go to a LinkClickListener instead of the
 * default URL handling. linkify collects the URLSpans, strips every span, and lays a
 * LinkClickableSpan over each former link range. setLinkHandler and linkifyDialogMessage apply
 * that to a TextView or an AlertDialog's message view and enable LinkMovementMethod so the spans
 * receive clicks.
 */
package app.control;

import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java8.util.Optional;

/**
 * 支持设定的单独 URL 链接拦截
 */
public class LinkSpanHelper {

    public interface LinkClickListener {
        void onLinkClick(Uri uri);
    }

    /**
     * 设置 HTML 格式的 CharSequence 以及对应的 linkClick 处理
     * String 类型会先经 Html.fromHtml(text) 解析
     */
    public static CharSequence linkifyText(CharSequence text, LinkClickListener linkClickListener) {
        return linkify(text, linkClickListener);
    }

    public static CharSequence linkify(CharSequence text, LinkClickListener linkClickListener) {
        // Only a String is parsed as HTML; a Spanned or other CharSequence keeps its existing
        // spans, such as a TextView's text that already holds URLSpans.
        Spanned spanned = text instanceof String
                ? Html.fromHtml ((String) text)
                : SpannableString.valueOf(text);
        // Links and their positions are read from spanned, not the builder, so they stay valid
        // after the builder's spans are cleared below.
        URLSpan[] urls = spanned.getSpans(0, spanned.length(), URLSpan.class);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanned);
        // Every span goes, bold and colour included, not just URLSpans, so the result carries only
        // the click spans added next.
        spanBuilder.clearSpans(); // should clear old spans

        for (URLSpan url : urls) {
            spanBuilder.setSpan(
                    new LinkClickableSpan(url, linkClickListener),
                    spanned.getSpanStart(url),
                    spanned.getSpanEnd(url),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }

    private static class LinkClickableSpan extends ClickableSpan {
        private final String rawUrl;
        private final LinkClickListener linkClickListener;

        LinkClickableSpan(URLSpan url, LinkClickListener linkClickListener) {
            this.rawUrl = url.getURL();
            this.linkClickListener = linkClickListener;
        }

        @Override
        public void onClick(View widget) {
            // A link with an empty href does nothing, and a null listener also makes the click a
            // no-op.
            if (TextUtils.isEmpty(rawUrl)) {
                return;
            }
            if (linkClickListener != null) {
                linkClickListener.onLinkClick(Uri.parse(rawUrl));
            }
        }
    }

    public static void setLinkHandler(@Nullable TextView textView, LinkClickListener linkClickListener) {
        if (textView == null) {
            return;
        }
        // Without LinkMovementMethod a TextView does not pass touches to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(linkify(textView.getText(), linkClickListener));
    }

    private static Object findMessageView(AlertDialog dialog) {
        return dialog.findViewById(android.R.id.message);
    }

    private static void applyLinkHandler(LinkClickListener listener, TextView textView) {
        setLinkHandler(textView, listener);
    }

    public static void linkifyDialogMessage(@Nullable AlertDialog dialog, LinkClickListener linkClickListener) {
        // Does nothing when the dialog is null or its android.R.id.message view is absent or not a
        // TextView.
        Optional.ofNullable(dialog)
                .map(LinkSpanHelper::findMessageView)
                .filter(TextView.class::isInstance)
                .map(TextView.class::cast)
                .ifPresent(tv -> {
                    applyLinkHandler(linkClickListener, tv);
                });
    }
}
