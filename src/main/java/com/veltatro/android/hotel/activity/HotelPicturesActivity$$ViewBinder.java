/*
 * Binds the one picture grid of HotelPicturesActivity by id; bind throws if the layout has no
 * pic_grid_view.
 */
package com.veltatro.android.hotel.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.veltatro.android.R;

public class HotelPicturesActivity$$ViewBinder<T extends HotelPicturesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'picGridView'");
        target.picGridView = finder.castView(view, R.id.pic_grid_view, "field 'picGridView'");
    }

    /**
     * Clears picGridView so the activity no longer holds the grid after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.picGridView = null;
    }
}
