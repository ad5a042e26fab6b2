package cn.valririo.myshopv3.camera.bean;

/**
 * A sort order's log from the React side (EventBus): JSON of SortOrderLog.
 */
public class SortOrderEvent {
    private String json;

    public SortOrderEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
