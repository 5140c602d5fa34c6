/*
 * Lists contacts in a RecyclerView of swipeable rows. Each row has a delete button revealed by
 * swiping and a data area that reports taps. The caller must supply the list with setContacts
 * before the adapter is queried, because getItemCount reads its size directly. Tapping delete
 * opens a confirmation dialog, and on confirm the row position goes to the DeleteListener. The
 * adapter never removes entries itself, so the listener handles removal and any refresh.
 */
package com.quaritia.android.user.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.b_2;
import com.quaritia.android.R;
import com.quaritia.android.business.account.ContactModel;
import com.quaritia.android.fragment.MessageDialogFragment;
import com.quaritia.android.widget.viewAnimator.Techniques;
import com.quaritia.android.widget.viewAnimator.ViewAnimatorHelper;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements View.OnClickListener {

    private Activity activity;
    ContactClickListener contactListener;
    DeleteListener deleteListener;
    private ArrayList<ContactModel> contacts;

    public ContactAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.delete_btn:
                // The position comes from the tag written during binding, so it is the index the
                // row had when it was last bound.
                final int position = (int) view.getTag();
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(activity.getString(R.string.del_sure));
                dialog.setListener(new MessageDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Without a registered DeleteListener, confirming does nothing.
                        if (deleteListener != null)
                            deleteListener.onDelete(position);
                    }
                });
                dialog.show(activity.getFragmentManager(), "");

                break;
        }

    }

    public ArrayList<ContactModel> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout attributes are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_contact_item, null);
        ContactViewHolder holder = new ContactViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        bindContactViewHolder(holder, position);
    }

    public void bindContactViewHolder(final ContactViewHolder holder, int position) {


        // Only the first row shows the tips view. The visibility is set both ways, so recycled
        // holders are reset on every bind.
        if (position == 0) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }

        final ContactModel contact = contacts.get(position);


        if (contact.isTitle) {
            // Picks a random opaque color on each bind. The cast value lies in 1..0xFFFFFF, and
            // negating it sets the top byte to 0xFF. For example, a random 0.5 gives 0x800000,
            // which becomes 0xFF800000 after negation. A title row's badge color therefore changes
            // each time it is rebound.
            int color = -(int) (Math.random()*0xffffff + 1);
            holder.circleView.setText(contact.nameFirstLetter);
            holder.circleView.setVisibility(View.VISIBLE);
            // Assumes the circle's background is a GradientDrawable; the cast fails otherwise.
            GradientDrawable drawable = (GradientDrawable) holder.circleView.getBackground();
            drawable.setColor(color);
            holder.topView.setVisibility(View.VISIBLE);
        }else{
            holder.circleView.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.GONE);
        }

        // Writes the current position back into the model, so code holding the model can find its
        // row.
        contact.index = position;
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(this);
        // The callback body plays a half-second Tada animation on the row's trash icon after a 100
        // ms delay.
        holder.swipeLayout.a(new b_2() {
            @Override
            public void a(SwipeLayout layout) {
                ViewAnimatorHelper.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
            }
        });

        String userName = contact.userName;
        holder.nameView.setText(userName);
        holder.phoneView.setText(contact.mobilephone);
        holder.emailView.setText(contact.email);
        // A new listener is created on each bind and captures this row's model, so a tap reports
        // the contact currently shown.
        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactListener != null) {
                    contactListener.onContactClicked(contact);
                }
            }
        });

        // Hides the email line when the text shown is empty, which also covers a null email, since
        // TextView shows null as empty.
        if (holder.emailView.getText().toString().equals("")) {
            holder.emailView.setVisibility(View.GONE);
        } else {
            holder.emailView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row slot, not the contact, when the list
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView emailView;
        SwipeLayout swipeLayout;
        View deleteButton;
        View dataLayout;
        View tipsView;
        View topView;
        TextView circleView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.contact_textview);
            phoneView = (TextView) itemView.findViewById(R.id.contact_telephone);
            emailView = (TextView) itemView.findViewById(R.id.contact_email);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            tipsView = itemView.findViewById(R.id.tips);
            circleView = (TextView) itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
            dataLayout = itemView.findViewById(R.id.data_layout);
        }

    }

    public void setContactClickListener(ContactClickListener listener) {
        this.contactListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public interface DeleteListener {
        void onDelete(int position);
    }

    public interface ContactClickListener {
        void onContactClicked(ContactModel model);
    }

}
