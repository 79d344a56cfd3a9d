/*
 * Wraps one card fragment together with the list of every fragment in its carousel, and derives
 * from them the card's type, which decides its buttons. setData must run before any other getter,
 * because the fields start null and each getter reads through defaultFragment. The type depends on
 * the other fragments' selected flags, so it can change when any card in the list is selected.
 */
package com.freshchat.consumer.sdk.model;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.util.StringUtils;

import java.util.List;

/**
 * Data of one carousel card: its fragment and all fragments of the carousel it belongs to.
 */
public class CarouselCardModel {

    private final Context context;

    private CarouselCardDefaultFragment defaultFragment;

    private List<MessageFragment> messageFragments;

    public CarouselCardModel(Context context) {
        this.context = context;
    }

    public void setData(CarouselCardDefaultFragment fragment, List<MessageFragment> allFragments) {
        defaultFragment = fragment;
        // The list is stored as given, so later changes to the selected flags of its fragments
        // show up in getCardType.
        messageFragments = allFragments;
    }

    public CarouselCardDefaultFragment getDefaultFragment() {
        return defaultFragment;
    }

    public List<MessageFragment> getMessageFragments() {
        return messageFragments;
    }

    public String getImageUrl() {
        return defaultFragment.getImageUrl();
    }

    /**
     * Returns {width, height}.
     */
    public int[] getImageSize() {
        // Builds a new array on each call, so callers may change it freely.
        return new int[]{defaultFragment.getImageWidth(), defaultFragment.getImageHeight()};
    }

    public String getTitle() {
        return defaultFragment.getTitle();
    }

    public String getSubTitle() {
        return defaultFragment.getSubTitle();
    }

    public String getDescription() {
        return defaultFragment.getDescription();
    }

    public String getCallbackText() {
        return defaultFragment.getCallbackText();
    }

    public String getViewText() {
        return defaultFragment.getViewText();
    }

    public String getViewUrl() {
        return defaultFragment.getViewUrl();
    }

    /**
     * A multi-select carousel's cards are all MULTISELECTED_CARD; otherwise the selected card is
     * PRE_SELECTED_CARD and, once one is selected, the others are READ_ONLY.
     */
    public CarouselCardType getCardType() {
        if (defaultFragment.isMultiSelect()) {
            return CarouselCardType.MULTISELECTED_CARD;
        }
        if (defaultFragment.isSelected()) {
            return CarouselCardType.PRE_SELECTED_CARD;
        }
        // Reached only when this card is not selected, so any selected card found here is another
        // one. Example: with card A, which has view text, and card B, once B is selected, A gets
        // READ_ONLY and B gets PRE_SELECTED. Fragments of other types are skipped.
        if (messageFragments != null) {
            for (MessageFragment fragment : messageFragments) {
                if (fragment instanceof CarouselCardDefaultFragment && ((CarouselCardDefaultFragment) fragment).isSelected()) {
                    return CarouselCardType.READ_ONLY;
                }
            }
        }
        // Null and empty view text both mean there is no view button.
        if (StringUtils.isNotEmpty(defaultFragment.getViewText())) {
            return CarouselCardType.CARD_WITH_CALLBACK_AND_VIEW_OPTION;
        }
        return CarouselCardType.CARD_WITH_CALLBACK_OPTION;
    }

    public void onViewButtonClicked() {
        defaultFragment.setViewOpened(true);
    }

    public enum CarouselCardType {
        PRE_SELECTED_CARD,
        READ_ONLY,
        MULTISELECTED_CARD,
        CARD_WITH_CALLBACK_AND_VIEW_OPTION,
        CARD_WITH_CALLBACK_OPTION
    }
}
