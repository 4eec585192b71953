package solrerex.vellanad.torch;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int circleCrop = 0x7f010005;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int bg_other_app=0x7f020001;
        public static final int bglight=0x7f020002;
        public static final int bglightd=0x7f020003;
        public static final int common_full_open_on_phone=0x7f020004;
        public static final int common_ic_googleplayservices=0x7f020005;
        public static final int fb=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int info=0x7f020008;
        public static final int mail=0x7f020009;
        public static final int quit=0x7f02000a;
        public static final int sos_off=0x7f02000b;
        public static final int sos_on=0x7f02000c;
        public static final int star_rate=0x7f02000d;
        public static final int torch_off=0x7f02000e;
        public static final int torch_off1=0x7f02000f;
        public static final int torch_on=0x7f020010;
        public static final int torch_on1=0x7f020011;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int accept=0x7f06001e;
        public static final int app_name=0x7f06001f;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f060020;
        public static final int auth_google_play_services_client_google_display_name=0x7f060021;
        public static final int banner_ad_unit_id=0x7f060022;
        public static final int common_android_wear_notification_needs_update_text=0x7f060000;
        public static final int common_android_wear_update_text=0x7f060001;
        public static final int common_android_wear_update_title=0x7f060002;
        public static final int common_google_play_services_api_unavailable_text=0x7f060003;
        public static final int common_google_play_services_enable_button=0x7f060004;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060006;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f060007;
        public static final int common_google_play_services_install_button=0x7f060008;
        public static final int common_google_play_services_install_text_phone=0x7f060009;
        public static final int common_google_play_services_install_text_tablet=0x7f06000a;
        public static final int common_google_play_services_install_title=0x7f06000b;
        public static final int common_google_play_services_invalid_account_text=0x7f06000c;
        public static final int common_google_play_services_invalid_account_title=0x7f06000d;
        public static final int common_google_play_services_needs_enabling_title=0x7f06000e;
        public static final int common_google_play_services_network_error_text=0x7f06000f;
        public static final int common_google_play_services_network_error_title=0x7f060010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f060011;
        public static final int common_google_play_services_notification_ticker=0x7f060012;
        public static final int common_google_play_services_sign_in_failed_text=0x7f060013;
        public static final int common_google_play_services_sign_in_failed_title=0x7f060014;
        public static final int common_google_play_services_unknown_issue=0x7f060015;
        public static final int common_google_play_services_unsupported_text=0x7f060016;
        public static final int common_google_play_services_unsupported_title=0x7f060017;
        public static final int common_google_play_services_update_button=0x7f060018;
        public static final int common_google_play_services_update_text=0x7f060019;
        public static final int common_google_play_services_update_title=0x7f06001a;
        public static final int common_google_play_services_updating_text=0x7f06001b;
        public static final int common_google_play_services_updating_title=0x7f06001c;
        public static final int common_open_on_phone=0x7f06001d;
        public static final int create_calendar_message=0x7f060023;
        public static final int create_calendar_title=0x7f060024;
        public static final int decline=0x7f060025;
        public static final int ga_trackingId=0x7f060026;
        public static final int gcm_defaultSenderId=0x7f060027;
        public static final int google_app_id=0x7f060028;
        public static final int hello=0x7f060029;
        public static final int store_picture_message=0x7f06002a;
        public static final int store_picture_title=0x7f06002b;
    }
    public static final class style {
        public static final int Theme_IAPTheme=0x7f080000;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={
	0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int LoadingImageView_circleCrop=2;
        public static final int[] LoadingImageView={
	0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
    }
    public static final class xml {
        public static final int global_tracker=0x7f040000;
    }
    public static final class id {
        public static final int adjust_height=0x7f090000;
        public static final int adjust_width=0x7f090001;
        public static final int back=0x7f090010;
        public static final int button1=0x7f090014;
        public static final int button2=0x7f090016;
        public static final int button_im=0x7f090017;
        public static final int imageView1=0x7f090004;
        public static final int linearLayout1=0x7f090003;
        public static final int l1=0x7f090013;
        public static final int R1=0x7f090011;
        public static final int adView=0x7f090012;
        public static final int btn_sos=0x7f090015;
        public static final int none=0x7f090002;
        public static final int textView1=0x7f090006;
        public static final int textView2=0x7f090007;
        public static final int textView4=0x7f090005;
        public static final int textView5=0x7f090009;
        public static final int textView9=0x7f09000a;
        public static final int hyperlink_Self_App=0x7f09000c;
        public static final int hyperlink_Self=0x7f09000f;
        public static final int hyperlink_fb=0x7f09000e;
        public static final int image_fb=0x7f09000d;
        public static final int mail_to=0x7f090008;
        public static final int image_rate=0x7f09000b;
        public static final int xclose=0x7f090018;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f050000;
    }
}
