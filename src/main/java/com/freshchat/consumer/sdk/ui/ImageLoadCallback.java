/*
 * Image-loader callback for a card's hero image that switches between the loading background and
 * the image: loading shows while a request runs, and either outcome hides it and shows the image.
 */
package com.freshchat.consumer.sdk.ui;

import android.view.View;

import com.freshchat.consumer.sdk.FreshchatCallback;
import com.freshchat.consumer.sdk.util.ExceptionLogger;

class ImageLoadCallback implements FreshchatCallback {

    final CarouselCardView owner;
    final int              errorImage;

    ImageLoadCallback(CarouselCardView owner, int errorImage) {
        this.owner = owner;
        this.errorImage = errorImage;
    }

    /**
     * Ends the loading state and shows the error image in the hero image.
     */
    public void onError(Exception e) {
        ExceptionLogger.log(e);
        owner.loadingBackground.setVisibility(View.GONE);
        owner.heroImage.setVisibility(View.VISIBLE);
        owner.heroImage.setImageResource(errorImage);
    }

    /**
     * The hero image is hidden, not just covered, while loading.
     */
    public void onStarted() {
        owner.loadingBackground.setVisibility(View.VISIBLE);
        owner.heroImage.setVisibility(View.GONE);
    }

    public void onSuccess() {
        owner.loadingBackground.setVisibility(View.GONE);
        owner.heroImage.setVisibility(View.VISIBLE);
    }
}
