/*
 * Shows the user's delivery addresses as swipeable rows and deletes them through the account API.
 * Binding wires two clicks per row: the content area reports the address to an
 * OnAddressSelectListener, and the delete button opens a confirmation dialog that calls
 * deleteItem. deleteItem shows a progress dialog and sends a DeleteDeliverRequest. It records
 * success in a shared flag and removes the address from the list only when the dialog is dismissed
 * after a success. setItems must be called before the adapter is attached, because getItemCount
 * and binding read the list directly.
 */
package com.quaritia.android.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.quaritia.android.R;
import com.quaritia.android.business.account.DeleteDeliverRequest;
import com.quaritia.android.business.account.NoopClearResponse;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.flight.detail.DeliveryAddressFragment;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.viewAnimator.Techniques;
import com.quaritia.android.widget.viewAnimator.ViewAnimatorHelper;

import java.util.ArrayList;

import rx.functions.Action1;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressViewHolder> {
    private Context context;
    private ArrayList<AddressDetail> items;
    private Activity activity;
    private OnAddressSelectListener selectListener;
    private final DeliveryAddressFragment stringProvider;

    public DeliveryAddressAdapter(Context context, Activity activity, DeliveryAddressFragment deliveryAddressFragment) {
        this.context = context;
        this.activity = activity;
        stringProvider = deliveryAddressFragment;
    }

    /**
     * Replaces the reference without notifying the adapter; deleteItem later mutates this same
     * list object.
     */
    public void setItems(ArrayList<AddressDetail> items) {
        this.items = items;
    }

    public ArrayList<AddressDetail> getItems() {
        return this.items;
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createAddressViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(DeliveryAddressViewHolder holder1, int position) {
        bindItem((DeliveryAddressViewHolder) holder1, position);

    }

    public DeliveryAddressViewHolder createAddressViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.delivery_address_item, null);
        DeliveryAddressViewHolder holder = new DeliveryAddressViewHolder(view);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {

            @Override
            public void a(final SwipeLayout layout) {

                // When the swipe listener's a callback fires, the trash icon plays the Tada
                // animation for 500 ms after a 100 ms delay.
                ViewAnimatorHelper.with(Techniques.Tada)
                        .duration(500).delay(100)
                        .playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void b(final SwipeLayout view) {
                super.b(view);
            }
        });
        // The delete button is looked up here rather than in the holder constructor, so
        // deleteButton is set only on holders created by this method.
        holder.deleteButton = view.findViewById(R.id.delete_btn);
        view.setTag(holder);
        return holder;
    }

    public void bindItem(final DeliveryAddressViewHolder holder, final int position) {
        // Only the first row shows the tips view; holders are recycled, so the else branch is
        // needed to hide it again on other rows.
        if (position == 0) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
        final AddressDetail address = this.items.get(position);
        // The adapter position is stored as the button's tag at bind time and read back on click;
        // rebinding after notifyDataSetChanged refreshes it.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final int pos = (Integer) v.getTag();
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(activity.getString(R.string.del_sure));
                dialog.setListener(new MessageDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // deleteItem only starts the request and returns, so the following call on
                        // swipeLayout runs before the server answers.
                        deleteItem(pos);
                        holder.swipeLayout.k();
                    }
                });
                // The dialog uses the activity's framework FragmentManager with an empty tag.
                dialog.show(activity.getFragmentManager(), "");
            }
        });

        // The formatted address is cached in the model's extra field, so it is built only once per
        // object.
        if (StringHelper.isEmpty(address.extra)) {
            address.extra = StringHelper.getFormattedAddress(context,address);
        }
        holder.nameText.setText(address.recipientName + " "
                + ((address.mobile != null) ? address.mobile : ""));
        holder.addressText.setText(address.extra);


        holder.noDataLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, taps on the content area do nothing.
                if (selectListener != null) {
                    selectListener.onAddressSelected(address);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    static public class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {
        View deleteButton;
        TextView nameText;
        TextView addressText;
        SwipeLayout swipeLayout;
        View noDataLayout;
        View tipsView;

        public DeliveryAddressViewHolder(View view) {
            super(view);

            this.nameText = ((TextView) view.findViewById(R.id.text));
            this.addressText = ((TextView) view.findViewById(R.id.text1));
            this.swipeLayout = ((SwipeLayout) view.findViewById(R.id.swipe));

            this.noDataLayout = view.findViewById(R.id.address1_nodata_layout);
            this.tipsView = view.findViewById(R.id.tips);
        }
    }

    public interface OnAddressSelectListener {
        public void onAddressSelected(AddressDetail address);
    }

    public void setSelectListener(OnAddressSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 删除指定位置的收货地址，对话框关闭后从列表中移除
     */
    private void deleteItem(int position) {
        // The address object is captured now, and the dismiss handler removes this object with
        // remove(Object) rather than by index, so a shifted list still loses the right entry.
        final AddressDetail address = items.get(position);
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        // A one-element array lets the anonymous callbacks write the flag. It stays false on
        // error, so dismissing after a failure leaves the list unchanged.
        final boolean[] deleted = new boolean[1];
        // The item is removed from the list only when the progress dialog is dismissed, which
        // happens after success or error is shown, and only if the delete succeeded.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //dismiss delete 地址 progress dialog
                dialog.dismiss();
                if (deleted[0]) {
                    items.remove(address);
                    // notifyDataSetChanged rebinds all rows, which also refreshes each delete
                    // button's position tag.
                    notifyDataSetChanged();
                }
            }
        });
        dialog.setMessage(activity.getString(R.string.send_delete));
        dialog.show(activity.getFragmentManager(), "");
        DeleteDeliverRequest request = new DeleteDeliverRequest();
        // The server identifies the address to delete by its addId.
        request.deliverId = address.addId;

        AccountApi.deleteDeliverAddress(request).subscribe(new Action1<NoopClearResponse>() {
                    @Override
                    public void call(NoopClearResponse response) {
                        // The success text comes from the activity, so the fragment need not
                        // still be attached when the response arrives.
                        deleted[0] = true;
                        dialog.showSuccessMessage(activity.getString(R.string.delete_success));
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Errors that are not RequestErrorThrowable show the generic failure
                        // message.
                        String msg = null;
                        // The server's message is used only when it is non-empty.
                        // StringHelper.isEmpty also treats the literal "null" as empty, so that
                        // text falls back to delete_failed too.
                        if (error instanceof RequestErrorThrowable) {
                            msg = ((RequestErrorThrowable) error).getMessage();
                        }
                        if (StringHelper.isEmpty(msg)) {
                            msg = activity.getString(R.string.delete_failed);
                        }
                        dialog.showErrorMessage(msg);
                    }
                }
        );
    }

}
