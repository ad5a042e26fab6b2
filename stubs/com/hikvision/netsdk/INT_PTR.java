// Stand-in for the HCNetSDK integer out-parameter.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
