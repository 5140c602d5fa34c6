// Stand-in for the UnionPay SDK's DrawableFactory: builds the drawables that DrawableCache asks for
// from DrawableSpecs entries (gradient shapes with corner radii, solid boxes with a border, and
// layered composites).
package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;
import java.util.List;

public final class DrawableFactory {
    private DrawableFactory() {
    }

    /** the four edge drawables layered in the order top, right, bottom, left; null parts are left out */
    public static Drawable combine(Drawable top, Drawable right, Drawable bottom, Drawable left) {
        List<Drawable> layers = new ArrayList<Drawable>();
        for (Drawable d : new Drawable[]{top, right, bottom, left}) {
            if (d != null) {
                layers.add(d);
            }
        }
        if (layers.isEmpty()) {
            return null;
        }
        return new LayerDrawable(layers.toArray(new Drawable[layers.size()]));
    }

    /**
     * A shape (GradientDrawable.RECTANGLE, OVAL, ...) filled with a gradient of the colors along the
     * orientation (an index of GradientDrawable.Orientation), with the corner radii top-left,
     * top-right, bottom-right, bottom-left.
     */
    public static Drawable createShape(int shape, int[] colors, int orientation, float topLeft, float topRight,
                                       float bottomRight, float bottomLeft) {
        GradientDrawable.Orientation[] orientations = GradientDrawable.Orientation.values();
        GradientDrawable d = new GradientDrawable(orientations[orientation % orientations.length], colors);
        d.setShape(shape);
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return d;
    }

    /** a rectangle of one color with a border of the given color and width in pixels */
    public static Drawable createSolid(int color, int borderColor, int borderWidth) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        if (borderWidth > 0) {
            d.setStroke(borderWidth, borderColor);
        }
        return d;
    }
}
