/*
 * Shows a member's saved passengers in a RecyclerView. Each row has a random-coloured initial
 * badge, a name, the default certificate type and number, and a swipe-revealed delete button. An
 * optional trailing entry with isLoading set to 1 is drawn as a loading footer. Tapping a row's
 * content hands its person to the PassengerClickListener. Tapping delete opens a confirm dialog
 * that calls the delete API; the entry is removed and the owning UserPassengerActivity is asked to
 * refresh only after the success dialog is dismissed.
 */
package com.syvovio.android.user.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.DeleteMemberPassengerRequest;
import com.syvovio.android.business.account.DeleteMemberPassengerResponse;
import com.syvovio.android.business.account.PersonModel;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.fragment.ProcessingDialogFragment;
import com.syvovio.android.helper.DialogHelper;
import com.syvovio.android.helper.FlightHelper;
import com.syvovio.android.rx.RequestErrorThrowable;
import com.syvovio.android.user.account.AccountApi;
import com.syvovio.android.user.activity.UserPassengerActivity;
import com.syvovio.android.util.StringUtils;
import com.syvovio.android.widget.viewAnimator.AnimatorComposer;
import com.syvovio.android.widget.viewAnimator.Techniques;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

import rx.functions.Action1;

public class PassengerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Backs every row, footer entries included, in display order; getItemViewType reads each
     * entry's isLoading.
     */
    ArrayList<PersonModel> passengers = new ArrayList<>();
    UserPassengerActivity activity;
    /**
     * Row taps are ignored while this is null.
     */
    PassengerClickListener listener;
    /**
     * Read only inside addPassengers, so setFooterEnabled must be called before the batch it
     * should affect is added.
     */
    boolean footerEnabled = false;

    public interface PassengerClickListener {
        public void onPassengerClick(PersonModel person);
    }

    public PassengerAdapter(UserPassengerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((PassengerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * One handler serves every delete button. bindHolder stores the row position in the button
     * tag, and the confirm callback captures it, so the passenger deleted is whichever sits at
     * that index when the user confirms.
     */
    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage(activity.getString(R.string.del_sure));
        dialog.setListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deletePassenger(passengers.get(position).passengerId, position);
            }
        });
        dialog.show(activity.getFragmentManager(), "");

    }

    /**
     * View type 1 inflates the loading footer against the parent without attaching it. Any other
     * type inflates a passenger row, and the holder constructor looks up its child views.
     */
    public PassengerHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        PassengerHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.loading_footer_view, parent, false);
            holder = new PassengerHolder(view, viewType);
            view.setTag(holder);
        } else {
            View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_passenger_item, null);
            holder = new PassengerHolder(v, viewType);
        }
        return holder;
    }

    /**
     * Footer rows return at once because their holder has no row views. Only position 0 shows the
     * tips view; both visibilities are set because holders are recycled.
     */
    public void bindHolder(PassengerHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            return;
        }
        if(position == 0)
            holder.tipsView.setVisibility(View.VISIBLE);
        else
            holder.tipsView.setVisibility(View.GONE);
        // The badge colour set below is always opaque. The negated value lies in (-16777216, -1]
        // and is truncated to an int whose top byte is 0xFF. For example, a random 0.5 gives
        // -8388608.5, which becomes -8388608, or 0xFF800000.
        final PersonModel person = passengers.get(position);
        //:生成随机颜色 头像颜色
        int color = (int)-(Math.random()*0xFFFFFF+0x000001);
        ((GradientDrawable) holder.circleText.getBackground()).setColor(color);
        // Title entries show nameFirstLetter. Otherwise a non-blank userName, passed through
        // StringUtils.getPinyinInitial, overrides the English name's upper-cased first letter. If
        // both are blank, the badge text is left unchanged.
        if(person.isTitle){
            holder.circleText.setText(person.nameFirstLetter);
        }else {
            if(!StringUtils.isBlank(person.fullENName)){
                String firstLetter = person.fullENName.substring(0, 1);
                firstLetter = firstLetter.toUpperCase();
                holder.circleText.setText(firstLetter);
            }
            if(!StringUtils.isBlank(person.userName)){
                String userName = person.userName;
                userName = StringUtils.getPinyinInitial(userName);
                String firstLetter = userName.substring(0, 1);
                firstLetter = firstLetter.toUpperCase();
                holder.circleText.setText(firstLetter);
            }
        }
        holder.circleText.setVisibility(View.VISIBLE);
        holder.topView.setVisibility(View.VISIBLE);

        // A null or whitespace-only userName falls back to "last first", plus " middle" when
        // present; for example Smith, John and no middle name give "Smith John".
        if (person.userName != null) {
            if (person.userName.trim().equals("")) {
                holder.nameText.setText(person.lastName + " " + person.firstName + (person.middleName != null ? " " + person.middleName:""));
            }else {
                holder.nameText.setText(person.userName);
            }
        }else {
            holder.nameText.setText(person.lastName + " " + person.firstName + (person.middleName != null ? " " + person.middleName:""));
        }
        // The default card is selected before mSelectedCard is read. With no card, a fixed label
        // is shown and the number is cleared so a recycled row keeps no old value.
        FlightHelper.selectDefaultCard(person);
        if (person.mSelectedCard != null) {
            holder.typeText.setText(StringUtils.getCertificateNameLocalized(activity.getApplicationContext(), person.mSelectedCard.cardType));
            holder.numberText.setText(person.mSelectedCard.cardNumber);
        }else {
            holder.typeText.setText("未添加任何证件");
            holder.numberText.setText("");
        }

        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        // The overridden a callback plays a 500 ms Tada animation, after a 100 ms delay, on the
        // trash view.
        holder.swipeLayout.a(new SimpleSwipeListener() {
            @Override
            public void a(SwipeLayout layout) {
                AnimatorComposer.animate(Techniques.Tada).duration(500L).delay(100L).playOn(layout.findViewById(R.id.trash));
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPassengerClick(person);
                }
            }
        });
    }

    /**
     * Only the list changes; no RecyclerView notify call is made here.
     */
    public void removeItem(int index) {
        passengers.remove(index);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer entry from addPassengers carries 1, which inflateViewHolder and bindHolder
        // treat as the footer type.
        return passengers.get(position).isLoading;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /**
     * Returns the live list, so callers' changes affect what is bound.
     */
    public ArrayList<PersonModel> getPassengers() {
        return passengers;
    }

    /**
     * While footerEnabled is true, each call appends a new footer entry after the batch; for
     * example, three passengers give four entries.
     */
    public void addPassengers(ArrayList<PersonModel> buf) {
        passengers.addAll(buf);
        if (footerEnabled) {
            PersonModel p = new PersonModel();
            p.isLoading = 1;
            passengers.add(p);
        }
    }

    /**
     * Shows a processing dialog, then sends the delete request for the id. On success the entry at
     * position is removed with remove(Object), and the activity reloads, both only once the
     * success dialog is dismissed.
     */
    private void deletePassenger(int passengerID, final int position) {
        final ProcessingDialogFragment progressDialog = new ProcessingDialogFragment();
        progressDialog.setMessage(activity.getString(R.string.send_delete));
        progressDialog.show(activity.getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = passengerID;
        AccountApi.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse response) {
                progressDialog.showSuccess(activity.getString(R.string.delete_success));
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        passengers.remove(passengers.get(position));
                        activity.refreshPassengers();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only a RequestErrorThrowable yields text, with a blank message replaced by
                // delete_failed and also shown as a snackbar; any other error reaches showError as
                // an empty string.
                String errorMessage = "";
                if (e instanceof RequestErrorThrowable) {
                    errorMessage = ((RequestErrorThrowable) e).getMessage();
                    if (StringUtils.isBlank(errorMessage)) {
                        errorMessage = activity.getString(R.string.delete_failed);
                    }
                    DialogHelper.showSnackbar(activity.getWindow().getDecorView().findViewById(android.R.id.content), errorMessage);
                }
                progressDialog.showError(errorMessage);
            }
        });
    }

    public void setListener(PassengerClickListener listener) {
        this.listener = listener;
    }

    /**
     * For view type 1 every field stays null.
     */
    public static class PassengerHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView typeText;
        TextView numberText;
        SwipeLayout swipeLayout;
        View deleteButton;
        View contentView;
        View tipsView;
        TextView circleText;
        View topView;

        public PassengerHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != 1) {
                nameText = (TextView) itemView.findViewById(R.id.passenger_name);
                typeText = (TextView) itemView.findViewById(R.id.passenger_type);
                numberText = (TextView) itemView.findViewById(R.id.passenger_number);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                deleteButton = itemView.findViewById(R.id.delete_btn);
                contentView = itemView.findViewById(R.id.item_content);
                tipsView = itemView.findViewById(R.id.tips);
                circleText = (TextView) itemView.findViewById(R.id.circle);
                topView = itemView.findViewById(R.id.top_view);
            }

        }
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }
}
