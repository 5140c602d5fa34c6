/*
 * Shows corporate addresses as rows with recipient name, mobile and full address, and reports a
 * tapped address through OnCorpAddressSelectListener. The full address text is built from the
 * model's province, city, district and street fields on first bind. It is cached in the model's
 * addressString, so later binds reuse it. Each bind also rebuilds the ripple effect on the row's
 * container.
 */
package com.syvovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.flight.CorpAddressModel;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class CorpAddressAdapter extends RecyclerView.Adapter<CorpAddressAdapter.CorpAddressViewHolder> {

    private Context context;
    private OnCorpAddressSelectListener listener;

    private ArrayList<CorpAddressModel> addresses;

    public CorpAddressAdapter(Context context, ArrayList<CorpAddressModel> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    /**
     * Only swaps the list reference; the RecyclerView is not notified here.
     */
    public void setAddresses(ArrayList<CorpAddressModel> addresses) {
        this.addresses = addresses;
    }

    @Override
    public CorpAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        CorpAddressViewHolder holder = new CorpAddressViewHolder(itemView);
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(CorpAddressViewHolder holder, int position) {
        final CorpAddressModel address = addresses.get(position);

        // Corporate rows never show the tip view.
        holder.tipsView.setVisibility(View.GONE);
        // The listener is read at click time, so one set after binding still receives clicks, and
        // while it is null taps do nothing.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCorpAddressSelected(address);
                }
            }
        });

        // The derived text is written back into the model, so it is built once per address; a
        // later change to the parts shows only if addressString is cleared again.
        if (StringUtils.isBlank(address.addressString)) {
            address.addressString = StringUtils.getCorpFullAddress(context, address);
        }

        holder.addressView.setText(address.addressString);
        // A null mobile prints as nothing, leaving the name followed by a single space.
        holder.nameView.setText(address.RecipientName + " " + (address.Mobile != null ? address.Mobile : ""));

        MaterialRippleLayout
                .on(holder.containerLayout)
                .rippleColor(context.getResources().getColor(R.color.gray))
                .rippleAlpha(0.8f)
                .rippleOverlay(true)
                .rippleHover(true)
                .rippleDiameter(280)
                .rippleSpeed(100)
                .build();
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setOnCorpAddressSelectListener(OnCorpAddressSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCorpAddressSelectListener {
        void onCorpAddressSelected(CorpAddressModel address);
    }

    public static class CorpAddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,addressView;

        View containerLayout,tipsView;

        public CorpAddressViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.text);
            addressView = (TextView) itemView.findViewById(R.id.text1);
            containerLayout = itemView.findViewById(R.id.address1_nodata_layout);

            tipsView = itemView.findViewById(R.id.tips);
        }
    }

}
