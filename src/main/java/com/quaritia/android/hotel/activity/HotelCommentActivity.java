/*
 * Shows a hotel's comment screen with the hotel name from the "name" extra as the toolbar
 * subtitle. Back and the toolbar's up arrow both close it with a slide-out-to-the-right
 * transition. showComments places a HotelConsumerListFragment in the R.id.comment_fragment
 * container, with a fade between the old and new fragments.
 */
package com.quaritia.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;
import com.quaritia.android.business.hotel.HotelCommentModel;
import com.quaritia.android.fragment.LoadingFragment;
import com.quaritia.android.hotel.fragment.HotelConsumerListFragment;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

public class HotelCommentActivity extends BaseActivity {

    LoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_comment_layout);

        String name = getIntent().getStringExtra("name");
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(name);
    }

    @BusReceiver
    public void onCommentEvent(String id) {
        if (id.equals(HotelCommentActivity.class.getName())) {
        }
    }

    private void showComments(ArrayList<HotelCommentModel> items) {
        HotelConsumerListFragment listFragment = new HotelConsumerListFragment();
        listFragment.setItems(items);
        listFragment.setItems(items);

        // replace drops whatever fragment was already in the container, so calling this again
        // swaps the list rather than stacking it.
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.comment_fragment, listFragment)
                .commitAllowingStateLoss();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow, enabled by setDisplayHomeAsUpEnabled in
        // onCreate.
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void closeActivity() {
        finish();
        // Called right after finish so this transition replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it uses the same closing animation as the up arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
