/*
 * Shows corporate addresses as read-only rows with a name, phone and composed address, and passes
 * the tapped row's CorpAddressModel to the registered AddressClickListener. Unlike the contact
 * address list, it has no swipe or delete. The tips view is always hidden.
 */
package com.veltatro.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatro.android.R;
import com.veltatro.android.business.flight.CorpAddressModel;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class StaticAddressAdapter extends RecyclerView.Adapter<StaticAddressAdapter.StaticAddressViewHolder> {

    /**
     * Notified with the tapped row's model; while null, taps do nothing.
     */
    private AddressClickListener clickListener;

	private Context context;
	private ArrayList<CorpAddressModel> addresses;

	public StaticAddressAdapter(Context context, ArrayList<CorpAddressModel> addresses) {
		super();
		this.context = context;
		this.addresses = addresses;
	}

	/**
	 * Only swaps the list reference; the caller must refresh the adapter for the new rows to show.
	 */
	public void setAddresses(ArrayList<CorpAddressModel> addresses) {
		this.addresses = addresses;
	}

	@Override
	public StaticAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
		StaticAddressViewHolder hoder = new StaticAddressViewHolder(view);
		view.setTag(hoder);
		return hoder;
	}

	@Override
	public void onBindViewHolder(StaticAddressViewHolder holder, int position) {
		final CorpAddressModel address = addresses.get(position);
		// This list never shows the tips view, so each bind hides it, recycled rows included.
		holder.tipsView.setVisibility(View.GONE);
		holder.emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onAddressSelected(address);
				}

			}
		});
		// Built once by buildAddress and cached in addressString, so later binds skip composing
		// it.
		if (StringUtils.isEmpty(address.addressString)) {
			address.addressString = StringUtils.buildAddress(context, address);
		}
		holder.addressText.setText(address.addressString);
		// A null Mobile shows as empty, leaving the name followed by a single space.
		holder.nameText.setText(address.RecipientName + " " + (address.Mobile != null ? address.Mobile : ""));

        // Adds a ripple to the tappable area on every bind: gray at 80% alpha, drawn over the
        // content, 280 ms ripple and 100 ms fade.
        MaterialRippleLayout.on(holder.emptyLayout)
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
		// addresses must be non-null, supplied by the constructor or setAddresses.
		return addresses.size();
	}

	public static class StaticAddressViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
        TextView addressText;
		View emptyLayout;
		View tipsView;

		public StaticAddressViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.text);
			addressText = (TextView) itemView.findViewById(R.id.text1);
			emptyLayout = itemView.findViewById(R.id.address1_nodata_layout);
			tipsView = itemView.findViewById(R.id.tips);
		}
	}

	public interface AddressClickListener {
		void onAddressSelected(CorpAddressModel corpAddress);
	}

    public void setClickListener(AddressClickListener listener) {
        this.clickListener = listener;
    }
}
