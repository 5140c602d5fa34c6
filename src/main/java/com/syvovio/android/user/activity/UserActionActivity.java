/*
 * Shows a screen of four images under the title 公司活动, giving three of them drawable backgrounds in
 * onCreate.
 */
package com.syvovio.android.user.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvovio.android.BaseActivity;
import com.syvovio.android.R;

/**
 * 公司活动
 */
public class UserActionActivity extends BaseActivity {

    @Bind(R.id.image_view_1)
    ImageView imageView1;
    @Bind(R.id.image_view_2)
    ImageView imageView2;
    @Bind(R.id.image_view_3)
    ImageView imageView3;
    @Bind(R.id.image_view_4)
    ImageView imageView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the four image views
        // up in it and fails on any that are missing.
        setContentView(R.layout.user_action_activity);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("公司活动");
        // imageView1 gets no background here and is left as the layout defines it.
        imageView2.setBackground(getResources().getDrawable(R.drawable.music_action_2));
        imageView3.setBackground(getResources().getDrawable(R.drawable.music_action_3));
        imageView4.setBackground(getResources().getDrawable(R.drawable.music_action_4));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
