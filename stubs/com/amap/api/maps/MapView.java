// Stand-in for the AMap SDK's MapView: a FrameLayout that draws no tiles. It owns one AMap (camera,
// markers, listeners), tells it the map has loaded once it is resumed or laid out, turns taps, long
// presses and drags on it into marker, map and camera callbacks, and shows marker info windows (the
// adapter's views, or a title/snippet box) as its children above their markers.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Lifecycle calls other than onResume and onDestroy do nothing; saved state is neither read nor
 * written. onMapLoaded fires at most once per view, since loadScheduled is never reset. A move
 * beyond touch slop turns a touch into a drag and cancels the pending long press. On lift, a drag
 * finishes the camera change, and a touch that neither dragged nor long-pressed becomes a tap.
 */
public class MapView extends FrameLayout implements Marker.Host {
    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loadScheduled;
    private boolean destroyed;

    private Marker infoMarker;
    private View infoView;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean longPressed;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            map.longPress(downX, downY);
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        scheduleLoad();
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scheduleLoad();
    }

    private void scheduleLoad() {
        if (loadScheduled || destroyed) {
            return;
        }
        loadScheduled = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    map.mapLoaded();
                }
            }
        });
    }

    // size of the map: the view's, or the screen's before the first layout

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    // touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                longPressed = false;
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                    handler.removeCallbacks(longPress);
                }
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                if (dragging) {
                    map.drag(event.getX() - lastX, event.getY() - lastY, true);
                } else if (!longPressed) {
                    map.tap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** the topmost visible marker whose icon covers the point, or null */
    Marker markerAt(float x, float y) {
        List<Marker> markers = map.markers();
        Projection projection = map.getProjection();
        // Walks from the newest marker down, so the marker drawn on top wins an overlapping hit.
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            int[] size = iconSize(marker.getIcon());
            float left = p.x - marker.getAnchorU() * size[0];
            float top = p.y - marker.getAnchorV() * size[1];
            if (x >= left && x <= left + size[0] && y >= top && y <= top + size[1]) {
                return marker;
            }
        }
        return null;
    }

    private int[] iconSize(BitmapDescriptor icon) {
        if (icon != null && icon.getBitmap() != null) {
            return new int[]{icon.getWidth(), icon.getHeight()};
        }
        if (icon != null && icon.getResourceId() != 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), icon.getResourceId(), options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return new int[]{options.outWidth, options.outHeight};
            }
        }
        // Without a bitmap or a readable resource, the icon counts as a 48 dp square.
        int side = (int) (48 * getResources().getDisplayMetrics().density);
        return new int[]{side, side};
    }

    // info windows (Marker.Host)

    @Override
    public void showInfoWindow(final Marker marker) {
        hideInfoWindow(infoMarker);
        View view = null;
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            view = adapter.getInfoWindow(marker);
            if (view == null) {
                View contents = adapter.getInfoContents(marker);
                if (contents != null) {
                    FrameLayout frame = new FrameLayout(getContext());
                    frame.setBackgroundColor(Color.WHITE);
                    frame.addView(contents);
                    view = frame;
                }
            }
        }
        // The title/snippet box is used only when no adapter is set; an adapter that returns null
        // from both methods shows nothing.
        if (view == null && adapter == null && marker.getTitle() != null && marker.getTitle().length() > 0) {
            view = defaultInfoWindow(marker);
        }
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        int[] size = iconSize(marker.getIcon());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        // Centers the window horizontally on the marker point and puts its bottom edge at the
        // icon's top, as found from anchorV and the icon height.
        params.leftMargin = p.x - view.getMeasuredWidth() / 2;
        params.topMargin = (int) (p.y - marker.getAnchorV() * size[1]) - view.getMeasuredHeight();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.infoWindowClicked(marker);
            }
        });
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, params);
        infoMarker = marker;
        infoView = view;
    }

    private View defaultInfoWindow(Marker marker) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        box.addView(title);
        if (marker.getSnippet() != null && marker.getSnippet().length() > 0) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            box.addView(snippet);
        }
        return box;
    }

    @Override
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoMarker) {
            removeView(infoView);
            infoMarker = null;
            infoView = null;
        }
    }

    @Override
    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoMarker;
    }

    @Override
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        map.forgetMarker(marker);
    }
}
