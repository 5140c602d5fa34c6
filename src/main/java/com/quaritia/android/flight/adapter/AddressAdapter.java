/*
 * Shows a list of delivery addresses in a RecyclerView, one row per entry, with the phone as the
 * main line and the note as the second line, or a city name when the note is empty. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which just forward to the public create and bind
 * methods. Row taps go to the AddressClickListener set through setListener, if there is one.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.DeliveryAddress;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount and bindAddress read it directly.
     */
    private ArrayList<DeliveryAddress> addresses;

    public AddressAdapter(Context context, ArrayList<DeliveryAddress> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    /**
     * Only swaps the reference, so refreshing the list is left to the caller.
     */
    public void setAddresses(ArrayList<DeliveryAddress> addresses) {
        this.addresses = addresses;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        bindAddress(holder, position);
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        final AddressViewHolder holder = new AddressViewHolder(v);
        // The holder is also kept as the row view's tag.
        v.setTag(holder);
        return holder;
    }

    public void bindAddress(AddressViewHolder holder, int position) {
        final DeliveryAddress address = addresses.get(position);
        holder.tipsView.setVisibility(View.GONE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives taps; the address is captured per bind.
        holder.noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClicked(address);
                }
            }
        });
        // Writes back into the shared DeliveryAddress: the first bind fills an empty note with the
        // city name, and later binds reuse that value.
        if (StringHelper.isEmpty(address.note)) {
            address.note = StringHelper.getCityName(context, address);
        }
        // A null phone shows as an empty line.
        holder.nameText.setText(address.phone != null ? address.phone : "");
        holder.subText.setText(address.note);
        MaterialRippleLayout.a(holder.noDataLayout).a(context.getResources().getColor(R.color.gray))
                .a(0.8f).b(true).a(true).c(280).d(100).a();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Null until setListener is called; until then taps are ignored.
     */
    private AddressClickListener listener;

    public void setListener(AddressClickListener listener) {
        this.listener = listener;
    }

    public interface AddressClickListener {
        void onAddressClicked(DeliveryAddress address);
    }

    /**
     * Looks up the row's four child views once per inflated row, so binding does not search the
     * view tree again.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView subText;
        View noDataLayout;
        View tipsView;

        public AddressViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.text);
            subText = (TextView) v.findViewById(R.id.text1);
            noDataLayout = v.findViewById(R.id.address1_nodata_layout);
            tipsView = v.findViewById(R.id.tips);
        }
    }
}
