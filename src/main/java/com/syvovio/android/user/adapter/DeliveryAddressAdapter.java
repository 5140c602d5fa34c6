/*
 * Lists saved delivery addresses with swipe-to-delete and reports row taps to a listener. Deleting
 * first asks for confirmation. It then shows a loading dialog and sends AccountApi.deleteDeliver
 * with the address ID. On success it removes the model and asks UserDeliveryAddressActivity to
 * reload its addresses; on failure it shows an error in the dialog. The address text is built once
 * per model and cached in addressString, so later binds reuse it.
 */
package com.syvovio.android.user.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.activity.UserDeliveryAddressActivity;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.viewAnimator.AnimatorComposer;
import com.syvovio.android.widget.viewAnimator.Techniques;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.b_2;

import java.util.ArrayList;

import rx.b.c;

public class DeliveryAddressAdapter extends RecyclerView.Adapter {

    Context context;
    UserDeliveryAddressActivity activity;
    ArrayList<CommonDeliveryAddressModel> addresses;

    /**
     * Holds the swipe layout of the most recently created holder; only createAddressViewHolder
     * writes it.
     */
    SwipeLayout swipeLayout;

    int itemMargin;

    public DeliveryAddressAdapter(Context context, UserDeliveryAddressActivity activity, ArrayList<CommonDeliveryAddressModel> addresses) {
        this.context = context;
        this.activity = activity;
        this.addresses = addresses;
        // The default_margin dimension is converted to whole pixels once, at construction.
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    public void setAddresses(ArrayList<CommonDeliveryAddressModel> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<CommonDeliveryAddressModel> getAddresses() {
        return addresses;
    }

    public static class DeliveryAddressViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView addressView;
        SwipeLayout swipeLayout;
        View deleteButton;
        View dataLayout;
        View tipsView;
        TextView circleView;
        View topView;

        public DeliveryAddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text);
            addressView = (TextView) itemView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            dataLayout = itemView.findViewById(R.id.data_layout);
            tipsView = itemView.findViewById(R.id.tips);
            circleView = (TextView)itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
        }
    }

    public DeliveryAddressViewHolder createAddressViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with a null parent, so the layout_ attributes on its root are not
        // applied.
        View root = LayoutInflater.from(context).inflate(R.layout.user_delivery_address_item, null);
        DeliveryAddressViewHolder holder = new DeliveryAddressViewHolder(root);

        swipeLayout = holder.swipeLayout;

        // The swipe callback is registered once per holder, at creation, and not on each bind. It
        // plays Tada on the trash view for 500 ms after a 100 ms delay.
        holder.swipeLayout.a(new b_2() {
            @Override
            public void a(SwipeLayout layout) {
                AnimatorComposer.with(Techniques.Tada)
                        .duration(500)
                        .delay(100)
                        .playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void b(SwipeLayout layout) {
                super.b(layout);
            }
        });

        // The delete button is looked up here, not in the holder's constructor, so only holders
        // built by this method have it set.
        holder.deleteButton = root.findViewById(R.id.delete_btn);
        root.setTag(holder);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createAddressViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((DeliveryAddressViewHolder) viewHolder, i);
    }

    public void bindViewHolder(final DeliveryAddressViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.tipsView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tipsView.setVisibility(View.GONE);
        }
        final CommonDeliveryAddressModel model = addresses.get(position);
        if (model.isTitle) {
            // The colour math gives an int from 1 to 0xFFFFFF, and its negation is an opaque ARGB
            // value. A fresh random colour is chosen on each bind.
            int color = -(int)(Math.random() * 0x00ffffff + 1);
            viewHolder.circleView.setText(model.nameFirstLetter);
            viewHolder.circleView.setVisibility(View.VISIBLE);
            ((GradientDrawable)viewHolder.circleView.getBackground()).setColor(color);
            viewHolder.topView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.circleView.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the view's space in the row, unlike GONE.
            viewHolder.topView.setVisibility(View.INVISIBLE);
        }

        // The tap handler reads the position from this tag, not from a captured variable.
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int tag = (int)view.getTag();
                final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                confirmDialogFragment.setMessage(activity.getString(R.string.del_sure));
                confirmDialogFragment.setListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The address at the tagged position is deleted, and then k() is called on
                        // this row's swipe layout.
                        deleteAddress(tag);
                        viewHolder.swipeLayout.k();
                    }
                });
                confirmDialogFragment.show(activity.getFragmentManager(), "");
            }
        });

        String addressString = "";
        // The full address is built only when none is cached yet, and it is stored back on the
        // model.
        if (StringUtils.isBlank(model.addressString)) {
            addressString = StringUtils.getDeliveryFullAddress(context, model);
            model.addressString = addressString;
        } else {
            addressString = model.addressString;
        }

        // Builds receiver plus a space plus mobile. For example, "A" and "123" give "A 123", and a
        // null mobile gives "A " with a trailing space.
        String username = "";
        username += model.receiver;
        username += " ";

        String mobile = "";
        if (model.mobile != null) {
            mobile += model.mobile;
        }
        username += mobile;

        viewHolder.nameView.setText(username);
        // replaceAll deletes every occurrence of the text "null"; for example, "Road null 5"
        // becomes "Road  5".
        viewHolder.addressView.setText(addressString.replaceAll("null", ""));
        viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onAddressClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public interface OnDeliveryAddressClickListener{
        public void onAddressClick(CommonDeliveryAddressModel model);
    }

    OnDeliveryAddressClickListener listener;

    public void setListener(OnDeliveryAddressClickListener listener) {
        this.listener = listener;
    }

    private void deleteAddress(final int position) {
        // The model is fetched before the request starts. It is later removed as an object rather
        // than by index, so the entry removed is the same one that was sent.
        final CommonDeliveryAddressModel delAddress = addresses.get(position);

        final LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        loadingDialog.setMessage(activity.getString(R.string.send_delete));

        // The loading dialog is shown before the request is sent and is closed by either callback.
        loadingDialog.show(activity.getFragmentManager(), "");

        DeleteDeliverRequest request = new DeleteDeliverRequest();
        request.AddID = delAddress.addId;

        // The first callback casts its value to DeleteDeliverResponse and the second casts it to
        // Throwable.
        AccountApi.deleteDeliver(request).b(new c() {
            @Override
            public void call(Object o) {
                onDeleteSuccess((DeleteDeliverResponse) o);
            }

            public void onDeleteSuccess(final DeleteDeliverResponse s) {
                // The success message is shown first. The entry is then dropped locally, and the
                // activity is asked to show its loading state and fetch the list again.
                loadingDialog.finishWithMessage(activity.getString(R.string.delete_success));

                addresses.remove(delAddress);

                activity.showLoading();
                activity.loadAddresses();

            }
        }, new c() {
            @Override
            public void call(Object o) {
                onDeleteError((Throwable) o);
            }

            public void onDeleteError(Throwable e) {
                // Errors that are not a RequestErrorThrowable leave the message empty. A blank
                // server message falls back to the generic delete_failed text.
                String message = "";
                if (e instanceof RequestErrorThrowable) {
                    message = ((RequestErrorThrowable) e).getMessage();
                    if (StringUtils.isBlank(message)) {
                        message = activity.getString(R.string.delete_failed);
                    }
                }
                loadingDialog.showErrorMessage(message);
            }
        });

    }

}
