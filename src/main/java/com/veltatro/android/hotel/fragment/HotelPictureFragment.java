/*
 * Shows one hotel picture loaded with Picasso, in one of two modes set before the view is created.
 * In TYPE_SIMPLE the bottom bar is hidden and tapping the image asks the HotelDetailActivity host
 * to open the pictures; in TYPE_DETAIL the bar shows the picture name and an index. The URL, name,
 * index, scale type and mode are stored by setters and read only in onCreateView and
 * onViewCreated, so setting them after the view exists does not change what is shown.
 */
package com.veltatro.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltatro.android.MiutripApplication;
import com.veltatro.android.R;
import com.veltatro.android.hotel.activity.HotelDetailActivity;
import com.veltatro.android.util.StringUtils;
import com.veltatro.android.widget.TouchImageView;
import com.squareup.picasso.Picasso;

public class HotelPictureFragment extends Fragment implements View.OnClickListener {

    /**
     * Registered only in simple mode; the host must be a HotelDetailActivity or the cast fails.
     */
    @Override
    public void onClick(View view) {
        ((HotelDetailActivity) getActivity()).openPictures();
    }

    @Bind(R.id.picture_name)
    TextView mPictureName;

    @Bind(R.id.index)
    TextView mIndexText;

    @Bind(R.id.image_view)
    TouchImageView mImageView;

    @Bind(R.id.bottom_layout)
    RelativeLayout mBottomView;

    String imageUrl;

    String pictureName;

    int currentIndex;

    int totalCount;

    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_DETAIL = 1;


    int pictureType = TYPE_SIMPLE;

    ImageView.ScaleType scaleType;

    public HotelPictureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_picture_item, container, false);
        ButterKnife.bind(this, view);

        // A null scale type keeps the one from the layout.
        if (scaleType != null) {
            mImageView.setScaleType(scaleType);
        }
        if (pictureType == TYPE_SIMPLE) {
            mImageView.setOnClickListener(this);
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With an empty URL nothing is loaded; the same placeholder serves both while loading and
        // on error.
        if (!StringUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity().getApplicationContext()).load(imageUrl).placeholder(R.drawable.place_holder_big).error(R.drawable.place_holder_big).into(mImageView);
        }

        if (pictureType == TYPE_DETAIL) {
            mPictureName.setText(pictureName);
            // Shows the values as given, so current 3 and total 10 show "3/10"; no offset is
            // added.
            mIndexText.setText(currentIndex + "/" + totalCount);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the view is destroyed, so the fragment does not keep
        // the old views.
        ButterKnife.unbind(this);
    }

    public void setPictureInfo(final String url, String name) {
        pictureName = name;
        imageUrl = url;
    }

    public void setIndexInfo(int current, int total) {
        currentIndex = current;
        totalCount = total;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setPictureType(int type) {
        pictureType = type;
    }
}
