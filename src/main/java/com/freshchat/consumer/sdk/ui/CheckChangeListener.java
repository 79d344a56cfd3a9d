/*
 * Reacts to a multi-select card's checkbox changing. It writes the new state into the fragment at
 * this card's position, mirrors it on the background, and passes the whole fragment list to the
 * shared multi-select listener.
 */
package com.freshchat.consumer.sdk.ui;

import android.widget.CompoundButton;

import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;

import java.util.List;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final CarouselCardView    owner;
    final List<MessageFragment> messageFragments;

    final int position;

    CheckChangeListener(CarouselCardView owner, List<MessageFragment> allMessageFragments, int position) {
        this.owner = owner;
        this.messageFragments = allMessageFragments;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The entry at position must be a CarouselCardDefaultFragment, or the cast throws.
        CarouselCardDefaultFragment clickedFragment = (CarouselCardDefaultFragment) messageFragments.get(position);
        clickedFragment.setSelected(isChecked);
        owner.setSelectionState(owner.checkBox, owner.multiSelectCallbackBackground, isChecked);
        CarouselCardView.multiSelectListener.onMultiSelectChanged(messageFragments, 2);
    }
}
