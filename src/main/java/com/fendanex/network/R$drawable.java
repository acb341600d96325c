/*
 * Maps drawable resource names to the integer IDs that Android APIs expect wherever they take a
 * drawable resource ID. Every member is a public static final int whose value packs three parts:
 * the package byte 0x7f, the type byte 0x07 and a 16-bit entry index. So the whole table sits in
 * one type range. The class holds no state and is never instantiated; callers only read its
 * constants. Values rise strictly from the first field to the last, so no two names share an ID.
 */
package com.fendanex.network;

/**
 * Because the class is final, it cannot be subclassed. Because every member is static, code reads
 * a value as R$drawable.name without creating an object.
 */
public final class R$drawable {

/**
 * The private constructor stops code outside the class from creating an instance, which keeps the
 * class a pure holder of constants. Nothing inside the class calls it.
 */
private R$drawable() {}

/**
 * As an example of the packing, 0x7f070008 splits into package 0x7f, type 0x07 and entry 0x0008,
 * so this name is entry 8 of the drawable type. These are compile-time constants, so javac copies
 * each value into every class that reads it. Changing a number here has no effect on callers that
 * are already compiled until they are recompiled too.
 */
public static final int abc_ab_share_pack_mtrl_alpha=0x7f070008;
public static final int abc_action_bar_item_background_material=0x7f070009;
public static final int abc_btn_borderless_material=0x7f07000a;
public static final int abc_btn_check_material=0x7f07000b;
public static final int abc_btn_check_material_anim=0x7f07000c;
/**
 * Names with numeric suffixes such as _000 and _015 are separate entries that happen to have
 * adjacent IDs (0x7f07000d and 0x7f07000e). The code treats them as unrelated ints, so each one
 * must be named rather than reached by adding an offset to the first.
 */
public static final int abc_btn_check_to_on_mtrl_000=0x7f07000d;
public static final int abc_btn_check_to_on_mtrl_015=0x7f07000e;
public static final int abc_btn_colored_material=0x7f07000f;
public static final int abc_btn_default_mtrl_shape=0x7f070010;
public static final int abc_btn_radio_material=0x7f070011;
public static final int abc_btn_radio_material_anim=0x7f070012;
public static final int abc_btn_radio_to_on_mtrl_000=0x7f070013;
public static final int abc_btn_radio_to_on_mtrl_015=0x7f070014;
/**
 * Here too the _00001 and _00012 suffixes do not follow the ID step. The IDs differ by one (0x15
 * and 0x16) while the suffixes differ by eleven, so a suffix cannot be used to compute an ID.
 */
public static final int abc_btn_switch_to_on_mtrl_00001=0x7f070015;
public static final int abc_btn_switch_to_on_mtrl_00012=0x7f070016;
public static final int abc_cab_background_internal_bg=0x7f070017;
public static final int abc_cab_background_top_material=0x7f070018;
public static final int abc_cab_background_top_mtrl_alpha=0x7f070019;
public static final int abc_control_background_material=0x7f07001a;
public static final int abc_dialog_material_background=0x7f07001b;
public static final int abc_edit_text_material=0x7f07001c;
public static final int abc_ic_ab_back_material=0x7f07001d;
public static final int abc_ic_arrow_drop_right_black_24dp=0x7f07001e;
public static final int abc_ic_clear_material=0x7f07001f;
public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f070020;
public static final int abc_ic_go_search_api_material=0x7f070021;
public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f070022;
public static final int abc_ic_menu_cut_mtrl_alpha=0x7f070023;
public static final int abc_ic_menu_overflow_material=0x7f070024;
public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f070025;
public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f070026;
public static final int abc_ic_menu_share_mtrl_alpha=0x7f070027;
public static final int abc_ic_search_api_material=0x7f070028;
public static final int abc_ic_voice_search_api_material=0x7f070029;
public static final int abc_item_background_holo_dark=0x7f07002a;
public static final int abc_item_background_holo_light=0x7f07002b;
public static final int abc_list_divider_material=0x7f07002c;
public static final int abc_list_divider_mtrl_alpha=0x7f07002d;
public static final int abc_list_focused_holo=0x7f07002e;
public static final int abc_list_longpressed_holo=0x7f07002f;
public static final int abc_list_pressed_holo_dark=0x7f070030;
public static final int abc_list_pressed_holo_light=0x7f070031;
public static final int abc_list_selector_background_transition_holo_dark=0x7f070032;
public static final int abc_list_selector_background_transition_holo_light=0x7f070033;
public static final int abc_list_selector_disabled_holo_dark=0x7f070034;
public static final int abc_list_selector_disabled_holo_light=0x7f070035;
public static final int abc_list_selector_holo_dark=0x7f070036;
public static final int abc_list_selector_holo_light=0x7f070037;
public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f070038;
public static final int abc_popup_background_mtrl_mult=0x7f070039;
public static final int abc_ratingbar_indicator_material=0x7f07003a;
public static final int abc_ratingbar_material=0x7f07003b;
public static final int abc_ratingbar_small_material=0x7f07003c;
public static final int abc_scrubber_control_off_mtrl_alpha=0x7f07003d;
public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f07003e;
public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f07003f;
public static final int abc_scrubber_primary_mtrl_alpha=0x7f070040;
public static final int abc_scrubber_track_mtrl_alpha=0x7f070041;
public static final int abc_seekbar_thumb_material=0x7f070042;
public static final int abc_seekbar_tick_mark_material=0x7f070043;
public static final int abc_seekbar_track_material=0x7f070044;
public static final int abc_spinner_mtrl_am_alpha=0x7f070045;
public static final int abc_spinner_textfield_background_material=0x7f070046;
public static final int abc_star_black_48dp=0x7f070047;
public static final int abc_star_half_black_48dp=0x7f070048;
public static final int abc_switch_thumb_material=0x7f070049;
public static final int abc_switch_track_mtrl_alpha=0x7f07004a;
public static final int abc_tab_indicator_material=0x7f07004b;
public static final int abc_tab_indicator_mtrl_alpha=0x7f07004c;
public static final int abc_text_cursor_material=0x7f07004d;
public static final int abc_text_select_handle_left_mtrl=0x7f07004e;
public static final int abc_text_select_handle_middle_mtrl=0x7f07004f;
public static final int abc_text_select_handle_right_mtrl=0x7f070050;
public static final int abc_textfield_activated_mtrl_alpha=0x7f070051;
public static final int abc_textfield_default_mtrl_alpha=0x7f070052;
public static final int abc_textfield_search_activated_mtrl_alpha=0x7f070053;
public static final int abc_textfield_search_default_mtrl_alpha=0x7f070054;
public static final int abc_textfield_search_material=0x7f070055;
public static final int abc_vector_test=0x7f070056;
/**
 * Entry indexes are not always consecutive. This value is 0x7f070058 and the next field holds
 * 0x7f07005a, so any loop or arithmetic that steps through IDs by one would reach a value that no
 * name in this class holds.
 */
public static final int avd_hide_password=0x7f070057;
public static final int avd_show_password=0x7f070058;
/**
 * The fields are ordered by name, and the values follow the same order. Alphabetical position
 * therefore predicts relative value, but it does not predict the exact number.
 */
public static final int btn_checkbox_checked_mtrl=0x7f07005a;
public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f07005b;
public static final int btn_checkbox_unchecked_mtrl=0x7f07005c;
public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f07005d;
public static final int btn_radio_off_mtrl=0x7f07005e;
public static final int btn_radio_off_to_on_mtrl_animation=0x7f07005f;
public static final int btn_radio_on_mtrl=0x7f070060;
public static final int btn_radio_on_to_off_mtrl_animation=0x7f070061;
/**
 * Each value must equal the ID that the resource table assigns to the same name. If the two drift
 * apart, a lookup through Resources finds a different drawable or throws
 * Resources.NotFoundException at run time, rather than failing at compile time.
 */
public static final int design_bottom_navigation_item_background=0x7f070063;
public static final int design_fab_background=0x7f070064;
public static final int design_ic_visibility=0x7f070065;
public static final int design_ic_visibility_off=0x7f070066;
public static final int design_password_eye=0x7f070067;
public static final int design_snackbar_background=0x7f070068;
public static final int dialog_base_bg=0x7f070069;
public static final int dialog_base_permissions_btn_1=0x7f07006a;
public static final int dialog_base_permissions_btn_2=0x7f07006b;
/**
 * The index jumps here from 0x6b on the previous field to 0x93, a wider gap than the single skips
 * above. Ordering by name still matches ordering by value.
 */
public static final int ic_base_aac=0x7f070093;
public static final int ic_base_error=0x7f070094;
public static final int ic_base_ftarn=0x7f070095;
public static final int ic_base_m4a=0x7f070096;
public static final int ic_base_mp3=0x7f070097;
public static final int ic_base_ogg=0x7f070098;
public static final int ic_base_uin=0x7f070099;
public static final int ic_base_wav=0x7f07009a;
/**
 * Names ending in a size suffix such as _24dp are distinct ints like any other. The suffix carries
 * no meaning that the code in this class reads or checks.
 */
public static final int ic_clock_black_24dp=0x7f07009b;
public static final int ic_keyboard_black_24dp=0x7f07009c;
public static final int ic_mtrl_checked_circle=0x7f07009f;
public static final int ic_mtrl_chip_checked_black=0x7f0700a0;
public static final int ic_mtrl_chip_checked_circle=0x7f0700a1;
public static final int ic_mtrl_chip_close_circle=0x7f0700a2;
/**
 * From this point the entry index needs more than one byte. For example, 0x7f070170 has entry
 * 0x0170, which is 368, still well under the 16-bit ceiling of 0xffff.
 */
public static final int material_cursor_drawable=0x7f070170;
public static final int material_ic_calendar_black_24dp=0x7f070171;
public static final int material_ic_clear_black_24dp=0x7f070172;
public static final int material_ic_edit_black_24dp=0x7f070173;
public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f070174;
public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f070175;
public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f070176;
public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f070177;
public static final int material_ic_menu_arrow_down_black_24dp=0x7f070178;
public static final int material_ic_menu_arrow_up_black_24dp=0x7f070179;
/**
 * The value skips from 0x7f070179 on the previous field to 0x7f07017b. This is another spot where
 * stepping by one from a neighbour would land on an ID with no field here.
 */
public static final int mtrl_dialog_background=0x7f07017b;
public static final int mtrl_dropdown_arrow=0x7f07017c;
public static final int mtrl_ic_arrow_drop_down=0x7f07017d;
public static final int mtrl_ic_arrow_drop_up=0x7f07017e;
public static final int mtrl_ic_cancel=0x7f07017f;
public static final int mtrl_ic_error=0x7f070180;
public static final int mtrl_popupmenu_background=0x7f070181;
public static final int mtrl_popupmenu_background_dark=0x7f070182;
public static final int mtrl_tabs_default_indicator=0x7f070183;
public static final int navigation_empty_icon=0x7f070184;
public static final int notification_action_background=0x7f070185;
public static final int notification_bg=0x7f070186;
public static final int notification_bg_low=0x7f070187;
public static final int notification_bg_low_normal=0x7f070188;
public static final int notification_bg_low_pressed=0x7f070189;
public static final int notification_bg_normal=0x7f07018a;
public static final int notification_bg_normal_pressed=0x7f07018b;
public static final int notification_icon_background=0x7f07018c;
public static final int notification_template_icon_bg=0x7f07018d;
public static final int notification_template_icon_low_bg=0x7f07018e;
public static final int notification_tile_bg=0x7f07018f;
public static final int notify_panel_notification_icon_bg=0x7f070190;
/**
 * The qmui_ fields run without a break from 0x7f070191 to 0x7f0701b1, which is 33 consecutive
 * indexes. Even so, callers should still name each field rather than rely on that run staying
 * unbroken.
 */
public static final int qmui_divider=0x7f070191;
public static final int qmui_divider_bottom_bitmap=0x7f070192;
public static final int qmui_divider_top_bitmap=0x7f070193;
public static final int qmui_icon_checkbox_checked=0x7f070194;
public static final int qmui_icon_checkbox_normal=0x7f070195;
public static final int qmui_icon_checkmark=0x7f070196;
public static final int qmui_icon_chevron=0x7f070197;
public static final int qmui_icon_notify_done=0x7f070198;
public static final int qmui_icon_notify_error=0x7f070199;
public static final int qmui_icon_notify_info=0x7f07019a;
public static final int qmui_icon_popup_close=0x7f07019b;
public static final int qmui_icon_popup_close_with_bg=0x7f07019c;
public static final int qmui_icon_pull_down=0x7f07019d;
public static final int qmui_icon_quick_action_more_arrow_left=0x7f07019e;
public static final int qmui_icon_quick_action_more_arrow_right=0x7f07019f;
public static final int qmui_icon_scroll_bar=0x7f0701a0;
public static final int qmui_icon_switch_checked=0x7f0701a1;
public static final int qmui_icon_switch_normal=0x7f0701a2;
public static final int qmui_icon_tip_new=0x7f0701a3;
public static final int qmui_icon_topbar_back=0x7f0701a4;
public static final int qmui_popup_arrow_down=0x7f0701a5;
public static final int qmui_popup_bg=0x7f0701a6;
/**
 * The fields are final and initialized with literals, so they are constant expressions. They can
 * serve as case labels in a switch over a resource ID; for example, case
 * R$drawable.qmui_s_checkbox matches the int 0x7f0701a7.
 */
public static final int qmui_s_checkbox=0x7f0701a7;
public static final int qmui_s_icon_switch=0x7f0701a8;
public static final int qmui_s_list_item_bg_1=0x7f0701a9;
public static final int qmui_s_list_item_bg_2=0x7f0701aa;
public static final int qmui_s_switch_thumb=0x7f0701ab;
public static final int qmui_s_switch_track=0x7f0701ac;
public static final int qmui_switch_thumb=0x7f0701ad;
public static final int qmui_switch_thumb_checked=0x7f0701ae;
public static final int qmui_switch_track=0x7f0701af;
public static final int qmui_switch_track_checked=0x7f0701b0;
public static final int qmui_tips_point=0x7f0701b1;
/**
 * The index skips from 0x7f0701b1 on the previous field to 0x7f0701b4 here. The order by value
 * still holds.
 */
public static final int shape_base_dialog_bg=0x7f0701b4;
public static final int shape_base_round_search=0x7f0701b5;
public static final int shape_base_toast_bg_gray=0x7f0701b6;
/**
 * Another wide jump occurs here, from 0x7f0701b6 on the previous field to 0x7f0701c9, a difference
 * of 19 indexes between neighbouring fields.
 */
public static final int test_custom_background=0x7f0701c9;
public static final int tooltip_frame_dark=0x7f0701ca;
public static final int tooltip_frame_light=0x7f0701cb;
/**
 * The value 0x7f0701de decodes to entry 0x01de, which is 1 × 256 + 13 × 16 + 14 = 478 within the
 * drawable type.
 */
public static final int utils_toast_bg=0x7f0701de;
/**
 * This is the largest value in the class, entry 479. Any constant added to the class must take the
 * ID that the resource table assigns to its name, rather than the next number after this one, or
 * lookups will resolve to the wrong drawable.
 */
public static final int vtb_permission_description_popup_bg=0x7f0701df;


}
