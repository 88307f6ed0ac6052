/*
 * Holds int constants that name drawable resources, each bound to a 32-bit id whose high half is
 * 0x7f06 for every entry. The class is final and has only static fields, so callers read values
 * such as ResourceIds.fire directly and never create an instance. The constants are listed in
 * strictly ascending id order, and the name prefixes form runs: abc_ controls, a short fire/smoke
 * group, notification backgrounds, tooltip frames and the numbered wenzi frames. Every field
 * except sparkle is initialized inline.
 */
package com.jalnetor.anitextview;

/**
 * Drawable resource ids used by the library.
 */
public final class ResourceIds {
	/**
	 * The abc_ run climbs from 0x7f060001 to 0x7f060056 but is not dense; for example 0x7f060004
	 * is followed by 0x7f060006. No id here can be computed from a neighbour's value, so each one
	 * must be read through its own constant.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=0x7f060001;
	public static final int abc_action_bar_item_background_material=0x7f060002;
	public static final int abc_btn_borderless_material=0x7f060003;
	public static final int abc_btn_check_material=0x7f060004;
	/**
	 * The numeric suffixes are not id offsets: _000 and _015 map to the adjacent ids 0x7f060006
	 * and 0x7f060007.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=0x7f060006;
	public static final int abc_btn_check_to_on_mtrl_015=0x7f060007;
	public static final int abc_btn_colored_material=0x7f060008;
	public static final int abc_btn_default_mtrl_shape=0x7f060009;
	public static final int abc_btn_radio_material=0x7f06000a;
	public static final int abc_btn_radio_to_on_mtrl_000=0x7f06000c;
	public static final int abc_btn_radio_to_on_mtrl_015=0x7f06000d;
	/**
	 * As with the check and radio pairs above, suffixes 00001 and 00012 sit on adjacent ids
	 * 0x7f06000e and 0x7f06000f.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001=0x7f06000e;
	public static final int abc_btn_switch_to_on_mtrl_00012=0x7f06000f;
	public static final int abc_cab_background_internal_bg=0x7f060010;
	public static final int abc_cab_background_top_material=0x7f060011;
	public static final int abc_cab_background_top_mtrl_alpha=0x7f060012;
	public static final int abc_control_background_material=0x7f060013;
	public static final int abc_dialog_material_background=0x7f060014;
	public static final int abc_edit_text_material=0x7f060015;
	public static final int abc_ic_ab_back_material=0x7f060016;
	public static final int abc_ic_arrow_drop_right_black_24dp=0x7f060017;
	public static final int abc_ic_clear_material=0x7f060018;
	public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f060019;
	public static final int abc_ic_go_search_api_material=0x7f06001a;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f06001b;
	public static final int abc_ic_menu_cut_mtrl_alpha=0x7f06001c;
	public static final int abc_ic_menu_overflow_material=0x7f06001d;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f06001e;
	public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f06001f;
	public static final int abc_ic_menu_share_mtrl_alpha=0x7f060020;
	public static final int abc_ic_search_api_material=0x7f060021;
	public static final int abc_ic_star_black_16dp=0x7f060022;
	public static final int abc_ic_star_black_36dp=0x7f060023;
	public static final int abc_ic_star_black_48dp=0x7f060024;
	public static final int abc_ic_star_half_black_16dp=0x7f060025;
	public static final int abc_ic_star_half_black_36dp=0x7f060026;
	public static final int abc_ic_star_half_black_48dp=0x7f060027;
	public static final int abc_ic_voice_search_api_material=0x7f060028;
	public static final int abc_item_background_holo_dark=0x7f060029;
	public static final int abc_item_background_holo_light=0x7f06002a;
	public static final int abc_list_divider_material=0x7f06002b;
	public static final int abc_list_divider_mtrl_alpha=0x7f06002c;
	public static final int abc_list_focused_holo=0x7f06002d;
	public static final int abc_list_longpressed_holo=0x7f06002e;
	public static final int abc_list_pressed_holo_dark=0x7f06002f;
	public static final int abc_list_pressed_holo_light=0x7f060030;
	public static final int abc_list_selector_background_transition_holo_dark=0x7f060031;
	public static final int abc_list_selector_background_transition_holo_light=0x7f060032;
	public static final int abc_list_selector_disabled_holo_dark=0x7f060033;
	public static final int abc_list_selector_disabled_holo_light=0x7f060034;
	public static final int abc_list_selector_holo_dark=0x7f060035;
	public static final int abc_list_selector_holo_light=0x7f060036;
	public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f060037;
	public static final int abc_popup_background_mtrl_mult=0x7f060038;
	public static final int abc_ratingbar_indicator_material=0x7f060039;
	public static final int abc_ratingbar_material=0x7f06003a;
	public static final int abc_ratingbar_small_material=0x7f06003b;
	public static final int abc_scrubber_control_off_mtrl_alpha=0x7f06003c;
	/**
	 * The _000 and _005 pair again takes consecutive ids, 0x7f06003d and 0x7f06003e, whatever the
	 * suffix digits.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f06003d;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f06003e;
	public static final int abc_scrubber_primary_mtrl_alpha=0x7f06003f;
	public static final int abc_scrubber_track_mtrl_alpha=0x7f060040;
	public static final int abc_seekbar_thumb_material=0x7f060041;
	public static final int abc_seekbar_tick_mark_material=0x7f060042;
	public static final int abc_seekbar_track_material=0x7f060043;
	public static final int abc_spinner_mtrl_am_alpha=0x7f060044;
	public static final int abc_spinner_textfield_background_material=0x7f060045;
	public static final int abc_switch_thumb_material=0x7f060046;
	public static final int abc_switch_track_mtrl_alpha=0x7f060047;
	public static final int abc_tab_indicator_material=0x7f060048;
	public static final int abc_tab_indicator_mtrl_alpha=0x7f060049;
	public static final int abc_text_cursor_material=0x7f06004a;
	public static final int abc_text_select_handle_left_mtrl_dark=0x7f06004b;
	public static final int abc_text_select_handle_left_mtrl_light=0x7f06004c;
	public static final int abc_text_select_handle_middle_mtrl_dark=0x7f06004d;
	public static final int abc_text_select_handle_middle_mtrl_light=0x7f06004e;
	public static final int abc_text_select_handle_right_mtrl_dark=0x7f06004f;
	public static final int abc_text_select_handle_right_mtrl_light=0x7f060050;
	public static final int abc_textfield_activated_mtrl_alpha=0x7f060051;
	public static final int abc_textfield_default_mtrl_alpha=0x7f060052;
	public static final int abc_textfield_search_activated_mtrl_alpha=0x7f060053;
	public static final int abc_textfield_search_default_mtrl_alpha=0x7f060054;
	public static final int abc_textfield_search_material=0x7f060055;
	/**
	 * Closes the abc_ run at 0x7f060056; the next id in this class jumps to 0x7f0600a9.
	 */
	public static final int abc_vector_test=0x7f060056;
	/**
	 * fire, fire_smoke and fragment hold three consecutive ids, 0x7f0600a9 through 0x7f0600ab.
	 */
	public static final int fire=0x7f0600a9;
	public static final int fire_smoke=0x7f0600aa;
	public static final int fragment=0x7f0600ab;
	/**
	 * The notification group is twelve consecutive ids, 0x7f0600e8 through 0x7f0600f3: 0xe8 + 11 =
	 * 0xf3.
	 */
	public static final int notification_action_background=0x7f0600e8;
	public static final int notification_bg=0x7f0600e9;
	public static final int notification_bg_low=0x7f0600ea;
	public static final int notification_bg_low_normal=0x7f0600eb;
	public static final int notification_bg_low_pressed=0x7f0600ec;
	public static final int notification_bg_normal=0x7f0600ed;
	public static final int notification_bg_normal_pressed=0x7f0600ee;
	public static final int notification_icon_background=0x7f0600ef;
	public static final int notification_template_icon_bg=0x7f0600f0;
	public static final int notification_template_icon_low_bg=0x7f0600f1;
	public static final int notification_tile_bg=0x7f0600f2;
	public static final int notify_panel_notification_icon_bg=0x7f0600f3;
	/**
	 * smoke is 0x7f0600f8, and sparkle, assigned in the static block below, takes the next value
	 * 0x7f0600f9. That keeps the ascending order even though sparkle's value does not appear on
	 * its own line.
	 */
	public static final int smoke=0x7f0600f8;
	/**
	 * A blank final with no initializer, so it is not a compile-time constant, unlike the other
	 * fields. It cannot be used as a switch case label, and other classes read it at run time
	 * instead of copying its value into their own bytecode. Code that needs sparkle in a constant
	 * expression will not compile.
	 */
	public static final int sparkle;
	/**
	 * The two tooltip frames are adjacent ids, 0x7f0600fc and 0x7f0600fd.
	 */
	public static final int tooltip_frame_dark=0x7f0600fc;
	public static final int tooltip_frame_light=0x7f0600fd;
	/**
	 * Starts an unbroken run of 52 frames in which wenziN equals wenzi0000 + N for every N from 0
	 * to 51. Any code that finds a frame by adding an index to wenzi0000 depends on this run
	 * keeping one step per frame with no gaps. Reordering or removing an entry would make that
	 * arithmetic return the wrong drawable.
	 */
	public static final int wenzi0000=0x7f0600fe;
	public static final int wenzi0001=0x7f0600ff;
	public static final int wenzi0002=0x7f060100;
	public static final int wenzi0003=0x7f060101;
	public static final int wenzi0004=0x7f060102;
	public static final int wenzi0005=0x7f060103;
	public static final int wenzi0006=0x7f060104;
	public static final int wenzi0007=0x7f060105;
	public static final int wenzi0008=0x7f060106;
	public static final int wenzi0009=0x7f060107;
	/**
	 * Worked check of the run: wenzi0010 is 0x7f0600fe + 10 = 0x7f060108, matching the value on
	 * this line.
	 */
	public static final int wenzi0010=0x7f060108;
	public static final int wenzi0011=0x7f060109;
	public static final int wenzi0012=0x7f06010a;
	public static final int wenzi0013=0x7f06010b;
	public static final int wenzi0014=0x7f06010c;
	public static final int wenzi0015=0x7f06010d;
	public static final int wenzi0016=0x7f06010e;
	public static final int wenzi0017=0x7f06010f;
	public static final int wenzi0018=0x7f060110;
	public static final int wenzi0019=0x7f060111;
	public static final int wenzi0020=0x7f060112;
	public static final int wenzi0021=0x7f060113;
	public static final int wenzi0022=0x7f060114;
	public static final int wenzi0023=0x7f060115;
	public static final int wenzi0024=0x7f060116;
	public static final int wenzi0025=0x7f060117;
	public static final int wenzi0026=0x7f060118;
	public static final int wenzi0027=0x7f060119;
	public static final int wenzi0028=0x7f06011a;
	public static final int wenzi0029=0x7f06011b;
	/**
	 * Halfway point check: 0xfe + 30 = 0x11c, so wenzi0030 is 0x7f06011c.
	 */
	public static final int wenzi0030=0x7f06011c;
	public static final int wenzi0031=0x7f06011d;
	public static final int wenzi0032=0x7f06011e;
	public static final int wenzi0033=0x7f06011f;
	public static final int wenzi0034=0x7f060120;
	public static final int wenzi0035=0x7f060121;
	public static final int wenzi0036=0x7f060122;
	public static final int wenzi0037=0x7f060123;
	public static final int wenzi0038=0x7f060124;
	public static final int wenzi0039=0x7f060125;
	public static final int wenzi0040=0x7f060126;
	public static final int wenzi0041=0x7f060127;
	public static final int wenzi0042=0x7f060128;
	public static final int wenzi0043=0x7f060129;
	public static final int wenzi0044=0x7f06012a;
	public static final int wenzi0045=0x7f06012b;
	public static final int wenzi0046=0x7f06012c;
	public static final int wenzi0047=0x7f06012d;
	public static final int wenzi0048=0x7f06012e;
	public static final int wenzi0049=0x7f06012f;
	public static final int wenzi0050=0x7f060130;
	/**
	 * Ends the run: 0x7f0600fe + 51 = 0x7f060131, the highest id in the class. Any index above 51
	 * would point past the last constant listed here.
	 */
	public static final int wenzi0051=0x7f060131;

	static {
		// Runs once when the class is initialized, before any code can read sparkle. The compiler
		// requires a static final field with no initializer to be definitely assigned exactly once
		// here, so deleting this line, or assigning sparkle a second time, stops the class from
		// compiling.
		sparkle=0x7f0600f9;
	}
}
