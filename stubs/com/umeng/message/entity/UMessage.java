// Stand-in for Umeng push's UMessage: one push message, parsed from its raw JSON
// ({"msg_id", "display_type": "notification"|"custom", "body": {"title", "text", "after_open", "activity"}, "extra": {...}}).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String after_open;
    public String activity;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        msg_id = raw.optString("msg_id", null);
        display_type = raw.optString("display_type", "notification");
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            after_open = body.optString("after_open", "go_app");
            activity = body.optString("activity", null);
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
