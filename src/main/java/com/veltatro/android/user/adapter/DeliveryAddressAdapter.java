/*
 * Lists delivery addresses in swipeable rows and deletes an address on the server once the user
 * confirms a swipe-revealed delete. Binding fills each row from a ContactAddress, building and
 * caching its display address the first time it is empty. Tapping the data area passes the address
 * to the DeliveryAddressClickListener. A confirmed delete calls UserApi.deleteDeliver behind a
 * progress dialog. On success the address is dropped from the list and the owning
 * UserDeliveryAddressActivity is asked to load addresses again; on failure the dialog shows the
 * error text.
 */
package com.veltatro.android.user.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.veltatro.android.R;
import com.veltatro.android.business.account.DeleteDeliverRequest2;
import com.veltatro.android.business.account.DeleteDeliverResponse2;
import com.veltatro.android.business.flight.ContactAddress;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserDeliveryAddressActivity;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.viewAnimator.AnimatorBuilder;
import com.veltatro.android.widget.viewAnimator.Techniques;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.DeliveryAddressViewHolder> {
    Context context;
    /**
     * Owning screen: supplies strings and the fragment manager for dialogs, and is called back
     * after a successful delete.
     */
    UserDeliveryAddressActivity activity;
    DeliveryAddressClickListener itemClickListener;
    /**
     * Live list shown by the adapter. setAddresses swaps it without notifying the RecyclerView.
     */
    ArrayList<ContactAddress> addresses;
    int margin;
    SwipeLayout swipeLayout;

    public DeliveryAddressAdapter(Context context, UserDeliveryAddressActivity act, ArrayList<ContactAddress> addresses) {
        this.context = context;
        activity = act;
        this.addresses = addresses;
        margin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    public void setAddresses(ArrayList<ContactAddress> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<ContactAddress> getAddresses() {
        return addresses;
    }

    @Override
    public DeliveryAddressViewHolder onCreateViewHolder(ViewGroup parent,int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_delivery_address_item, null);
        DeliveryAddressViewHolder holder = new DeliveryAddressViewHolder(view);
        swipeLayout = holder.swipeLayout;
        // Attached when the holder is created rather than during binding, so each holder carries a
        // single swipe listener.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                AnimatorBuilder.with(Techniques.Tada).duration(500L).delay(100L)
                        .playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
            }
        });
        // The holder constructor does not set deleteButton, so onBindViewHolder relies on this
        // lookup.
        holder.deleteButton = view.findViewById(R.id.delete_btn);
        view.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final DeliveryAddressViewHolder viewHolder, int position) {
        // Only the first row shows the tips view.
        if(position == 0){
            viewHolder.tipsView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tipsView.setVisibility(View.GONE);
        }

        final ContactAddress contact = addresses.get(position);
        // Selected addresses get the label badge with a random opaque colour: n from 1 to 0xFFFFFF
        // becomes the int -n, whose alpha byte is 0xFF. Unselected rows keep both views' space
        // with INVISIBLE.
        if(contact.selected){
            long selectedColor = (long) (Math.random() * 0xFFFFFFL + 0x1L);
            selectedColor = -selectedColor;
            viewHolder.circleView.setText(contact.label);
            viewHolder.circleView.setVisibility(View.VISIBLE);
            ((GradientDrawable)viewHolder.circleView.getBackground()).setColor((int) selectedColor);
            viewHolder.topView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.circleView.setVisibility(View.INVISIBLE);
            viewHolder.topView.setVisibility(View.INVISIBLE);
        }
        // The tag holds the bind-time position, and deleteAddress later reads the address at that
        // index.
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position1 = ((Integer) v.getTag()).intValue();
                PassengerMessageDialog dialog = new PassengerMessageDialog();
                dialog.setMessage(activity.getString(R.string.del_sure));
                dialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteAddress(position1);
                        // The swipe closes as soon as the request is started, without waiting for
                        // its result.
                        viewHolder.swipeLayout.close();
                    }
                });
                dialog.show(activity.getFragmentManager(), "");
            }
        });
        // The built address is stored back on the model, so later binds reuse it.
        if(StringUtils.isEmpty(contact.displayAddress)){
            contact.displayAddress = StringUtils.buildFlightAddress(context,contact);
        }
        // A null mobile shows nothing after the name and its trailing space.
        viewHolder.titleView.setText(contact.recipientName + " " + (contact.mobile != null ? contact.mobile : ""));
        // replaceAll treats its first argument as a regex and removes every occurrence of the text
        // null anywhere in the string.
        viewHolder.subtitleView.setText(contact.displayAddress.replaceAll("null",""));
        viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onAddressSelected(contact);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        SwipeLayout swipeLayout;
        View deleteButton;
        View dataLayout;
        View tipsView;
        TextView circleView;
        View topView;

        public DeliveryAddressViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.text);
            subtitleView = (TextView) convertView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
            dataLayout = convertView.findViewById(R.id.data_layout);
            tipsView = convertView.findViewById(R.id.tips);
            circleView = (TextView)convertView.findViewById(R.id.circle);
            topView = convertView.findViewById(R.id.top_view);
        }
    }

    public void setItemClickListener(DeliveryAddressClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Reads the address at the given position when called. The success handler later removes that
     * same object with remove(Object), not by index.
     */
    private void deleteAddress(int position){
        final ContactAddress contact = addresses.get(position);
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(activity.getString(R.string.send_delete));
        progressDialog.show(activity.getFragmentManager(), "");
        // The server request carries only the address's addId.
        DeleteDeliverRequest2 deliverRequest = new DeleteDeliverRequest2();
        deliverRequest.deliverId =  contact.addId;
        Observable<DeleteDeliverResponse2> onDelete = UserApi.deleteDeliver(deliverRequest);
        // Raw Action1 callbacks, so each casts its argument: the first receives the response, the
        // second the error.
        onDelete.subscribe(new Action1() {
            @Override
            public void call(Object t) {
                onDeleteSuccess((DeleteDeliverResponse2) t);
            }

            public void onDeleteSuccess(DeleteDeliverResponse2 response) {
                progressDialog.showSuccess(activity.getString(R.string.delete_success));
                addresses.remove(contact);
                // The adapter calls no notify method itself. It shows the activity's progress
                // indicator and calls loadAddresses.
                activity.showProgress();
                activity.loadAddresses();
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onDeleteError((Throwable) o);
            }

            public void onDeleteError(Throwable throwable){
                // Only a RequestErrorThrowable yields text, falling back to delete_failed when its
                // message is empty. Any other error shows an empty message.
                String msg = "";
                if (throwable instanceof RequestErrorThrowable){
                    msg = ((RequestErrorThrowable) throwable).getMessage();
                    if (StringUtils.isEmpty(msg))
                        msg = activity.getString(R.string.delete_failed);
                }
                progressDialog.showError(msg);
            }
        });
    }

    public interface DeliveryAddressClickListener{
        void onAddressSelected(ContactAddress address);
    }
}
