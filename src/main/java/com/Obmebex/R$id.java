package com.Obmebex;

/**
 * View ID constants; each value follows the Android resource ID layout 0xPPTTEEEE, with package
 * byte 0x7F, a type byte, then an entry index. Every value here lies in 0x7F0C0000 to 0x7F0C014D,
 * so the 334 entries are dense and unique. The fields are static final, so the compiler copies
 * their values into the classes that use them. Any change to a value must match the compiled
 * resource table, and every user must be recompiled; otherwise findViewById returns null or
 * another view.
 */
public final class R$id {
    /**
     * Field order is by name, not by value, so neighbouring names say nothing about neighbouring
     * IDs. For example, Action is 2131493181 = 0x7F0C013D, and AddrInfo, right below it, is
     * 0x7F0C0093.
     */
    public static final int Action = 2131493181;
    public static final int AddrInfo = 2131493011;
    public static final int AddrInfo1 = 2131492907;
    public static final int AddrInfo2 = 2131492911;
    public static final int AddrInfo3 = 2131492917;
    public static final int Addresses2 = 2131492908;
    public static final int Addresses3 = 2131492914;
    public static final int AddressesActivity = 2131492903;
    public static final int AddressesInfo = 2131492906;
    public static final int AvtoAddrActivity = 2131492920;
    public static final int CabinetActivity = 2131492930;
    public static final int Delivery = 2131493179;
    public static final int Dish = 2131493171;
    public static final int DishName = 2131492898;
    public static final int Email = 2131492964;
    public static final int FIO = 2131492933;
    public static final int Flat = 2131492928;
    public static final int From = 2131493153;
    public static final int GPS = 2131492935;
    public static final int GPSGetLocation = 2131493046;
    public static final int GPSUsed = 2131492934;
    public static final int GPSUsedInfo = 2131492936;
    public static final int House = 2131492926;
    public static final int ImageView01 = 2131493114;
    public static final int ImageView02 = 2131493116;
    /**
     * InfoText and infoText below differ only in case, yet they are separate IDs (2131493147 vs
     * 2131493053). Choosing the wrong one compiles but finds a different view.
     */
    public static final int InfoText = 2131493147;
    public static final int InfoText2 = 2131493148;
    public static final int Kitchen = 2131493173;
    public static final int KitchenActivity = 2131492956;
    public static final int Lic = 2131493025;
    public static final int LoginActivity = 2131492963;
    public static final int MainAddr = 2131492937;
    public static final int MainAddrUsedInfo = 2131492938;
    public static final int MainAddress = 2131492939;
    public static final int MainAddressText = 2131492940;
    public static final int MainPhone = 2131492941;
    public static final int MainPhoneText = 2131492942;
    public static final int MenuDish = 2131493062;
    public static final int MenuDishHeader = 2131493079;
    public static final int MenuDishPrice = 2131493064;
    public static final int MenuHeaderInfo = 2131493081;
    /**
     * Names are used exactly as spelled, in the XML too. Renaming a field here breaks Java users
     * at compile time, but getIdentifier lookups go by the resource name in the table, not by this
     * field.
     */
    public static final int NewOrdersListEmpy = 2131493092;
    public static final int NewPwd = 2131492952;
    public static final int NewUser_ = 2131492969;
    public static final int OldPwd = 2131492950;
    public static final int OrdersListEmpy = 2131493019;
    public static final int Pasword = 2131492966;
    public static final int Price = 2131493175;
    public static final int PwdConfirm = 2131492954;
    public static final int RegisterActivity = 2131493020;
    public static final int RestCommentEmpty = 2131493030;
    public static final int RestListEmpy = 2131493027;
    public static final int RestOrdersListEmpy = 2131493029;
    public static final int Review = 2131492901;
    public static final int SMSPhone = 2131492958;
    public static final int Time = 2131493177;
    public static final int To = 2131493155;
    public static final int UserEmail = 2131492943;
    public static final int UserEmailText = 2131492944;
    public static final int actionListView = 2131493182;
    /**
     * Despite its name, this is a view ID, not a layout-size flag.
     */
    public static final int adjust_height = 2131492867;
    public static final int adjust_width = 2131492868;
    public static final int avtoItem = 2131493048;
    public static final int back_layout = 2131492896;
    public static final int book_now = 2131492883;
    public static final int bottomMenuLayout = 2131492984;
    public static final int btnAdd2 = 2131492910;
    public static final int btnAdd3 = 2131492916;
    public static final int btnAddReview = 2131493031;
    public static final int btnArhive = 2131493089;
    public static final int btnBack = 2131492897;
    public static final int btnBackLayout = 2131493017;
    /**
     * The btnBludo values are not in numeric order: btnBludo5 (2131493038) sits between btnBludo1
     * and btnBludo2. Computing them as btnBludo1 plus an offset would pick the wrong views, so use
     * each constant by name.
     */
    public static final int btnBludo1 = 2131493037;
    public static final int btnBludo2 = 2131493039;
    public static final int btnBludo3 = 2131493041;
    public static final int btnBludo4 = 2131493043;
    public static final int btnBludo5 = 2131493038;
    public static final int btnBludo6 = 2131493040;
    public static final int btnBludo7 = 2131493042;
    public static final int btnBludo8 = 2131493044;
    /**
     * This is the highest value in the class, 0x7F0C014D = base + 333. One more ID would take
     * index 334.
     */
    public static final int btnCabinet = 2131493197;
    public static final int btnCancel = 2131493152;
    public static final int btnCanceled = 2131493170;
    public static final int btnChangePassword = 2131492949;
    public static final int btnChangeUserData = 2131492945;
    public static final int btnClear = 2131492921;
    public static final int btnDelete = 2131492957;
    public static final int btnDelete2 = 2131492912;
    public static final int btnDelete3 = 2131492918;
    public static final int btnDishes = 2131492982;
    public static final int btnDishesRow = 2131492983;
    public static final int btnDone = 2131493168;
    public static final int btnEdit2 = 2131492913;
    public static final int btnEdit3 = 2131492919;
    public static final int btnFilter = 2131493028;
    public static final int btnFilterArrows = 2131493034;
    public static final int btnForgetPassword = 2131492968;
    public static final int btnGPSStop = 2131493047;
    public static final int btnHeader = 2131493080;
    public static final int btnInWork = 2131493167;
    public static final int btnInfo = 2131493052;
    /**
     * The btnKitchen IDs interleave the same way as btnBludo: btnKitchen5 is btnKitchen1 + 1.
     * Refer to each by its own constant.
     */
    public static final int btnKitchen1 = 2131493139;
    public static final int btnKitchen2 = 2131493141;
    public static final int btnKitchen3 = 2131493143;
    public static final int btnKitchen4 = 2131493145;
    public static final int btnKitchen5 = 2131493140;
    public static final int btnKitchen6 = 2131493142;
    public static final int btnKitchen7 = 2131493144;
    public static final int btnKitchen8 = 2131493146;
    public static final int btnKitchens = 2131492978;
    public static final int btnKitchensRow = 2131492979;
    public static final int btnLogout = 2131492931;
    public static final int btnMakeMain2 = 2131492909;
    public static final int btnMakeMain3 = 2131492915;
    public static final int btnMenu = 2131493091;
    public static final int btnMinus = 2131493122;
    public static final int btnOk = 2131492962;
    public static final int btnOverdued = 2131493169;
    public static final int btnPlus = 2131493123;
    public static final int btnProccesed = 2131493166;
    public static final int btnRegister = 2131492970;
    public static final int btnReload = 2131493090;
    public static final int btnSave = 2131492904;
    public static final int btnSet = 2131493151;
    public static final int btnShowMenuText = 2131493000;
    public static final int buyButton = 2131492879;
    public static final int buy_now = 2131492884;
    public static final int buy_with_google = 2131492885;
    public static final int cartCount = 2131492961;
    public static final int cityListView = 2131492923;
    public static final int classic = 2131492887;
    public static final int datePicker = 2131493149;
    public static final int datePicker1 = 2131493154;
    public static final int datePicker2 = 2131493156;
    public static final int deliveryListView = 2131493180;
    public static final int deliveryPrice = 2131493131;
    public static final int deliveryPriceLost = 2131493133;
    public static final int deliveryPriceLostText = 2131493132;
    public static final int deliveryPriceText = 2131493130;
    public static final int dishCount = 2131493055;
    public static final int dishLayout = 2131493050;
    public static final int dishPrice = 2131493059;
    public static final int dishTotalPrice = 2131493058;
    public static final int dishWhell = 2131493172;
    public static final int donate_with_google = 2131492886;
    public static final int editCity = 2131492922;
    public static final int editComment = 2131492900;
    /**
     * editEMail and editEmail on the next line are two different IDs (2131493023 vs 2131492965)
     * that differ only in case.
     */
    public static final int editEMail = 2131493023;
    public static final int editEmail = 2131492965;
    public static final int editFirstName = 2131492946;
    public static final int editFlat = 2131492929;
    public static final int editHouse = 2131492927;
    public static final int editLastName = 2131492947;
    public static final int editName = 2131493021;
    public static final int editNewPwd = 2131492953;
    public static final int editOldPwd = 2131492951;
    public static final int editPassword = 2131492967;
    public static final int editPasswordConfirm = 2131493024;
    public static final int editPhone = 2131492948;
    public static final int editPwdConfirm = 2131492955;
    public static final int editSMSPhone = 2131492959;
    public static final int editSearch = 2131492976;
    public static final int editStreet = 2131492924;
    public static final int editSurname = 2131493022;
    public static final int editTitle = 2131492899;
    public static final int fill = 2131492894;
    public static final int fullscreen = 2131492892;
    public static final int gestureLayout = 2131492905;
    public static final int grayscale = 2131492888;
    public static final int headerLayout = 2131493018;
    public static final int holo_dark = 2131492874;
    public static final int holo_light = 2131492875;
    public static final int hybrid = 2131492870;
    public static final int id_search_btn = 2131492975;
    public static final int imageCart = 2131493063;
    public static final int imageCart1 = 2131493070;
    public static final int imageCart2 = 2131493076;
    public static final int imageDish = 2131493051;
    public static final int imageDish1 = 2131493067;
    public static final int imageDish2 = 2131493073;
    public static final int imageView = 2131493082;
    public static final int imageView1 = 2131493012;
    public static final int imageView2 = 2131493036;
    public static final int imageView3 = 2131493014;
    public static final int infoLayout = 2131493054;
    public static final int infoText = 2131493053;
    public static final int infoText1 = 2131493163;
    public static final int infoText2 = 2131493164;
    public static final int info_layout = 2131492987;
    public static final int itemAddr = 2131493101;
    public static final int itemAmount = 2131493085;
    public static final int itemArrow = 2131493112;
    public static final int itemCount = 2131493049;
    public static final int itemData = 2131493104;
    public static final int itemDate = 2131493083;
    public static final int itemDelimiter = 2131493065;
    public static final int itemDish1 = 2131493066;
    public static final int itemDish2 = 2131493072;
    public static final int itemEnable = 2131493120;
    public static final int itemFIO = 2131493103;
    public static final int itemInfo1 = 2131493097;
    public static final int itemInfo2 = 2131493099;
    public static final int itemKitchen = 2131493109;
    public static final int itemLogo = 2131493100;
    public static final int itemLogoLayout = 2131493107;
    public static final int itemMenu = 2131493111;
    public static final int itemMenuText = 2131493113;
    public static final int itemMinPrice = 2131493117;
    public static final int itemName = 2131493084;
    public static final int itemName1 = 2131493068;
    public static final int itemName2 = 2131493074;
    public static final int itemOnMap = 2131493118;
    public static final int itemOnMapText = 2131493119;
    public static final int itemPrice1 = 2131493071;
    public static final int itemPrice2 = 2131493077;
    public static final int itemRatingImage = 2131492989;
    public static final int itemRestoranLogo = 2131493108;
    public static final int itemStatus = 2131493096;
    public static final int itemSum = 2131493098;
    public static final int itemSwitch = 2131493102;
    public static final int itemText = 2131493106;
    public static final int itemTimeDel = 2131493115;
    public static final int itemTitle = 2131493105;
    public static final int itemTypeDel = 2131493110;
    public static final int itemWeight1 = 2131493069;
    public static final int itemWeight2 = 2131493075;
    /**
     * The same name also exists as a layout constant with another value (2130903071). Passing the
     * layout value to findViewById will not find this view, and the reverse fails too.
     */
    public static final int item_menu_header = 2131493078;
    /**
     * This name is also a layout, at 2130903083. The two int values are never interchangeable.
     */
    public static final int item_step_order_futer = 2131493009;
    public static final int kitchenWhell = 2131493174;
    public static final int laterDeliveryCheckBox = 2131493135;
    public static final int laterDeliveryLinearLayout = 2131493134;
    public static final int laterDeliveryTextView = 2131493136;
    public static final int layoutSort = 2131493033;
    public static final int layout_buttons = 2131492996;
    public static final int layout_decor_bg = 2131492972;
    public static final int layout_dishes = 2131492980;
    public static final int layout_dishes_all = 2131492981;
    public static final int layout_kitchen = 2131492974;
    public static final int layout_kitchen_all = 2131492977;
    public static final int layout_search = 2131492973;
    public static final int layout_top = 2131492971;
    public static final int left = 2131492890;
    public static final int linearLayout1 = 2131493157;
    public static final int listView = 2131493008;
    public static final int listView_menu = 2131492999;
    public static final int mapFragment = 2131492986;
    public static final int mapText = 2131492985;
    public static final int margin = 2131492893;
    /**
     * This is an ID, 2131492881, not ViewGroup.LayoutParams.MATCH_PARENT (-1). Passing it as a
     * layout width or height would request a huge size.
     */
    public static final int match_parent = 2131492881;
    public static final int menuAuto = 2131493189;
    public static final int menuCart = 2131493191;
    public static final int menuHome = 2131493185;
    public static final int menuMap = 2131493195;
    public static final int menuOrders = 2131493187;
    public static final int menuRestorans = 2131493196;
    public static final int menuReviews = 2131493193;
    public static final int menu_avto_layout = 2131493188;
    public static final int menu_cart_layout = 2131493190;
    public static final int menu_map_layout = 2131493194;
    public static final int menu_orders_layout = 2131493186;
    public static final int menu_reviews_layout = 2131493192;
    public static final int menu_search_layout = 2131493184;
    public static final int minPrice = 2131493127;
    public static final int minPriceText = 2131493126;
    public static final int monochrome = 2131492889;
    public static final int myId0 = 2131492865;
    public static final int myId1 = 2131492866;
    public static final int none = 2131492869;
    public static final int normal = 2131492871;
    public static final int ordersCount = 2131493087;
    public static final int ordersDish = 2131493086;
    public static final int ordersHeaderCount = 2131493006;
    public static final int ordersHeaderDelete = 2131493137;
    public static final int ordersHeaderDish = 2131493005;
    public static final int ordersHeaderPrice = 2131493007;
    public static final int ordersKitchen = 2131493004;
    public static final int ordersLayout = 2131493002;
    public static final int ordersPrice = 2131493088;
    public static final int ordersRestoran = 2131493003;
    public static final int ordersTotalPrice = 2131493010;
    public static final int pagerContainer = 2131493057;
    public static final int priceListView = 2131493176;
    public static final int production = 2131492876;
    public static final int progress_wheel = 2131493045;
    public static final int ratingBar = 2131492902;
    public static final int relativeLayout1 = 2131493032;
    public static final int restAddress = 2131492993;
    public static final int restDelivery = 2131492992;
    public static final int restDistance = 2131492995;
    public static final int restInfo = 2131492990;
    public static final int restPhone = 2131492994;
    public static final int restTitle = 2131492988;
    public static final int restWorkTime = 2131492991;
    /**
     * The layout rest_info (2130903089) shares this name. Inflate with the layout constant and
     * look up views with this one.
     */
    public static final int rest_info = 2131492997;
    public static final int restoranLogo = 2131493158;
    public static final int restoranMenuAdres = 2131493159;
    public static final int restoranMenuTime = 2131493161;
    public static final int restoranMenuWorkTime = 2131493160;
    public static final int right = 2131492891;
    public static final int sandbox = 2131492877;
    public static final int satellite = 2131492872;
    public static final int selectItem = 2131493121;
    /**
     * This is the lowest value in the class, 2131492864 = 0x7F0C0000, entry index 0.
     */
    public static final int selected_view = 2131492864;
    public static final int selectionDetails = 2131492880;
    /**
     * The name matches a layout constant (2130903092). The view ID and the layout ID are distinct
     * ints.
     */
    public static final int slidingmenumain = 2131493183;
    public static final int statusText = 2131493162;
    public static final int streetListView = 2131492925;
    public static final int strict_sandbox = 2131492878;
    public static final int stroke = 2131492895;
    public static final int sumText = 2131493165;
    public static final int terrain = 2131492873;
    public static final int textAddres = 2131493095;
    public static final int textHeader = 2131493093;
    public static final int textTime = 2131493094;
    public static final int textView1 = 2131493013;
    public static final int textView2 = 2131493015;
    public static final int textView3 = 2131493016;
    public static final int textViewSearchResult = 2131493035;
    public static final int timeListView = 2131493178;
    public static final int timePicker = 2131493150;
    public static final int totalPrice = 2131493125;
    public static final int totalPriceLost = 2131493129;
    public static final int totalPriceLostText = 2131493128;
    public static final int totalPriceText = 2131493124;
    public static final int typeLayout = 2131493060;
    public static final int typeName = 2131493061;
    public static final int userpic = 2131492932;
    public static final int view1 = 2131492998;
    public static final int viewflow = 2131492960;
    public static final int viewflowindic = 2131493026;
    public static final int whellItem = 2131493138;
    public static final int whellLayout = 2131493056;
    /**
     * This is an ID (2131492882), unrelated to ViewGroup.LayoutParams.WRAP_CONTENT (-2).
     */
    public static final int wrap_content = 2131492882;
    public static final int yourOrder = 2131493001;
}
