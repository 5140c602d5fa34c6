package com.veltatro.android.train.adapter2;

import android.app.Activity;
import android.widget.ListView;

/**
 * Helper of TrainContactorActivity's contact list: it checks the name typed in the add/edit
 * contact dialog. No copy of the app holds this class; it is written from its caller.
 */
public class TrainContactAdapter {

    Activity activity;
    ListView listView;

    public TrainContactAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * True when no character of the name is a punctuation mark, the same character set that
     * TrainOrderManager.isSpecialChar refuses; an empty name passes (the dialog checks it first).
     */
    public boolean isValidName(String name) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        for (int i = 0; i < name.length(); i++) {
            // Each character is matched on its own against the one-character class, so a single
            // listed mark anywhere in the name rejects it; letters, digits and spaces pass.
            if (String.valueOf(name.charAt(i)).matches(regEx)) {
                return false;
            }
        }
        return true;
    }
}
