package cn.weltero.wappbrowser;

public final class R {
    public static final class string {
        public static final int app_name = 2131755134;
    }
    public static final class mipmap {
        public static final int ic_launcher = 2131623982;
        public static final int btn_close_normal = 2131623954;
        public static final int btn_close_pressed = 2131623955;
        public static final int icon_loading_wrong = 2131624019;
        public static final int btn_refresh_normal = 2131623962;
        public static final int btn_refresh_pressed = 2131623963;
        public static final int actionbar_back_normal_btn = 2131623937;
    }
    public static final class layout{
        public static final int activity_brower = 2131492926;
        public static final int activity_image = 2131492961;
        public static final int dialog_wapp_alert = 2131493190;
    }
    public static final class id{
        public static final int tv_wapp_browser_title = 2131299794;
        public static final int iv_wapp_browser_left = 2131297639;
        public static final int rl_wapp_browser_toolbar = 2131298863;
        public static final int fl_error_view = 2131297049;
        public static final int iv_big_image = 2131297470;
        public static final int wv_browser = 2131299975;
        public static final int pb_browser = 2131298504;
        public static final int iv_wapp_browser_right = 2131297640;
        public static final int tv_wapp_alert_message = 2131299792;
        public static final int tv_wapp_alert_title = 2131299793;
        public static final int btn_wapp_alert_1 = 2131296584;
        public static final int btn_wapp_alert_2 = 2131296585;
        public static final int btn_wapp_alert_cancel = 2131296586;
    }


    public static final class drawable {
        public static final int progressbar_browser = 2131232569;
        public static final int selector_btn_toolbar = 2131232680;
        public static final int toolbar_bg = 2131232887;
        public static final int toolbar_bg_repeat = 2131232888;
        public static final int shap_toolbar_btn_gray = 2131232727;
        public static final int shap_wapp_alert = 2131232728;
        public static final int shape_btn_white = 2131232745;
        public static final int shape_btn_gray = 2131232744;
        public static final int selector_btn_white_gray = 2131232682;
    }
}
