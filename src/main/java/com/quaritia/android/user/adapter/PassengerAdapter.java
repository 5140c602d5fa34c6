/*
 * Feeds a RecyclerView with the rows in passengers, which addPassengers fills and to which it may
 * append one loading-footer row. getItemViewType returns each row's sortIndex, and the value 1
 * selects the footer layout, whose holder and bind step do nothing more. For other rows the bind
 * step fills the name, the card and the initial circle and wires the clicks: tapping the content
 * reports the person to the select listener, while the delete button opens a confirm dialog that
 * leads to deletePassenger. Once the server reports success and the progress dialog is dismissed,
 * the row is dropped from the list and the activity is asked to refresh.
 */
package com.quaritia.android.user.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.b_2;
import com.quaritia.android.R;
import com.quaritia.android.business.account.DeleteMemberPassengerRequest2;
import com.quaritia.android.business.account.NoopClearDataResponse;
import com.quaritia.android.business.account.PersonModel;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.fragment.ProgressDialogFragment;
import com.quaritia.android.helper.DialogHelper;
import com.quaritia.android.helper.FlightHelper;
import com.quaritia.android.rx.RequestErrorThrowable;
import com.quaritia.android.user.activity.UserPassengerActivity;
import com.quaritia.android.user.api.AccountApi;
import com.quaritia.android.util.StringHelper;
import com.quaritia.android.widget.viewAnimator.Techniques;
import com.quaritia.android.widget.viewAnimator.ViewAnimatorHelper;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Acts as the click listener for every delete button; the row index travels in the button's tag.
 */
