package cn.valririo.myshopv3.camera.bean;

import java.util.List;

/**
 * What the camera screen is opened with (Gson bean of its "json" extra): type (0 live, 1 duty log,
 * 2 playback only), the cameras, the cloud key and token, the doors and ticket; also the shape of a
 * duty-log page (list).
 */
public class Cameras {
    private int type;
    private List<Camera> cameras;
    private Camera defaultCamera;
    private String appKey;
    private String accessToken;
    private List<Door> doors;
    private AboutTicket ticket;
    private List<LogFilter> notificationLogFilters;
    private List<DutyLog> list;

    public int getType() {
        return type;
    }

    public List<Camera> getCameras() {
        return cameras;
    }

    public Camera getDefaultCamera() {
        return defaultCamera;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<Door> getDoors() {
        return doors;
    }

    public AboutTicket getTicket() {
        return ticket;
    }

    public void setTicket(AboutTicket ticket) {
        this.ticket = ticket;
    }

    public List<LogFilter> getNotificationLogFilters() {
        return notificationLogFilters;
    }

    public List<DutyLog> getList() {
        return list;
    }

    /**
     * A door the camera screen can open.
     */
    public static class Door {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A duty-log filter chip.
     */
    public static class LogFilter {
        private String label;
        private boolean selected;
        private Params params;

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Params getParams() {
            return params;
        }

        /**
         * The query a log filter sends.
         */
        public static class Params {
            private String type;
            private String action;

            public String getType() {
                return type;
            }

            public String getAction() {
                return action;
            }
        }
    }
}
