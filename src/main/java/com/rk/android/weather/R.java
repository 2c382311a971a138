package com.rk.android.weather;

public final class R {
    public static final class anim {
        /** 倒数退出
        */
        public static final int count_down_exit=0x7f040000;
        public static final int fade=0x7f040001;
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int hold=0x7f040004;
        public static final int img_fade_in=0x7f040005;
        public static final int img_fade_out=0x7f040006;
        public static final int in=0x7f040007;
        /** 不移动动画
        */
        public static final int no_move=0x7f040008;
        public static final int out=0x7f040009;
        /** 向底推入
        */
        public static final int push_bottom_in=0x7f04000a;
        /** 向底推出
        */
        public static final int push_bottom_out=0x7f04000b;
        /** 向顶部推入
        */
        public static final int push_top_in=0x7f04000c;
        /** 向顶部推出
        */
        public static final int push_top_out=0x7f04000d;
        /** 向右进入
        */
        public static final int right_in=0x7f04000e;
        /** 向右退出
        */
        public static final int right_out=0x7f04000f;
        public static final int slide_in_from_bottom=0x7f040010;
        public static final int slide_in_from_top=0x7f040011;
        public static final int slide_out_to_bottom=0x7f040012;
        public static final int slide_out_to_top=0x7f040013;
        public static final int umeng_socialize_fade_in=0x7f040014;
        public static final int umeng_socialize_fade_out=0x7f040015;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040016;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040017;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040018;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f040019;
        public static final int welcome_fade_in=0x7f04001a;
    }
    public static final class array {
        /** 特殊节气日期
     */
        public static final int special_solar_term_dates=0x7f0d0000;
    }
    public static final class attr {
        public static final int border_color=0x7f010053;
        public static final int border_width=0x7f010052;
        public static final int centered=0x7f010017;
        public static final int clipPadding=0x7f010022;
        public static final int fadeDelay=0x7f01002e;
        public static final int fadeLength=0x7f01002f;
        public static final int fades=0x7f01002d;
        public static final int fillColor=0x7f01001b;
        public static final int footerColor=0x7f010023;
        public static final int footerIndicatorHeight=0x7f010026;
        public static final int footerIndicatorStyle=0x7f010025;
        public static final int footerIndicatorUnderlinePadding=0x7f010027;
        public static final int footerLineHeight=0x7f010024;
        public static final int footerPadding=0x7f010028;
        public static final int gapWidth=0x7f010021;
        public static final int isOpen=0x7f010047;
        public static final int linePosition=0x7f010029;
        public static final int lineWidth=0x7f010020;
        public static final int max=0x7f010055;
        public static final int mdActiveIndicator=0x7f010004;
        public static final int mdAllowIndicatorAnimation=0x7f01000a;
        public static final int mdContentBackground=0x7f010001;
        public static final int mdDrawOverlay=0x7f01000f;
        public static final int mdDrawerClosedUpContentDescription=0x7f01000e;
        public static final int mdDrawerOpenUpContentDescription=0x7f01000d;
        public static final int mdDropShadow=0x7f010008;
        public static final int mdDropShadowColor=0x7f010007;
        public static final int mdDropShadowEnabled=0x7f010005;
        public static final int mdDropShadowSize=0x7f010006;
        public static final int mdMaxAnimationDuration=0x7f01000b;
        public static final int mdMenuBackground=0x7f010002;
        public static final int mdMenuSize=0x7f010003;
        public static final int mdPosition=0x7f010010;
        public static final int mdSlideDrawable=0x7f01000c;
        public static final int mdTouchBezelSize=0x7f010009;
        public static final int menuDrawerStyle=0x7f010000;
        public static final int numberProgressBarStyle=0x7f01005d;
        public static final int pageColor=0x7f01001c;
        /** 当前进度
        */
        public static final int progress=0x7f010054;
        public static final int progress_circle_radius=0x7f01005a;
        /** 进度填充模型
        */
        public static final int progress_fill_mode=0x7f01005c;
        public static final int progress_reached_color=0x7f010057;
        public static final int progress_text_color=0x7f010059;
        public static final int progress_text_size=0x7f010058;
        public static final int progress_text_visibility=0x7f01005b;
        public static final int progress_unreached_color=0x7f010056;
        public static final int ptrAdapterViewBackground=0x7f010043;
        public static final int ptrAnimationStyle=0x7f01003f;
        public static final int ptrDrawable=0x7f010039;
        public static final int ptrDrawableBottom=0x7f010045;
        public static final int ptrDrawableEnd=0x7f01003b;
        public static final int ptrDrawableStart=0x7f01003a;
        public static final int ptrDrawableTop=0x7f010044;
        public static final int ptrHeaderBackground=0x7f010034;
        public static final int ptrHeaderSubTextColor=0x7f010036;
        public static final int ptrHeaderTextAppearance=0x7f01003d;
        public static final int ptrHeaderTextColor=0x7f010035;
        public static final int ptrListViewExtrasEnabled=0x7f010041;
        public static final int ptrMode=0x7f010037;
        public static final int ptrOverScroll=0x7f01003c;
        public static final int ptrRefreshableViewBackground=0x7f010033;
        public static final int ptrRotateDrawableWhilePulling=0x7f010042;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010040;
        public static final int ptrShowIndicator=0x7f010038;
        public static final int ptrSubHeaderTextAppearance=0x7f01003e;
        public static final int radius=0x7f01001d;
        public static final int rkimg=0x7f01004c;
        public static final int rkimgtext=0x7f01004d;
        public static final int rksubtext=0x7f01004b;
        public static final int rktext=0x7f01004a;
        public static final int rktopxt=0x7f010051;
        public static final int scrollBarPanel=0x7f010030;
        public static final int scrollBarPanelInAnimation=0x7f010031;
        public static final int scrollBarPanelOutAnimation=0x7f010032;
        public static final int selectedBold=0x7f01002a;
        public static final int selectedColor=0x7f010018;
        public static final int shape=0x7f010048;
        public static final int snap=0x7f01001e;
        public static final int strokeColor=0x7f01001f;
        public static final int strokeWidth=0x7f010019;
        public static final int themeColor=0x7f010046;
        public static final int titileleft=0x7f01004e;
        public static final int titileright=0x7f01004f;
        public static final int titlePadding=0x7f01002b;
        public static final int topPadding=0x7f01002c;
        public static final int toprkimg=0x7f010050;
        public static final int typeface=0x7f010049;
        public static final int unselectedColor=0x7f01001a;
        public static final int vpiCirclePageIndicatorStyle=0x7f010011;
        public static final int vpiIconPageIndicatorStyle=0x7f010012;
        public static final int vpiLinePageIndicatorStyle=0x7f010013;
        public static final int vpiTabPageIndicatorStyle=0x7f010015;
        public static final int vpiTitlePageIndicatorStyle=0x7f010014;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010016;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0a0000;
        public static final int default_circle_indicator_snap=0x7f0a0001;
        public static final int default_line_indicator_centered=0x7f0a0002;
        public static final int default_title_indicator_selected_bold=0x7f0a0003;
        public static final int default_underline_indicator_fades=0x7f0a0004;
    }
    public static final class color {
        public static final int about_font_color1=0x7f08004c;
        public static final int about_font_color2=0x7f08004d;
        public static final int add_city=0x7f080053;
        public static final int add_city_font=0x7f080054;
        public static final int aqi_btn_bg_color=0x7f080080;
        public static final int aqi_btn_color=0x7f080081;
        public static final int bbs_line=0x7f080067;
        public static final int black=0x7f080016;
        public static final int blue=0x7f08001a;
        public static final int blue_title_bg=0x7f08004a;
        public static final int color_000000=0x7f080033;
        public static final int color_05000000=0x7f080031;
        public static final int color_10000000=0x7f08002d;
        public static final int color_1262B2=0x7f080049;
        public static final int color_15000000=0x7f08002f;
        public static final int color_20000000=0x7f08002e;
        public static final int color_20fcfcfc=0x7f08001b;
        public static final int color_20ffffff=0x7f08002c;
        public static final int color_262626=0x7f080037;
        public static final int color_303030=0x7f080025;
        public static final int color_40ffffff=0x7f08002b;
        public static final int color_50000000=0x7f080030;
        public static final int color_50ffffff=0x7f08002a;
        public static final int color_70ffffff=0x7f080027;
        public static final int color_80ffffff=0x7f080028;
        public static final int color_88000000=0x7f080032;
        public static final int color_909090=0x7f080038;
        public static final int color_90ffffff=0x7f080029;
        public static final int color_F2F2F2=0x7f080023;
        public static final int color_F3F3F3=0x7f080024;
        public static final int color_a2a2a2=0x7f08003a;
        public static final int color_aaffffff=0x7f080026;
        public static final int color_add781=0x7f080039;
        public static final int color_cccccc=0x7f080035;
        public static final int color_ffaeb8c2=0x7f080034;
        public static final int color_ffdcdcdc=0x7f080036;
        public static final int color_login_divider=0x7f08003e;
        public static final int color_login_font=0x7f08003b;
        public static final int color_my_item=0x7f08003f;
        public static final int color_reply_bg=0x7f080041;
        public static final int color_tip_font=0x7f080040;
        public static final int comment_font_color=0x7f08004f;
        public static final int common_bg=0x7f08001c;
        public static final int common_font_color=0x7f08004b;
        public static final int default_circle_indicator_fill_color=0x7f080009;
        public static final int default_circle_indicator_page_color=0x7f08000a;
        public static final int default_circle_indicator_stroke_color=0x7f08000b;
        public static final int default_line_indicator_selected_color=0x7f08000c;
        public static final int default_line_indicator_unselected_color=0x7f08000d;
        public static final int default_title_indicator_footer_color=0x7f08000e;
        public static final int default_title_indicator_selected_color=0x7f08000f;
        public static final int default_title_indicator_text_color=0x7f080010;
        public static final int default_underline_indicator_selected_color=0x7f080011;
        public static final int draft_font_color1=0x7f080050;
        public static final int draft_font_color2=0x7f080051;
        public static final int font_blue=0x7f080065;
        public static final int font_blue_light=0x7f080066;
        public static final int font_gray=0x7f080064;
        public static final int font_title=0x7f080063;
        public static final int forecast_gray=0x7f080012;
        public static final int gray=0x7f080014;
        public static final int green=0x7f080018;
        public static final int health_line=0x7f080057;
        public static final int health_switch=0x7f080059;
        public static final int ji_pai_bg=0x7f08001d;
        public static final int ji_pai_font_color1=0x7f08001f;
        public static final int ji_pai_font_color2=0x7f080020;
        public static final int ji_pai_font_tab_color=0x7f08001e;
        public static final int life_font_color1=0x7f080042;
        public static final int life_font_color2=0x7f080043;
        public static final int life_msg=0x7f080052;
        public static final int life_type_color1=0x7f080044;
        public static final int life_type_color2=0x7f080045;
        public static final int life_type_color3=0x7f080046;
        public static final int life_type_color4=0x7f080047;
        public static final int life_type_color5=0x7f080048;
        public static final int lightGray=0x7f080015;
        public static final int light_notes_color=0x7f08005e;
        public static final int line_color1=0x7f08005f;
        public static final int line_color2=0x7f080060;
        public static final int line_color3=0x7f080061;
        public static final int line_color4=0x7f080062;
        public static final int login_normal=0x7f08003c;
        public static final int login_pressed=0x7f08003d;
        public static final int md__defaultBackground=0x7f080000;
        public static final int menu_color=0x7f080082;
        public static final int message_center_font=0x7f08004e;
        public static final int msg_emote_divider=0x7f08005a;
        public static final int msg_emotebar_backgroud=0x7f08005b;
        public static final int msg_emotebar_item_press=0x7f08005c;
        public static final int msg_emotebar_item_selected=0x7f08005d;
        public static final int number_progress=0x7f080055;
        public static final int possible_result_points=0x7f080071;
        public static final int radiobutton_text_color=0x7f080083;
        public static final int red=0x7f080017;
        public static final int result_view=0x7f080072;
        public static final int tab_btn_color=0x7f080084;
        public static final int tab_color_checked=0x7f080021;
        public static final int tab_color_normal=0x7f080022;
        public static final int transparent=0x7f080013;
        public static final int umeng_socialize_color_group=0x7f080074;
        public static final int umeng_socialize_comments_bg=0x7f080073;
        public static final int umeng_socialize_divider=0x7f080077;
        public static final int umeng_socialize_edit_bg=0x7f08007e;
        public static final int umeng_socialize_grid_divider_line=0x7f08007f;
        public static final int umeng_socialize_list_item_bgcolor=0x7f080076;
        public static final int umeng_socialize_list_item_textcolor=0x7f080075;
        public static final int umeng_socialize_text_friends_list=0x7f08007a;
        public static final int umeng_socialize_text_share_content=0x7f08007b;
        public static final int umeng_socialize_text_time=0x7f080078;
        public static final int umeng_socialize_text_title=0x7f080079;
        public static final int umeng_socialize_text_ucenter=0x7f08007d;
        public static final int umeng_socialize_ucenter_bg=0x7f08007c;
        public static final int viewfinder_mask=0x7f080070;
        public static final int vpi__background_holo_dark=0x7f080001;
        public static final int vpi__background_holo_light=0x7f080002;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080005;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f080006;
        public static final int vpi__bright_foreground_holo_dark=0x7f080003;
        public static final int vpi__bright_foreground_holo_light=0x7f080004;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f080007;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f080008;
        public static final int vpi__dark_theme=0x7f080085;
        public static final int vpi__light_theme=0x7f080086;
        public static final int weather_notification=0x7f080056;
        public static final int weather_share_bg=0x7f080058;
        public static final int white=0x7f080019;
        public static final int zs_cy=0x7f080068;
        public static final int zs_gm=0x7f08006c;
        public static final int zs_hz=0x7f08006a;
        public static final int zs_ly=0x7f08006d;
        public static final int zs_tyj=0x7f08006f;
        public static final int zs_xc=0x7f080069;
        public static final int zs_yd=0x7f08006b;
        public static final int zs_zwx=0x7f08006e;
    }
}