public class PassengerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Backing list for every row, footer included; getItemCount and getItemViewType read it
     * directly, and getPassengers hands out this same list object.
     */
    ArrayList<PersonModel> passengers = new ArrayList<PersonModel>();
    PassengerSelectListener selectListener;
    /**
     * Read only in addPassengers, so setShowFooter affects the next batch added, not rows already
     * in the list.
     */
    boolean showFooter = false;

    public static interface PassengerSelectListener {
        void onPassengerSelected(PersonModel person);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPassengerViewHolder returns a PassengerViewHolder for every
        // view type.
        bindViewHolder((PassengerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPassengerViewHolder(parent, viewType);
    }

    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView numberView;
        SwipeLayout swipeLayout;
        View deleteButton;
        View contentView;
        View tipsView;
        TextView circleView;
        View topView;
        public PassengerViewHolder(View view, int viewType) {
            super(view);
            // Footer holders stop here, so all their view fields stay null; bindViewHolder must
            // return before touching them for type 1.
            if(viewType == 1) return;
            nameView = (TextView) view.findViewById(R.id.passenger_name);
            typeView = (TextView) view.findViewById(R.id.passenger_type);
            numberView = (TextView) view.findViewById(R.id.passenger_number);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            deleteButton = view.findViewById(R.id.delete_btn);
            contentView  = view.findViewById(R.id.item_content);
            tipsView  = view.findViewById(R.id.tips);
            circleView = (TextView) view.findViewById(R.id.circle);
            topView   = view.findViewById(R.id.top_view);
        }
    }
    UserPassengerActivity activity;

    public PassengerAdapter(UserPassengerActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position that bindViewHolder stored when the row was last bound.
        final int position = (int)view.getTag();
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(activity.getString(R.string.del_sure));
        dialog.setListener(new MessageDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The index is read when the user confirms, and the id comes from the row at that
                // index in passengers at that moment.
                deletePassenger(passengers.get(position).passengerId, position);
            }
        });
        dialog.show(activity.getFragmentManager(), "");
    }

    public PassengerViewHolder createPassengerViewHolder(ViewGroup parent, int viewType) {
        PassengerViewHolder holder = null;
        // process the type
        if(viewType == 1) {
            // The footer is inflated against parent without attaching, so it gets the parent's
            // layout params; its view carries its holder as tag.
            View v = LayoutInflater.from(activity).inflate(R.layout.loading_footer_view,parent,false);
            holder = new PassengerViewHolder(v, viewType);
            v.setTag(holder);
        } else {
            // Item rows are inflated with no parent, unlike the footer.
            View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_passenger_item, null);
            holder = new PassengerViewHolder(v, viewType);
        }

        return holder;
    }

    public void bindViewHolder(PassengerViewHolder holder, int position){
        // view type 1 is the loading footer
        if(getItemViewType(position) == 1) return;

        // the first card is the special card
        if(position == 0){
            // Only the row at index 0 shows the tips view; the else branch resets it because
            // holders are reused for other positions.
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }

        final PersonModel person = passengers.get(position);
        double min = 1;
        double max = 0x00ffffff;
        // Math.random() is in [0,1), so the cast gives 1 to 0xFFFFFF and the negation gives -1 to
        // -0xFFFFFF; as an ARGB int its top byte is always 0xFF, so the circle is opaque. For
        // example, 0.5 gives 8388608 (0x800000), which is negated to 0xFF800000. A new color is
        // drawn on each bind.
        int color = -(int)(Math.random() * max + min);
        ((GradientDrawable)holder.circleView.getBackground()).setColor(color);
        // A selected person shows extraInfo; otherwise the circle gets an initial, and a non-empty
        // userName's pinyin initial overwrites the fullEnName initial. If neither name is set, the
        // text is not touched.
        if(person.selected) {
            holder.circleView.setText(person.extraInfo);
        } else {

            if (!StringHelper.isEmpty(person.fullEnName)) {
                String str1 = person.fullEnName.substring(0, 1).toUpperCase();
                holder.circleView.setText(str1);
            }
            if (!StringHelper.isEmpty(person.userName)) {
                String str1 = StringHelper.toPinyin(person.userName).substring(0, 1).toUpperCase();
                holder.circleView.setText(str1);
            }
        }
        holder.circleView.setVisibility(View.VISIBLE);
        holder.topView.setVisibility(View.VISIBLE);
        // The shown name is userName unless it is null or blank after trim; in that case it is
        // lastName, a space, firstName, and middleName after a space when non-null.
        if (person.userName != null) {
            if(person.userName.trim().equals(""))
                holder.nameView.setText(person.lastName +" " + person.firstName + (person.middleName!=null ? (" " + person.middleName ):""));
            else
                holder.nameView.setText(person.userName);
        }else{
            holder.nameView.setText(person.lastName
                    +" " + person.firstName + (person.middleName!=null ? (" " + person.middleName ):""));
        }
        // selectedCard is read only after FlightHelper.selectDefaultCard has been called on the
        // person.
        FlightHelper.selectDefaultCard(person);
        if(person.selectedCard != null) {
            holder.typeView.setText(StringHelper.getCardTypeName(activity.getApplicationContext(), person.selectedCard.cardType));
            holder.numberView.setText(person.selectedCard.cardNumber);
        } else {
            // With no card, the type view shows a fixed text saying no ID document was added, and
            // the number view is cleared.
            holder.typeView.setText("未添加任何证件");
            holder.numberView.setText("");
        }

        // common setup
        holder.deleteButton.setTag(position);
        // The adapter itself handles this click; the tag set just above carries the row's index to
        // onClick.
        holder.deleteButton.setOnClickListener(this);
        // The callback passed here plays the Tada animation on the row's trash view, 500 ms long
        // after a 100 ms delay.
        holder.swipeLayout.a(new b_2() {
            @Override
            public void a(SwipeLayout layout) {
                ViewAnimatorHelper.with(Techniques.Tada)
                        .duration(500).delay(100)
                        .playOn(layout.findViewById(R.id.trash));
            }
        });

        // The listener is read at click time, so setting it after binding still takes effect; the
        // person is the one captured in this bind.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectListener != null){
                    selectListener.onPassengerSelected(person);
                }
            }
        });
    }


    public void removePassenger(int position){
        // Removes by index without any notify call on the adapter.
        passengers.remove(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's sortIndex doubles as the view type, so any row whose sortIndex is 1 is laid
        // out and bound as the footer.
        return passengers.get(position).sortIndex;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public ArrayList<PersonModel> getPassengers(){
        return passengers;
    }

    private PersonModel footerItem;

    /**
     * The footer is appended after each batch when showFooter is set, and the footer from the
     * previous batch is removed first, so only one footer stays at the end.
     */
    public void addPassengers(ArrayList<PersonModel> pp){
        if(footerItem != null){
            passengers.remove(footerItem);
            footerItem = null;
        }
        passengers.addAll(pp);
        if(showFooter){
            PersonModel footer = new PersonModel();
            // A sortIndex of 1 is what makes getItemViewType treat this empty placeholder as the
            // footer.
            footer.sortIndex = 1;
            passengers.add(footer);
            footerItem = footer;
        }
    }

    private void deletePassenger(final int memberPassengerId, final int position) {
        // send request
        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        // The progress dialog is shown before the request starts, and the same dialog later
        // reports success or error.
        progressDialog.setMessage(activity.getString(R.string.send_delete));
        progressDialog.show(activity.getFragmentManager(), "");
        DeleteMemberPassengerRequest2 request = new DeleteMemberPassengerRequest2();
        request.memberPassengerId = memberPassengerId;

        AccountApi.deleteMemberPassenger(request).subscribe(new Action1<NoopClearDataResponse>() {
            @Override
            public void call(NoopClearDataResponse r) {
                onSuccess(r);
            }

            public void onSuccess(NoopClearDataResponse response){
                progressDialog.showSuccess(activity.getString(R.string.delete_success));
                // The row is removed and the list refreshed only when the success dialog is
                // dismissed, not when the response arrives.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // trigger refresh
                        passengers.remove(passengers.get(position));
                        // The row at the index captured when the delete began is removed before
                        // the activity refreshes.
                        activity.refreshPassengers();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }

            public void onError(Throwable e){
                String error = "";
                // Only RequestErrorThrowable errors get a message, falling back to delete_failed
                // when blank, and it is shown in a snackbar on the content view; any other error
                // leaves error empty.
                if(e instanceof RequestErrorThrowable) {
                    error = ((RequestErrorThrowable)e).getMessage();
                    if(StringHelper.isEmpty(error)){
                        error = activity.getString(R.string.delete_failed);
                    }
                    View v = activity.getWindow().getDecorView();
                    DialogHelper.showSnackbar(v.findViewById(android.R.id.content), error);
                }

                // showError runs for every failure, with an empty string for errors that are not
                // request errors.
                progressDialog.showError(error);
            }
        });

    }

    public void setSelectListener(PassengerSelectListener l){
        selectListener = l;
    }

    public void setShowFooter(boolean f){
        showFooter = f;
    }
}
