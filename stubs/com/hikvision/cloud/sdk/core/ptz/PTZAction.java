// Stand-in for the Hikvision cloud open SDK's pan-tilt-zoom start and stop.
package com.hikvision.cloud.sdk.core.ptz;

public enum PTZAction {
    START, STOP
}
