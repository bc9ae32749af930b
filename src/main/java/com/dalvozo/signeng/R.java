package com.dalvozo.signeng;

public final class R {
    private R() {}

    public static final class anim {
        public static int error_null = 2130771996;
        public static int load = 2130837534;
        public static int rotate_type = 2130772002;

        private anim() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099730;
        public static int activity_vertical_margin = 2131099731;

        private dimen() {}
    }

    public static final class drawable {
        public static int art_zoon_bg = 2131165271;
        public static int art_zoon_bg00 = 2131165272;
        public static int b00 = 2131165275;
        public static int back_btn = 2131165276;
        public static int back_btn_pressed = 2131165277;
        public static int big_bt_select = 2131165278;
        public static int bt_return = 2131165279;
        public static int bt_select = 2131165280;
        public static int btn_dropdown_normal = 2131165285;
        public static int btn_dropdown_pressed = 2131165286;
        public static int card_personalsign_bg = 2131165291;
        public static int dialog_bt_select = 2131165316;
        public static int filled_box = 2131165317;
        public static int ic_dialog = 2131165321;
        public static int ic_launcher = 2131165323;
        public static int loading = 2131165331;
        public static int logoimg = 2131165332;
        public static int logoimg00 = 2131165333;
        public static int main_bg = 2131165342;
        public static int main_bg00 = 2131165343;
        public static int main_bg_b = 2131165344;
        public static int search_btn_normal = 2131165378;
        public static int search_btn_pressed = 2131165379;
        public static int search_cancel = 2131165380;
        public static int search_input = 2131165381;
        public static int select_normal = 2131165382;
        public static int select_pressed = 2131165383;
        public static int show_sign_bg = 2131165384;
        public static int sign = 2131165385;
        public static int spinner = 2131165386;
        public static int spinner_pressed = 2131165387;
        public static int spinner_select = 2131165388;
        public static int system_message_bg = 2131165389;
        public static int top_button = 2131165394;
        public static int top_button_press = 2131165395;
        public static int type_select = 2131165396;
        public static int umeng_common_gradient_green = 2131165397;
        public static int umeng_common_gradient_orange = 2131165398;
        public static int umeng_common_gradient_red = 2131165399;

        private drawable() {}
    }

    public static final class id {
        public static int BtGetGoldNow = 2131230723;
        public static int action_settings = 2131230789;
        public static int adLayout = 2131230793;
        public static int admob_banner_1 = 2131230797;
        public static int admob_banner_2 = 2131230798;
        public static int art_zoon = 2131230809;
        public static int bgLine = 2131230821;
        public static int bgSpinner = 2131230822;
        public static int bg_art_sign = 2131230823;
        public static int bottom = 2131230825;
        public static int bt_retuen = 2131230835;
        public static int colorLine = 2131230863;
        public static int colorSpinner = 2131230864;
        public static int dialog_cancel = 2131230894;
        public static int dialog_content = 2131230895;
        public static int dialog_ok = 2131230896;
        public static int dialog_title = 2131230897;
        public static int get_gold = 2131230940;
        public static int iload = 2131230962;
        public static int iloadContent = 2131230963;
        public static int layout_main = 2131230980;
        public static int layout_sign = 2131230981;
        public static int logoimgId = 2131230991;
        public static int logoimgLine = 2131230992;
        public static int name_text = 2131231050;
        public static int name_type = 2131231051;
        public static int progress = 2131231090;
        public static int r_art_sign = 2131231093;
        public static int r_color_background = 2131231094;
        public static int saveIt = 2131231105;
        public static int shareIt = 2131231129;
        public static int sign_bt = 2131231136;
        public static int sign_button_view = 2131231137;
        public static int text_art_sign = 2131231196;
        public static int tipContent = 2131231207;
        public static int tip_zoon = 2131231208;
        public static int title = 2131231209;
        public static int typeLine = 2131231224;
        public static int typeSpinner = 2131231225;

        private id() {}
    }

    public static final class layout {
        public static int activity_dialog = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_show_sign = 2131427358;
        public static int activity_tip = 2131427359;
        public static int progress = 2131427439;

        private layout() {}
    }

    public static final class menu {
        public static int main = 2131492866;

        private menu() {}
    }

    public static final class string {
        public static int FreeTip = 2131623936;
        public static int UMAppUpdate = 2131623937;
        public static int UMBreak_Network = 2131623938;
        public static int UMDialog_InstallAPK = 2131623939;
        public static int UMGprsCondition = 2131623940;
        public static int UMNewVersion = 2131623941;
        public static int UMNotNow = 2131623942;
        public static int UMTargetSize = 2131623943;
        public static int UMToast_IsUpdating = 2131623944;
        public static int UMUpdateNow = 2131623945;
        public static int UMUpdateSize = 2131623946;
        public static int UMUpdateTitle = 2131623947;
        public static int action_settings = 2131623975;
        public static int app_name = 2131623977;
        public static int app_name_desktop = 2131623978;
        public static int art_sign = 2131623980;
        public static int changeBackground = 2131623983;
        public static int changeColor = 2131623984;
        public static int clear_ad_confirm = 2131623989;
        public static int clear_ad_succeed = 2131623990;
        public static int dialog_cancel = 2131624011;
        public static int dialog_exit_confirm = 2131624012;
        public static int dialog_ok = 2131624013;
        public static int dialog_titile = 2131624014;
        public static int getGoldNow = 2131624022;
        public static int get_gold_ad_confirm = 2131624023;
        public static int gold = 2131624024;
        public static int img_save = 2131624027;
        public static int name_error = 2131624110;
        public static int net_error = 2131624111;
        public static int pay_info = 2131624124;
        public static int save = 2131624132;
        public static int share = 2131624134;
        public static int sign = 2131624135;
        public static int sign_hint = 2131624136;
        public static int spinner_prompt_bg = 2131624137;
        public static int spinner_prompt_color = 2131624138;
        public static int spinner_prompt_type = 2131624139;
        public static int str_return = 2131624141;
        public static int tipContent = 2131624142;
        public static int umeng_common_action_cancel = 2131624143;
        public static int umeng_common_action_continue = 2131624144;
        public static int umeng_common_action_info_exist = 2131624145;
        public static int umeng_common_action_pause = 2131624146;
        public static int umeng_common_download_failed = 2131624147;
        public static int umeng_common_download_notification_prefix = 2131624148;
        public static int umeng_common_info_interrupt = 2131624149;
        public static int umeng_common_network_break_alert = 2131624150;
        public static int useTip = 2131624151;
        public static int your_sign = 2131624152;

        private string() {}
    }

    public static final class style {
        public static int AppBaseTheme = 2131689480;
        public static int AppTheme = 2131689481;
        public static int AppTheme_NoActionBar = 2131689482;
        public static int SelectTypeBt = 2131689802;
        public static int Theme_CustomDialog = 2131689975;

        private style() {}
    }

    public static final class xml {
        public static int xingxing_file_path = 2131820550;

        private xml() {}
    }
}
