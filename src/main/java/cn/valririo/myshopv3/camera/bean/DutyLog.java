/*
 * Holds one row of a duty-log page as Gson fills it from the JSON. Most fields are read-only;
 * timeMillis, day and hour have setters, so code can fill those in after parsing. Order-log rows
 * also carry products, review states and the sort order they belong to.
 */
package cn.valririo.myshopv3.camera.bean;

import java.util.List;

/**
 * One duty-log row (Gson bean); type 123 is an order log with products, ticket and review.
 */
public class DutyLog {
    private int type;
    private String time;
    /**
     * 0 unless the JSON carries timeMillis or a caller sets it.
     */
    private long timeMillis;
    private String day;
    private String hour;
    private String title;
    private String content;
    private String sn;
    private int ticketType;
    private String ticketTypeName;
    /**
     * products, checks and sortOrder stay null when the JSON omits them; check before use.
     */
    private List<Product> products;
    private List<CheckStatus> checks;
    private SortOrder sortOrder;

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSn() {
        return sn;
    }

    public int getTicketType() {
        return ticketType;
    }

    public String getTicketTypeName() {
        return ticketTypeName;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<CheckStatus> getChecks() {
        return checks;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    /**
     * A product of an order log.
     */
    public static class Product {
        private String productImageUrl;

        public String getProductImageUrl() {
            return productImageUrl;
        }
    }

    /**
     * The review of an order log: state, confirmation (null when not confirmed) and comment.
     */
    public static class CheckStatus {
        private int state;
        /**
         * Integer rather than int, so a missing or null confirm_state stays null instead of
         * turning into 0; unboxing it without a null check throws NullPointerException.
         */
        private Integer confirm_state;
        private String comment;

        public int getState() {
            return state;
        }

        public Integer getConfirm_state() {
            return confirm_state;
        }

        public String getComment() {
            return comment;
        }
    }
}
