package com.umeng.message.push;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820574;
    }

    public static final class layout {
        private layout() {
        }

        public static final int upush_notification_banner_layout = 2131493045;

        public static final int upush_notification_shade_layout = 2131493046;
    }

    public static final class id {
        private id() {
        }

        public static final int upush_notification_app_name = 2131296876;

        public static final int upush_notification_banner = 2131296877;

        public static final int upush_notification_content = 2131296878;

        public static final int upush_notification_content_layout = 2131296879;

        public static final int upush_notification_date = 2131296880;

        public static final int upush_notification_large_iv = 2131296881;

        public static final int upush_notification_shade_iv = 2131296882;

        public static final int upush_notification_small_icon = 2131296883;

        public static final int upush_notification_title = 2131296884;

        public static final int upush_notification_top_layout = 2131296885;
    }

    public static final class color {
        private color() {
        }

        public static final int upush_notification_content_color = 2131099953;

        public static final int upush_notification_title_color = 2131099954;
    }

}
