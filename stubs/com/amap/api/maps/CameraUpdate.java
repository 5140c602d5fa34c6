// Stand-in for the AMap SDK's CameraUpdate: a change of the camera, applied by the map stand-in to
// its current camera position and view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
