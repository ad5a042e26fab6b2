// Stand-in for the Hikvision cloud open SDK's error codes (the expired token).
package com.hikvision.cloud.sdk.cst.enums;

public enum CloudErrorCode {
    SDK_TOKEN_EXPIRE_ERROR(10002);

    private final int code;

    CloudErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
