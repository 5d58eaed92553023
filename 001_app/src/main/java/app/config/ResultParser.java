/*
 * Turns a zero-width-space separated result string into primary and secondary texts, an amount, an
 * optional detail block and an optional WeChat order decoded from JSON. Null input, or an empty
 * array after the field-count check, ends in an IOException thrown without being declared.
 */
package app.config;

import app.control.StringUtils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.mirotra.purchase.wechat.WechatOrder;

import java.io.IOException;

import app.util2.SafeRunner;

public class ResultParser {
    public float amount;
    public String rawAmount;
    public String primary;
    public String secondary;
    @Nullable
    public Detail detail;
    @Nullable
    public WechatOrder order;

    private ResultParser() {
    }

    public static ResultParser parse(@Nullable String source) {
        if (null != source) {
            // hasEnoughFields asks for at least three fields; a form is built only when the
            // returned array is non-empty.
            String[] ss = SafeRunner.requirePredicate(source.split("\u200b"), ResultParser::hasEnoughFields);
            if (ss.length != 0) {
                ResultParser form = new ResultParser();
                form.primary = ss[0];
                form.secondary = ss[1];
                // Float.valueOf throws NumberFormatException for a non-numeric third field; the
                // text itself is kept unchanged in rawAmount.
                form.amount = Float.valueOf(ss[2]);
                form.rawAmount = ss[2];
                // A detail block exists only when fields 3 to 5 together are not blank, and field
                // 3 must then parse as a float: the fields a, b, 1, (empty), tag give a non-blank
                // join but throw NumberFormatException on the empty field 3.
                if (!TextUtils.isEmpty((field(ss, 3) + field(ss, 4) + field(ss, 5)).trim())) {
                    form.detail = new Detail();
                    form.detail.detailValue = Float.valueOf(field(ss, 3));
                    form.detail.detailText = field(ss, 3);
                    form.detail.detailTag = field(ss, 4);
                    form.detail.detailNote = field(ss, 5);
                }
                // The seventh field, when present and not blank, is parsed by fastjson as a
                // WechatOrder.
                if (ss.length > 6 && !StringUtils.isNullOrBlank(ss[6])) {
                    form.order = JSON.parseObject(ss[6], WechatOrder.class);
                }
                return form;
            }
        }
        // Thrown unchecked, so parse declares no IOException even though callers can receive one.
        throw sneakyThrow(new IOException("Empty result received"));
    }

    private static boolean hasEnoughFields(String[] arr) {
        return arr.length >= 3;
    }

    // Missing trailing fields (dropped by split) read as empty.
    private static String field(String[] arr, int index) {
        return index < arr.length ? arr[index] : "";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Detail {
        public float detailValue;
        public String detailText;
        public String detailTag;
        public String detailNote;

        private Detail() {
        }
    }
}
