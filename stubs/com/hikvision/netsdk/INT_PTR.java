package com.hikvision.netsdk;

/** Stand-in for the HCNetSDK integer out-parameter. */
public class INT_PTR {
    public int iValue;
}
