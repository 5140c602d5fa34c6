/*
 * Shows a hotel's comment screen: the toolbar gets the hotel colour and the "name" extra as its
 * subtitle, and both the toolbar's up button and the hardware back key close it with a slide
 * animation.
 */
package com.syvovio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;
import com.syvovio.android.business.hotel.HotelCommentListModel;
import com.syvovio.android.fragment.LoadingFragment;
import com.syvovio.android.hotel.fragment.HotelCommentListFragment;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

public class HotelCommentActivity extends BaseActivity {

    LoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_comment_layout);
        String title = getIntent().getStringExtra("name");
        initToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(title);
    }

    @BusReceiver
    public void onBusMessage(String message) {
        if (message.equals(HotelCommentActivity.class.getName())) {

        }
    }

    /**
     * Puts a new HotelCommentListFragment holding the given comments into the comment_fragment
     * container with fade animations; commitAllowingStateLoss avoids an exception when this runs
     * after the activity's state is saved.
     */
    private void showComments(ArrayList<HotelCommentListModel> model) {
        HotelCommentListFragment fragment = new HotelCommentListFragment();
        fragment.setComments(model);
        fragment.setComments(model);

        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.comment_fragment, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            closeScreen();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * overridePendingTransition comes right after finish so the slide pair replaces the default
     * exit animation.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs and
        // closeScreen's animation is the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
