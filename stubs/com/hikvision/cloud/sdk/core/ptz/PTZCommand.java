// Stand-in for the Hikvision cloud open SDK's pan-tilt-zoom directions.
package com.hikvision.cloud.sdk.core.ptz;

public enum PTZCommand {
    UP, DOWN, LEFT, RIGHT, LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN, ZOOMIN, ZOOMOUT
}
