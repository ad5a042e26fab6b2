package cn.valririo.myshopv3.camera.bean;

import java.util.List;

/**
 * The log of a sort order (Gson bean of a SortOrderEvent).
 */
public class SortOrderLog {
    private List<SortOrderItem> list;

    public List<SortOrderItem> getList() {
        return list;
    }

    /**
     * One step of a sort order: title, time (yyyy-MM-dd HH:mm:ss), remark and images.
     */
    public static class SortOrderItem {
        private String title;
        private String changeTime;
        private String remark;
        private List<String> serviceMarkImages;

        public String getTitle() {
            return title;
        }

        public String getChangeTime() {
            return changeTime;
        }

        public String getRemark() {
            return remark;
        }

        public List<String> getServiceMarkImages() {
            return serviceMarkImages;
        }
    }
}
