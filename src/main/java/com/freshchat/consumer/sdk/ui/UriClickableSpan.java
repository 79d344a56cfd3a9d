/*
 * Link span that setDescription places over each HTML link in a card description; a tap opens its
 * URI through the card's context.
 */
package com.freshchat.consumer.sdk.ui;

import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.freshchat.consumer.sdk.util.UriUtils;

class UriClickableSpan extends ClickableSpan {

    final CarouselCardView owner;

    final Uri uri;

    UriClickableSpan(CarouselCardView owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public void onClick(View view) {
        UriUtils.openUri(owner.getContext(), uri);
    }
}
