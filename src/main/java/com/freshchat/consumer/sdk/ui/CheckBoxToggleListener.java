/*
 * Makes a tap on the multi-select background toggle the checkbox and background together.
 */
package com.freshchat.consumer.sdk.ui;

import android.view.View;

class CheckBoxToggleListener implements View.OnClickListener {

    final CarouselCardView owner;

    CheckBoxToggleListener(CarouselCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The row counts as checked if either one is set, so both end up cleared even if they
        // differed.
        boolean isChecked = owner.multiSelectCallbackBackground.isSelected() || owner.checkBox.isChecked();
        owner.checkBox.setChecked(!isChecked);
        owner.multiSelectCallbackBackground.setSelected(!isChecked);
    }
}
