package com.brirolin.core.trouble.shooting;

public final class R {

    private R() {
    }

    public static final class color {
        public static int assistant_basic_checked_button_adaptive = 0x7f06001e;

        private color() {
        }
    }

    public static final class drawable {
        public static int assistant_background_console_op_bg = 0x7f080075;
        public static int assistant_background_core_qrcode_agree = 0x7f080076;
        public static int assistant_background_core_qrcode_reject = 0x7f080077;
        public static int assistant_baseline_adb_24 = 0x7f080078;
        public static int assistant_baseline_adb_24_actived = 0x7f080079;
        public static int assistant_baseline_add_circle_24 = 0x7f08007a;
        public static int assistant_baseline_close_24 = 0x7f08007b;
        public static int assistant_baseline_remove_circle_24 = 0x7f08007c;
        public static int assistant_baseline_search_24 = 0x7f08007d;
        public static int assistant_basic_checked_button_style_switch = 0x7f08007e;
        public static int assistant_basic_checked_button_style_switch_off = 0x7f08007f;
        public static int assistant_basic_checked_button_style_switch_on = 0x7f080080;
        public static int assistant_core_baseline_qr_code_24 = 0x7f080081;
        public static int assistant_http_search_background = 0x7f080082;
        public static int assistent_scroll_to_end_activated = 0x7f080083;
        public static int assistent_scroll_to_end_disabled = 0x7f080084;
        public static int background_core_assistant_buffering_threshold = 0x7f080089;
        public static int background_core_assistant_card = 0x7f08008a;
        public static int background_core_assistant_http_detail = 0x7f08008b;
        public static int background_core_assistant_http_entry = 0x7f08008c;
        public static int background_core_assistant_item = 0x7f08008d;
        public static int background_core_assistant_qrcode_permission = 0x7f08008e;
        public static int background_core_assistant_stop_capture = 0x7f08008f;
        public static int background_core_assistant_stop_capture_bg = 0x7f080090;
        public static int background_core_search_btn_item = 0x7f080091;
        public static int baseline_event_note_24 = 0x7f08009e;
        public static int baseline_event_note_24_activated = 0x7f08009f;
        public static int baseline_splitscreen_24 = 0x7f0800b7;

        private drawable() {
        }
    }

    public static final class id {
        public static int agree = 0x7f090064;
        public static int audio_noise_reduction_check_box = 0x7f090077;
        public static int buffering_threshold_view = 0x7f0900ab;
        public static int close = 0x7f0900d8;
        public static int console_close = 0x7f0900e8;
        public static int console_close_view = 0x7f0900e9;
        public static int console_debug_mode = 0x7f0900ea;
        public static int console_event = 0x7f0900eb;
        public static int console_list_view = 0x7f0900ec;
        public static int console_scroll_to_end = 0x7f0900ed;
        public static int console_scroll_to_end_view = 0x7f0900ee;
        public static int console_view = 0x7f0900ef;
        public static int container = 0x7f0900f0;
        public static int curl = 0x7f090102;
        public static int curl_layout = 0x7f090103;
        public static int debugging_qrcode = 0x7f090117;
        public static int decrease_buffering_threshold = 0x7f09011b;
        public static int device_logging = 0x7f09012c;
        public static int fixed_threshold_adjust_view = 0x7f09017d;
        public static int force_aec_check_box = 0x7f090187;
        public static int force_software_decoding_check_box = 0x7f090188;
        public static int http_logging = 0x7f0901af;
        public static int increase_buffering_threshold = 0x7f0901c2;
        public static int logging_upload = 0x7f0901fd;
        public static int media_capture = 0x7f090218;
        public static int qr_code = 0x7f0902b0;
        public static int qr_code_iv = 0x7f0902b1;
        public static int qrcode_layout = 0x7f0902b4;
        public static int reject = 0x7f0902ec;
        public static int search = 0x7f09032b;
        public static int search_edit = 0x7f090330;
        public static int search_layout = 0x7f090333;
        public static int stop_capture_media = 0x7f090379;
        public static int stop_capture_media_bg = 0x7f09037a;
        public static int stop_capture_media_tips = 0x7f09037b;
        public static int text_view = 0x7f0903a7;
        public static int text_view_item = 0x7f0903a9;
        public static int tips1 = 0x7f0903c1;
        public static int title = 0x7f0903c2;
        public static int title_text_view = 0x7f0903c9;
        public static int video_buffering_adaptive_check_box = 0x7f090410;
        public static int video_buffering_check_box = 0x7f090411;
        public static int video_buffering_threshold = 0x7f090412;
        public static int webview = 0x7f090437;
        public static int window_position = 0x7f090441;
        public static int window_position_view = 0x7f090442;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_debugging_http_detail = 0x7f0c0031;
        public static int activity_debugging_http_list = 0x7f0c0032;
        public static int activity_debugging_qr_code_permission = 0x7f0c0033;
        public static int activity_debugging_qr_code_show = 0x7f0c0034;
        public static int view_assistant_console_item = 0x7f0c0110;
        public static int view_assistant_http_entry_item = 0x7f0c0111;
        public static int view_debugging_assistant = 0x7f0c0112;

        private layout() {
        }
    }

    public static final class string {
        public static int permission_qr_code_agree = 0x7f110195;
        public static int permission_qr_code_refuse = 0x7f110196;
        public static int permission_qr_code_title = 0x7f110197;

        private string() {
        }
    }

}
