package com.google.example.games.mainlibproj;

public final class R {
    public static final class attr {
        public static final int activeColor=0x7f010002;
        public static final int activeType=0x7f010008;
        public static final int aspect=0x7f01000c;
        public static final int clipPadding=0x7f01000e;
        public static final int centered=0x7f010005;
        public static final int text=0x7f010009;
        public static final int textCustomColor=0x7f01000a;
        public static final int textCustomSize=0x7f01000b;
        public static final int selectedBold=0x7f010010;
        public static final int selectedColor=0x7f01000f;
        public static final int selectedSize=0x7f010011;
        public static final int fadeOut=0x7f010006;
        public static final int fillColor=0x7f010000;
        public static final int footerColor=0x7f010015;
        public static final int footerLineHeight=0x7f010014;
        public static final int footerTriangleHeight=0x7f010016;
        public static final int inactiveColor=0x7f010003;
        public static final int inactiveType=0x7f010007;
        public static final int radius=0x7f010004;
        public static final int textSize=0x7f010013;
        public static final int textColor=0x7f010012;
        public static final int titlePadding=0x7f01000d;
        public static final int sidebuffer=0x7f010017;
        public static final int strokeColor=0x7f010001;
    }
    public static final class style {
        public static final int  Theme_FloatActivity=0x7f080004;
        public static final int VideoAppTheme=0x7f080005;

        public static final int transparent_CP= 0x7f080008;

        public static final int  PrivacyThemeDialog=0x7f080001;

        public static final int AppTheme=0x7f080000;
        public static final int BaseUnityTheme=0x7f08000b;
        public static final int RCMSmallProgressBar=0x7f080002;
        public static final int Sure_dialog=0x7f080003;
        public static final int UnityThemeSelector=0x7f08000a;
        public static final int UnityThemeSelector_Translucent=0x7f08000c;
        public static final int dialog=0x7f080006;
        public static final int dot_style=0x7f080007;
        public static final int transparent_activity=0x7f080009;
    }
    public static final class xml {
        public static final int file_paths=0x7f050000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int confirmed=0x7f070002;
        public static final int dialog_btn_cancel=0x7f070003;
        public static final int dialog_btn_ok=0x7f070004;
        public static final int embed_browser_navigation1=0x7f070005;
        public static final int embed_browser_no_connection=0x7f070006;
        public static final int game_view_content_description=0x7f070016;
        public static final int hello_world=0x7f070007;
        public static final int opt_privacy=0x7f070008;
        public static final int opt_terms=0x7f070009;
        public static final int privacy_agree=0x7f07000a;
        public static final int privacy_exit=0x7f07000b;
        public static final int privacy_tips=0x7f07000c;
        public static final int privacy_tips_key1=0x7f07000d;
        public static final int privacy_tips_key2=0x7f07000e;
        public static final int report_menu_press_content=0x7f07000f;
        public static final int report_menu_press_title=0x7f070010;
        public static final int url_contain_chars=0x7f070011;
        public static final int url_start_chars1=0x7f070012;
        public static final int url_start_chars2=0x7f070013;
        public static final int url_start_chars3=0x7f070014;
        public static final int users_note=0x7f070015;
    }
    public static final class mipmap {
        public static final int app_icon=0x7f030000;
        public static final int app_icon_round=0x7f030001;
        public static final int ic_launcher=0x7f030002;
    }
    public static final class layout {
        public static final int activity_ad=0x7f040001;

        public static final int adonclick=0x7f040004;

        public static final int notification=0x7f04000a;

        public static final int privcy_dialog=0x7f04000b;

        public static final int unityvideo2=0x7f04000c;

        public static final int videoend=0x7f04000d;

        public static final int videowebview=0x7f04000f;

        public static final int activity=0x7f040000;
        public static final int activity_main=0x7f040002;
        public static final int adnoticeview=0x7f040003;
        public static final int dialoglayout=0x7f040005;
        public static final int float_activity=0x7f040006;
        public static final int index_ad_item=0x7f040007;
        public static final int main=0x7f040008;
        public static final int mid=0x7f040009;
        public static final int videoimgshow=0x7f04000e;
    }
    public static final class id {
        public static final int navigation_page=0x7f090010;
        public static final int load_progressBar=0x7f090011;
        public static final int Close_layout=0x7f090035;
        public static final int Close_txt=0x7f090036;

