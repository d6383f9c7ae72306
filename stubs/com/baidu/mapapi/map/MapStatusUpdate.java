// Stand-in for the Baidu map SDK, a renderer that is not rebuilt here: a move of the map.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
