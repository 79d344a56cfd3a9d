/*
 * Inflates a title, a search field, a list and an empty view, and keeps references to them for
 * subclasses and callers. Once the view exists, every edit of the search field passes the whole
 * current text to searchListener, which a subclass assigns. The list's adapter, and when to call
 * updateEmptyView, are left to the caller. The getters and updateEmptyView need onViewCreated to
 * have run, because the fields stay null until then.
 */
package com.freshchat.consumer.sdk.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;

/**
 * A titled list with a search field; each change of the search text goes to searchListener.
 */
public class SearchableListFragment extends Fragment {

    /**
     * Read at each edit, so a listener assigned after the view is created still receives later
     * searches; while it is null, typing does nothing.
     */
    protected SearchListener searchListener;

    private TextView titleView;

    private RecyclerView recyclerView;

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.freshchat_searchable_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.freshchat_search_title);
        emptyView = view.findViewById(R.id.freshchat_search_empty_view);
        recyclerView = view.findViewById(R.id.freshchat_search_list);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        EditText searchField = view.findViewById(R.id.freshchat_search_field);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearch(s.toString());
                }
            }
        });
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Shows the empty view in place of the list when isEmpty, else the list.
     */
    public void updateEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    public interface SearchListener {
        void onSearch(String query);
    }
}
