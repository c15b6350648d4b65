package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 0x7f010000;
        public static final int keywords = 0x7f010003;
        public static final int primaryTextColor = 0x7f010001;
        public static final int refreshInterval = 0x7f010004;
        public static final int secondaryTextColor = 0x7f010002;
    }
    public static final class color {
        public static final int NiceButtonBorderColor = 0x7f050004;
        public static final int NiceButtonDisabledEndColor = 0x7f050003;
        public static final int NiceButtonDisabledStartColor = 0x7f050002;
        public static final int NiceButtonEndColor = 0x7f050001;
        public static final int NiceButtonStartColor = 0x7f050000;
        public static final int black = 0x7f050005;
        public static final int gray = 0x7f050006;
        public static final int white = 0x7f050007;
    }
    public static final class drawable {
        public static final int defaultx = 0x7f020000;
        public static final int icon = 0x7f020001;
        public static final int mypointmap = 0x7f020002;
        public static final int nice_button = 0x7f020003;
        public static final int pointmap = 0x7f020004;
        public static final int stripes = 0x7f020005;
        public static final int tiledstripes = 0x7f020006;
        public static final int toolbar = 0x7f020007;
    }
    public static final class id {
        public static final int back = 0x7f080007;
        public static final int end_time = 0x7f080013;
        public static final int frameLayout = 0x7f080000;
        public static final int icon = 0x7f08000a;
        public static final int imageView1 = 0x7f080002;
        public static final int layout_root = 0x7f08000d;
        public static final int linearLayout1 = 0x7f080006;
        public static final int loaderthread = 0x7f080004;
        public static final int map_view = 0x7f080005;
        public static final int mappa = 0x7f080009;
        public static final int message = 0x7f08000c;
        public static final int progressBar1 = 0x7f080003;
        public static final int push_enabled = 0x7f08000e;
        public static final int quiet_time_enabled = 0x7f080011;
        public static final int satellite = 0x7f080008;
        public static final int sound_enabled = 0x7f08000f;
        public static final int start_time = 0x7f080012;
        public static final int subject = 0x7f08000b;
        public static final int vibrate_enabled = 0x7f080010;
        public static final int webview = 0x7f080001;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
        public static final int maps = 0x7f030001;
        public static final int notification = 0x7f030002;
        public static final int notification_large = 0x7f030003;
        public static final int notification_multi_line = 0x7f030004;
        public static final int notification_three_lines = 0x7f030005;
        public static final int push_preferences_dialog = 0x7f030006;
    }
    public static final class raw {
        public static final int cat = 0x7f040000;
    }
    public static final class string {
        public static final int AdMobKey = 0x7f060005;
        public static final int Address = 0x7f060016;
        public static final int AppKey = 0x7f060007;
        public static final int AppSecret = 0x7f060008;
        public static final int TelefNum = 0x7f060014;
        public static final int aUrlString = 0x7f060003;
        public static final int addContactOf = 0x7f060012;
        public static final int api_key_prod = 0x7f060004;
        public static final int app_name = 0x7f060002;
        public static final int backtxt = 0x7f06000f;
        public static final int c2dmEmail = 0x7f060006;
        public static final int cancel = 0x7f060018;
        public static final int container_version = 0x7f060000;
        public static final int device_not_supported = 0x7f060023;
        public static final int email = 0x7f060015;
        public static final int enableGPS = 0x7f06001e;
        public static final int enabledGPS = 0x7f06001f;
        public static final int error = 0x7f06001c;
        public static final int error_url = 0x7f06001d;
        public static final int exitAppWarning = 0x7f060024;
        public static final int gcm_project_id = 0x7f06000b;
        public static final int mappatxt = 0x7f06000d;
        public static final int myPoint = 0x7f060010;
        public static final int myPointDesc = 0x7f060011;
        public static final int name = 0x7f060013;
        public static final int need_connect_4_1_lunch = 0x7f06001b;
        public static final int no_connection_but_cached = 0x7f060021;
        public static final int none_api_key = 0x7f06001a;
        public static final int ok = 0x7f060017;
        public static final int push_notification_url = 0x7f06000a;
        public static final int pushdisabled = 0x7f060019;
        public static final int satellitetxt = 0x7f06000e;
        public static final int transport = 0x7f060009;
        public static final int undefined_map = 0x7f060022;
        public static final int waitingForTruePos = 0x7f060020;
        public static final int webapp_id = 0x7f060001;
        public static final int wherearewe = 0x7f06000c;
    }
    public static final class style {
        public static final int bold_header = 0x7f070003;
        public static final int dark_bold_header = 0x7f070004;
        public static final int dark_header_base = 0x7f070001;
        public static final int header = 0x7f070002;
        public static final int header_base = 0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
}
