/*
 * Reads and writes plain clipboard text, turning a missing or unusable clip into an empty string
 * so callers never get null.
 */
package app.control;

import android.content.ClipboardManager;
import android.text.TextUtils;

/**
 * Clipboard 统一管理处理
 */
public class ClipboardHelper {

    public static String getClipboardText(ClipboardManager clipboard) {
        if (clipboard == null) return "";
        if (!clipboard.hasPrimaryClip()) return "";
        CharSequence v;
        try {
            v = clipboard.getPrimaryClip().getItemAt(0).getText();
        }catch (Throwable e) {
            return "";
        }
        String s = String.valueOf(v);
        if (TextUtils.isEmpty(s.trim())) return "";
        // String.valueOf(null) yields "null", so a clip with no text is caught here, and so is a
        // clip whose text is literally "null".
        if (TextUtils.equals(s, "null")) return "";
        return s;
    }

    public static void setClipboardText(ClipboardManager clipboard, String simpleText) {
        if (clipboard == null) return;
        clipboard.setText(simpleText);
    }

}
