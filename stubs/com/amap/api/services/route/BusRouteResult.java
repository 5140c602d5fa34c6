// Stand-in for the AMap search SDK's BusRouteResult (the app never asks for a bus route; it only
// implements the listener method that would receive one).
package com.amap.api.services.route;

public class BusRouteResult {
}
