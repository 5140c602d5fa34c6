/*
 * Shows a contact list whose rows can be swiped open to reveal a delete control; rows flagged as
 * titles carry a coloured letter badge. The list is supplied through setContacts and must be set
 * before the adapter is queried, because getItemCount reads its size. Deletes and taps are passed
 * out rather than handled here. The delete button asks for confirmation and then gives its bound
 * position to the ContactDeleteListener. Tapping a row's data area gives the ContactModel to the
 * ContactItemClickListener.
 */
package com.veltatro.android.user.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.veltatro.android.R;
import com.veltatro.android.business.account.ContactModel;
import com.veltatro.android.fragment.PassengerMessageDialog;
import com.veltatro.android.widget.viewAnimator.AnimatorBuilder;
import com.veltatro.android.widget.viewAnimator.Techniques;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> implements View.OnClickListener {
    private ArrayList<ContactModel> contacts;
    private Activity activity;
    ContactItemClickListener itemClickListener;
    ContactDeleteListener deleteListener;

    public ContactAdapter(Activity a) {
        activity = a;
    }

    /**
     * Shared by every row's delete button. The button's tag is the position written at bind time.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.delete_btn:
                final int position1 = ((Integer) v.getTag()).intValue();
                PassengerMessageDialog dialog = new PassengerMessageDialog();
                dialog.setMessage(activity.getString(R.string.del_sure));
                // Nothing is removed from contacts here. The delete listener must update the list
                // and the RecyclerView.
                dialog.setListener(new PassengerMessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (deleteListener != null){
                            deleteListener.onDelete(position1);
                        }
                    }
                });
                dialog.show(activity.getFragmentManager(), "");
                break;
            default:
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
    public ContactViewHolder onCreateViewHolder(ViewGroup parent,int position) {
        // Inflating with a null root means the item root's layout parameters are not resolved
        // against a parent.
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View view = inflater.inflate(R.layout.user_contact_item,null);

        ContactViewHolder holder = new ContactViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder viewHolder, int position) {
        // Only the first row shows the tips view.
        if(position == 0){
            viewHolder.tipsView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tipsView.setVisibility(View.GONE);
        }
        final ContactModel contact = contacts.get(position);
        if(contact.isTitle){
            // Picks n from 1 to 0xFFFFFF and negates it. As an int colour, -n is fully opaque with
            // RGB equal to 0x1000000 minus n: n = 1 gives 0xFFFFFFFF and n = 0xFFFFFF gives
            // 0xFF000001. A new colour is drawn on every bind, so the badge changes colour
            // whenever the row is rebound.
            long selectedColor = (long) (Math.random() * 0xFFFFFFL + 0x1L);
            selectedColor = -selectedColor;
            viewHolder.circleView.setText(contact.nameFirstLetter);
            viewHolder.circleView.setVisibility(View.VISIBLE);
            ((GradientDrawable)viewHolder.circleView.getBackground()).setColor((int) selectedColor);
            viewHolder.topView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, while the GONE top view takes none.
            viewHolder.circleView.setVisibility(View.INVISIBLE);
            viewHolder.topView.setVisibility(View.GONE);
        }
        // Records the current list position on the model itself.
        contact.index = position;
        // onClick reads this position tag when the delete is confirmed.
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton.setOnClickListener(this);
        // Plays the Tada animation on the trash icon as the row starts to open.
        viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener(){

            @Override
            public void onStartOpen(SwipeLayout layout) {
                AnimatorBuilder.with(Techniques.Tada).duration(500L).delay(100L)
                        .playOn(layout.findViewById(R.id.trash));
            }
        });
        String userName = contact.userName;

        viewHolder.nameView.setText(userName);
        viewHolder.telephoneView.setText(contact.mobilephone);
        viewHolder.emailView.setText(contact.email);
        viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(contact);
                }
            }
        });

        // Hides the email line when the bound email text is empty.
        if(viewHolder.emailView.getText().toString().equals("")){
            viewHolder.emailView.setVisibility(View.GONE);
        } else {
            viewHolder.emailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView telephoneView;
        TextView emailView;
        SwipeLayout swipeLayout;
        View deleteButton;
        View dataLayout;
        View tipsView;
        TextView circleView;
        View topView;

        public ContactViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.contact_textview);
            telephoneView = (TextView) convertView.findViewById(R.id.contact_telephone);
            emailView = (TextView) convertView.findViewById(R.id.contact_email);
            swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
            deleteButton = convertView.findViewById(R.id.delete_btn);
            tipsView = convertView.findViewById(R.id.tips);
            circleView = (TextView)convertView.findViewById(R.id.circle);
            topView = convertView.findViewById(R.id.top_view);
            dataLayout = convertView.findViewById(R.id.data_layout);
        }
    }

    public void setItemClickListener(ContactItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDeleteListener(ContactDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface ContactDeleteListener{
        void onDelete(int position);
    }

    public interface ContactItemClickListener{
        void onItemClick(ContactModel contact);
    }
}
