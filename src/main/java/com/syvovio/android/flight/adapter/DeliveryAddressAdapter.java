/*
 * Lists the user's saved delivery addresses in swipeable rows; selecting a row reports its address
 * through OnAddressSelectListener. Deleting takes three steps: a confirm dialog, then a loading
 * dialog shown while AccountApi sends the delete request, then removal from the list once that
 * dialog is dismissed after a successful reply. The list starts null and is supplied with
 * setAddresses, which must happen before the RecyclerView asks for the item count. Full address
 * text is built on first bind and cached in each model.
 */
package com.syvovio.android.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.DeleteDeliverRequest;
import com.syvovio.android.business.account.DeleteDeliverResponse;
import com.syvovio.android.business.flight.CommonDeliveryAddressModel;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.LoadingDialogFragment;
import com.syvovio.android.flight.detail.DeliveryAddressFragment;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.viewAnimator.AnimatorComposer;
import com.syvovio.android.widget.viewAnimator.Techniques;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import rx.functions.Action1;

public class DeliveryAddressAdapter
        extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressViewHolder> {

    private Context context;
    private Activity activity;

    private OnAddressSelectListener listener;

    /**
     * Used only to read the success text shown when a delete succeeds.
     */
    private DeliveryAddressFragment contextProvider;

    private ArrayList<CommonDeliveryAddressModel> addresses;

    public DeliveryAddressAdapter(Context context, Activity activity, DeliveryAddressFragment contextProvider) {
        this.context = context;
        this.activity = activity;
        this.contextProvider = contextProvider;
    }

    public void setAddresses(ArrayList<CommonDeliveryAddressModel> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<CommonDeliveryAddressModel> getAddresses() {
        return addresses;
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item, null);
        final DeliveryAddressViewHolder holder = new DeliveryAddressViewHolder(itemView);
        // The listener's a callback plays a 500 ms Tada animation, after a 100 ms delay, on the
        // row's trash view; b only defers to the superclass.
        holder.swipeLayout.a(new SimpleSwipeListener() {

            @Override
            public void a(SwipeLayout layout) {
                AnimatorComposer
                        .with(Techniques.Tada)
                        .duration(500L)
                        .delay(100L)
                        .playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void b(SwipeLayout layout) {
                super.b(layout);
            }
        });

        // The delete button is looked up here, not in the holder constructor, so it stays unset
        // for holders built any other way.
        holder.deleteButton = itemView.findViewById(R.id.delete_btn);
        itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DeliveryAddressViewHolder holder, int position) {
        // Only the first row shows the tip view.
        holder.tipsView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        CommonDeliveryAddressModel model = addresses.get(position);

        // bind event
        holder.deleteButton.setTag(position);
        // The button's tag holds the position from bind time, and the click reads it back as the
        // index to delete; confirming deletes that index and then calls k on the row's swipe
        // layout.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = (int) v.getTag();
                final ConfirmDialogFragment confirmDlg = new ConfirmDialogFragment();
                confirmDlg.setMessage(activity.getString(R.string.del_sure));
                confirmDlg.setListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteAddress(index);
                        holder.swipeLayout.k();
                    }
                });
                // The dialog is shown through the activity's fragment manager with an empty tag.
                confirmDlg.show(activity.getFragmentManager(), "");
            }
        });

        // The derived text is cached on the model, so the full address is assembled only on the
        // first bind of each address.
        if (StringUtils.isBlank(model.addressString)) {
            model.addressString = StringUtils.getDeliveryFullAddress(context, model);
        }

        // A null mobile prints as nothing, leaving the receiver followed by a single space.
        holder.nameView.setText(
                model.receiver +
                        " " +
                        (model.mobile != null ? model.mobile : ""));
        holder.addressView.setText(model.addressString);

        // The listener is read at click time, so a null listener makes taps on the row do nothing.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddressSelected(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }

    private void deleteAddress(final int position) {
        // The address object is captured before any asynchronous work, so the later removal
        // targets this object rather than whatever then sits at the index.
        final CommonDeliveryAddressModel address = addresses.get(position);


        final LoadingDialogFragment loading = new LoadingDialogFragment();
        // A one-element array lets the anonymous callbacks below write the flag through a final
        // reference; it stays false on error, so dismissing after a failure leaves the list
        // untouched.
        final boolean[] deleted = new boolean[1];
        // The address is removed from the list only when the loading dialog closes after the
        // server accepted the delete, and the whole list is then refreshed.
        loading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loading.dismiss();
                if (deleted[0]) {
                    // remove(Object) drops the first element equal to the captured address, and
                    // notifyDataSetChanged then rebinds every row, which also refreshes the
                    // position tags on the delete buttons.
                    addresses.remove(address);
                    notifyDataSetChanged();
                }
            }
        });

        loading.setMessage(activity.getString(R.string.send_delete));
        loading.show(activity.getFragmentManager(), "");

        DeleteDeliverRequest request = new DeleteDeliverRequest();
        request.AddID = address.addId;
        // The first Action1 receives the response and the second a Throwable; each casts its
        // Object argument before handing it on.
        AccountApi.deleteDeliver(request).b(new Action1() {
            @Override
            public void call(Object o) {
                onDeleteSuccess((DeleteDeliverResponse) o);
            }
            public void onDeleteSuccess(DeleteDeliverResponse response) {
                // The flag is set before the success message appears, so it is already true when
                // the user dismisses the dialog.
                deleted[0] = true;
                loading.showSuccessMessage(contextProvider.getString(R.string.delete_success));
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onDeleteError((Throwable) o);
            }
            public void onDeleteError(Throwable t) {
                // RequestErrorThrowable shows its own message; other errors show the default one.
                String message = null;
                if (t instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable) t).getMessage();
                }
                // isBlank also counts the text "null" as blank, so such a message falls back to
                // the default too.
                if (StringUtils.isBlank(message)) {
                    message = activity.getString(R.string.delete_failed);
                }
                loading.showErrorMessage(message);
            }
        });
    }

    public interface OnAddressSelectListener {
        void onAddressSelected(CommonDeliveryAddressModel address);
    }

    public static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,addressView;

        SwipeLayout swipeLayout;

        View containerLayout,deleteButton,tipsView;

        public DeliveryAddressViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.text);
            addressView = (TextView) itemView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            containerLayout = itemView.findViewById(R.id.address1_nodata_layout);

            tipsView = itemView.findViewById(R.id.tips);
        }
    }

}
