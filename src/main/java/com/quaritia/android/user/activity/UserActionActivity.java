/*
 * Shows the company activity screen. onCreate sets the layout, binds the four image views, sets up
 * the toolbar and its title, and gives the second to fourth images a drawable background.
 */
package com.quaritia.android.user.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaritia.android.BaseActivity;
import com.quaritia.android.R;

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
        // Binding has to follow setContentView, because the views are looked up in the content
        // that call creates.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("公司活动");
        imageView2.setBackground(getResources().getDrawable(R.drawable.music_action_2));
        imageView3.setBackground(getResources().getDrawable(R.drawable.music_action_3));
        imageView4.setBackground(getResources().getDrawable(R.drawable.music_action_4));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
