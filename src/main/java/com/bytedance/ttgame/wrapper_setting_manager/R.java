package com.bytedance.ttgame.wrapper_setting_manager;

public final class R {
    private R() {}

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = new int[]{2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968966, 2130968974, 2130968975, 2130968976, 2130969495};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131820916;
        public static final int TextAppearance_Compat_Notification_Info = 2131820917;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820918;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820919;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820920;
        public static final int TextAppearance_Compat_Notification_Media = 2131820921;
        public static final int TextAppearance_Compat_Notification_Time = 2131820922;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820923;
        public static final int TextAppearance_Compat_Notification_Title = 2131820924;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820925;
        public static final int Widget_Compat_NotificationActionContainer = 2131821163;
        public static final int Widget_Compat_NotificationActionText = 2131821164;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755054;
        public static final int status_bar_notification_info_overflow = 2131755495;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131493020;
        public static final int notification_action_tombstone = 2131493021;
        public static final int notification_media_action = 2131493023;
        public static final int notification_media_cancel_action = 2131493024;
        public static final int notification_template_big_media = 2131493026;
        public static final int notification_template_big_media_custom = 2131493027;
        public static final int notification_template_big_media_narrow = 2131493028;
        public static final int notification_template_big_media_narrow_custom = 2131493029;
        public static final int notification_template_custom_big = 2131493030;
        public static final int notification_template_icon_group = 2131493031;
        public static final int notification_template_lines_media = 2131493032;
        public static final int notification_template_media = 2131493033;
        public static final int notification_template_media_custom = 2131493034;
        public static final int notification_template_part_chronometer = 2131493035;
        public static final int notification_template_part_time = 2131493036;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361815;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131296307;
        public static final int action_container = 2131296316;
        public static final int action_divider = 2131296318;
        public static final int action_image = 2131296319;
        public static final int action_text = 2131296327;
        public static final int actions = 2131296330;
        public static final int async = 2131296350;
        public static final int blocking = 2131296361;
        public static final int cancel_action = 2131296404;
        public static final int chronometer = 2131296421;
        public static final int end_padder = 2131296500;
        public static final int forever = 2131296521;
        public static final int icon = 2131296546;
        public static final int icon_group = 2131296548;
        public static final int info = 2131296569;
        public static final int italic = 2131296573;
        public static final int line1 = 2131296595;
        public static final int line3 = 2131296596;
        public static final int media_actions = 2131296658;
        public static final int normal = 2131296704;
        public static final int notification_background = 2131296705;
        public static final int notification_main_column = 2131296706;
        public static final int notification_main_column_container = 2131296707;
        public static final int right_icon = 2131296766;
        public static final int right_side = 2131296767;
        public static final int status_bar_latest_event_content = 2131296842;
        public static final int text = 2131296863;
        public static final int text2 = 2131296864;
        public static final int time = 2131296880;
        public static final int title = 2131296883;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131230991;
        public static final int notification_bg = 2131230992;
        public static final int notification_bg_low = 2131230993;
        public static final int notification_bg_low_normal = 2131230994;
        public static final int notification_bg_low_pressed = 2131230995;
        public static final int notification_bg_normal = 2131230996;
        public static final int notification_bg_normal_pressed = 2131230997;
        public static final int notification_icon_background = 2131230998;
        public static final int notification_template_icon_bg = 2131230999;
        public static final int notification_template_icon_low_bg = 2131231000;
        public static final int notification_tile_bg = 2131231001;
        public static final int notify_panel_notification_icon_bg = 2131231002;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165298;
        public static final int compat_button_inset_vertical_material = 2131165299;
        public static final int compat_button_padding_horizontal_material = 2131165300;
        public static final int compat_button_padding_vertical_material = 2131165301;
        public static final int compat_control_corner_material = 2131165302;
        public static final int notification_action_icon_size = 2131165675;
        public static final int notification_action_text_size = 2131165676;
        public static final int notification_big_circle_margin = 2131165677;
        public static final int notification_content_margin_start = 2131165678;
        public static final int notification_large_icon_height = 2131165679;
        public static final int notification_large_icon_width = 2131165680;
        public static final int notification_main_column_padding_top = 2131165681;
        public static final int notification_media_narrow_margin = 2131165682;
        public static final int notification_right_icon_size = 2131165683;
        public static final int notification_right_side_padding_top = 2131165684;
        public static final int notification_small_icon_background_padding = 2131165685;
        public static final int notification_small_icon_size_as_large = 2131165686;
        public static final int notification_subtext_size = 2131165687;
        public static final int notification_top_pad = 2131165688;
        public static final int notification_top_pad_large_text = 2131165689;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131099962;
        public static final int notification_icon_bg_color = 2131099963;
        public static final int notification_material_background_media_default_color = 2131099964;
        public static final int primary_text_default_material_dark = 2131099970;
        public static final int ripple_material_light = 2131099976;
        public static final int secondary_text_default_material_dark = 2131099977;
        public static final int secondary_text_default_material_light = 2131099978;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class attr {
        private attr() {}

        public static final int font = 2130968966;
        public static final int fontProviderAuthority = 2130968968;
        public static final int fontProviderCerts = 2130968969;
        public static final int fontProviderFetchStrategy = 2130968970;
        public static final int fontProviderFetchTimeout = 2130968971;
        public static final int fontProviderPackage = 2130968972;
        public static final int fontProviderQuery = 2130968973;
        public static final int fontStyle = 2130968974;
        public static final int fontWeight = 2130968976;
    }
}
