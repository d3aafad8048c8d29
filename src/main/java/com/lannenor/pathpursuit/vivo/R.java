package com.lannenor.pathpursuit.vivo;

public final class R {

    public static final class attr {
        public static final int activeColor = 2130771970;

        public static final int activeType = 2130771976;

        public static final int aspect = 2130771980;

        public static final int centered = 2130771973;

        public static final int clipPadding = 2130771982;

        public static final int fadeOut = 2130771974;

        public static final int fillColor = 2130771968;

        public static final int footerColor = 2130771989;

        public static final int footerLineHeight = 2130771988;

        public static final int footerTriangleHeight = 2130771990;

        public static final int inactiveColor = 2130771971;

        public static final int inactiveType = 2130771975;

        public static final int radius = 2130771972;

        public static final int selectedBold = 2130771984;

        public static final int selectedColor = 2130771983;

        public static final int selectedSize = 2130771985;

        public static final int sidebuffer = 2130771991;

        public static final int strokeColor = 2130771969;

        public static final int text = 2130771977;

        public static final int textColor = 2130771986;

        public static final int textCustomColor = 2130771978;

        public static final int textCustomSize = 2130771979;

        public static final int textSize = 2130771987;

        public static final int titlePadding = 2130771981;
    }

    public static final class color {
        public static final int circle_progress_lighter = 2131099651;

        public static final int colorAccent = 2131099648;

        public static final int colorBlack = 2131099652;

        public static final int colorBlue = 2131099653;

        public static final int colorGray = 2131099654;

        public static final int colorOrange = 2131099655;

        public static final int colorPrimary = 2131099649;

        public static final int colorPrimaryDark = 2131099650;

        public static final int colorWhite = 2131099656;

        public static final int colorbg = 2131099657;

        public static final int midbg = 2131099658;

        public static final int navigation_page_background = 2131099659;

        public static final int progress_small_end_color = 2131099660;

        public static final int transparent_background = 2131099661;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;

        public static final int close = 2130837505;

        public static final int dialog_privacy_bg = 2130837506;

        public static final int dialogshape = 2130837507;

        public static final int download = 2130837508;

        public static final int float_box = 2130837509;

        public static final int ic_launcher = 2130837510;

        public static final int ic_launcher_background = 2130837511;

        public static final int midbg = 2130837512;

        public static final int progress_small = 2130837513;

        public static final int splash_skip = 2130837514;
    }

    public static final class id {
        public static final int Close_layout = 2131296309;

        public static final int Close_txt = 2131296310;

        public static final int End_Close_txt = 2131296302;

        public static final int ScrollView = 2131296288;

        public static final int Video_Img = 2131296308;

        public static final int acceptbtn = 2131296279;

        public static final int bg = 2131296301;

        public static final int bottomoll = 2131296277;

        public static final int btnView = 2131296258;

        public static final int end_click_btn = 2131296307;

        public static final int end_ico_img = 2131296304;

        public static final int end_layout = 2131296303;

        public static final int end_title_content_txt = 2131296306;

        public static final int end_title_txt = 2131296305;

        public static final int fill = 2131296256;

        public static final int fill_real_name = 2131296268;

        public static final int ideasandroidlogo = 2131296281;

        public static final int index_ad_item_img = 2131296282;

        public static final int iv_advertising = 2131296259;

        public static final int layout_skip = 2131296260;

        public static final int load_progressBar = 2131296273;

        public static final int load_webView = 2131296271;

        public static final int login = 2131296262;

        public static final int login_pay = 2131296263;

        public static final int mid_click_btn = 2131296300;

        public static final int mid_ico_img = 2131296297;

        public static final int mid_layout = 2131296296;

        public static final int mid_title_content_txt = 2131296299;

        public static final int mid_title_txt = 2131296298;

        public static final int n_progress = 2131296286;

        public static final int n_text = 2131296285;

        public static final int n_title = 2131296284;

        public static final int navigation_page = 2131296272;

        public static final int noticeviewflow = 2131296269;

        public static final int noticeviewflowindic = 2131296270;

        public static final int prompt = 2131296274;

        public static final int refusebtn = 2131296280;

        public static final int rootView = 2131296275;

        public static final int stroke = 2131296257;

        public static final int surface_view = 2131296283;

        public static final int title = 2131296278;

        public static final int toprl = 2131296276;

        public static final int tv_Content = 2131296289;

        public static final int tv_agree = 2131296293;

        public static final int tv_cancel = 2131296292;

        public static final int tv_second = 2131296261;

        public static final int tv_time = 2131296295;

        public static final int tv_title = 2131296287;

        public static final int videoView = 2131296294;

        public static final int video_Txt_Close = 2131296312;

        public static final int video_Wv = 2131296311;

