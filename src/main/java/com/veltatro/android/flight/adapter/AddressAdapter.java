/*
 * Shows delivery addresses in a RecyclerView, one row per DeliveryAddress in the list it holds.
 * onCreateViewHolder and onBindViewHolder hand off to the public create and bind methods, so every
 * row is an AddressViewHolder. Binding reads the list by position, so getItemCount and binding
 * must see the same list. Tapping a row's noDataLayout passes that row's address to the listener
 * set through setListener, if one is set.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.DeliveryAddress;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<DeliveryAddress> addresses;

    private AddressClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AddressViewHolder instances.
        bindAddressViewHolder((AddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public interface AddressClickListener {

        void onAddressClicked(DeliveryAddress address);
    }

    /**
     * Looks up the four row views once, when the row is inflated, so binding can fill them without
     * a lookup per row.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        TextView detailText;

        View noDataLayout;

        View tipsView;

        public AddressViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.text);
            detailText = (TextView) itemView.findViewById(R.id.text1);
            noDataLayout = itemView.findViewById(R.id.address1_nodata_layout);
            tipsView = itemView.findViewById(R.id.tips);
        }
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list show up here.
     */
    public AddressAdapter(Context context, ArrayList<DeliveryAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    /**
     * Only swaps the reference and notifies nothing, so the caller has to tell the RecyclerView
     * that the data changed before rows update.
     */
    public void setAddresses(ArrayList<DeliveryAddress> addresses) {
        this.addresses = addresses;
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        // Because the parent passed is null, the root view's layout_ attributes from the XML are
        // not applied to the row.
        View contentView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        AddressViewHolder holder = new AddressViewHolder(contentView);
        contentView.setTag(holder);
        return holder;
    }

    public void bindAddressViewHolder(AddressViewHolder holder, int position) {
        final DeliveryAddress address = addresses.get(position);
        // The tips view is hidden on every bind, so a recycled row never shows it.
        holder.tipsView.setVisibility(View.GONE);
        // The address is captured for this bind, while the listener is read at click time, so a
        // listener set after binding still receives clicks.
        holder.noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClicked(address);
                }
            }
        });
        // An empty name is rebuilt from city data and written back into the model, so later binds
        // of the same object reuse it.
        if (StringUtils.isEmpty(address.name)) {
            address.name = StringUtils.buildCityName(context, address);
        }
        // The first text view shows the phone number, or an empty string when it is null; the
        // second shows the name.
        holder.nameText.setText(address.phone != null ? address.phone : "");
        holder.detailText.setText(address.name);

        // Adds a gray ripple to the clickable layout: alpha 0.8, hover and overlay on, 280 ms
        // ripple and 100 ms fade.
        MaterialRippleLayout.on(holder.noDataLayout)
                .rippleColor(context.getResources().getColor(R.color.gray))
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
    }

    @Override
    public int getItemCount() {
        // Calls size() on the list, so the adapter needs a non-null list before the RecyclerView
        // asks for a count.
        return addresses.size();
    }

    public void setListener(AddressClickListener listener) {
        this.listener = listener;
    }
}
