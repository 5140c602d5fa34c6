/*
 * Shows one picture whose drawable resource ID is set through setPictureResId before the view is
 * created; onViewCreated applies it as the ImageView's background, and a null ID leaves the image
 * empty.
 */
package com.syvovio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltatro.android.MiutripApplication;
import com.syvovio.android.R;

public class IndexPictureFragment extends Fragment implements View.OnClickListener {

    ImageView imageView;

    /**
     * Boxed so null can mean no picture was set; it is not saved, so a recreated fragment shows
     * nothing.
     */
    Integer pictureResId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.index_picture_item, container, false);
        imageView = (ImageView) content.findViewById(R.id.image_view);
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied as background, not image source, so the drawable is stretched to the view's
        // bounds.
        if (pictureResId != null) {
            imageView.setBackgroundResource(pictureResId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setPictureResId(Integer pictureResId) {
        this.pictureResId = pictureResId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiutripApplication.getRefWatcher(getActivity()).watch(this);
    }
}
