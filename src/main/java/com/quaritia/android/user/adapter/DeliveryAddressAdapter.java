/*
 * Shows delivery addresses as swipeable rows and deletes them through AccountApi. The list comes
 * from the constructor or setAddresses. Binding fills each row, caches a formatted address on the
 * model, and wires the delete button to a confirmation dialog whose confirm step calls
 * deleteAddress. deleteAddress sends a DeleteDeliverRequest2 behind a progress dialog. Its success
 * path removes the address from the shared list and asks UserDeliveryAddressActivity to refresh
 * its list and views. Taps on the data area go to the AddressClickListener set by
 * setAddressListener.
 */
package com.quaritia.android.user.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.b_2;
import com.quaritia.android.R;
import com.quaritia.android.business.account.DeleteDeliverRequest2;
import com.quaritia.android.business.account.NoopClearResponse;
import com.quaritia.android.business.flight.AddressDetail;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.UserDeliveryAddressActivity;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.viewAnimator.Techniques;
import com.quaritia.android.widget.viewAnimator.ViewAnimatorHelper;

import java.util.ArrayList;

import rx.functions.Action1;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressViewHolder> {
    Context context;
    UserDeliveryAddressActivity activity;
    int defaultMargin;
    AddressClickListener addressListener;

    /**
     * The caller's list is held by reference, so removals in deleteAddress are visible to anyone
     * else holding it.
     */
    ArrayList<AddressDetail> addresses;
    /**
     * Reassigned by each createAddressViewHolder call, so it refers to the swipe layout of the
     * most recently created holder.
     */
    SwipeLayout swipeLayout;

    public DeliveryAddressAdapter(Context context, UserDeliveryAddressActivity activity, ArrayList<AddressDetail> adds){

        this.context = context;
        this.activity = activity;

        addresses = adds;
        // Pixel size of the default margin resource, read once when the adapter is built.
        defaultMargin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public void setAddresses(ArrayList<AddressDetail> addresses){
        this.addresses = addresses;
    }

    public ArrayList<AddressDetail> getAddresses(){
        return addresses;
    }
    public DeliveryAddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType){
        // A null parent means the item root's layout attributes are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.user_delivery_address_item, null);
        DeliveryAddressViewHolder holder = new DeliveryAddressViewHolder(view);
        swipeLayout = holder.swipeLayout;
        // The first callback plays a half-second Tada animation on this row's trash icon after a
        // 100 ms delay.
        holder.swipeLayout.a(new b_2() {
            @Override
            public void a(SwipeLayout swipeLayout) {
                ViewAnimatorHelper.with(Techniques.Tada).duration(500).delay(100).playOn(swipeLayout.findViewById(R.id.trash));
            }

            @Override
            public void b(SwipeLayout swipeLayout) {
                super.b(swipeLayout);

            }
        });

        // The delete button is looked up here, not in the holder constructor, and binding relies
        // on it being set.
        holder.deleteButton = view.findViewById(R.id.delete_btn);
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(DeliveryAddressViewHolder holder, int position) {
        bindAddressViewHolder(holder, position);
    }

    public void bindAddressViewHolder(DeliveryAddressViewHolder holder, int position){

        if (position == 0){
            holder.tipsView.setVisibility(View.VISIBLE);
        }else{
            holder.tipsView.setVisibility(View.GONE);
        }

        final AddressDetail address = addresses.get(position);
        // A final copy of the holder, so the dialog's confirm callback can reach this row's swipe
        // layout.
        final DeliveryAddressViewHolder holder1 = holder;

        // Selected addresses get a badge with extraText and a random opaque color. The value in
        // 1..0xFFFFFF is negated, which puts 0xFF in the top byte. Other rows hide the badge and
        // top view with INVISIBLE, which keeps their space in the layout.
        if (address.selected){
            int color = -(int)(Math.random()*0xffffff + 1);
            holder.circleView.setText(address.extraText);
            holder.circleView.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable)holder.circleView.getBackground();
            drawable.setColor(color);
            holder.topView.setVisibility(View.VISIBLE);
        }else{
            holder.circleView.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.INVISIBLE);
        }

        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the index from the tag when the button is clicked. deleteAddress looks the
                // address up by this index once the user confirms.
                final int position = (int)v.getTag();
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(activity.getString(R.string.del_sure));
                dialog.setListener(new MessageDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteAddress(position);
                        holder1.swipeLayout.k();
                    }
                });
                dialog.show(activity.getFragmentManager(), "");
            }
        });

        // The formatted address is computed once and cached in the model's extra field, so later
        // binds reuse it.
        if (StringHelper.isEmpty(address.extra)) {
            address.extra = StringHelper.getFormattedAddress(context, address);
        }

        // The recipient name is followed by a space and the mobile number, or by nothing when the
        // mobile is null.
        holder.titleView.setText(address.recipientName + " " + (address.mobile != null ? address.mobile : ""));
        // Every literal "null" substring is stripped from the displayed text only, so "null
        // District 5" shows as " District 5" while the cached extra keeps the original.
        holder.subtitleView.setText(address.extra.replaceAll("null", ""));
        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressListener != null){
                    addressListener.onAddressClick(address);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder{
        TextView titleView, subtitleView, circleView;
        View deleteButton;
        SwipeLayout swipeLayout;
        View dataLayout;
        View tipsView;
        View topView;

        public DeliveryAddressViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.text);
            subtitleView = (TextView)itemView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            dataLayout = itemView.findViewById(R.id.data_layout);
            tipsView = itemView.findViewById(R.id.tips);
            circleView = (TextView) itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
        }


    }

    public void setAddressListener(AddressClickListener listener){
        addressListener = listener;
    }

    public interface AddressClickListener{
        void onAddressClick(AddressDetail detail);
    }

    /**
     * The address is resolved by index before the request and removed by object reference on
     * success. The entry removed is therefore the one the request named, even if indices shift
     * while the request is pending.
     */
    private void deleteAddress(int position){
        final AddressDetail address = addresses.get(position);

        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage(activity.getString(R.string.send_delete));
        progress.show(activity.getFragmentManager(), "");

        DeleteDeliverRequest2 request = new DeleteDeliverRequest2();
        // The request identifies the address by its addId.
        request.deliverId = address.addId;
        // Two Action1 callbacks are passed: the first receives the NoopClearResponse, the second a
        // Throwable.
        AccountApi.deleteDeliver(request).b(new Action1<NoopClearResponse>() {
            @Override
            public void call(NoopClearResponse NoopClearResponse) {
                handleSuccess(NoopClearResponse);
            }

            public void handleSuccess(NoopClearResponse o){
                progress.showSuccess(activity.getString(R.string.delete_success));

                // Removal happens before the activity refreshes, so the refreshed list and views
                // see the shorter list.
                addresses.remove(address);
                activity.refreshAddressList();
                activity.refreshViews();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable){
                String error = "";
                // Only a RequestErrorThrowable supplies a message, with the delete-failed text
                // used when that message is empty. Any other Throwable reaches showError with an
                // empty string.
                if (throwable instanceof RequestErrorThrowable){
                    error = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringHelper.isEmpty(error)) {
                        error = activity.getString(R.string.delete_failed);
                    }
                }
                progress.showError(error);
            }
        });
    }
}
