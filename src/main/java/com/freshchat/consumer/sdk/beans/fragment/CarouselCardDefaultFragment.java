/*
 * Holds the content of one carousel card, fixed at construction, plus two mutable flags. The first
 * is selected, which the card-type logic reads across all cards of a carousel. The second is
 * viewOpened, which is set once the view button is used. Nothing is validated, so fields may be
 * null or empty, as the example and tests pass them.
 */
package com.freshchat.consumer.sdk.beans.fragment;

/**
 * One card of a carousel message, with its selection state.
 */
public class CarouselCardDefaultFragment extends MessageFragment {

    private final String imageUrl;
    private final int imageWidth;
    private final int imageHeight;
    private final String title;
    private final String subTitle;
    private final String description;
    private final String callbackText;
    private final String viewText;
    private final String viewUrl;
    /**
     * When true, CarouselCardModel treats the card as multi-select whatever its selected state.
     */
    private final boolean multiSelect;

    /**
     * Setting this on one card affects the others: CarouselCardModel makes every unselected
     * single-select card in the same list read-only.
     */
    private boolean selected;
    /**
     * Set by CarouselCardModel.onViewButtonClicked; nothing in this class resets it.
     */
    private boolean viewOpened;

    public CarouselCardDefaultFragment(String imageUrl, int imageWidth, int imageHeight, String title, String subTitle,
                                       String description, String callbackText, String viewText, String viewUrl,
                                       boolean multiSelect) {
        this.imageUrl = imageUrl;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.callbackText = callbackText;
        this.viewText = viewText;
        this.viewUrl = viewUrl;
        this.multiSelect = multiSelect;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getCallbackText() {
        return callbackText;
    }

    public String getViewText() {
        return viewText;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isViewOpened() {
        return viewOpened;
    }

    public void setViewOpened(boolean viewOpened) {
        this.viewOpened = viewOpened;
    }
}
