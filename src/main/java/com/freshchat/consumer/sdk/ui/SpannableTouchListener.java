/*
 * Maps a finger lift on a TextView to the character under it and calls onClick on the first
 * UriClickableSpan at that character. Returning true consumes the event. Any other action, a
 * missing layout or the absence of a span returns false, which leaves the event to the view's own
 * handling.
 */
package com.freshchat.consumer.sdk.ui;

import android.text.Layout;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Runs the UriClickableSpan under a lifted finger, and only that span, so a link opens once.
 */
class SpannableTouchListener implements View.OnTouchListener {

    final SpannableString spannableString;

    SpannableTouchListener(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView textView = (TextView) v;
        Layout layout = textView.getLayout();
        if (event.getAction() != MotionEvent.ACTION_UP || layout == null) {
            return false;
        }

        // Converts the touch from view coordinates to text-layout coordinates by removing the
        // padding and adding the scroll offset.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        UriClickableSpan[] spans = spannableString.getSpans(offset, offset, UriClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        spans[0].onClick(v);
        return true;
    }
}
