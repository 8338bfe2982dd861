/*
 * Holds named int constants, one per layout name, each with 0x7f0b in its upper 16 bits. The low
 * half rises strictly in declaration order, so the values are unique within the class and differ
 * from every DrawableRes and StringRes value. As compile-time constants they are inlined into the
 * classes that read them, so callers need recompiling after any value here changes.
 */
package app.res;

public final class LayoutRes {
    /**
     * The abc_ fields occupy 0x0000 through 0x001b without a gap, 28 consecutive values for 28
     * fields.
     */
    public static final int abc_action_bar_title_item = 0x7f0b0000;
    public static final int abc_action_bar_up_container = 0x7f0b0001;
    public static final int abc_action_menu_item_layout = 0x7f0b0002;
    public static final int abc_action_menu_layout = 0x7f0b0003;
    public static final int abc_action_mode_bar = 0x7f0b0004;
    public static final int abc_action_mode_close_item_material = 0x7f0b0005;
    public static final int abc_activity_chooser_view = 0x7f0b0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
    public static final int abc_alert_dialog_material = 0x7f0b0009;
    public static final int abc_alert_dialog_title_material = 0x7f0b000a;
    public static final int abc_cascading_menu_item_layout = 0x7f0b000b;
    public static final int abc_dialog_title_material = 0x7f0b000c;
    public static final int abc_expanded_menu_layout = 0x7f0b000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0b000e;
    public static final int abc_list_menu_item_icon = 0x7f0b000f;
    public static final int abc_list_menu_item_layout = 0x7f0b0010;
    public static final int abc_list_menu_item_radio = 0x7f0b0011;
    public static final int abc_popup_menu_header_item_layout = 0x7f0b0012;
    public static final int abc_popup_menu_item_layout = 0x7f0b0013;
    public static final int abc_screen_content_include = 0x7f0b0014;
    public static final int abc_screen_simple = 0x7f0b0015;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
    public static final int abc_screen_toolbar = 0x7f0b0017;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
    public static final int abc_search_view = 0x7f0b0019;
    public static final int abc_select_dialog_material = 0x7f0b001a;
    public static final int abc_tooltip = 0x7f0b001b;
    /**
     * After abc_tooltip the low half jumps from 0x001b to 0x002c. The remaining fields come in
     * short runs, 0x006f–0x0070, 0x0077–0x0078, 0x007c–0x007d and 0x007f–0x0081, separated by
     * skipped values, and the class ends at 0x0084.
     */
    public static final int custom_dialog = 0x7f0b002c;
    public static final int notification_action = 0x7f0b006f;
    public static final int notification_action_tombstone = 0x7f0b0070;
    public static final int notification_template_custom_big = 0x7f0b0077;
    public static final int notification_template_icon_group = 0x7f0b0078;
    public static final int notification_template_part_chronometer = 0x7f0b007c;
    public static final int notification_template_part_time = 0x7f0b007d;
    public static final int select_dialog_item_material = 0x7f0b007f;
    public static final int select_dialog_multichoice_material = 0x7f0b0080;
    public static final int select_dialog_singlechoice_material = 0x7f0b0081;
    public static final int support_simple_spinner_dropdown_item = 0x7f0b0084;

    /**
     * Empty public constructor; instances hold no state, since every field is static.
     */
    public LayoutRes() {
    }
}
