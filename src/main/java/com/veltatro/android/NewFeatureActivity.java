/*
 * Full-screen introduction pager with a row of page-indicator dots; leaving it records that the
 * intro was shown and opens the home screen or the login screen depending on the cached login
 * flag. onCreate builds the dots, onPageSelected repaints them for the new page, and onClick does
 * the one-time routing and finishes this activity.
 */
package com.veltatro.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.veltatro.android.account.PrefsStore;
import com.veltatro.android.home.activity.IndexActivity;

public class NewFeatureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    LinearLayout dotLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen flags are set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_feature_layout);

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setOnPageChangeListener(this);
        dotLayout = (LinearLayout) findViewById(R.id.dot_view);
        addDots();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Marks the intro as shown before routing, so the flag is saved whichever screen follows.
        PrefsStore.setNewFeatureShown(getApplicationContext());

        if (MiutripApplication.isLoggedIn()) {
            goToIndex();
        }
        else {
            goToLogin();
        }
    }

    private void addDots() {
        dotLayout.removeAllViews();

        int currentItem = 0;

        // Dot edge is 80% of default_margin, truncated: a 20 px margin gives 16 px dots, and the
        // same 16 px serves as the left gap.
        int size = (int) (0.8 * getResources().getDimensionPixelSize(R.dimen.default_margin));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size, 0, 0, 0);

        // Always three dots, with dot 0 white because the first page shows first; that first dot
        // is added without params, so it gets no left margin.
        for (int i = 0; i < 3; ++i) {
            View dot = new View(getApplicationContext());
            if (i == currentItem){
                dot.setBackgroundResource(R.drawable.white_dot);
                dotLayout.addView(dot, size, size);
            }
            else {
                dot.setBackgroundResource(R.drawable.gray_dot);
                dotLayout.addView(dot, params);
            }
        }
    }

    /**
     * Whites the dot at position and grays the rest; a position with no matching dot leaves all of
     * them gray.
     */
    private void updateDots(int position) {
        int count = dotLayout.getChildCount();
        for (int i = 0; i < count; ++i){
            View dot = dotLayout.getChildAt(i);
            if( i == position){
                dot.setBackgroundResource(R.drawable.white_dot);
            }
            else {
                dot.setBackgroundResource(R.drawable.gray_dot);
            }
        }
    }

    private void goToIndex() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        overridePendingTransition(com.veltatro.android.R.anim.splash_fade_in, com.veltatro.android.R.anim.splash_fade_out);
        // Finishing removes the intro from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    private void goToLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(com.veltatro.android.R.anim.splash_fade_in, com.veltatro.android.R.anim.splash_fade_out);
        finish();
    }
}
