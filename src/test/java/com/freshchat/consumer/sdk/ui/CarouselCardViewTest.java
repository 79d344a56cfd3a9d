/*
 * Exercises CarouselCardView under Robolectric through its binding calls and a few of its fields.
 * A recording image loader and two recording listeners take the place of real work. Loads never
 * finish on their own, so each test drives the captured callback, and listener calls collect in
 * events. bind builds a fresh activity per card and idles the main looper, so the deferred binding
 * has run before any assertion.
 */
package com.freshchat.consumer.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.freshchat.consumer.sdk.FreshchatCallback;
import com.freshchat.consumer.sdk.FreshchatImageLoaderRequest;
import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.util.ImageLoaderProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselCardViewTest {

    /**
     * Backgrounds of the callback and view buttons for single-select and multi-select cards;
     * assertShown checks the visibility of exactly these four.
     */
    private static final int CALLBACK = R.id.freshchat_carousel_card_callback_btn_background;
    private static final int VIEW = R.id.freshchat_carousel_card_view_btn_background;
    private static final int MULTI = R.id.freshchat_multi_select_carousel_card_callback_btn_background;
    private static final int MULTI_VIEW = R.id.freshchat_multi_select_carousel_card_view_btn_background;

    /**
     * Shared by both listeners, so the order of its entries shows which calls happened; JUnit
     * creates a new instance per test, so each test starts with empty lists.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<FreshchatImageLoaderRequest> requests = new ArrayList<>();
    /**
     * The callback of the latest image request; tests call it to play out start, success or
     * failure.
     */
    private FreshchatCallback imageCallback;

    @Before
    public void setUp() {
        // Records each request and keeps its callback without touching the image view, so nothing
        // completes until a test calls the callback.
        ImageLoaderProvider.setImageLoader((request, imageView, callback) -> {
            requests.add(request);
            imageCallback = callback;
        });
    }

    /**
     * Width is always 300, and the title carries a paragraph tag that the tests expect to be
     * removed; a height of 0 or a null URL exercises the missing-image path.
     */
    private static CarouselCardDefaultFragment card(String url, int height, String description, String viewText, boolean multi) {
        return new CarouselCardDefaultFragment(url, 300, height, "<p>Shoes</p>", "", description, "Buy", viewText,
            "https://shop.example/shoes", multi);
    }

    /**
     * A new activity per call keeps bindings independent. The view is attached before binding, and
     * the looper is idled so that the deferred bind finishes. The multi-select listener records
     * fragments.get(id - 1), so the events expected later require id to be the card's index plus
     * one.
     */
    private CarouselCardView bind(CarouselCardDefaultFragment fragment, List<MessageFragment> all, boolean entire) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselCardView view = new CarouselCardView(new ContextThemeWrapper(activity, R.style.FreshchatTheme));
        view.setListener(events::add);
        view.setMultiSelectCarouselCardListener((fragments, id) -> events.add(fragments.get(id - 1)));
        activity.setContentView(view);
        view.bindCarouselCardDeferred(fragment, all, all.indexOf(fragment), entire);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private CarouselCardView bind(CarouselCardDefaultFragment fragment) {
        return bind(fragment, Arrays.asList(fragment), false);
    }

    /**
     * Pops the next activity started in the application, so a second call after a single start
     * returns null.
     */
    private static Uri nextOpened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
    }

    /**
     * The resource the hero image's current drawable was created from, used to recognise the error
     * image.
     */
    private static int error(CarouselCardView view) {
        return shadowOf(view.heroImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bindShowsContentAndTruncatesDescriptionLater() {
        // Expects the tags and the line break removed from the description, the empty subtitle
        // gone and the card cut to its fixed height.
        CarouselCardView view = bind(card("u", 1, "Fine<br> <b>shoes</b>", null, false));
        TextView description = view.descriptionView;
        assertEquals("Shoes", ((TextView) view.findViewById(R.id.freshchat_carousel_card_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.freshchat_carousel_card_sub_title).getVisibility());
        assertEquals("Fine shoes", description.getText().toString());
        assertEquals(view.getResources().getDimensionPixelSize(R.dimen.freshchat_carousel_card_height),
            view.findViewById(R.id.freshchat_carousel_card_view_id).getLayoutParams().height);
        // Ellipsizing is expected only after a delay: none right after binding, then END once 500
        // ms pass. maxLines should equal the number of lines that fit; for example, a height of
        // 100 with a line height of 20 gives 5.
        assertNull(description.getEllipsize());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(TextUtils.TruncateAt.END, description.getEllipsize());
        assertEquals(description.getHeight() / description.getLineHeight(), description.getMaxLines());

        CarouselCardDefaultFragment full = card("u", 1, "Fine shoes", null, false);
        // Binding with the last argument true should let the card wrap its content with no
        // background.
        View container = bind(full, Arrays.asList(full), true).findViewById(R.id.freshchat_carousel_card_view_id);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
        assertNull(container.getBackground());
        // An empty description keeps its space: it is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, bind(card("u", 1, "", null, false)).descriptionView.getVisibility());
    }

    @Test
    public void heroImageLoadsThroughRegisteredLoader() {
        CarouselCardView view = bind(card("https://img.example/a.png", 200, null, null, false));
        FreshchatImageLoaderRequest r = requests.get(0);
        assertEquals(Arrays.asList("https://img.example/a.png", 300, 200, R.drawable.freshchat_carousel_card_placeholder,
            R.drawable.freshchat_carousel_card_error), Arrays.asList(r.getUrl(), r.getWidth(), r.getHeight(), r.getPlaceholder(), r.getErrorImage()));
        imageCallback.onStarted();
        // While the image loads, the hero image stays hidden; success hides the loading background
        // and shows the hero image.
        assertEquals(View.GONE, view.heroImage.getVisibility());
        imageCallback.onSuccess();
        assertEquals(View.GONE, view.loadingBackground.getVisibility());
        assertEquals(View.VISIBLE, view.heroImage.getVisibility());
    }

    @Test
    public void missingImageOrLoadErrorShowsErrorImage() {
        // A null URL or a zero height should go straight to the error image without asking the
        // loader.
        assertEquals(R.drawable.freshchat_carousel_card_error, error(bind(card(null, 200, null, null, false))));
        assertEquals(R.drawable.freshchat_carousel_card_error, error(bind(card("u", 0, null, null, false))));
        assertTrue(requests.isEmpty());

        CarouselCardView view = bind(card("u", 200, null, null, false));
        imageCallback.onStarted();
        // A failed load should also remove the loading background before the error image is shown.
        imageCallback.onError(new Exception("404"));
        assertEquals(View.GONE, view.loadingBackground.getVisibility());
        assertEquals(R.drawable.freshchat_carousel_card_error, error(view));
    }

    @Test
    public void tapOnDescriptionLinkOpensItOnce() {
        TextView description = bind(card("u", 1, "<a href=\"https://shop.example/terms\">terms</a> apply", null, false)).descriptionView;
        // Measuring and laying out gives the TextView a Layout; without one, the touch listener
        // returns false.
        description.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0);
        description.layout(0, 0, 600, description.getMeasuredHeight());

        // A lift at x 10 falls on the link text and opens it; the null check that follows shows
        // that only one activity was started.
        assertTrue(description.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0)));
        assertEquals(Uri.parse("https://shop.example/terms"), nextOpened());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // x 590 lies past the text, where no span is found, so the event is not consumed.
        assertFalse(description.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 590, 10, 0)));
    }

    @Test
    public void callbackButtonSelectsCard() {
        CarouselCardDefaultFragment fragment = card("u", 1, null, null, false);
        bind(fragment).findViewById(CALLBACK).performClick();
        assertTrue(fragment.isSelected());
        assertEquals(Arrays.asList(fragment), events);
    }

    @Test
    public void viewButtonsOpenViewUrl() {
        // The single-select card uses VIEW and the multi-select one MULTI_VIEW; each should open
        // the view URL and mark the fragment as opened.
        for (CarouselCardDefaultFragment fragment : Arrays.asList(card("u", 1, null, "Details", false), card("u", 1, null, "Details", true))) {
            bind(fragment).findViewById(fragment.isMultiSelect() ? MULTI_VIEW : VIEW).performClick();
            assertEquals(Uri.parse("https://shop.example/shoes"), nextOpened());
            assertTrue(fragment.isViewOpened());
        }
    }

    private static void assertShown(CarouselCardView view, Integer... shown) {
        for (int id : new int[]{CALLBACK, VIEW, MULTI, MULTI_VIEW}) {
            // Each of the four buttons must be visible exactly when it is listed; an empty list
            // means none may be visible.
            assertEquals(Arrays.asList(shown).contains(id), view.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void buttonsFollowCardType() {
        CarouselCardDefaultFragment withView = card("u", 1, null, "Details", false);
        CarouselCardDefaultFragment callbackOnly = card("u", 1, null, null, false);
        List<MessageFragment> all = Arrays.asList(withView, callbackOnly);
        // Follows CarouselCardModel.getCardType: before any selection, the card with view text
        // shows both buttons and the other shows only the callback.
        assertShown(bind(withView, all, false), CALLBACK, VIEW);
        CarouselCardView view = bind(callbackOnly, all, false);
        assertShown(view, CALLBACK);

        view.findViewById(CALLBACK).performClick();
        // After the click, callbackOnly is PRE_SELECTED and shows none of the four, withView is
        // READ_ONLY and keeps only its view button, and a multi-select card shows its own pair.
        assertShown(bind(callbackOnly, all, false));
        assertShown(bind(withView, all, false), VIEW);
        assertShown(bind(card("u", 1, null, "Details", true)), MULTI, MULTI_VIEW);
    }

    @Test
    public void multiSelectTogglesFragmentAndTellsListener() {
        CarouselCardDefaultFragment first = card("u", 1, null, null, true);
        CarouselCardDefaultFragment second = card("u", 1, null, null, true);
        List<MessageFragment> all = Arrays.asList(first, second);
        CarouselCardView view = bind(second, all, false);

        // A checkbox click selects the fragment and marks the background; a click on the
        // background undoes both and leaves the other card unselected. Each toggle is reported, so
        // second is recorded twice.
        view.checkBox.performClick();
        assertTrue(second.isSelected() && view.multiSelectCallbackBackground.isSelected());
        view.multiSelectCallbackBackground.performClick();
        assertFalse(second.isSelected() || first.isSelected() || view.checkBox.isChecked());
        assertEquals(Arrays.asList(second, second), events);

        second.setSelected(true);
        // The direct bind, with no looper idling, should show an already selected fragment as
        // checked without notifying the listener, so the event count stays at 2.
        view.bindCarouselCard(second, all, 1);
        assertTrue(view.checkBox.isChecked() && view.multiSelectCallbackBackground.isSelected());
        assertEquals(2, events.size());
    }
}
