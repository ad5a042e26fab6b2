package com.tg.data.http.entity;

/**
 * The cloud's answer to binding a device; it carries nothing the app reads.
 */
public class BindDeviceBean {
}
