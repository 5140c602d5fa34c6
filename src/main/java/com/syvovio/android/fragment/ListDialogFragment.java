/*
 * Generic list dialog: shows a caller-supplied ListAdapter in an AlertDialog with a title and
 * reports the tapped row's position to the listener, then closes. Adapter, title and listener are
 * plain fields set before showing; when the adapter is missing the dialog closes right away.
 */
package com.syvovio.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;

/**
 * 通用的带列表的dialog
 */
public class ListDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    ListAdapter adapter;

    /**
     * String resource ID passed to setTitle; it is 0 unless setTitleResId is called.
     */
    int titleResId;

    OnPassengerTypeChangeListener itemClickListener;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the row index in the adapter; the listener runs before the dialog
        // closes.
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(position);
        }
        dismiss();
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setItemClickListener(OnPassengerTypeChangeListener listener) {
        this.itemClickListener = listener;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (adapter == null) {
            // Fields are not kept when the fragment is recreated, so close instead of showing it.
            dismiss();
            // A base dialog is still returned because this method must return a non-null Dialog.
            return super.onCreateDialog(savedInstanceState);
        }
        View content = getActivity().getLayoutInflater().inflate(R.layout.list_dialog_fragment, null, false);
        ListView listView = (ListView) content.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The list layout is the dialog's only content, with no buttons; a row tap is the only
        // selection path.
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId).setView(content).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    public interface OnPassengerTypeChangeListener {
        void onItemSelected(int position);
    }
}
