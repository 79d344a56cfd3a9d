/*
 * Shows a list of CountryCode rows in a RecyclerView. setItems replaces the whole list and
 * refreshes it, onCreateViewHolder inflates a row, and onBindViewHolder fills in the name and dial
 * code and wires the row's click to the listener given at construction. The adapter keeps the list
 * passed to setItems, not a copy of it.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.CountryCode;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per country, name and dial code; a tap on a row goes to the selection listener.
 */
public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder> {

    private final LayoutInflater inflater;

    private final CountryCodeSelectionListener listener;

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private List<CountryCode> items = new ArrayList<>();

    public CountryCodeAdapter(Context context, CountryCodeSelectionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setItems(List<CountryCode> items) {
        this.items = items;
        // Refreshes every row, because the adapter does not track which entries changed.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.freshchat_country_code_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CountryCode countryCode = items.get(position);
        holder.nameView.setText(countryCode.getCountryName());
        holder.dialCodeView.setText(countryCode.getCountryDialCode());
        // Set again on each bind because holders are reused; that way a click always reports the
        // country the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCountryCodeSelected(countryCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final TextView dialCodeView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.freshchat_country_name);
            dialCodeView = itemView.findViewById(R.id.freshchat_country_dial_code);
        }
    }

    public interface CountryCodeSelectionListener {
        void onCountryCodeSelected(CountryCode countryCode);
    }
}
