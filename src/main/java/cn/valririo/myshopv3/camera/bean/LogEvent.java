package cn.valririo.myshopv3.camera.bean;

/**
 * A duty-log page from the React side (EventBus): JSON of Cameras with list.
 */
public class LogEvent {
    private String json;

    public LogEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
