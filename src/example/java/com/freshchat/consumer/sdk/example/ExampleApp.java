/*
 * Runs a small activity under Robolectric and drives it as a user would, printing what it sees.
 * The activity registers a stub image loader that succeeds only for https: URLs, then builds one
 * CarouselCardView per fragment in cards, and binds each card against the whole list so that the
 * cards see each other's selected flags. The test prints the visible text of each card, taps the
 * second card's callback button and the third card's checkbox, then opens a country picker,
 * searches it and taps its first row, and finally confirms a date in a date picker. The activity
 * implements both pickers' listener interfaces and prints whatever it is handed.
 */
package com.freshchat.consumer.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.CountryCodeAdapter;
import com.freshchat.consumer.sdk.beans.CountryCode;
import com.freshchat.consumer.sdk.beans.fragment.CarouselCardDefaultFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.ui.CarouselCardView;
import com.freshchat.consumer.sdk.ui.CountryCodeSelectionFragment;
import com.freshchat.consumer.sdk.ui.DatePickerFragment;
import com.freshchat.consumer.sdk.util.ImageLoaderProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * An app's part, driven as a user would under Robolectric: mvn -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    public static class ExampleActivity extends FragmentActivity
            implements CountryCodeAdapter.CountryCodeSelectionListener, DatePickerFragment.DatePickerListener {

        /**
         * Three cards that take different paths. The first has an https: image, HTML in its
         * subtitle, a link in its description and a view button. The second has an empty image
         * URL, a zero size and no view text or URL. The third has a non-https image, so the stub
         * loader reports an error, and it is the only multi-select card.
         */
        final List<MessageFragment> cards = Arrays.asList(
            new CarouselCardDefaultFragment("https://img.example/shoes.png", 300, 200, "Shoes", "<b>New</b>",
                "Light <a href=\"https://shop.example/shoes\">shoes</a>", "Buy", "Details", "https://shop.example/shoes", false),
            new CarouselCardDefaultFragment("", 0, 0, "Socks", "", "Warm socks", "Buy", null, null, false),
            new CarouselCardDefaultFragment("ftp://img.example/hat.png", 300, 200, "Hat", "", "", "Add", "Details", "https://shop.example/hat", true));

        LinearLayout layout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate and before any view is built, so the card views created
            // below are styled by the SDK theme.
            setTheme(R.style.FreshchatTheme);
            super.onCreate(savedInstanceState);
            // The provider holds one static loader, so it is registered here, before any card is
            // bound and could ask for an image.
            ImageLoaderProvider.setImageLoader((request, imageView, callback) -> {
                callback.onStarted();
                // Only the URL prefix decides the outcome: the first card's URL succeeds, while
                // the empty URL and the ftp: one go to onError.
                if (request.getUrl().startsWith("https:")) {
                    imageView.setImageDrawable(new ColorDrawable(0xFF4CAF50));
                    callback.onSuccess();
                } else {
                    callback.onError(new IOException("cannot load " + request.getUrl()));
                }
            });
            layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            // A generated id lets the test's fragment transaction use this layout as the container
            // for the country picker.
            layout.setId(View.generateViewId());
            for (MessageFragment fragment : cards) {
                CarouselCardView card = new CarouselCardView(this);
                card.setListener(selected -> System.out.println("card selected: " + selected.getTitle()));
                // Index 2 is the Hat card, the multi-select one; the cast holds because every
                // element of cards is a CarouselCardDefaultFragment.
                card.setMultiSelectCarouselCardListener((all, id) -> System.out.println("multi-select changed, Hat selected: "
                    + ((CarouselCardDefaultFragment) all.get(2)).isSelected()));
                // indexOf finds each card by identity, since CarouselCardDefaultFragment does not
                // override equals, giving positions 0, 1 and 2.
                card.bindCarouselCardDeferred((CarouselCardDefaultFragment) fragment, cards, cards.indexOf(fragment), false);
                layout.addView(card);
            }
            setContentView(layout);
        }

        @Override
        public void onCountryCodeSelected(CountryCode countryCode) {
            System.out.println("country chosen: " + countryCode.getCountryName() + " " + countryCode.getCountryDialCode());
        }

        @Override
        public void onDateSelected(DatePicker picker, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added to print the calendar month.
            System.out.println("date chosen: " + year + "-" + (month + 1) + "-" + dayOfMonth);
        }
    }

    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Runs everything queued on the main looper during setup, so the cards are read only after
        // that work, such as the deferred binds, has finished.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < activity.layout.getChildCount(); i++) {
            View card = activity.layout.getChildAt(i);
            StringBuilder line = new StringBuilder("card:");
            for (int id : new int[]{R.id.freshchat_carousel_card_title, R.id.freshchat_carousel_card_sub_title,
                    R.id.freshchat_carousel_card_description, R.id.freshchat_carousel_card_callback_btn,
                    R.id.freshchat_carousel_card_view_btn, R.id.freshchat_carousel_primary_text,
                    R.id.freshchat_multi_selectcarousel_card_view_btn}) {
                // Every card's layout must hold all seven ids, because the result is used without
                // a null check.
                TextView text = card.findViewById(id);
                // isShown is false when the view or any ancestor is not visible, so hidden fields
                // add no bracket to the printed line.
                if (text.isShown()) {
                    line.append(" [").append(text.getText()).append(']');
                }
            }
            System.out.println(line);
        }
        // Taps the Socks card's callback button, which the selection listener set in onCreate
        // reports by title.
        activity.layout.getChildAt(1).findViewById(R.id.freshchat_carousel_card_callback_btn_background).performClick();
        activity.layout.getChildAt(2).findViewById(R.id.freshchat_carousel_checkbox_id).performClick();

        CountryCodeSelectionFragment picker = new CountryCodeSelectionFragment();
        // commitNow runs the transaction at once, so the picker's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(activity.layout.getId(), picker).commitNow();
        ((EditText) picker.getView().findViewById(R.id.freshchat_search_field)).setText("swit");
        RecyclerView list = picker.getRecyclerView();
        System.out.println("country search 'swit': " + list.getAdapter().getItemCount() + " row(s)");
        // A RecyclerView creates its row views only when it is laid out, so without measure and
        // layout getChildAt(0) would have no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.getChildAt(0).performClick();

        DatePickerFragment datePicker = DatePickerFragment.newInstance("01 Jan 2020 10:00:00", null);
        datePicker.show(activity.getSupportFragmentManager(), "date");
        // show commits a fragment transaction asynchronously; idling the looper lets it run, so
        // getDialog returns the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) datePicker.getDialog();
        dialog.updateDate(2026, 11, 24);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
