// Stand-in for Alibaba cloud push's CPushMessage (a pass-through message); the app reads none of its fields.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
