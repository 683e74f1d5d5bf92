package com.selnevia.downloader.storysaver;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int bg_color = 2131034145;
        public static final int black = 2131034146;
        public static final int grad_end = 2131034220;
        public static final int grad_start = 2131034221;
        public static final int gray = 2131034222;
        public static final int gray_menu = 2131034223;
        public static final int hint_color = 2131034226;
        public static final int light_gray = 2131034227;
        public static final int purple_200 = 2131034724;
        public static final int purple_500 = 2131034725;
        public static final int purple_700 = 2131034726;
        public static final int red = 2131034727;
        public static final int red_trans = 2131034728;
        public static final int tab_bg = 2131034741;
        public static final int teal_200 = 2131034742;
        public static final int teal_700 = 2131034743;
        public static final int tool_color = 2131034744;
        public static final int un_selected_white = 2131034747;
        public static final int white = 2131034748;

        private color() {
        }
    }

    public static final class drawable {
        public static final int black_round = 2131165310;
        public static final int btn_bg = 2131165311;
        public static final int doted_circle = 2131165344;
        public static final int download1_min = 2131165345;
        public static final int download_icon = 2131165346;
        public static final int download_min = 2131165347;
        public static final int ed_bg_svg = 2131165348;
        public static final int exit_ic = 2131165349;
        public static final int home1_min = 2131165353;
        public static final int home_min = 2131165354;
        public static final int ic_baseline_arrow_back_24 = 2131165355;
        public static final int ic_baseline_search_24 = 2131165356;
        public static final int ic_baseline_videocam_24 = 2131165357;
        public static final int ic_delete = 2131165359;
        public static final int ic_launcher_background = 2131165361;
        public static final int ic_launcher_foreground = 2131165362;
        public static final int ic_play = 2131165370;
        public static final int ic_share = 2131165371;
        public static final int insta1_dp_min = 2131165372;
        public static final int insta_dp_min = 2131165373;
        public static final int insta_icc = 2131165374;
        public static final int link_min = 2131165375;
        public static final int login_min = 2131165376;
        public static final int logo = 2131165377;
        public static final int main_gradient = 2131165386;
        public static final int main_gradient_rounded = 2131165387;
        public static final int paste_min = 2131165448;
        public static final int priv_ic = 2131165449;
        public static final int progress = 2131165450;
        public static final int rate_ic = 2131165451;
        public static final int ripple = 2131165452;
        public static final int round_shape_only = 2131165453;
        public static final int share_ic = 2131165454;
        public static final int side_menu = 2131165455;
        public static final int story1_min = 2131165456;
        public static final int story_min = 2131165457;
        public static final int tool_bg = 2131165459;

        private drawable() {
        }
    }

    public static final class font {
        public static final int font_regular = 2131230720;
        public static final int font_semi_bold = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static final int RLDownloadLayout = 2131296263;
        public static final int adView = 2131296327;
        public static final int ad_app_icon = 2131296328;
        public static final int ad_body = 2131296329;
        public static final int ad_call_to_action_main = 2131296330;
        public static final int ad_headline = 2131296331;
        public static final int ad_main = 2131296332;
        public static final int ad_media = 2131296333;
        public static final int ad_view_container = 2131296334;
        public static final int app_bar_main = 2131296347;
        public static final int btnDownload = 2131296371;
        public static final int cancel = 2131296375;
        public static final int cancel_btn = 2131296376;
        public static final int data_screen = 2131296414;
        public static final int download = 2131296436;
        public static final int download_btn = 2131296437;
        public static final int downloads_img = 2131296438;
        public static final int drawerLayout = 2131296447;
        public static final int drawer_btn = 2131296448;
        public static final int et_search = 2131296461;
        public static final int et_text = 2131296462;
        public static final int exit_btn = 2131296464;
        public static final int exit_btn_main = 2131296465;
        public static final int fab_deleted = 2131296468;
        public static final int fab_download = 2131296469;
        public static final int fab_share = 2131296471;
        public static final int fl_adplaceholder3 = 2131296483;
        public static final int floatingActionMenu = 2131296486;
        public static final int full_image = 2131296490;
        public static final int headertext = 2131296507;
        public static final int home_img = 2131296511;
        public static final int imageView = 2131296521;
        public static final int insta = 2131296526;
        public static final int insta_dp_img = 2131296527;
        public static final int ivBack = 2131296532;
        public static final int ivProfile = 2131296533;
        public static final int iv_back = 2131296534;
        public static final int iv_full = 2131296535;
        public static final int iv_play_image = 2131296536;
        public static final int iv_video = 2131296537;
        public static final int layout = 2131296541;
        public static final int linearLayout = 2131296549;
        public static final int ll = 2131296552;
        public static final int ll_two = 2131296553;
        public static final int lo_video = 2131296554;
        public static final int login_btn = 2131296555;
        public static final int login_screen = 2131296556;
        public static final int main_cardView = 2131296557;
        public static final int main_image = 2131296558;
        public static final int msg = 2131296592;
        public static final int nativead = 2131296617;
        public static final int nav_exit = 2131296618;
        public static final int nav_fragment = 2131296619;
        public static final int nav_priv = 2131296620;
        public static final int nav_rate = 2131296621;
        public static final int nav_share = 2131296622;
        public static final int no = 2131296633;
        public static final int paste = 2131296655;
        public static final int paste_icon = 2131296656;
        public static final int pictures = 2131296661;
        public static final int prggg = 2131296666;
        public static final int progressbar = 2131296669;
        public static final int rate_btn = 2131296671;
        public static final int real_name1 = 2131296673;
        public static final int rl_two = 2131296680;
        public static final int round_text = 2131296681;
        public static final int rv = 2131296684;
        public static final int rv_image = 2131296685;
        public static final int rv_show = 2131296686;
        public static final int rv_video = 2131296687;
        public static final int scrollView = 2131296696;
        public static final int search_btn = 2131296700;
        public static final int search_icon2 = 2131296705;
        public static final int search_main = 2131296707;
        public static final int side_nav = 2131296720;
        public static final int stars = 2131296742;
        public static final int stories_img = 2131296750;
        public static final int stories_text = 2131296751;
        public static final int story_icon1 = 2131296752;
        public static final int story_object = 2131296753;
        public static final int swipeRefreshLayout = 2131296758;
        public static final int swipe_refresh = 2131296759;
        public static final int tab_pictures = 2131296761;
        public static final int tab_videos = 2131296762;
        public static final int tabs = 2131296763;
        public static final int text = 2131296777;
        public static final int textView = 2131296784;
        public static final int title = 2131296795;
        public static final int titllay = 2131296798;
        public static final int top_bar = 2131296802;
        public static final int tvName = 2131296812;
        public static final int tv_loading = 2131296813;
        public static final int tv_name = 2131296814;
        public static final int tv_time = 2131296815;
        public static final int user_name1 = 2131296821;
        public static final int videoPlay = 2131296823;
        public static final int video_view = 2131296824;
        public static final int videos = 2131296825;
        public static final int view_hd = 2131296826;
        public static final int viewpager2 = 2131296833;
        public static final int webView = 2131296836;
        public static final int yes = 2131296847;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_dp = 2131492892;
        public static final int activity_login = 2131492893;
        public static final int activity_main = 2131492894;
        public static final int activity_splash = 2131492895;
        public static final int activity_stories = 2131492896;
        public static final int activity_view_specific_story = 2131492897;
        public static final int ad_native_full = 2131492898;
        public static final int all_story_layout = 2131492900;
        public static final int app_bar_main = 2131492901;
        public static final int exit_dialog = 2131492921;
        public static final int exit_from_app_dialog = 2131492922;
        public static final int fragment_download = 2131492923;
        public static final int fragment_home = 2131492924;
        public static final int fragment_image = 2131492925;
        public static final int fragment_insta_d_p = 2131492926;
        public static final int fragment_stories_main = 2131492927;
        public static final int fragment_video = 2131492928;
        public static final int nav_header_main = 2131492977;
        public static final int need_login = 2131492978;
        public static final int progress_dialog = 2131492985;
        public static final int progress_loading = 2131492986;
        public static final int save_image_layout = 2131492987;
        public static final int save_image_video = 2131492988;
        public static final int show_story_layout = 2131492993;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_main_drawer = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;
        public static final int default_web_client_id = 2131886139;
        public static final int gcm_defaultSenderId = 2131886149;
        public static final int google_api_key = 2131886150;
        public static final int google_app_id = 2131886151;
        public static final int google_crash_reporting_api_key = 2131886152;
        public static final int google_storage_bucket = 2131886153;
        public static final int hello_blank_fragment = 2131886154;
        public static final int project_id = 2131886260;
        public static final int url_login = 2131886270;
        public static final int why_login_long = 2131886271;

        private string() {
        }
    }

    public static final class style {
        public static final int AdAttribution = 2131951616;
        public static final int RatingBar = 2131951923;
        public static final int Theme_InstaBilal = 2131952132;
        public static final int roundedCornersImageView = 2131952671;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int filepaths = 2132082690;

        private xml() {
        }
    }
}
