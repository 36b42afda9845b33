package dortanex.tech.dsp;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int back = 2130771982;
        public static final int forward = 2130771999;
    }

    public static final class drawable {
        private drawable() {}

        public static final int action_button_overlay = 2131230815;
        public static final int bg_bottom_sheet = 2131230952;
        public static final int circular_progress_bar = 2131231104;
        public static final int circular_progress_bar_1dp = 2131231105;
        public static final int ic_action_close = 2131231295;
        public static final int ic_action_debug = 2131231296;
        public static final int ic_action_info = 2131231297;
        public static final int ic_action_informer_active = 2131231298;
        public static final int ic_action_informer_inactive = 2131231299;
        public static final int ic_action_next = 2131231300;
        public static final int ic_action_sound_off = 2131231301;
        public static final int ic_action_sound_on = 2131231302;
        public static final int info = 2131231334;
        public static final int informer_background = 2131231336;
        public static final int remaining_time_background = 2131231640;
        public static final int stories_progress_bar_style = 2131231641;
        public static final int video_action_button_background = 2131231734;
    }

    public static final class id {
        private id() {}

        public static final int action_btn = 2131361855;
        public static final int action_button = 2131361856;
        public static final int action_button_container = 2131361857;
        public static final int action_progress_bar = 2131361867;
        public static final int advert_title = 2131361888;
        public static final int advertiser = 2131361889;
        public static final int advertiser_container = 2131361890;
        public static final int banner_layout = 2131361981;
        public static final int calc_container = 2131362073;
        public static final int card_view = 2131362078;
        public static final int container = 2131362128;
        public static final int content_container = 2131362132;
        public static final int debug_button = 2131362146;
        public static final int debug_button_layout = 2131362147;
        public static final int drum = 2131362200;
        public static final int drum_counter_layout = 2131362201;
        public static final int drum_header = 2131362202;
        public static final int info_button = 2131362374;
        public static final int info_list_item_button = 2131362375;
        public static final int informer = 2131362376;
        public static final int informer_button = 2131362377;
        public static final int informer_layout = 2131362378;
        public static final int infromer_text = 2131362379;
        public static final int listView1 = 2131362651;
        public static final int progress_layer = 2131362994;
        public static final int progress_text = 2131362995;
        public static final int remaning_time_layout = 2131363003;
        public static final int sound_button = 2131363066;
        public static final int sound_layout = 2131363067;
        public static final int stories_container = 2131363100;
        public static final int textView1 = 2131363136;
        public static final int webview = 2131363216;
        public static final int yabbi = 2131363228;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_fullscreen_ad = 2131558429;
        public static final int activity_interstitial_ad = 2131558430;
        public static final int activity_rewarded_ad = 2131558431;
        public static final int advertiser_layout = 2131558434;
        public static final int banner_layout = 2131558449;
        public static final int circle_action_button_layout = 2131558624;
        public static final int debug_layout = 2131558634;
        public static final int drum_header_layout = 2131558659;
        public static final int info_bottom_sheet_layout = 2131558687;
        public static final int info_list_item = 2131558688;
        public static final int informer_layout = 2131558689;
        public static final int interstitial_banner = 2131558690;
        public static final int remaining_time_layout = 2131558866;
        public static final int sound_layout = 2131558870;
        public static final int square_action_button_layout = 2131558871;
    }

    public static final class menu {
        private menu() {}

        public static final int debug_menu = 2131623937;
    }

    public static final class raw {
        private raw() {}

        public static final int alphassl_intermediate_cert = 2131820544;
    }

    public static final class string {
        private string() {}

        public static final int about_the_advertiser_en = 2131886113;
        public static final int about_the_advertiser_ru = 2131886114;
        public static final int ad_by = 2131886115;
        public static final int advert_en = 2131886119;
        public static final int advert_ru = 2131886120;
        public static final int advertisement_en = 2131886121;
        public static final int advertisement_ru = 2131886123;
        public static final int copy_adm = 2131886320;
        public static final int get_ad_endpoint = 2131886419;
    }

    public static final class style {
        private style() {}

        public static final int CustomBottomSheetDialogTheme = 2131951885;
        public static final int CustomBottomSheetStyle = 2131951886;
    }
}
