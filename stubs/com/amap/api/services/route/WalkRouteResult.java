// Stand-in for the AMap search SDK's WalkRouteResult (the app never asks for a walking route; it
// only implements the listener method that would receive one).
package com.amap.api.services.route;

public class WalkRouteResult {
}
