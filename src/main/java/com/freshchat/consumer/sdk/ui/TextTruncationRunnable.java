/*
 * Limits the description to the number of lines that fit its current height and ends it with an
 * ellipsis.
 */
package com.freshchat.consumer.sdk.ui;

import android.text.TextUtils;

import com.freshchat.consumer.sdk.view.ViewUtils;

class TextTruncationRunnable implements Runnable {

    final CarouselCardView owner;

    TextTruncationRunnable(CarouselCardView owner) {
        this.owner = owner;
    }

    public void run() {
        // Integer division drops a partial line: a 100 px view with 24 px lines gets 4 lines.
        owner.descriptionView.setMaxLines(owner.descriptionView.getHeight() / owner.descriptionView.getLineHeight());
        owner.descriptionView.setEllipsize(TextUtils.TruncateAt.END);

        ViewUtils.styleTextView(owner.getContext(), owner.descriptionView);
    }
}
