/*
 * Screen built from hotel_comment_layout, with a hotel-coloured toolbar whose subtitle is the
 * "name" intent extra. The toolbar home button and the back key both go through closeActivity,
 * which finishes with a slide transition. showComments places a HotelListFragment2 holding the
 * given comments into the comment_fragment container.
 */
package com.veltatro.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;
import com.veltatro.android.business.hotel.HotelComment;
import com.syvovio.android.fragment.LoadingFragment;
import com.veltatro.android.hotel.fragment.HotelListFragment2;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

/**
 * 酒店评论。
 */
public class HotelCommentActivity extends BaseActivity {
    LoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_comment_layout);
        String subTitle = getIntent().getStringExtra("name");
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(subTitle);
    }

    @BusReceiver
    public void onBusEvent(String tag) {
        if (tag.equals(HotelCommentActivity.class.getName())) {
        }
    }

    /**
     * Replaces whatever is in comment_fragment, with a fade. commitAllowingStateLoss lets the
     * transaction run after state has been saved.
     */
    private void showComments(ArrayList<HotelComment> comments) {
        HotelListFragment2 hotelListFragment = new HotelListFragment2();
        hotelListFragment.setHotels(comments);
        hotelListFragment.setHotels(comments);

        android.app.FragmentManager fm = getFragmentManager();
        fm.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.comment_fragment, hotelListFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Home is consumed here so the custom slide transition applies; other items fall through
        // to BaseActivity.
        if (item.getItemId() == android.R.id.home) {
            closeActivity();
            result = true;
        } else {
            result =super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed and routed to closeActivity, so the slide transition replaces the
        // default back handling; other keys go to the superclass.
        if ( keyCode==KeyEvent.KEYCODE_BACK ) {
            closeActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