        public static final int End_Close_txt=0x7f09002e;
        public static final int ScrollView=0x7f090020;
        public static final int Video_Img=0x7f090034;
        public static final int acceptbtn=0x7f090017;
        public static final int bg=0x7f09002d;
        public static final int bottomoll=0x7f090015;
        public static final int btnView=0x7f090002;
        public static final int end_click_btn=0x7f090033;
        public static final int end_ico_img=0x7f090030;
        public static final int end_layout=0x7f09002f;
        public static final int end_title_content_txt=0x7f090032;
        public static final int end_title_txt=0x7f090031;
        public static final int fill=0x7f090000;
        public static final int fill_real_name=0x7f09000c;
        public static final int ideasandroidlogo=0x7f090019;
        public static final int index_ad_item_img=0x7f09001a;
        public static final int iv_advertising=0x7f090003;
        public static final int layout_skip=0x7f090004;
        public static final int load_webView=0x7f09000f;
        public static final int login=0x7f090006;
        public static final int login_pay=0x7f090007;
        public static final int mid_click_btn=0x7f09002c;
        public static final int mid_ico_img=0x7f090029;
        public static final int mid_layout=0x7f090028;
        public static final int mid_title_content_txt=0x7f09002b;
        public static final int mid_title_txt=0x7f09002a;
        public static final int n_progress=0x7f09001e;
        public static final int n_text=0x7f09001d;
        public static final int n_title=0x7f09001c;
        public static final int noticeviewflow=0x7f09000d;
        public static final int noticeviewflowindic=0x7f09000e;
        public static final int prompt=0x7f090012;
        public static final int refusebtn=0x7f090018;
        public static final int rootView=0x7f090013;
        public static final int stroke=0x7f090001;
        public static final int surface_view=0x7f09001b;
        public static final int title=0x7f090016;
        public static final int toprl=0x7f090014;
        public static final int tv_Content=0x7f090021;
        public static final int tv_agree=0x7f090025;
        public static final int tv_cancel=0x7f090024;
        public static final int tv_second=0x7f090005;
        public static final int tv_time=0x7f090027;
        public static final int tv_title=0x7f09001f;
        public static final int videoView=0x7f090026;
        public static final int video_Txt_Close=0x7f090038;
        public static final int video_Wv=0x7f090037;
        public static final int view_1=0x7f090022;
        public static final int view_2=0x7f090023;
        public static final int without_login_pay=0x7f090008;
        public static final int without_login_pay_aliPay=0x7f09000a;
        public static final int without_login_pay_weiXin=0x7f090009;
        public static final int without_login_query_miss_order=0x7f09000b;
    }
    public static final class drawable {
        public static final int close=0x7f020001;

        public static final int dialog_privacy_bg=0x7f020002;

        public static final int download=0x7f020004;
        public static final int float_box=0x7f020005;

        public static final int progress_small=0x7f020009;
        public static final int splash_skip=0x7f02000a;

        public static final int app_banner=0x7f020000;
        public static final int dialogshape=0x7f020003;
        public static final int ic_launcher=0x7f020006;
        public static final int ic_launcher_background=0x7f020007;
        public static final int midbg=0x7f020008;
    }
    public static final class color {
        public static final int circle_progress_lighter=0x7f060003;

        public static final int colorBlue = 0x7f060005;
        public static final int colorGray = 0x7f060006;
        public static final int colorOrange = 0x7f060007;
        public static final int colorWhite = 0x7f060008;
        public static final int colorbg=0x7f060009;

        public static final int navigation_page_background=0x7f06000b;
        public static final int progress_small_end_color=0x7f06000c;
        public static final int transparent_background=0x7f06000d;

        public static final int colorAccent=0x7f060000;
        public static final int colorBlack=0x7f060004;
        public static final int colorPrimary=0x7f060001;
        public static final int colorPrimaryDark=0x7f060002;
        public static final int midbg=0x7f06000a;
    }
    public static final class styleable {
        public static final int[] CircleFlowIndicator = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
                0x7f010008
        };
        public static final int CircleFlowIndicator_fillColor = 0;
        public static final int CircleFlowIndicator_strokeColor = 1;
        public static final int CircleFlowIndicator_activeColor = 2;
        public static final int CircleFlowIndicator_inactiveColor = 3;
        public static final int CircleFlowIndicator_radius = 4;
        public static final int CircleFlowIndicator_centered = 5;
        public static final int CircleFlowIndicator_fadeOut = 6;
        public static final int CircleFlowIndicator_inactiveType = 7;
        public static final int CircleFlowIndicator_activeType = 8;

        public static final int[] Gallery = {
                0x0101004c
        };
        public static final int Gallery_android_galleryItemBackground = 0;

        public static final int[] LabelView = {
                0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int LabelView_text = 0;
        public static final int LabelView_textCustomColor = 1;
        public static final int LabelView_textCustomSize = 2;

        public static final int[] LockPatternView = {
                0x7f01000c
        };

        public static final int LockPatternView_aspect = 0;

        public static final int[] TitleFlowIndicator = {
                0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
                0x7f010015, 0x7f010016
        };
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

        public static final int[] ViewFlow = {
                0x7f010017
        };
        public static final int ViewFlow_sidebuffer = 0;
    }
}
