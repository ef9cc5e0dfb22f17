// Stand-in for the Baidu search SDK's DrivingRouteResult: the stand-in never plans drives, so it carries nothing more.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
