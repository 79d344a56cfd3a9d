/*
 * Handles a tap on a card's callback button by marking the card's default fragment selected and
 * reporting it to the card listener that all cards share.
 */
package com.freshchat.consumer.sdk.ui;

import android.view.View;

import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;

class CallbackButtonListener implements View.OnClickListener {

    final CarouselCardView owner;

    CallbackButtonListener(CarouselCardView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        CarouselCardDefaultFragment defaultFragment = owner.model.getDefaultFragment();

        // Nothing happens, not even the selection, when no listener is set or the model has no
        // default fragment.
        if (CarouselCardView.cardListener != null && defaultFragment != null) {
            defaultFragment.setSelected(true);
            CarouselCardView.cardListener.onCardSelected(defaultFragment);
        }
    }
}
