/*
 * Shows a user's saved passengers as swipeable rows with an optional loading footer, and deletes a
 * passenger through a confirm dialog and a server call. The host activity adds items through
 * addPassengers, which appends one footer item when setShowFooter(true) was called first.
 * getItemViewType then sends that item to the footer layout and every other item to a passenger
 * row. Binding a row stores its position on the delete button, so the shared onClick can ask for
 * confirmation and run deletePassenger; on success the item is dropped from the list and the
 * activity reloads. Taps on a row's content go to the PassengerActionListener if one is set.
 */
package com.veltatro.android.user.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.veltatro.android.R;
import com.veltatro.android.business.account.DeleteMemberPassengerRequest2;
import com.veltatro.android.business.account.DeleteMemberPassengerResponse2;
import com.syvovio.android.business.account.PersonModel;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.fragment.ProgressDialogFragment;
import com.veltatro.android.helper.DialogHelper;
import com.veltatro.android.helper.FlightHelper;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.activity.UserPassengerActivity;
import com.veltatro.android.user.service.UserApi;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.viewAnimator.AnimatorBuilder;
import com.veltatro.android.widget.viewAnimator.Techniques;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Lists saved passengers in a swipeable RecyclerView. The view type comes from each item's
 * isLoading, where 1 means the loading footer. Any other value means a passenger row.
 */
