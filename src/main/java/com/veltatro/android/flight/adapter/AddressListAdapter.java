/*
 * Shows contact delivery addresses as swipeable rows, each with name and phone, a composed
 * address, a tap-to-select area and a delete button. Tapping a row passes its ContactAddress to
 * the registered AddressClickListener. Deleting takes several steps: the delete button opens a
 * confirm dialog, and deleteAddress then sends the server request behind a progress dialog. The
 * row is removed when that dialog is dismissed after success. The adapter works on the same list
 * object given to setAddresses, so removals show up for any caller holding it through
 * getAddresses.
 */
package com.veltatro.android.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SimpleSwipeListener;
import com.veltatro.android.R;
import com.veltatro.android.business.account.DeleteDeliverRequest2;
import com.veltatro.android.business.account.DeleteDeliverResponse2;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.flight.fragment.DeliveryAddressFragment;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.viewAnimator.AnimatorBuilder;
import com.veltatro.android.widget.viewAnimator.Techniques;

import java.util.ArrayList;

import rx.functions.Action1;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

	/**
	 * Receives the tapped row's address; while null, row taps do nothing.
	 */
	private AddressClickListener listener;

	private Context context;
    private Activity activity;

	/**
	 * setAddresses keeps the caller's list object itself, and deleteAddress removes entries from
	 * it. It must be set before the list is displayed, since getItemCount reads its size.
	 */
	private ArrayList<ContactAddress> addresses;

    private DeliveryAddressFragment fragment;

	public AddressListAdapter(Context context, Activity activity, DeliveryAddressFragment frag) {
		super();
		this.context = context;
        this.activity = activity;
        this.fragment = frag;
	}


	public void setAddresses(ArrayList<ContactAddress> addresses) {
		this.addresses = addresses;
	}

    public ArrayList<ContactAddress> getAddresses() {
        return addresses;
    }

    @Override
	public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the row is not attached here; RecyclerView attaches it
		// later.
		View view = LayoutInflater.from(context).inflate(R.layout.delivery_address_item, null);
		AddressViewHolder hoder = new AddressViewHolder(view);
        SwipeLayout swipeLayout = hoder.swipeLayout;
        // When a row starts swiping open, the trash icon plays a Tada animation lasting 500 ms
        // after a 100 ms delay.
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                AnimatorBuilder.with(Techniques.Tada).duration(500L).delay(100L).playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
            }
        });

        // The holder's constructor does not look up the delete button, so it is filled in here
        // once for each created row.
        View deleteButton = view.findViewById(R.id.delete_btn);
        hoder.deleteButton = deleteButton;
		view.setTag(hoder);
		return hoder;
	}

	@Override
	public void onBindViewHolder(final AddressViewHolder holder, int position) {
		// Only the first row shows the tips view; the explicit GONE is needed because a recycled
		// holder may still show it from position 0.
		if (position == 0) {
			holder.tipsView.setVisibility(View.VISIBLE);
		} else {
			holder.tipsView.setVisibility(View.GONE);
		}

		final ContactAddress address = addresses.get(position);

        // The position is stored as a tag on each bind and read back on click, so a recycled
        // holder deletes the row it was last bound to.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (Integer) v.getTag();

                final PassengerMessageDialog dlg = new PassengerMessageDialog();
                dlg.setMessage(activity.getString(R.string.del_sure));
                // Nothing is deleted until the user confirms; the swipe row is closed right after
                // the delete starts.
                dlg.setListener(new PassengerMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteAddress(position);
                        holder.swipeLayout.close();
                    }
                });
                dlg.show(activity.getFragmentManager(), "");

            }
        });

		// The composed address is built once and cached on the model, so later binds reuse it.
		if (StringUtils.isEmpty(address.displayAddress)) {
            address.displayAddress = StringUtils.buildFlightAddress(context, address);
		}
		// A null mobile shows as empty, leaving the name followed by a single space.
		holder.nameText.setText(address.recipientName + " " + (address.mobile != null ? address.mobile : ""));
		holder.addressText.setText(address.displayAddress);
		holder.emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddressSelected(address);
				}

			}
		});
	}

	@Override
	public int getItemCount() {
		return addresses.size();
	}

	public static class AddressViewHolder extends RecyclerView.ViewHolder {
		SwipeLayout swipeLayout;
		TextView nameText;
        TextView addressText;
		View emptyLayout;
		View tipsView;
        View deleteButton;

		public AddressViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.text);
			addressText = (TextView) itemView.findViewById(R.id.text1);
			swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
			emptyLayout = itemView.findViewById(R.id.address1_nodata_layout);
			tipsView = itemView.findViewById(R.id.tips);
		}
	}

	public interface AddressClickListener {
		void onAddressSelected(ContactAddress corpAddress);
	}

	public void setClickListener(AddressClickListener listener) {
		this.listener = listener;
	}

    /**
     * The address object is fetched before the request, so the later removal targets that object
     * even if list indices change in between.
     */
    private void deleteAddress(int position) {

        final ContactAddress address = addresses.get(position);
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        // A one-element array lets the anonymous listeners set and read the same success flag.
        final boolean[] deleted = new boolean[1];

        // The row is removed only when the progress dialog is dismissed after the server accepted
        // the delete.
        progressDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog.dismiss();

                if (deleted[0]) {
                    // Removes by object rather than by index; after a failed request the flag
                    // stays false and the list is untouched.
                    addresses.remove(address);
                    AddressListAdapter.this.notifyDataSetChanged();
                }
            }
        });

        progressDialog.setMessage(activity.getString(R.string.send_delete));
        progressDialog.show(activity.getFragmentManager(), "");

        DeleteDeliverRequest2 request = new DeleteDeliverRequest2();
        // The server identifies the record by the address's addId.
        request.deliverId = address.addId;

        UserApi.deleteDeliver(request).subscribe(new Action1<DeleteDeliverResponse2>() {
            @Override
            public void call(DeleteDeliverResponse2 response) {
                deleted[0] = true;
                progressDialog.showMessage(activity.getString(R.string.delete_success));
            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = "";
                // RequestErrorThrowable shows its own message; other failures show the default one.
                if (throwable instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable) throwable).getMessage();
                }
                // Also covers a RequestErrorThrowable whose message is empty or the text "null",
                // because isEmpty treats both as empty.
                if (StringUtils.isEmpty(message)) {
                    message = activity.getString(R.string.delete_failed);
                }
                progressDialog.showError(message);
            }
        });
    }
}
