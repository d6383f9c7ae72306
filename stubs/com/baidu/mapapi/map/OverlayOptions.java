// Stand-in for the Baidu map SDK, a renderer that is not rebuilt here: what addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
