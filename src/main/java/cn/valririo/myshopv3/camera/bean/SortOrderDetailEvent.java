package cn.valririo.myshopv3.camera.bean;

/**
 * A ticket's details from the React side (EventBus): JSON of Cameras with ticket.
 */
public class SortOrderDetailEvent {
    private String json;

    public SortOrderDetailEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
