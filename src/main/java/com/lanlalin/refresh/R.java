package com.lanlalin.refresh;

public final class R {
	public static final class attr {
		public static final int default_to_loading_more_scrolling_duration = 0x7f0100e7;
		public static final int default_to_refreshing_scrolling_duration = 0x7f0100e2;
		public static final int drag_ratio = 0x7f0100d9;
		public static final int load_more_complete_delay_duration = 0x7f0100e5;
		public static final int load_more_complete_to_default_scrolling_duration = 0x7f0100e6;
		public static final int load_more_enabled = 0x7f0100d7;
		public static final int load_more_final_drag_offset = 0x7f0100dd;
		public static final int load_more_trigger_offset = 0x7f0100db;
		public static final int refresh_complete_delay_duration = 0x7f0100e0;
		public static final int refresh_complete_to_default_scrolling_duration = 0x7f0100e1;
		public static final int refresh_enabled = 0x7f0100d6;
		public static final int refresh_final_drag_offset = 0x7f0100dc;
		public static final int refresh_trigger_offset = 0x7f0100da;
		public static final int release_to_loading_more_scrolling_duration = 0x7f0100e4;
		public static final int release_to_refreshing_scrolling_duration = 0x7f0100df;
		public static final int swipe_style = 0x7f0100d8;
		public static final int swiping_to_load_more_to_default_scrolling_duration = 0x7f0100e3;
		public static final int swiping_to_refresh_to_default_scrolling_duration = 0x7f0100de;
	}
	public static final class color {
		public static final int line_bg = 0x7f0d0040;
		public static final int load_more_text = 0x7f0d0041;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f09004b;
		public static final int activity_vertical_margin = 0x7f09004c;
		public static final int load_more_footer_height_classic = 0x7f090071;
		public static final int refresh_header_height = 0x7f090079;
	}
	public static final class drawable {
		public static final int anim_refresh_header = 0x7f02004b;
		public static final int refresh_header_bg = 0x7f02006c;
	}
	public static final class id {
		public static final int above = 0x7f0e003b;
		public static final int blew = 0x7f0e003c;
		public static final int classic = 0x7f0e003d;
		public static final int ivRefresh = 0x7f0e00cf;
		public static final int ivRefreshSuccess = 0x7f0e00d1;
		public static final int ivSuccess = 0x7f0e00c0;
		public static final int lineView = 0x7f0e00bd;
		public static final int progressbar = 0x7f0e00be;
		public static final int scale = 0x7f0e003e;
		public static final int swipe_load_more_footer = 0x7f0e0009;
		public static final int swipe_refresh_header = 0x7f0e000a;
		public static final int swipe_target = 0x7f0e000b;
		public static final int topView = 0x7f0e00ce;
		public static final int tvLoadMore = 0x7f0e00bf;
		public static final int tvRefreshMore = 0x7f0e00d0;
	}
	public static final class layout {
		public static final int load_more_classic_footer_layout = 0x7f040034;
		public static final int refresh_header_layout = 0x7f04003d;
	}
	public static final class mipmap {
		public static final int load_more_done = 0x7f030016;
		public static final int refresh_header_iv_1 = 0x7f030017;
		public static final int refresh_header_iv_2 = 0x7f030018;
		public static final int refresh_header_iv_3 = 0x7f030019;
	}
	public static final class string {
		public static final int other_loadMore = 0x7f070037;
		public static final int other_load_done = 0x7f070038;
		public static final int other_loading = 0x7f070039;
		public static final int other_refresh_done = 0x7f07003a;
		public static final int other_refresh_more = 0x7f07003b;
		public static final int other_refreshing = 0x7f07003c;
		public static final int toReleaseLoadMore = 0x7f070040;
	}
	public static final class styleable {
		public static final int[] RefreshLayout = { 0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7 };
		public static final int RefreshLayout_default_to_loading_more_scrolling_duration = 17;
		public static final int RefreshLayout_default_to_refreshing_scrolling_duration = 12;
		public static final int RefreshLayout_drag_ratio = 3;
		public static final int RefreshLayout_load_more_complete_delay_duration = 15;
		public static final int RefreshLayout_load_more_complete_to_default_scrolling_duration = 16;
		public static final int RefreshLayout_load_more_enabled = 1;
		public static final int RefreshLayout_load_more_final_drag_offset = 7;
		public static final int RefreshLayout_load_more_trigger_offset = 5;
		public static final int RefreshLayout_refresh_complete_delay_duration = 10;
		public static final int RefreshLayout_refresh_complete_to_default_scrolling_duration = 11;
		public static final int RefreshLayout_refresh_enabled = 0;
		public static final int RefreshLayout_refresh_final_drag_offset = 6;
		public static final int RefreshLayout_refresh_trigger_offset = 4;
		public static final int RefreshLayout_release_to_loading_more_scrolling_duration = 14;
		public static final int RefreshLayout_release_to_refreshing_scrolling_duration = 9;
		public static final int RefreshLayout_swipe_style = 2;
		public static final int RefreshLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
		public static final int RefreshLayout_swiping_to_refresh_to_default_scrolling_duration = 8;
	}
}
