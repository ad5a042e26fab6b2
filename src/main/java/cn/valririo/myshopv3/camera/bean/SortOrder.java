package cn.valririo.myshopv3.camera.bean;

/**
 * The sort order a duty log belongs to.
 */
public class SortOrder {
    private long uid;

    public long getUid() {
        return uid;
    }
}
