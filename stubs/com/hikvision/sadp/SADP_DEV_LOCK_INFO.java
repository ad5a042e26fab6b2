// Stand-in for the SADP structure a refused password fills: tries left, or minutes locked.
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
    public byte byRetryTime;
    public byte bySurplusLockTime;
}
