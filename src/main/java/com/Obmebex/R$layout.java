package com.Obmebex;

/**
 * Layout resource IDs of type 0x03. Unlike the view IDs, these run in name order from 0x7F030000
 * with no gaps. Adding or removing a layout shifts the index of every later name, so the compiled
 * users of these static finals must be rebuilt.
 */
public final class R$layout {
    /**
     * This is the first entry: 2130903040 = 0x7F030000, index 0.
     */
    public static final int activity_add_review = 2130903040;
    public static final int activity_addresses = 2130903041;
    public static final int activity_avto_addr = 2130903042;
    public static final int activity_cabinet = 2130903043;
    public static final int activity_cabinet_edit = 2130903044;
    public static final int activity_cabinet_password = 2130903045;
    public static final int activity_cabinet_sms = 2130903046;
    public static final int activity_dish = 2130903047;
    public static final int activity_login = 2130903048;
    public static final int activity_main = 2130903049;
    public static final int activity_map = 2130903050;
    public static final int activity_menu = 2130903051;
    public static final int activity_order_details = 2130903052;
    public static final int activity_order_step1 = 2130903053;
    public static final int activity_order_step2 = 2130903054;
    public static final int activity_order_step3 = 2130903055;
    public static final int activity_orders = 2130903056;
    public static final int activity_register = 2130903057;
    public static final int activity_restorator_main = 2130903058;
    public static final int activity_restorator_orders = 2130903059;
    public static final int activity_restorator_rest = 2130903060;
    public static final int activity_reviews = 2130903061;
    public static final int activity_search = 2130903062;
    public static final int activity_start = 2130903063;
    /**
     * The list is alphabetical: dish_all_layout follows activity_start, at index 2130903064 -
     * 2130903040 = 24.
     */
    public static final int dish_all_layout = 2130903064;
    public static final int gps_wait_dialog = 2130903065;
    public static final int item_avto = 2130903066;
    public static final int item_count = 2130903067;
    public static final int item_dish = 2130903068;
    public static final int item_menu_dish_list = 2130903069;
    public static final int item_menu_dish_photo = 2130903070;
    public static final int item_menu_header = 2130903071;
    public static final int item_order = 2130903072;
    public static final int item_order_details = 2130903073;
    public static final int item_rest = 2130903074;
    public static final int item_rest_header = 2130903075;
    public static final int item_rest_item = 2130903076;
    public static final int item_rest_order = 2130903077;
    public static final int item_restorator_rest = 2130903078;
    public static final int item_review = 2130903079;
    public static final int item_search = 2130903080;
    public static final int item_select = 2130903081;
    public static final int item_step_order = 2130903082;
    public static final int item_step_order_futer = 2130903083;
    public static final int item_step_order_head = 2130903084;
    public static final int item_wheel = 2130903085;
    public static final int kitchen_all_layout = 2130903086;
    public static final int later_delivery_dialog = 2130903087;
    public static final int period_dialog = 2130903088;
    public static final int rest_info = 2130903089;
    public static final int rest_order_dialog = 2130903090;
    public static final int search_menu = 2130903091;
    public static final int slidingmenumain = 2130903092;
    public static final int tab_menu_home = 2130903093;
    public static final int tab_menu_menu = 2130903094;
    public static final int tab_menu_restorator = 2130903095;
    public static final int tab_menu_search = 2130903096;
    public static final int top_buttons = 2130903097;
    public static final int top_cabinet = 2130903098;
    /**
     * This is the last entry: 2130903099 - 2130903040 = 59 = 0x3B, giving 60 layouts.
     */
    public static final int wait_dialog = 2130903099;
}
