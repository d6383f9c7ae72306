package com.veldebex.app;

public final class R {
    public static final class anim {
        public static final int switching_animation=0x7f040000;
    }
    public static final class array {
        public static final int launch_list_entries=0x7f070000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int BgColor=0x7f050018;
        public static final int TextColorBlack=0x7f050016;
        public static final int TextColorWhite=0x7f050017;
        public static final int background_color=0x7f050014;
        public static final int ballCourtRed=0x7f050011;
        public static final int ballCourtgreen=0x7f050010;
        public static final int black=0x7f05000f;
        public static final int blue=0x7f05000d;
        public static final int bright_foreground_dark=0x7f050007;
        public static final int darkgrey=0x7f05000c;
        public static final int edit_text=0x7f050006;
        public static final int grey=0x7f05000a;
        public static final int lightgrey=0x7f05000b;
        public static final int qianlanse=0x7f050009;
        public static final int red=0x7f050001;
        public static final int text_color=0x7f050015;
        public static final int textword=0x7f050004;
        public static final int textword2=0x7f050005;
        public static final int transparent=0x7f050000;
        public static final int transparent_background=0x7f050008;
        public static final int umspay_text_color=0x7f050013;
        public static final int umspay_transparent=0x7f050012;
        public static final int white=0x7f05000e;
        public static final int word=0x7f050003;
        public static final int yellow=0x7f050002;
    }
    public static final class drawable {
        public static final int barbg_bar=0x7f020000;
        public static final int btn_buy=0x7f020001;
        public static final int button_down=0x7f020002;
        public static final int button_on=0x7f020003;
        public static final int button_style=0x7f020004;
        public static final int daohang=0x7f020005;
        public static final int ditu=0x7f020006;
        public static final int game=0x7f020007;
        public static final int ground_overlay=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon_arrow=0x7f02000a;
        public static final int icon_en=0x7f02000b;
        public static final int icon_gcoding=0x7f02000c;
        public static final int icon_marka=0x7f02000d;
        public static final int icon_markb=0x7f02000e;
        public static final int icon_markc=0x7f02000f;
        public static final int icon_markd=0x7f020010;
        public static final int icon_st=0x7f020011;
        public static final int info_title=0x7f020012;
        public static final int iphone_img=0x7f020013;
        public static final int main_bg=0x7f020014;
        public static final int main_title=0x7f020015;
        public static final int msp_demo_title=0x7f020016;
        public static final int msp_demo_title_bg=0x7f020017;
        public static final int msp_icon=0x7f020018;
        public static final int next_=0x7f020019;
        public static final int popup=0x7f02001a;
        public static final int pre_=0x7f02001b;
        public static final int progress_bar=0x7f02001c;
        public static final int progress_bar2=0x7f02001d;
        public static final int progress_bar3=0x7f02001e;
        public static final int pushicon=0x7f02001f;
        public static final int title_btn_back=0x7f020020;
        public static final int umspay_myactivity_dialog=0x7f020021;
        public static final int umspay_myactivity_dialog2222=0x7f020022;
    }
    public static final class id {
        public static final int bmapView=0x7f090000;
        public static final int check=0x7f09000e;
        public static final int fragment=0x7f09000f;
        public static final int imgArrow=0x7f090007;
        public static final int imgShop=0x7f090003;
        public static final int layShopInfor=0x7f090002;
        public static final int notification_icon=0x7f090008;
        public static final int notification_text=0x7f09000a;
        public static final int notification_title=0x7f090009;
        public static final int pay=0x7f09000d;
        public static final int pb_update_progress=0x7f090010;
        public static final int poplayout=0x7f090001;
        public static final int product_price=0x7f09000c;
        public static final int product_subject=0x7f09000b;
        public static final int tv_update_progress=0x7f090011;
        public static final int tv_update_stream=0x7f090012;
        public static final int txtShopAddr=0x7f090005;
        public static final int txtShopName=0x7f090004;
        public static final int txtShopTime=0x7f090006;
    }
    public static final class layout {
        public static final int activity_overlay=0x7f030000;
        public static final int activity_overlay_pop=0x7f030001;
        public static final int activity_overlay_pop_navigation=0x7f030002;
        public static final int notification_custom_builder=0x7f030003;
        public static final int pay_external=0x7f030004;
        public static final int pay_main=0x7f030005;
        public static final int update_prgress=0x7f030006;
    }
    public static final class string {
        public static final int address=0x7f06002c;
        public static final int app_name=0x7f060000;
        public static final int btn_logon=0x7f060025;
        public static final int certinfo=0x7f060029;
        public static final int check_result_title=0x7f06001a;
        public static final int check_update=0x7f06000c;
        public static final int data_auth=0x7f060026;
        public static final int demo_name_overlay=0x7f06002e;
        public static final int download=0x7f06000d;
        public static final int email=0x7f06002a;
        public static final int extern_partner=0x7f060023;
        public static final int external_token_title=0x7f06001b;
        public static final int gender=0x7f060028;
        public static final int global_preference=0x7f060012;
        public static final int global_preference_summary=0x7f060013;
        public static final int install=0x7f06000e;
        public static final int launch_preferences=0x7f060010;
        public static final int logonId=0x7f06002d;
        public static final int memo_title=0x7f060018;
        public static final int mobile=0x7f06002b;
        public static final int name=0x7f060027;
        public static final int not_null=0x7f060022;
        public static final int order_mode=0x7f060015;
        public static final int payPhaseId_title=0x7f06001d;
        public static final int popup_result=0x7f060016;
        public static final int preference_attributes=0x7f060011;
        public static final int remote_call_failed=0x7f060014;
        public static final int result=0x7f06000f;
        public static final int result_status_title=0x7f060017;
        public static final int result_title=0x7f060019;
        public static final int settings=0x7f06000a;
        public static final int start_order=0x7f060021;
        public static final int taobao_add=0x7f06001f;
        public static final int taobao_pay=0x7f06001e;
        public static final int taobao_reset=0x7f060020;
        public static final int trade_number_title=0x7f06001c;
        public static final int umspay_affirm=0x7f060007;
        public static final int umspay_app_name=0x7f060001;
        public static final int umspay_keyboard_clear=0x7f060003;
        public static final int umspay_keyboard_letter=0x7f060005;
        public static final int umspay_keyboard_number=0x7f060004;
        public static final int umspay_keyboard_symbol=0x7f060006;
        public static final int umspay_menu_settings=0x7f060002;
        public static final int umspay_splash_info=0x7f060009;
        public static final int umspay_splash_version=0x7f060008;
        public static final int update=0x7f06000b;
        public static final int user_id=0x7f060024;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int MyDialog=0x7f080005;
        public static final int ProgressBar=0x7f080009;
        public static final int ProgressBar2=0x7f08000a;
        public static final int ProgressBar3=0x7f08000b;
        public static final int TextAppearance=0x7f080003;
        public static final int TextAppearance_Small=0x7f080004;
        public static final int TimeBar=0x7f08000c;
        public static final int chat_content_date_style=0x7f080007;
        public static final int chat_text_date_style=0x7f080006;
        public static final int chat_text_name_style=0x7f080008;
        public static final int concealTitle=0x7f080002;
    }
}
