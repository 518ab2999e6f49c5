package com.myapplication;

public final class R {
    public static final class array {
        public static final int servers = 0x7f070000;
    }

    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int circleCrop = 0x7f010005;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
        public static final int layoutManager = 0x7f010006;
        public static final int reverseLayout = 0x7f010008;
        public static final int spanCount = 0x7f010007;
        public static final int stackFromEnd = 0x7f010009;
    }

    public static final class bool {
        public static final int isTablet = 0x7f050000;
    }

    public static final class color {
        public static final int elementsSeparatorColor = 0x7f080000;
        public static final int listItemBackground = 0x7f080001;
        public static final int nameOfRingtoneTextColor = 0x7f080002;
        public static final int nativeAdContainerColor = 0x7f080003;
        public static final int nativeAdSeparatorColor = 0x7f080004;
        public static final int nativeAdTitleTextColor = 0x7f080005;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060002;
    }

    public static final class drawable {
        public static final int back_btn = 0x7f020000;
        public static final int header = 0x7f020001;
        public static final int ic_launcher = 0x7f020002;
        public static final int play_btn = 0x7f020003;
        public static final int play_btn_sel = 0x7f020004;
        public static final int set_as_ringtone = 0x7f020005;
        public static final int shape = 0x7f020006;
        public static final int unityads_background_button_pause = 0x7f020007;
        public static final int unityads_icon_play = 0x7f020008;
        public static final int unityads_icon_speaker_base = 0x7f020009;
        public static final int unityads_icon_speaker_triangle = 0x7f02000a;
        public static final int unityads_icon_speaker_waves = 0x7f02000b;
    }

    public static final class id {
        public static final int adTitle = 0x7f090017;
        public static final int adView = 0x7f090007;
        public static final int adjust_height = 0x7f090001;
        public static final int adjust_width = 0x7f090002;
        public static final int back = 0x7f09000b;
        public static final int blackContainerR = 0x7f090004;
        public static final int buttonAd = 0x7f090018;
        public static final int categoryImageView = 0x7f09000e;
        public static final int chViewId = 0x7f090016;
        public static final int container = 0x7f090014;
        public static final int containerR = 0x7f090005;
        public static final int gridLayout = 0x7f090008;
        public static final int header = 0x7f09000a;
        public static final int iconI = 0x7f090015;
        public static final int imagePlayRingtone = 0x7f090012;
        public static final int imageSetAsRingtone = 0x7f090010;
        public static final int imageView = 0x7f090006;
        public static final int item_touch_helper_previous_elevation = 0x7f090000;
        public static final int line = 0x7f090019;
        public static final int line2 = 0x7f090013;
        public static final int listLayout = 0x7f09000c;
        public static final int none = 0x7f090003;
        public static final int progressBar = 0x7f090011;
        public static final int rootlayout = 0x7f09000d;
        public static final int secondScreenContainer = 0x7f090009;
        public static final int textName = 0x7f09000f;
        public static final int unityAdsAudioToggleView = 0x7f090024;
        public static final int unityAdsMuteButtonSpeakerWaves = 0x7f09001a;
        public static final int unityAdsMuteButtonSpeakerX = 0x7f09001b;
        public static final int unityAdsPauseButton = 0x7f09001c;
        public static final int unityAdsVideoBufferingText = 0x7f09001f;
        public static final int unityAdsVideoCountDown = 0x7f090020;
        public static final int unityAdsVideoSkipText = 0x7f09001e;
        public static final int unityAdsVideoTimeLeftPrefix = 0x7f090021;
        public static final int unityAdsVideoTimeLeftSuffix = 0x7f090023;
        public static final int unityAdsVideoTimeLeftText = 0x7f090022;
        public static final int unityAdsVideoView = 0x7f09001d;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }

    public static final class layout {
        public static final int activity_cmsinterstitial = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int grid_item = 0x7f030002;
        public static final int list_item = 0x7f030003;
        public static final int native_ad = 0x7f030004;
        public static final int unityads_button_audio_toggle = 0x7f030005;
        public static final int unityads_button_pause = 0x7f030006;
        public static final int unityads_view_video_paused = 0x7f030007;
        public static final int unityads_view_video_play = 0x7f030008;
    }

    public static final class string {
        public static final int CMSfromServer = 0x7f040001;
        public static final int accept = 0x7f040002;
        public static final int app_name = 0x7f040003;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f040004;
        public static final int auth_google_play_services_client_google_display_name = 0x7f040005;
        public static final int banner_get_it = 0x7f040006;
        public static final int category = 0x7f040007;
        public static final int cmsCurrentTimeAddress = 0x7f040008;
        public static final int cmsGetAllAdvertsAddress = 0x7f040009;
        public static final int cmsGetCrossPromotions = 0x7f04000a;
        public static final int cmsGetOptionAddress = 0x7f04000b;
        public static final int cmsIdsForGroupAddress = 0x7f04000c;
        public static final int cmsSendEventsAddress = 0x7f04000d;
        public static final int cmsVersionName = 0x7f04000e;
        public static final int cms_app_exit = 0x7f04000f;
        public static final int cms_app_start = 0x7f040010;
        public static final int cms_back_button = 0x7f040011;
        public static final int cms_banner = 0x7f040012;
        public static final int cms_native = 0x7f040013;
        public static final int cms_sound_finish = 0x7f040014;
        public static final int cms_sound_set = 0x7f040015;
        public static final int cms_stickeez = 0x7f040016;
        public static final int common_google_play_services_unknown_issue = 0x7f040000;
        public static final int create_calendar_message = 0x7f040017;
        public static final int create_calendar_title = 0x7f040018;
        public static final int decline = 0x7f040019;
        public static final int dialogTutorialMessage = 0x7f04001a;
        public static final int error_setting_ringtone = 0x7f04001b;
        public static final int error_setting_ringtone_to_contact = 0x7f04001c;
        public static final int gp_error = 0x7f04001d;
        public static final int native_ad_step = 0x7f04001e;
        public static final int no_network = 0x7f04001f;
        public static final int notif_icon_text = 0x7f040020;
        public static final int notif_text = 0x7f040021;
        public static final int notif_title = 0x7f040022;
        public static final int rating_error = 0x7f040023;
        public static final int ringtone_locked = 0x7f040024;
        public static final int sdcard_error = 0x7f040025;
        public static final int set_ringtone_as = 0x7f040026;
        public static final int share_error = 0x7f040027;
        public static final int store_picture_message = 0x7f040028;
        public static final int store_picture_title = 0x7f040029;
        public static final int successfully_assign_to_1 = 0x7f04002a;
        public static final int successfully_assign_to_2 = 0x7f04002b;
        public static final int successfully_set_alarm = 0x7f04002c;
        public static final int successfully_set_notification = 0x7f04002d;
        public static final int successfully_set_ringtone = 0x7f04002e;
        public static final int unityads_buffering_text = 0x7f04002f;
        public static final int unityads_default_video_length_text = 0x7f040030;
        public static final int unityads_lib_name = 0x7f040031;
        public static final int unityads_mute_character = 0x7f040032;
        public static final int unityads_skip_video_prefix = 0x7f040033;
        public static final int unityads_skip_video_suffix = 0x7f040034;
        public static final int unityads_skip_video_text = 0x7f040035;
        public static final int unityads_tap_to_continue = 0x7f040036;
        public static final int unityads_video_end_prefix = 0x7f040037;
        public static final int unityads_video_end_suffix = 0x7f040038;
        public static final int url_all_categories = 0x7f040039;
        public static final int url_one_categories = 0x7f04003a;
    }

    public static final class style {
        public static final int Theme_IAPTheme = 0x7f0b0000;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {com.myapplication.R.attr.adSize, com.myapplication.R.attr.adSizes, com.myapplication.R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {com.myapplication.R.attr.imageAspectRatioAdjust, com.myapplication.R.attr.imageAspectRatio, com.myapplication.R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] RecyclerView = {android.R.attr.orientation, com.myapplication.R.attr.layoutManager, com.myapplication.R.attr.spanCount, com.myapplication.R.attr.reverseLayout, com.myapplication.R.attr.stackFromEnd};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
    }
}
