/*
 * Small view helpers; hiding uses GONE, so the view also gives up its layout space.
 */
package com.freshchat.consumer.sdk.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the text view's links the theme's accent colour.
     */
    public static void styleTextView(Context context, TextView textView) {
        TypedValue accent = new TypedValue();
        // resolveAttribute returns false when the theme lacks colorAccent, leaving the link colour
        // as it was.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            textView.setLinkTextColor(accent.data);
        }
    }
}
