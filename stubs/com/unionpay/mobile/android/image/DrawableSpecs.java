// Stand-in for the UnionPay SDK's DrawableSpecs: the tables behind DrawableCache's keys. Key 2000+i
// is composite i (four keys: top, right, bottom, left), 3000+i shape i, 4000+i solid box i.
package com.unionpay.mobile.android.image;

import android.graphics.drawable.GradientDrawable;

final class DrawableSpecs {
    static final int[][] compositeIds = {
            {3000, 4000, 3001, 4001},
    };

    static final int[] shapeTypes = {GradientDrawable.RECTANGLE, GradientDrawable.RECTANGLE};
    static final int[][] shapeColors = {
            {0xFFFFFFFF, 0xFFF2F2F2},
            {0xFF4A8BEE, 0xFF3F7DDE},
    };
    /** indexes of GradientDrawable.Orientation: 0 top-bottom, 6 left-right */
    static final int[] shapePositions = {0, 6};
    static final float[][] shapeRadii = {
            {8f, 8f, 8f, 8f},
            {0f, 0f, 0f, 0f},
    };

    static final int[] solidColors = {0xFFFFFFFF, 0xFFF5F5F5};
    static final int[] solidBorderColors = {0xFFDDDDDD, 0xFFCCCCCC};
    static final int[] solidBorderWidths = {1, 2};

    private DrawableSpecs() {
    }
}
