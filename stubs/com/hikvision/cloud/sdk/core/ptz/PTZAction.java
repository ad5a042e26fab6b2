package com.hikvision.cloud.sdk.core.ptz;

/** Stand-in for the Hikvision cloud open SDK's pan-tilt-zoom start and stop. */
public enum PTZAction {
    START, STOP
}
