// Stand-in for the Baidu map SDK's MapPoi: the stand-in map has no points of interest, so it is never handed out.
package com.baidu.mapapi.map;

public class MapPoi {
}