        public static final int view_1 = 2131296290;

        public static final int view_2 = 2131296291;

        public static final int without_login_pay = 2131296264;

        public static final int without_login_pay_aliPay = 2131296266;

        public static final int without_login_pay_weiXin = 2131296265;

        public static final int without_login_query_miss_order = 2131296267;
    }

    public static final class layout {
        public static final int activity = 2130968576;

        public static final int activity_ad = 2130968577;

        public static final int activity_main = 2130968578;

        public static final int adnoticeview = 2130968579;

        public static final int adonclick = 2130968580;

        public static final int dialoglayout = 2130968581;

        public static final int float_activity = 2130968582;

        public static final int index_ad_item = 2130968583;

        public static final int main = 2130968584;

        public static final int mid = 2130968585;

        public static final int notification = 2130968586;

        public static final int privcy_dialog = 2130968587;

        public static final int unityvideo2 = 2130968588;

        public static final int videoend = 2130968589;

        public static final int videoimgshow = 2130968590;

        public static final int videowebview = 2130968591;
    }

    public static final class mipmap {
        public static final int app_icon = 2130903040;

        public static final int app_icon_round = 2130903041;

        public static final int ic_launcher = 2130903042;
    }

    public static final class string {
        public static final int action_settings = 2131165185;

        public static final int app_name = 2131165184;

        public static final int confirmed = 2131165186;

        public static final int dialog_btn_cancel = 2131165187;

        public static final int dialog_btn_ok = 2131165188;

        public static final int embed_browser_navigation1 = 2131165189;

        public static final int embed_browser_no_connection = 2131165190;

        public static final int game_view_content_description = 2131165206;

        public static final int hello_world = 2131165191;

        public static final int opt_privacy = 2131165192;

        public static final int opt_terms = 2131165193;

        public static final int privacy_agree = 2131165194;

        public static final int privacy_exit = 2131165195;

        public static final int privacy_tips = 2131165196;

        public static final int privacy_tips_key1 = 2131165197;

        public static final int privacy_tips_key2 = 2131165198;

        public static final int report_menu_press_content = 2131165199;

        public static final int report_menu_press_title = 2131165200;

        public static final int url_contain_chars = 2131165201;

        public static final int url_start_chars1 = 2131165202;

        public static final int url_start_chars2 = 2131165203;

        public static final int url_start_chars3 = 2131165204;

        public static final int users_note = 2131165205;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;

        public static final int BaseUnityTheme = 2131230731;

        public static final int PrivacyThemeDialog = 2131230721;

        public static final int RCMSmallProgressBar = 2131230722;

        public static final int Sure_dialog = 2131230723;

        public static final int Theme_FloatActivity = 2131230724;

        public static final int UnityThemeSelector = 2131230730;

        public static final int UnityThemeSelector_Translucent = 2131230732;

        public static final int VideoAppTheme = 2131230725;

        public static final int dialog = 2131230726;

        public static final int dot_style = 2131230727;

        public static final int transparent_CP = 2131230728;

        public static final int transparent_activity = 2131230729;
    }

    public static final class styleable {
        public static final int[] CircleFlowIndicator = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
        public static final int CircleFlowIndicator_activeColor = 2;
        public static final int CircleFlowIndicator_activeType = 8;
        public static final int CircleFlowIndicator_centered = 5;
        public static final int CircleFlowIndicator_fadeOut = 6;
        public static final int CircleFlowIndicator_fillColor = 0;
        public static final int CircleFlowIndicator_inactiveColor = 3;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_radius = 4;
        public static final int CircleFlowIndicator_strokeColor = 1;
        public static final int[] Gallery = {android.R.attr.galleryItemBackground};
        public static final int Gallery_android_galleryItemBackground = 0;
        public static final int[] LabelView = {2130771977, 2130771978, 2130771979};
        public static final int LabelView_text = 0;
        public static final int LabelView_textCustomColor = 1;
        public static final int LabelView_textCustomSize = 2;
        public static final int[] LockPatternView = {2130771980};
        public static final int LockPatternView_aspect = 0;
        public static final int[] TitleFlowIndicator = {2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990};
        public static final int TitleFlowIndicator_clipPadding = 1;
        public static final int TitleFlowIndicator_footerColor = 8;
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        public static final int TitleFlowIndicator_selectedBold = 3;
        public static final int TitleFlowIndicator_selectedColor = 2;
        public static final int TitleFlowIndicator_selectedSize = 4;
        public static final int TitleFlowIndicator_textColor = 5;
        public static final int TitleFlowIndicator_textSize = 6;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int[] ViewFlow = {2130771991};
        public static final int ViewFlow_sidebuffer = 0;
    }

    public static final class xml {
        public static final int file_paths = 2131034112;
    }
}
