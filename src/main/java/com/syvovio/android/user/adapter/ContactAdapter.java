/*
 * Lists contacts in a RecyclerView, with a swipe action that reveals a delete button. Each row
 * shows a name, a phone number and an optional e-mail. Rows marked isTitle also show a letter
 * circle and a top view, and only the first row shows the tips view. Row taps go to
 * contactListener with the model. Delete taps open a confirm dialog, and on confirm deleteListener
 * receives the row position. The adapter never removes anything itself, so the owner must update
 * the list and refresh the view.
 */
package com.syvovio.android.user.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.android.R;
import com.syvovio.android.business.account.ContactModel;
import com.syvovio.android.fragment.ConfirmDialogFragment;
import com.syvovio.android.widget.viewAnimator.AnimatorComposer;
import com.syvovio.android.widget.viewAnimator.Techniques;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.b_2;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Activity activity;

    /**
     * Stays null until setContacts is called. getItemCount and binding dereference it, so it must
     * be set before the RecyclerView is attached.
     */
    private ArrayList<ContactModel> contacts;

    public void setContacts(ArrayList<ContactModel> contacts) {
        this.contacts = contacts;
    }

    public ContactAdapter(Activity activity) {
        this.activity = activity;
    }

    public ArrayList<ContactModel> getContacts() {
        return contacts;
    }


    public static class ContactViewHolder extends RecyclerView.ViewHolder{
        TextView contactName;
        TextView contactPhone;
        TextView contactEmail;
        SwipeLayout swipeLayout;
        View deleteButton;
        View dataLayout;
        View tipsView;
        TextView circleView;
        View topView;

        public ContactViewHolder(View itemView) {
            super(itemView);

            contactName = (TextView) itemView.findViewById(R.id.contact_textview);
            contactPhone = (TextView) itemView.findViewById(R.id.contact_telephone);
            contactEmail = (TextView) itemView.findViewById(R.id.contact_email);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            tipsView = itemView.findViewById(R.id.tips);
            circleView = (TextView)itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
            dataLayout = itemView.findViewById(R.id.data_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createContactViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindContactItem(((ContactViewHolder) viewHolder), i);
    }

    public ContactViewHolder createContactViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with a null parent, so the layout_ attributes on its root are not
        // applied.
        View root = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_contact_item, null);
        return new ContactViewHolder(root);
    }

    public void bindContactItem(final ContactViewHolder holder, int position) {
        // Both branches are needed because holders are recycled: a holder reused away from
        // position 0 must hide the tips view again.
        if (position == 0) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
        // contact model
        final ContactModel contact = contacts.get(position);
        if (contact.isTitle) {
            // Math.random() * 0xffffff + 1 truncates to an int from 1 to 0xFFFFFF. Its negation,
            // read as ARGB, always has alpha 0xFF, so the colour is opaque; for example, 1 gives
            // 0xFFFFFFFF. A new colour is picked on every bind, so scrolling repaints the circle.
            int color = -(int)(Math.random() * 0x00ffffff + 1);
            holder.circleView.setText(contact.nameFirstLetter);
            holder.circleView.setVisibility(View.VISIBLE);
            ((GradientDrawable)holder.circleView.getBackground()).setColor(color);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.circleView.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.GONE);
        }
        // The bound position is written back onto the model.
        contact.index = position;
        // delete listener
        holder.deleteButton.setTag(position);
        // A single adapter-wide listener serves every delete button. It tells rows apart by the
        // position tag set just above.
        holder.deleteButton.setOnClickListener(this);
        //swipe listener
        holder.swipeLayout.a(new b_2() {
            @Override
            public void a(SwipeLayout layout) {
                AnimatorComposer.with(Techniques.Tada)
                        .duration(500)
                        .delay(100)
                        .playOn(layout.findViewById(R.id.trash));
            }
        });
        String name = contact.userName;
        holder.contactName.setText(name);

        holder.contactPhone.setText(contact.mobilephone);
        holder.contactEmail.setText(contact.email);

        //item click
        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactListener != null) {
                    contactListener.onContactClick(contact);
                }
            }
        });
        // hide the e-mail line when there is no e-mail
        if(holder.contactEmail.getText().toString().equals("")){
            // The check reads the text actually shown, so both an empty string and a null e-mail
            // (shown as empty text) hide the line.
            holder.contactEmail.setVisibility(View.GONE);
        } else {
            holder.contactEmail.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public long getItemId(int i) {
        // The item ID is simply the adapter position.
        return i;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    OnContactClickListener contactListener;

    public void setContactListener(OnContactClickListener contactListener) {
        this.contactListener = contactListener;
    }

    public interface OnContactClickListener {
        public void onContactClick(ContactModel item);
    }

    OnContactDeleteListener deleteListener;

    public void setDeleteListener(OnContactDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnContactDeleteListener {
        public void onDelete(int index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_btn:
                // The tag is the position boxed as an Integer at bind time, unboxed here.
                final int position = (int)v.getTag();
                final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                confirmDialogFragment.setMessage(activity.getString(R.string.del_sure));
                confirmDialogFragment.setListener(new ConfirmDialogFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Deletion is left entirely to the listener. With no listener set,
                        // confirming does nothing.
                        if (deleteListener !=null){
                            deleteListener.onDelete(position);
                        }
                    }
                });
                confirmDialogFragment.show(activity.getFragmentManager(), "");
                break;
        }
    }

}
