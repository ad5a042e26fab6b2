package com.hikvision.sadp;

/** Stand-in for the SADP structure a refused password fills: tries left, or minutes locked. */
public class SADP_DEV_LOCK_INFO {
    public byte byRetryTime;
    public byte bySurplusLockTime;
}
