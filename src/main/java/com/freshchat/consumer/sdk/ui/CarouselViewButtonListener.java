/*
 * Handles a tap on the view button that bindViewButton sets up: it opens the URI captured at bind
 * time, then reports the click to the card's model.
 */
package com.freshchat.consumer.sdk.ui;

import android.net.Uri;
import android.view.View;

import com.freshchat.consumer.sdk.util.UriUtils;

class CarouselViewButtonListener implements View.OnClickListener {

    final CarouselCardView owner;

    final Uri uri;

    CarouselViewButtonListener(CarouselCardView owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public void onClick(View v) {
        UriUtils.openUri(owner.getContext(), uri);
        owner.model.onViewButtonClicked();
    }
}
