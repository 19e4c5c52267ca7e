package com.lanlalin.feedback;

public final class R {
    public static final class anim {
        public static final int umeng_fb_audio_play_anim=0x7f050012;
        public static final int umeng_fb_dialog_enter_anim=0x7f050013;
        public static final int umeng_fb_dialog_exit_anim=0x7f050014;
    }
    public static final class array {
        public static final int umeng_fb_contact_key_array=0x7f0c0000;
        public static final int umeng_fb_contact_type_array=0x7f0c0001;
        public static final int umeng_fb_tabs_title=0x7f0c0002;
    }
    public static final class color {
        public static final int feedback_main_text = 0x7f0d0037;
        public static final int feedback_secondary_text = 0x7f0d0038;
        public static final int feedback_title_text = 0x7f0d0039;
        public static final int umeng_fb_audo_dialog_bg=0x7f0d0069;
        public static final int umeng_fb_background=0x7f0d006a;
        public static final int umeng_fb_gray=0x7f0d006b;
        public static final int umeng_fb_lightblue=0x7f0d006c;
        public static final int umeng_fb_line=0x7f0d006d;
        public static final int umeng_fb_secondary_text_light=0x7f0d006e;
        public static final int umeng_fb_tab_bg_pressed=0x7f0d006f;
        public static final int umeng_fb_title=0x7f0d0070;
        public static final int umeng_fb_white=0x7f0d0071;
    }
    public static final class dimen {
        public static final int umeng_fb_item_content_size=0x7f09007f;
        public static final int umeng_fb_item_height=0x7f090080;
        public static final int umeng_fb_item_line_height=0x7f090081;
        public static final int umeng_fb_item_time_size=0x7f090082;
        public static final int umeng_fb_normal_size=0x7f090083;
        public static final int umeng_fb_record_btn_text_size=0x7f090084;
        public static final int umeng_fb_spinner_padding_left=0x7f090085;
    }
    public static final class drawable {
        public static final int btn_add = 0x7f020067;
        public static final int ic_go = 0x7f02006b;
        public static final int umeng_fb_action_replay=0x7f02006d;
        public static final int umeng_fb_arrow_right=0x7f02006e;
        public static final int umeng_fb_audio_dialog_cancel=0x7f02006f;
        public static final int umeng_fb_audio_dialog_content=0x7f020070;
        public static final int umeng_fb_audio_play_01=0x7f020071;
        public static final int umeng_fb_audio_play_02=0x7f020072;
        public static final int umeng_fb_audio_play_03=0x7f020073;
        public static final int umeng_fb_audio_play_bg=0x7f020074;
        public static final int umeng_fb_help_tab_bg=0x7f020075;
        public static final int umeng_fb_keyboard=0x7f020076;
        public static final int umeng_fb_plus=0x7f020077;
        public static final int umeng_fb_record=0x7f020078;
        public static final int umeng_fb_round_white_bg=0x7f020079;
    }
    public static final class id {
        public static final int fb_reply_item_view_line = 0x7f0e00ed;
        public static final int fb_reply_item_view_tag = 0x7f0e00ec;
        public static final int umeng_fb_action_collapse=0x7f0e00da;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv=0x7f0e00d8;
        public static final int umeng_fb_audio_dialog_count_down_tv=0x7f0e00d6;
        public static final int umeng_fb_audio_dialog_count_tv=0x7f0e00d7;
        public static final int umeng_fb_audio_dialog_layout=0x7f0e00d5;
        public static final int umeng_fb_contact_spinner=0x7f0e00e7;
        public static final int umeng_fb_contact_title=0x7f0e00d9;
        public static final int umeng_fb_container=0x7f0e00d2;
        public static final int umeng_fb_help_pager=0x7f0e00d4;
        public static final int umeng_fb_help_tabs=0x7f0e00d3;
        public static final int umeng_fb_image_detail_imageview=0x7f0e00e5;
        public static final int umeng_fb_input_layout=0x7f0e00e6;
        public static final int umeng_fb_keyboard_tag_btn = 0x7f0e00ee;
        public static final int umeng_fb_plus_btn = 0x7f0e00eb;
        public static final int umeng_fb_question=0x7f0e00e4;
        public static final int umeng_fb_record_btn = 0x7f0e00ef;
        public static final int umeng_fb_record_tag_btn = 0x7f0e00ea;
        public static final int umeng_fb_reply_audio_duration=0x7f0e00f3;
        public static final int umeng_fb_reply_audio_layout=0x7f0e00f1;
        public static final int umeng_fb_reply_audio_play_anim=0x7f0e00f2;
        public static final int umeng_fb_reply_content=0x7f0e00dd;
        public static final int umeng_fb_reply_content_layout=0x7f0e00f0;
        public static final int umeng_fb_reply_date=0x7f0e00de;
        public static final int umeng_fb_reply_image=0x7f0e00f4;
        public static final int umeng_fb_reply_item_view_line=0x7f0e00e0;
        public static final int umeng_fb_reply_item_view_tag=0x7f0e00dc;
        public static final int umeng_fb_reply_list=0x7f0e00e3;
        public static final int umeng_fb_resend=0x7f0e00df;
        public static final int umeng_fb_send_btn=0x7f0e00e8;
        public static final int umeng_fb_send_content=0x7f0e00e9;
        public static final int umeng_fb_send_layout=0x7f0e00e1;
        public static final int umeng_fb_swipe_container=0x7f0e00e2;
        public static final int umeng_fb_spinnerTarget=0x7f0e00db;
        public static final int umeng_fb_welcome_info=0x7f0e00f5;
    }
    public static final class layout {
        public static final int umeng_fb_activity_conversation=0x7f040042;
        public static final int umeng_fb_activity_help=0x7f040043;
        public static final int umeng_fb_audio_dialog=0x7f040044;
        public static final int umeng_fb_contact=0x7f040045;
        public static final int umeng_fb_contact_spinner=0x7f040046;
        public static final int umeng_fb_edit_info_bg=0x7f040047;
        public static final int umeng_fb_fragment=0x7f040048;
        public static final int umeng_fb_fragment_question=0x7f040049;
        public static final int umeng_fb_image_dialog=0x7f04004a;
        public static final int umeng_fb_input_contact=0x7f04004b;
        public static final int umeng_fb_input_conversation=0x7f04004c;
        public static final int umeng_fb_input_conversation_audio=0x7f04004d;
        public static final int umeng_fb_reply_item_audio=0x7f04004e;
        public static final int umeng_fb_reply_item_image=0x7f04004f;
        public static final int umeng_fb_reply_item_text=0x7f040050;
        public static final int umeng_fb_welcome_item=0x7f040051;
    }
    public static final class string {
        public static final int feedback = 0x7f070016;
        public static final int map_key = 0x7f070079;
        public static final int umeng_fb_back=0x7f070041;
        public static final int umeng_fb_change_contact_title=0x7f070042;
        public static final int umeng_fb_contact_email=0x7f070043;
        public static final int umeng_fb_contact_info=0x7f070044;
        public static final int umeng_fb_contact_info_hint=0x7f070045;
        public static final int umeng_fb_contact_key_email=0x7f070046;
        public static final int umeng_fb_contact_key_other=0x7f070047;
        public static final int umeng_fb_contact_key_phone=0x7f070048;
        public static final int umeng_fb_contact_key_qq=0x7f070049;
        public static final int umeng_fb_contact_other=0x7f07004a;
        public static final int umeng_fb_contact_phone=0x7f07004b;
        public static final int umeng_fb_contact_qq=0x7f07004c;
        public static final int umeng_fb_contact_save=0x7f07004d;
        public static final int umeng_fb_count_down=0x7f07004e;
        public static final int umeng_fb_feedback=0x7f07004f;
        public static final int umeng_fb_no_record_permission=0x7f070050;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f070051;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f070052;
        public static final int umeng_fb_notification_ticker_text=0x7f070053;
        public static final int umeng_fb_please_select_picture=0x7f070054;
        public static final int umeng_fb_press_speech=0x7f070055;
        public static final int umeng_fb_questions_anwser = 0x7f07007a;
        public static final int umeng_fb_questions_question = 0x7f07007b;
        public static final int umeng_fb_record_fail=0x7f070056;
        public static final int umeng_fb_record_time_short=0x7f070057;
        public static final int umeng_fb_release_cancel=0x7f070058;
        public static final int umeng_fb_release_send=0x7f070059;
        public static final int umeng_fb_reply_content_default=0x7f07005a;
        public static final int umeng_fb_send=0x7f07005b;
        public static final int umeng_fb_send_fail=0x7f07005c;
        public static final int umeng_fb_sending=0x7f07005d;
        public static final int umeng_fb_slide_up_cancel=0x7f07005e;
        public static final int umeng_fb_time_minutes_ago=0x7f07005f;
        public static final int umeng_fb_time_pre_year_format=0x7f070060;
        public static final int umeng_fb_time_right_now=0x7f070061;
        public static final int umeng_fb_time_this_year_format=0x7f070062;
        public static final int umeng_fb_title=0x7f070063;
        public static final int umeng_fb_write_contact_title=0x7f070064;
    }
    public static final class style {
        public static final int umeng_fb_image_dialog_anim = 0x7f0a015d;
        public static final int umeng_fb_speech_dialog_style = 0x7f0a015e;
    }
}
