/*
 * Card view for one carousel item that inflates a layout with a hero image, title, subtitle,
 * description and buttons, and fills them from a CarouselCardModel. bindCarouselCard refreshes the
 * model and only the multi-select checkbox row. bindCarouselCardDeferred refreshes the model and
 * posts a full bind through bindCardContent to the view's message queue. The card type decides
 * which buttons show, and the small listener classes in this package read this card's
 * package-private fields and report back through two static listeners shared by every card.
 * initViews must run before any bind, and the constructor calls it.
 */
package com.freshchat.consumer.sdk.ui;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.freshchat.consumer.sdk.FreshchatCallback;
import com.freshchat.consumer.sdk.FreshchatImageLoader;
import com.freshchat.consumer.sdk.FreshchatImageLoaderRequest;
import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.model.CarouselCardModel;
import com.freshchat.consumer.sdk.util.ImageLoaderProvider;
import com.freshchat.consumer.sdk.util.ResourceUtils;
import com.freshchat.consumer.sdk.util.StringUtils;
import com.freshchat.consumer.sdk.util.UriUtils;
import com.freshchat.consumer.sdk.view.ViewUtils;

import java.util.List;

public class CarouselCardView extends CardView {

    public static final String TAG = "com.freshchat.consumer.sdk.ui.b";

    /**
     * Static, so one listener serves every card and the last setListener call from any card wins;
     * CallbackButtonListener checks it for null before using it.
     */
    static CarouselCardListener cardListener;

    /**
     * Shared the same way as cardListener; CheckChangeListener calls it on every checkbox change.
     */
    static MultiSelectCardListener multiSelectListener;

    // Line-break and paragraph tags handled in every card text before it is rendered as HTML
    private final String[] HTML_BREAK_TAGS = {"<br>", "</br>", "<br\\>", "<p>", "</p>"};

    /**
     * Package-private so TextTruncationRunnable can set its line limit and ellipsis.
     */
    TextView   descriptionView;
    /**
     * Read and written by CheckBoxToggleListener and CheckChangeListener as well as by the bind
     * code.
     */
    CheckBox   checkBox;

    /**
     * Created in initViews and refilled by each bind call; the click listeners read it at click
     * time, so they act on the latest data.
     */
    CarouselCardModel model;
    ImageView         heroImage;

    /**
     * Shown while the hero image loads; ImageLoadCallback and the no-image paths hide it again.
     */
    LinearLayout      loadingBackground;
    /**
     * Its selected state is kept equal to the checkbox's checked state by setSelectionState and
     * CheckBoxToggleListener.
     */
    FrameLayout       multiSelectCallbackBackground;

    private FrameLayout viewButtonBackground;
    private FrameLayout multiSelectViewBackground;

    private FrameLayout callbackButtonBackground;

    private TextView primaryText;

    private TextView subTitleView;

    private TextView titleView;

    private Button viewButton;

    private Button multiSelectViewButton;

    private Button callbackButton;

