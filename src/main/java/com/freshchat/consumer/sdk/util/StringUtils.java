/*
 * Null-tolerant text checks, an HTML parser and a literal tag remover.
 */
package com.freshchat.consumer.sdk.util;

import android.text.Html;
import android.text.Spanned;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static Spanned fromHtml(String html) {
        // Needs API 24 or later, where this two-argument overload exists.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Removes every occurrence of each given tag, taken literally.
     */
    public static String stripTags(String text, String[] tags) {
        for (String tag : tags) {
            // Plain text replacement, not a pattern: "<b>" removes only that exact spelling, and
            // tags are removed in array order.
            text = text.replace(tag, "");
        }
        return text;
    }
}
