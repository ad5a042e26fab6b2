package cn.valririo.audiofeedback;

public final class R {
    private R() {
    }

    public static final class raw {

        /**
         * the value of Id is 2131755013
         */
        public static int scan_beep = 2131755013;

        private raw() {
        }
    }

}