    /**
     * Only a Context constructor exists, so the card is created in code rather than inflated from
     * XML.
     */
    public CarouselCardView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds new LinearLayout parameters that keep the old four margins but force full width,
     * wrap-content height and weight 1, so the parent LinearLayout gives the description its
     * leftover space.
     */
    private static LinearLayout.LayoutParams toLinearLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1
        );

        linearLayoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

        return linearLayoutParams;
    }

    /**
     * Runs on the UI thread from CarouselCardDeferredUpdate. It loads the hero image, fills title,
     * subtitle and description, sets the card height, and then picks the buttons. Empty text hides
     * its view, and non-empty text has the break tags stripped before HTML rendering.
     */
    final void bindCardContent(int position, boolean showEntireContent) {
        // Loading the contents for Hero Image
        loadingBackground.setVisibility(VISIBLE);
        String heroImageUrl = model.getImageUrl();
        // Both drawables come from theme attributes, so the host theme chooses them.
        final int placeHolderImage = ResourceUtils.getAttrResourceId(getContext(), R.attr.freshchatCarouselCardPlaceholderImage);
        final int errorImage = ResourceUtils.getAttrResourceId(getContext(), R.attr.freshchatCarouselCardErrorImage);
        if (StringUtils.isNotEmpty(heroImageUrl)) {
            // The size is a {width, height} pair. A zero in either value, for example {300, 0},
            // skips the request and shows the error image at once.
            int[] imageViewSizePair = model.getImageSize();
            int width = imageViewSizePair[0];
            int height = imageViewSizePair[1];

            if (width == 0 || height == 0) {
                loadingBackground.setVisibility(GONE);
                heroImage.setVisibility(VISIBLE);
                heroImage.setImageResource(errorImage);
            } else {
                // The callback switches loadingBackground and heroImage as the request starts,
                // succeeds or fails.
                FreshchatCallback callback = new ImageLoadCallback(this, errorImage);
                FreshchatImageLoaderRequest request = new FreshchatImageLoaderRequest.Builder(heroImageUrl)
                    .resize(width, height)
                    .placeholder(placeHolderImage)
                    .errorImage(errorImage)
                    .build();

                FreshchatImageLoader imageLoader = ImageLoaderProvider.getImageLoader();
                if (imageLoader != null) {
                    imageLoader.loadInto(request, heroImage, callback);
                }
            }
        } else {
            // With no URL there is no request, and the error image is shown straight away.
            loadingBackground.setVisibility(GONE);
            heroImage.setVisibility(VISIBLE);
            heroImage.setImageResource(errorImage);
        }

        // Loading the contents for Title
        String title = model.getTitle();
        if (StringUtils.isEmpty(title)) {
            ViewUtils.hide(titleView);
        } else {
            ViewUtils.show(titleView);
            titleView.setText(StringUtils.fromHtml(StringUtils.stripTags(title, HTML_BREAK_TAGS)));
        }

        // Loading the contents for SubTitle
        String subTitle = model.getSubTitle();
        if (StringUtils.isEmpty(subTitle)) {
            ViewUtils.hide(subTitleView);
        } else {
            ViewUtils.show(subTitleView);
            subTitleView.setText(StringUtils.fromHtml(StringUtils.stripTags(subTitle, HTML_BREAK_TAGS)));
        }

        // Loading the contents for Detail Description
        String description = model.getDescription();
        if (StringUtils.isEmpty(description)) {
            // INVISIBLE rather than GONE keeps the description's space, so the rest of the card
            // keeps its position.
            descriptionView.setVisibility(INVISIBLE);
        } else {
            descriptionView.setVisibility(VISIBLE);

            setDescription(StringUtils.stripTags(description, HTML_BREAK_TAGS));
            // The card container, whose height decides whether the whole description shows.
            View cardContainer = findViewById(R.id.freshchat_carousel_card_view_id);
            ViewGroup.LayoutParams containerLayoutParams = cardContainer.getLayoutParams();

            // Full content: the container wraps its contents and its background is removed, while
            // the description keeps whatever layout params it already has.
            if (showEntireContent) {
                containerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cardContainer.setLayoutParams(containerLayoutParams);
                cardContainer.setBackgroundResource(0);
            } else {
                // Collapsed: the container gets the fixed card-height dimension, and the
                // description gets weighted params so it fills what is left for the delayed
                // truncation to cut.
                containerLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_height);
                cardContainer.setLayoutParams(containerLayoutParams);

                ViewGroup.LayoutParams layoutParams = descriptionView.getLayoutParams();

                // Margins carry over when the current params have them; otherwise weighted params
                // without margins are used.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = toLinearLayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
                    descriptionView.setLayoutParams(linearLayoutParams);
                } else {
                    descriptionView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1
                    ));
                }
            }

            // Runs 500 ms later on the UI thread and sets the line limit from the description's
            // height at that moment; each bind with a description posts a new one.
            postDelayed(new TextTruncationRunnable(this), 500);
        }

        CarouselCardModel.CarouselCardType cardType = model.getCardType();
        // Pre-selected cards show neither button, read-only cards only the view button,
        // multi-select cards the checkbox row and its view button, callback-and-view cards both
        // buttons, and any other type only the callback button. A button whose text is empty keeps
        // its current visibility.
        switch (cardType) {
            case PRE_SELECTED_CARD:
                ViewUtils.hide(callbackButtonBackground);
                ViewUtils.hide(viewButtonBackground);
                break;
            case READ_ONLY:
                ViewUtils.hide(callbackButtonBackground);
                bindViewButton();
                break;
            case MULTISELECTED_CARD:
                bindMultiSelectCard(position);
                bindMultiSelectViewButton();
                break;
            case CARD_WITH_CALLBACK_AND_VIEW_OPTION:
                bindViewButton();
                // falls through to also bind the callback button
            default:
                bindCallbackButton();
                break;
        }
    }

    /**
     * Updates checkbox and background together so their states match; if a checked listener is
     * attached, setChecked fires it when the state actually changes.
     */
    void setSelectionState(CheckBox checkBox, FrameLayout background, boolean isSelected) {
        checkBox.setChecked(isSelected);
        background.setSelected(isSelected);
    }

    /**
     * Shows the callback text beside the checkbox, syncs the checkbox to the default fragment's
     * selection, and then wires the checkbox and background taps; without callback text nothing
     * here is bound.
     */
    private void bindMultiSelectCard(final int position) {
        if (model == null || StringUtils.isEmpty(model.getCallbackText())) {
            return;
        }

        primaryText.setText(StringUtils.fromHtml(StringUtils.stripTags(model.getCallbackText(), HTML_BREAK_TAGS)));
        ViewUtils.show(multiSelectCallbackBackground);

        final CarouselCardDefaultFragment defaultFragment = model.getDefaultFragment();
        final List<MessageFragment> messageFragments = model.getMessageFragments();
        // The listener is removed before syncing, so the setChecked calls below don't run
        // CheckChangeListener and send a change notification for a mere rebind; if the fragment or
        // list is missing, the checkbox stays without a listener.
        checkBox.setOnCheckedChangeListener(null);
        if (defaultFragment == null || messageFragments == null) {
            return;
        }

        // Sync the checkbox and its background with the fragment's selection
        if (defaultFragment.isSelected()) {
            setSelectionState(checkBox, multiSelectCallbackBackground, true);
        } else if (checkBox.isChecked()) {
            setSelectionState(checkBox, multiSelectCallbackBackground, false);
        }


        // Attached only after the sync, with the full fragment list and this card's position, so
        // it marks the right fragment.
        checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, messageFragments, position));

        // A tap on the background toggles the checkbox, which then goes through
        // CheckChangeListener.
        multiSelectCallbackBackground.setOnClickListener(new CheckBoxToggleListener(this));
    }

    /**
     * Renders the HTML and adds a UriClickableSpan over each URLSpan's range with the same flags,
     * so link taps open through UriUtils. Other clickable spans are left alone, and a URL that
     * fails to parse is logged and keeps only its original span.
     */
    private void setDescription(String description) {
        Spanned spanned = StringUtils.fromHtml(description);
        SpannableString spannableString = new SpannableString(spanned);
        for (ClickableSpan span : spannableString.getSpans(0, spanned.length(), ClickableSpan.class)) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            int flags = spannableString.getSpanFlags(span);
            if (span instanceof URLSpan) {
                String url = ((URLSpan) span).getURL();
                try {
                    Uri uri = Uri.parse(url);
                    spannableString.setSpan(new UriClickableSpan(this, uri), start, end, flags);
                } catch (Exception e) {
                    Log.e("URI Parse Exception", "Failed to parse URI: " + url);
                }
            }
        }
        // SpannableTouchListener gets the same spannable that is displayed.
        descriptionView.setOnTouchListener(new SpannableTouchListener(spannableString));
        descriptionView.setText(spannableString);
    }

    /**
     * Shows the view button only when there is view text; the model's URL is converted once here
     * and captured by the click listener.
     */
    private void bindViewButton() {
        if (StringUtils.isEmpty(model.getViewText())) {
            return;
        }

        ViewUtils.show(viewButtonBackground);

        // Zeroes the callback button background's bottom margin by editing its params in place;
        // the cast needs that background's params to be LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) callbackButtonBackground.getLayoutParams();
        params.bottomMargin = 0;

        viewButton.setText(StringUtils.fromHtml(StringUtils.stripTags(model.getViewText(), HTML_BREAK_TAGS)));
        final Uri uri = UriUtils.toUri(model.getViewUrl());

        viewButtonBackground.setOnClickListener(new CarouselViewButtonListener(this, uri));
    }

    /**
     * Shows the callback button when there is callback text and hides the multi-select view
     * button; the listener reads the model's fragment only when tapped.
     */
    private void bindCallbackButton() {
        if (StringUtils.isEmpty(model.getCallbackText())) {
            return;
        }
        ViewUtils.show(callbackButtonBackground);
        ViewUtils.hide(multiSelectViewBackground);

        callbackButton.setText(StringUtils.fromHtml(StringUtils.stripTags(model.getCallbackText(), HTML_BREAK_TAGS)));
        callbackButtonBackground.setOnClickListener(new CallbackButtonListener(this));
    }

    /**
     * Multi-select counterpart of bindViewButton, using the multi-select view button and its
     * listener; it also zeroes the callback button background's bottom margin.
     */
    private void bindMultiSelectViewButton() {
        if (StringUtils.isEmpty(model.getViewText())) {
            return;
        }

        ViewUtils.show(multiSelectViewBackground);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) callbackButtonBackground.getLayoutParams();
        params.bottomMargin = 0;

        multiSelectViewButton.setText(StringUtils.fromHtml(StringUtils.stripTags(model.getViewText(), HTML_BREAK_TAGS)));
        final Uri uri = UriUtils.toUri(model.getViewUrl());

        multiSelectViewBackground.setOnClickListener(new CarouselMultiViewButtonListener(this, uri));
    }

    /**
     * Refreshes the model and rebinds only the multi-select row, synchronously, leaving the image,
     * text and other buttons untouched.
     */
    public void bindCarouselCard(CarouselCardDefaultFragment fragment, List<MessageFragment> allMsgs, int position) {
        model.setData(fragment, allMsgs);
        bindMultiSelectCard(position);
    }

    /**
     * Model data updates at once, but the full bind runs later; two quick calls each post a bind,
     * and both read whatever model data is current when they run.
     */
    public void bindCarouselCardDeferred(CarouselCardDefaultFragment fragment, List<MessageFragment> allMsgs, int position,
                                         boolean showEntireContent) {
        model.setData(fragment, allMsgs);

        // Binding runs later from the view's message queue
        post(new CarouselCardDeferredUpdate(this, position, showEntireContent));
    }

    /**
     * Must run before any bind because it creates the model and looks up every child view the
     * other methods use; inflating with attachToRoot false and then calling addView puts the
     * layout root inside this card.
     */
    public void initViews() {
        model = new CarouselCardModel(getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.freshchat_carousel_card_default_view, this, false);
        addView(view);

        // Find all the views
        heroImage = findViewById(R.id.freshchat_carousel_card_hero_image);
        titleView = findViewById(R.id.freshchat_carousel_card_title);
        subTitleView = findViewById(R.id.freshchat_carousel_card_sub_title);
        descriptionView = findViewById(R.id.freshchat_carousel_card_description);
        callbackButton = findViewById(R.id.freshchat_carousel_card_callback_btn);
        viewButton = findViewById(R.id.freshchat_carousel_card_view_btn);
        multiSelectViewButton = findViewById(R.id.freshchat_multi_selectcarousel_card_view_btn);
        callbackButtonBackground = findViewById(R.id.freshchat_carousel_card_callback_btn_background);
        viewButtonBackground = findViewById(R.id.freshchat_carousel_card_view_btn_background);
        loadingBackground = findViewById(R.id.freshchat_loading_background);
        multiSelectCallbackBackground = findViewById(R.id.freshchat_multi_select_carousel_card_callback_btn_background);
        multiSelectViewBackground = findViewById(R.id.freshchat_multi_select_carousel_card_view_btn_background);
        primaryText = findViewById(R.id.freshchat_carousel_primary_text);
        checkBox = findViewById(R.id.freshchat_carousel_checkbox_id);

        // Corner radius comes from a dimension resource, in pixels.
        int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_radius);
        setRadius(cornerRadius);
    }

    /**
     * Writes the static field, so the listener is replaced for every card.
     */
    public void setListener(CarouselCardListener listener) {
        cardListener = listener;
    }

    public void setMultiSelectCarouselCardListener(MultiSelectCardListener listener) {
        multiSelectListener = listener;
    }

    /**
     * Called by CallbackButtonListener after it marks the fragment selected.
     */
    public interface CarouselCardListener {
        void onCardSelected(CarouselCardDefaultFragment defaultFragment);
    }

    /**
     * Called by CheckChangeListener with the whole fragment list after each checkbox change;
     * listenerID is whatever the caller passes.
     */
    public interface MultiSelectCardListener {
        void onMultiSelectChanged(List<MessageFragment> allMessageFragments, int listenerID);
    }
}
