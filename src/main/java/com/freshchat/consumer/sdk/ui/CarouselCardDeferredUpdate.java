/*
 * Runnable that does a card's full bind later: bindCarouselCardDeferred posts it after updating
 * the model, so bindCardContent reads the new data when it runs.
 */
package com.freshchat.consumer.sdk.ui;

class CarouselCardDeferredUpdate implements Runnable {

    final CarouselCardView owner;
    final int position;
    final boolean showEntireContent;

    CarouselCardDeferredUpdate(CarouselCardView owner, int position, boolean showEntireContent) {
        this.owner = owner;
        this.position = position;
        this.showEntireContent = showEntireContent;
    }

    public void run() {
        owner.bindCardContent(position, showEntireContent);
    }
}
