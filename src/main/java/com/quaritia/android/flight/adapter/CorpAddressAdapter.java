/*
 * Lists company addresses in a RecyclerView, binding each CorpAddressModel to a row with the
 * recipient name, mobile and a full address string. The address string is built once by
 * StringHelper.getFullAddress and cached on the model. Taps on a row's content area go to an
 * optional OnAddressClickListener, which is read at click time and so may be set or replaced at
 * any point. setAddresses swaps the backing list but does not notify the adapter.
 */
package com.quaritia.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritia.android.R;
import com.quaritia.android.business.flight.CorpAddressModel;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

/**
 * 公司地址的适配器
 */
public class CorpAddressAdapter extends RecyclerView.Adapter<CorpAddressAdapter.StaticAddressViewHolder> {
    private Context context;
    private ArrayList<CorpAddressModel> addresses;
    private OnAddressClickListener addressClickListener;

    public CorpAddressAdapter(Context context,  ArrayList<CorpAddressModel> addresses) {
        this.context = context;
        this.addresses=addresses;
    }
    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged or a similar method
     * for the RecyclerView to redraw.
     */
    public void setAddresses(ArrayList<CorpAddressModel> addresses){
        this.addresses=addresses;
    }

    @Override
    public StaticAddressViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createStaticViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(StaticAddressViewHolder holder1, int position) {
        bindAddressItem((StaticAddressViewHolder) holder1, position);
    }

    public StaticAddressViewHolder createStaticViewHolder(ViewGroup parent, int position) {
        // The layout is inflated with a null root, so the inflater does not apply the layout
        // parameters declared on the item's root.
        View view = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        StaticAddressViewHolder holder = new StaticAddressViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    public void bindAddressItem(final StaticAddressViewHolder holder, int position) {
        final CorpAddressModel address = addresses.get(position);
        // The tips view is hidden on every row in this adapter.
        holder.tipsView.setVisibility(View.GONE);
        holder.contentLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The listener is checked on each click, so one set after binding still receives
                // taps, and with none set a tap does nothing.
                if(addressClickListener!=null){
                    addressClickListener.onAddressClick(address);
                }
                }
        });

        // Writes the built string back to the model so later binds of the same object reuse it
        // instead of rebuilding it.
        if(StringHelper.isEmpty(address.addressString)){
            address.addressString=StringHelper.getFullAddress(context,address);
        }
         holder.addressText.setText(address.addressString);
         // A null Mobile becomes an empty string, leaving the name followed by a single space.
         holder.nameText.setText(address.RecipientName + " "
         + ((address.Mobile != null) ? address.Mobile : ""));

        // Applies the ripple to contentLayout on each bind: gray colour, opacity ratio 0.80,
        // background drawn, overlay on, 280 ms duration and alpha 100.
        MaterialRippleLayout.on(holder.contentLayout)
                .rippleColor(context.getResources().getColor(R.color.gray))
                .opacityRatio(0.80f)
                .rippleBackgroundDraw(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleAlpha(100)
                .create();
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }


    static public class StaticAddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        View contentLayout;
        View tipsView;

        public StaticAddressViewHolder(View view) {
            super(view);

            this.nameText = ((TextView) view.findViewById(R.id.text));
            this.addressText = ((TextView) view.findViewById(R.id.text1));
            this.contentLayout = view.findViewById(R.id.address1_nodata_layout);
            this.tipsView = view.findViewById(R.id.tips);
        }
    }

    /**
     * Callback for a tap on an address row; it receives the model bound to that row.
     */
    public interface OnAddressClickListener {
        public void onAddressClick(CorpAddressModel address);
    }

    public void setAddressClickListener(OnAddressClickListener listener) {
       this.addressClickListener=listener;
    }
    
}
