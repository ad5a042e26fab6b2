package com.tg.data.http.entity;

/**
 * The device the cloud matched to a bind token: its uuid and its id in the cloud.
 */
public class DeviceMatchBean {
    private String uuid;
    private Long id;

    public String getUuid() {
        return uuid;
    }

    public Long getId() {
        return id;
    }
}
