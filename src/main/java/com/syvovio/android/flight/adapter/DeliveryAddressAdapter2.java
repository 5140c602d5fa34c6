/*
 * Shows a list of ZQAddressModel entries in a RecyclerView, one row per address with its phone
 * number and full address, and passes a tapped address to a listener. onCreateViewHolder and
 * onBindViewHolder only cast and forward to inflateViewHolder and bindViewHolder, which do the
 * work. The list is held by reference and read on every bind and count, and setAddresses swaps it
 * without notifying the adapter.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.ZQAddressModel;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class DeliveryAddressAdapter2 extends RecyclerView.Adapter {
    /**
     * Caches the row's views once per inflated item so that binding does not repeat the
     * findViewById lookups.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder{
        TextView phoneText;
        TextView addressText;
        View clickLayout;
        View tipsView;

        public AddressViewHolder(View itemView) {
            super(itemView);

            phoneText = (TextView) itemView.findViewById(R.id.text);
            addressText = (TextView) itemView.findViewById(R.id.text1);
            clickLayout = itemView.findViewById(R.id.address1_nodata_layout);
            tipsView = itemView.findViewById(R.id.tips);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AddressViewHolder instances.
        bindViewHolder((AddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Must not be null: getItemCount and bindViewHolder read it directly.
     */
    private ArrayList<ZQAddressModel> addresses;
    private Context context;
    private OnAddressClickListener listener;

    public interface OnAddressClickListener {
        void onAddressClick(ZQAddressModel address);
    }

    public DeliveryAddressAdapter2(Context context, ArrayList<ZQAddressModel> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    public void setAddresses(ArrayList<ZQAddressModel> addresses) {
        this.addresses = addresses;
    }

    public AddressViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the RecyclerView lays it out when it is attached.
        View item = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        AddressViewHolder holder = new AddressViewHolder(item);
        item.setTag(holder);
        return holder;
    }

    public void bindViewHolder(AddressViewHolder holder, int position) {
        final ZQAddressModel address = addresses.get(position);
        // The tips view is hidden on every bind, so it never shows in this adapter.
        holder.tipsView.setVisibility(View.GONE);
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressClick(address);
                }
            }
        });
        // The full address is built once and stored on the model, so later binds of the same
        // address reuse the cached string.
        if (StringUtils.isBlank(address.addressString)) {
            address.addressString = StringUtils.getZqFullAddress(context, address);
        }
        // A null phone is shown as empty text, which also clears any text left over from a
        // recycled row.
        holder.phoneText.setText(address.Phone != null ? address.Phone : "");
        holder.addressText.setText(address.addressString);

        // The ripple setup is applied again on every bind, using the gray color resource and the
        // fixed values given here.
        MaterialRippleLayout.a(holder.clickLayout)
                .a(context.getResources().getColor(R.color.gray))
                .a(0.8F)
                .b(true)
                .a(true)
                .c(280)
                .d(100)
                .a();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setOnAddressClickListener(OnAddressClickListener listener) {
        this.listener = listener;
    }
}
