// Stand-in for ZDepthShadowLayout (app.mosn.zdepthshadowlayout): a FrameLayout that would draw a
// material shadow around its child; the stand-in lays out its child and draws no shadow.
package app.mosn.zdepthshadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZDepthShadowLayout extends FrameLayout {
    public ZDepthShadowLayout(Context context) {
        super(context);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
