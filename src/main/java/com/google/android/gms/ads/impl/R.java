package com.google.android.gms.ads.impl;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int admob_close_button_black_circle_white_cross = 2131230816;
        public static final int admob_close_button_white_circle_black_cross = 2131230817;
        public static final int admob_close_button_white_cross = 2131230818;
        public static final int offline_dialog_background = 2131231634;
        public static final int offline_dialog_default_icon_42dp = 2131231635;
        private drawable() {
        }
    }

    public static final class id {
        public static final int offline_dialog_advertiser_name = 2131362957;
        public static final int offline_dialog_image = 2131362958;
        public static final int offline_dialog_text = 2131362959;

        private id() {
        }
    }

    public static final class layout {
        public static final int offline_ads_dialog = 2131558846;

        private layout() {
        }
    }

    public static final class string {
        public static final int native_body = 2131886586;
        public static final int native_headline = 2131886587;
        public static final int native_media_view = 2131886588;
        public static final int notifications_permission_confirm = 2131886597;
        public static final int notifications_permission_decline = 2131886598;
        public static final int notifications_permission_title = 2131886599;
        public static final int offline_dialog_image_description = 2131886601;
        public static final int offline_dialog_text = 2131886602;
        public static final int offline_notification_title = 2131886603;
        public static final int offline_notification_title_with_advertiser = 2131886604;
        public static final int offline_opt_in_confirm = 2131886605;
        public static final int offline_opt_in_decline = 2131886606;
        public static final int offline_opt_in_message = 2131886607;
        public static final int offline_opt_in_title = 2131886608;

        public static final int s1 = 2131886621;
        public static final int s2 = 2131886622;
        public static final int s3 = 2131886623;
        public static final int s4 = 2131886624;
        public static final int s5 = 2131886625;
        public static final int s6 = 2131886626;
        public static final int s7 = 2131886627;

        public static final int watermark_label_prefix = 2131886770;

        private string() {
        }
    }
}
