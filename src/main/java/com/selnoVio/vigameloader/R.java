package com.selnoVio.vigameloader;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int WbPermissionDialog = 0x7f0c011e;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_permission = 0x7f09001c;
        public static final int activity_permission2 = 0x7f09001d;
    }

    public static final class id {
        private id() {
        }

        public static final int textView = 0x7f0700bf;
        public static final int btn_close = 0x7f07003d;
        public static final int btn_confirm = 0x7f07003e;
        public static final int tv_path = 0x7f0700c9;
        public static final int tv_permission_phone = 0x7f0700ca;
        public static final int tv_permission_storage = 0x7f0700cb;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int shap_permission = 0x7f060092;
        public static final int shap_permission2 = 0x7f060093;
        public static final int wb_permission_bottom = 0x7f0600a1;
        public static final int wb_permission_close = 0x7f0600a2;
        public static final int wb_permission_goopen = 0x7f0600a3;
        public static final int wb_permission_item = 0x7f0600a4;
        public static final int wb_permission_open = 0x7f0600a5;
        public static final int wb_permission_phone = 0x7f0600a6;
        public static final int wb_permission_radio1 = 0x7f0600a7;
        public static final int wb_permission_radio2 = 0x7f0600a8;
        public static final int wb_permission_sdcard = 0x7f0600a9;

    }
}
