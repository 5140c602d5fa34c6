/*
 * Shows a screen of four images under a toolbar with a fixed title and gives three of them
 * drawable backgrounds when it is created.
 */
package com.veltatro.android.user.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.BaseActivity;
import com.veltatro.android.R;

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
        setContentView(R.layout.user_action_activity);
        // Must come after setContentView, because binding looks the ids up in the view tree that
        // call creates.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("公司活动");
        // imageView1 gets no background here, so it keeps whatever the layout gives it.
        imageView2.setBackground(getResources().getDrawable(R.drawable.music_action_2));
        imageView3.setBackground(getResources().getDrawable(R.drawable.music_action_3));
        imageView4.setBackground(getResources().getDrawable(R.drawable.music_action_4));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
