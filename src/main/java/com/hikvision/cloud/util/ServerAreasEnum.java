package com.hikvision.cloud.util;

/**
 * The cloud area an app key belongs to.
 */
public enum ServerAreasEnum {
    ASIA_CHINA
}
