package com.yl.lib.privacy_proxy;

public final class R {
    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int cancel_button = 1342504989;
        public static final int container = 1342505019;
        public static final int content = 1342505021;
        public static final int fill = 1342505108;
        public static final int normal = 1342505236;
        public static final int parent = 1342505258;
        public static final int title = 1342505379;
    }
}