public class PassengerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    UserPassengerActivity activity;
    /**
     * Backing list for every row, footer item included; getPassengers returns this same list
     * object, so changes a caller makes to it show up in the adapter.
     */
    ArrayList<PersonModel> passengers = new ArrayList<PersonModel>();
    /**
     * May be null, in which case taps on row content do nothing.
     */
    PassengerActionListener listener;
    /**
     * Read only inside addPassengers, so it must be set before the batch it should apply to.
     */
    boolean showFooter = false;

    public PassengerAdapter(UserPassengerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindPassengerView. The passenger is looked up
        // again only when confirm fires, so the list must still hold that passenger at that index
        // then.
        final int position = (Integer) v.getTag();
        PassengerMessageDialog dialog = new PassengerMessageDialog();
        dialog.setMessage(activity.getString(R.string.del_sure));
        dialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

                deletePassenger(passengers.get(position).passengerId, position);//删除成功然后刷新Recycleview
            }
        });
        dialog.show(activity.getFragmentManager(), "");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPassengerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPassengerView((PassengerViewHolder) holder, position);
    }

    /**
     * viewType 1 inflates the footer layout and gets a holder whose view fields stay null; any
     * other value inflates a passenger row whose views the holder looks up.
     */
    public PassengerViewHolder createPassengerViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.loading_footer_view, parent, false);
            PassengerViewHolder holder = new PassengerViewHolder(view, viewType);
            view.setTag(holder);
            return holder;
        } else {
            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_passenger_item, null);
            PassengerViewHolder holder = new PassengerViewHolder(view, viewType);
            return holder;
        }
    }

    public void bindPassengerView(final PassengerViewHolder holder, final int position) {
        // Footer positions are skipped, since their holder has no row views to fill.
        if (getItemViewType(position) != 1) {
            // Only the first row shows the tips view; every other row hides it.
            if (position == 0) {
                holder.tipsView.setVisibility(View.VISIBLE);
            } else {
                holder.tipsView.setVisibility(View.GONE);
            }
            final PersonModel person = passengers.get(position);
            // Math.random() is in [0,1), so this runs from -1 to -16777215. All those ints have
            // 0xFF in the top byte, so the color is always opaque: -1 is 0xFFFFFFFF (white) and
            // -16777215 is 0xFF000001. A new color is drawn on every bind.
            int randomColor = -(int) ((Math.random() * 0x00FFFFFF) + 1);
            ((GradientDrawable) holder.circleView.getBackground()).setColor(randomColor);
            // Title entries use their precomputed letter. Otherwise the English name's first
            // letter is set first and then replaced by the pinyin initial of userName when that is
            // non-empty, so userName wins when both exist.
            if (person.isTitle) {
                holder.circleView.setText(person.nameFirstLetter);
            } else {
                if (!StringUtils.isEmpty(person.fullENName)) {
                    String name = person.fullENName.substring(0, 1).toUpperCase();
                    holder.circleView.setText(name);
                }
                if (!StringUtils.isEmpty(person.userName)) {
                    String name = StringUtils.getPinyinInitial(person.userName)
                            .substring(0, 1).toUpperCase();
                    holder.circleView.setText(name);
                }
            }
            holder.circleView.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);

            //如果userName不为空，则取userName,否则取英文
            if (person.userName != null) {
                // A userName of only spaces falls back as well. The English form is last, first,
                // then middle only when present: lastName "A", firstName "B", middleName null
                // gives "A B".
                if (person.userName.trim().equals("")) {
                    holder.nameView.setText(person.lastName + " " + person.firstName + (person.middleName != null ? " " + person.middleName : ""));
                } else {
                    holder.nameView.setText(person.userName);
                }
            } else {
                holder.nameView.setText(person.lastName + " " + person.firstName + (person.middleName != null ? " " + person.middleName : ""));
            }
            // Sets person.mSelectedCard before it is read below.
            FlightHelper.selectDefaultCard(person);
            // With no card chosen, the type line shows a fixed "no ID added" text and the number
            // is cleared.
            if (person.mSelectedCard != null) {
                holder.typeView.setText(StringUtils.getIdTypeName(activity.getApplicationContext(), person.mSelectedCard.cardType));
                holder.numberView.setText(person.mSelectedCard.cardNumber);
            } else {
                holder.typeView.setText("未添加任何证件");
                holder.numberView.setText("");
            }
            // The delete button carries its row position for the adapter's own onClick, which
            // handles every delete button.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(this);
            // Opening the swipe plays the Tada animation on the trash view for 500 ms, after a 100
            // ms delay.
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                    AnimatorBuilder.with(Techniques.Tada).duration(500).delay(100).playOn(swipeLayout.findViewById(R.id.trash));
                }
            });

            // person is captured per bind, so a tap reports the passenger bound to this row at
            // that time.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPassengerAction(person);
                    }
                }
            });
        }

    }

    /**
     * Only changes the list; nothing here tells the RecyclerView, so the caller has to notify it
     * or reload.
     */
    public void removeItem(int position) {
        passengers.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // isLoading doubles as the view type, so any new type value needs a case in
        // createPassengerViewHolder.
        return passengers.get(position).isLoading;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public ArrayList<PersonModel> getPassengers() {
        return passengers;
    }

    /**
     * Appends to the current list rather than replacing it, and nothing here notifies the
     * RecyclerView. With showFooter set, 10 passengers in give 11 items, the footer last.
     */
    public void addPassengers(ArrayList<PersonModel> passengers) {
        this.passengers.addAll(passengers);
        if (showFooter) {
            PersonModel itemModel = new PersonModel();
            // isLoading 1 marks the footer item.
            itemModel.isLoading = 1;//isLoading为1，是尾布局
            this.passengers.add(itemModel);
        }

    }

    /**
     * Footer holders (viewType 1) skip every lookup, so all view fields stay null for them.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView typeView;
        TextView numberView;
        SwipeLayout swipeLayout;
        View deleteButton;
        View contentView;

        View tipsView;//本人提示
        TextView circleView;//名称头部
        View topView;//头部

        public PassengerViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != 1) {
                nameView = (TextView) itemView.findViewById(R.id.passenger_name);
                typeView = (TextView) itemView.findViewById(R.id.passenger_type);
                numberView = (TextView) itemView.findViewById(R.id.passenger_number);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                deleteButton = itemView.findViewById(R.id.delete_btn);
                contentView = itemView.findViewById(R.id.item_content);
                tipsView = itemView.findViewById(R.id.tips);
                circleView = (TextView) itemView.findViewById(R.id.circle);
                topView = itemView.findViewById(R.id.top_view);
            }
        }
    }


    /**
     * Shows a progress dialog, sends the delete request and then drives the same dialog with the
     * outcome.
     */
    private void deletePassenger(int passengerId, final int position) {//删除常用旅客
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(activity.getString(R.string.send_delete));
        dialog.show(activity.getFragmentManager(), "");

        DeleteMemberPassengerRequest2 request = new DeleteMemberPassengerRequest2();
        request.passengerId = passengerId;
        UserApi.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse2>() {
            @Override
            public void call(DeleteMemberPassengerResponse2 deleteMemberPassengerResponse2) {
                onDeleteSuccess(deleteMemberPassengerResponse2);
            }

            public void onDeleteSuccess(DeleteMemberPassengerResponse2 response) {
                dialog.showSuccess(activity.getString(R.string.delete_success));
                // The item leaves the list and the activity reloads only after the user dismisses
                // the success dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Removes by object, looking the passenger up at the position captured
                        // when the delete was confirmed.
                        passengers.remove(passengers.get(position));
                        activity.reloadPassengers();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onDeleteError(throwable);
            }

            public void onDeleteError(Throwable e) {
                String errorMessage = "";
                // Only request errors get a message, taken from the error or the delete_failed
                // fallback, plus a snackbar. Any other throwable shows the error dialog with an
                // empty message.
                if (e instanceof RequestErrorThrowable) {
                    errorMessage = ((RequestErrorThrowable) e).getMessage();
                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = activity.getString(R.string.delete_failed);
                    }
                    // The snackbar is anchored on the activity's content view.
                    View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    DialogHelper.showSnackbar(contentView, errorMessage);
                }
                dialog.showError(errorMessage);
            }
        });
    }

    public void setListener(PassengerActionListener listener) {
        this.listener = listener;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Receives the passenger whose row content was tapped.
     */
    public interface PassengerActionListener {
        public void onPassengerAction(PersonModel passenger);
    }
}
