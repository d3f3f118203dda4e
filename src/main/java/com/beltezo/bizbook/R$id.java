package com.beltezo.bizbook;

/**
 * View IDs follow 0xPPTTEEEE with type byte 0x0a, so accountItem, 0x7f0a0059, is entry 89. The
 * fields are not final and so are not constant expressions: branch on view IDs with if/else, not
 * with switch case labels.
 */
public final class R$id {
  /**
   * Values rise with the field name in alphabetical order but leave gaps, as here from 0x59 to
   * 0x5b for accountItemLy. Never assume two IDs are adjacent.
   */
  public static int accountItem = 0x7f0a0059;

  public static int accountItemLy = 0x7f0a005b;

  public static int addBg = 0x7f0a0113;

  public static int addBtn = 0x7f0a0114;

  public static int addIv = 0x7f0a0119;

  public static int addMemberCell = 0x7f0a011a;

  public static int addMemberIv = 0x7f0a011b;

  public static int addOtherBtn = 0x7f0a011e;

  public static int addStaffLl = 0x7f0a0123;

  public static int addTradeTimeLy = 0x7f0a0124;

  public static int addTradeTimeTv = 0x7f0a0125;

  public static int alipayCl = 0x7f0a018f;

  public static int alipayTv = 0x7f0a0190;

  public static int amountTv = 0x7f0a019e;

  public static int arrowIv = 0x7f0a0333;

  public static int avatarBottomDivider = 0x7f0a0350;

  public static int avatarTv = 0x7f0a0352;

  public static int badgeNumTv = 0x7f0a036a;

  public static int balanceTv = 0x7f0a036e;

  public static int barCodeCell = 0x7f0a038b;

  public static int barCodeTv = 0x7f0a038c;

  public static int beginTimeCell = 0x7f0a03a6;

  public static int beginTimeLine = 0x7f0a03a7;

  public static int bg = 0x7f0a03d5;

  public static int bookkeepingCl = 0x7f0a0405;

  public static int bookkeepingTv = 0x7f0a0406;

  public static int bottomBg = 0x7f0a040b;

  public static int bottomBtn = 0x7f0a040c;

  public static int bottomCell = 0x7f0a040d;

  public static int bottomCl = 0x7f0a040e;

  public static int bottomLayout = 0x7f0a0411;

  public static int bottomLine = 0x7f0a0412;

  public static int bottomSelectOp = 0x7f0a0416;

  public static int bottomTipsTv = 0x7f0a041c;

  public static int bottomTopShadow = 0x7f0a041d;

  public static int bottomWheelView = 0x7f0a041f;

  public static int btnTextBaseLine = 0x7f0a0460;

  public static int buyAmountCv = 0x7f0a04b1;

  public static int buyCountCv = 0x7f0a04b2;

  public static int buyHeadMark = 0x7f0a04b3;

  public static int buyTitleTv = 0x7f0a04b4;

  public static int buyTypeCountCv = 0x7f0a04b5;

  /**
   * The thirteen can*Cell IDs and canManageStaffDivider fill 0x7f0a04c8 to 0x7f0a04d5 with no gap.
   * A loop over that numeric range would also hit the divider at 0x04d0.
   */
  public static int canBookkeepingCell = 0x7f0a04c8;

  public static int canCheckoutCell = 0x7f0a04c9;

  public static int canDeletePurchaseCell = 0x7f0a04ca;

  public static int canDeleteSellOrderCell = 0x7f0a04cb;

  public static int canManageCouponCell = 0x7f0a04cc;

  public static int canManageRoleCell = 0x7f0a04cd;

  public static int canManageShopCell = 0x7f0a04ce;

  public static int canManageStaffCell = 0x7f0a04cf;

  public static int canManageStaffDivider = 0x7f0a04d0;

  public static int canManageVipCell = 0x7f0a04d1;

  public static int canPurchaseCell = 0x7f0a04d2;

  public static int canRefundPurchaseCell = 0x7f0a04d3;

  public static int canRefundSellCell = 0x7f0a04d4;

  public static int canVisitReportCell = 0x7f0a04d5;

  /**
   * The four capture_mask_* names use underscores, unlike their neighbours. Field names are case
   * and spelling sensitive and must match the android:id in the layout exactly.
   */
  public static int capture_mask_bottom = 0x7f0a04e1;

  public static int capture_mask_left = 0x7f0a04e2;

  public static int capture_mask_right = 0x7f0a04e3;

  public static int capture_mask_top = 0x7f0a04e4;

  public static int cardIdTv = 0x7f0a04e8;

  public static int categoryCell = 0x7f0a0500;

  public static int categoryDivider = 0x7f0a0501;

  public static int categoryItemLy = 0x7f0a0502;

  public static int categoryLine = 0x7f0a0504;

  public static int categoryNameTv = 0x7f0a0505;

  public static int categoryRv = 0x7f0a0506;

  public static int cellBg = 0x7f0a0525;

  public static int center = 0x7f0a0527;

  public static int chargeRecordLl = 0x7f0a053f;

  /**
   * chartView is a view ID. The styleable ChartView is an int array of attribute IDs and is
   * unrelated in value.
   */
  public static int chartView = 0x7f0a0540;

  public static int chartViewLabelCell = 0x7f0a0541;

  public static int checkIv = 0x7f0a0544;

  /**
   * checkoutAsDefaultSwitch and checkoutPrintSwitch are adjacent (0x54c, 0x54d), so a shared
   * listener must compare the ID to tell the two apart.
   */
  public static int checkoutAsDefaultSwitch = 0x7f0a054c;

  public static int checkoutPrintSwitch = 0x7f0a054d;

  public static int chooseLayout = 0x7f0a0550;

  public static int chooseTv = 0x7f0a0552;

  public static int cl = 0x7f0a055c;

  public static int clearTv = 0x7f0a0568;

  public static int closeBtn = 0x7f0a057c;

  public static int closeIv = 0x7f0a057f;

  public static int closeTimeItemIv = 0x7f0a0580;

  public static int codeStatusTv = 0x7f0a0592;

  public static int codeTv = 0x7f0a0593;

  public static int commissionCell = 0x7f0a05a5;

  public static int conditionCell = 0x7f0a05ba;

  public static int conditionLine = 0x7f0a05bb;

  public static int conditionTv = 0x7f0a05bc;

  public static int confirmBtn = 0x7f0a05be;

  public static int contactNameCell = 0x7f0a05ca;

  public static int container = 0x7f0a05cd;

  public static int containerCell = 0x7f0a05cf;

  public static int contentCl = 0x7f0a05dc;

  public static int contentContainerScrollView = 0x7f0a05dd;

  public static int contentLl = 0x7f0a05de;

  public static int contentRv = 0x7f0a05e2;

  public static int contentTv = 0x7f0a05e3;

  public static int contentVp = 0x7f0a05e4;

  public static int costPriceCell = 0x7f0a062a;

  public static int costPriceLine = 0x7f0a062b;

  public static int countCell = 0x7f0a0635;

  public static int countLine = 0x7f0a0636;

  public static int countTv = 0x7f0a0637;

  public static int couponCl = 0x7f0a063f;

  public static int couponCodeImg = 0x7f0a0640;

  public static int couponCodeTv = 0x7f0a0641;

  public static int couponItem = 0x7f0a0642;

  public static int couponNameTv = 0x7f0a0643;

  public static int couponPremiseTv = 0x7f0a0644;

  public static int couponRv = 0x7f0a0645;

  public static int couponShareLayout = 0x7f0a0646;

  public static int couponTimeTv = 0x7f0a0647;

  public static int dataRv = 0x7f0a06bb;

  public static int dateCell = 0x7f0a06d9;

  public static int dateLine = 0x7f0a06df;

  public static int dateOrTimeTabLy = 0x7f0a06e4;

  public static int dateRangeView = 0x7f0a06e7;

  public static int dateTv = 0x7f0a06e9;

  public static int dayAmountTv = 0x7f0a0710;

  public static int dayTv = 0x7f0a0711;

  public static int delBtn = 0x7f0a0734;

  public static int deleteLl = 0x7f0a0737;

  public static int deleteRoleLl = 0x7f0a0738;

  public static int deleteTv = 0x7f0a0739;

  public static int descTv = 0x7f0a0755;

  public static int deviceRv = 0x7f0a0766;

  public static int digitKeypad = 0x7f0a076f;

  public static int discountCell = 0x7f0a077c;

  public static int discountTv = 0x7f0a077d;

  /**
   * divider, divider1 and divider2 are three separate IDs (0x789, 0x78a, 0x78b), and a lookup by
   * divider never returns a view tagged divider1.
   */
  public static int divider = 0x7f0a0789;

  public static int divider1 = 0x7f0a078a;

  public static int divider2 = 0x7f0a078b;

  public static int editBg = 0x7f0a07d3;

  public static int editBtn = 0x7f0a07d4;

  public static int editHeadContainer = 0x7f0a07d5;

  public static int editIv = 0x7f0a07d6;

  public static int editLabelTv = 0x7f0a07d7;

  /**
   * Five empty* IDs sit at 0x7f0a07f0 to 0x7f0a07f4. Code that shows an empty state must use the
   * same field as the android:id its layout declares.
   */
  public static int emptyLayout = 0x7f0a07f0;

  public static int emptyLl = 0x7f0a07f1;

  public static int emptyTipsTv = 0x7f0a07f2;

  public static int emptyTitleTv = 0x7f0a07f3;

  public static int emptyView = 0x7f0a07f4;

  public static int endTimeCell = 0x7f0a080d;

  public static int endTimeLine = 0x7f0a080e;

  public static int endTimeTv = 0x7f0a0810;

  public static int errorLayout = 0x7f0a081e;

  public static int errorLy = 0x7f0a081f;

  public static int et = 0x7f0a0825;

  public static int exchangeTipsTv = 0x7f0a082a;

  public static int fragment = 0x7f0a0943;

  public static int fragmentFl = 0x7f0a0945;

  public static int fromAmountTv = 0x7f0a094f;

  public static int fromCurrencyTv = 0x7f0a0950;

  public static int fromDetailTv = 0x7f0a0951;

  public static int giftCell = 0x7f0a097c;

  public static int goBtn = 0x7f0a0980;

  public static int goodsRv = 0x7f0a098c;

  /**
   * headBar, headContainer, header, headerBg, headerBottomBg, headerIv and headerLayout are seven
   * distinct IDs from 0x9c2 to 0x9d3. Choose by exact name, because a near miss still compiles.
   */
  public static int headBar = 0x7f0a09c2;

  public static int headContainer = 0x7f0a09c5;

  public static int header = 0x7f0a09cf;

  public static int headerBg = 0x7f0a09d0;

  public static int headerBottomBg = 0x7f0a09d1;

  public static int headerIv = 0x7f0a09d2;

  public static int headerLayout = 0x7f0a09d3;

  public static int hideBtn = 0x7f0a09f3;

  public static int highlightLine = 0x7f0a0a00;

  public static int histogram = 0x7f0a0a03;

  public static int iconIv = 0x7f0a0a33;

  public static int iconRv = 0x7f0a0a34;

  public static int infoIv = 0x7f0a0a99;

  public static int inputEt = 0x7f0a0a9c;

  public static int inputIv = 0x7f0a0a9d;

  public static int inputScanBtn = 0x7f0a0a9f;

  public static int inventoryCell = 0x7f0a0ab0;

  public static int inventoryLabelTv = 0x7f0a0ab1;

  public static int inventoryLine = 0x7f0a0ab2;

  public static int inventoryTv = 0x7f0a0ab3;

  /**
   * item1 to item3 each have Iv, Line and Tv entries, four apart (item1Iv 0xaf1, item2Iv 0xaf5,
   * item3Iv 0xaf9). item4 has no Line entry and item4Tv is 0xafe, so deriving the item N IDs by
   * arithmetic breaks on the last one.
   */
  public static int item1Iv = 0x7f0a0af1;

  public static int item1Line = 0x7f0a0af2;

  public static int item1Tv = 0x7f0a0af3;

  public static int item2Iv = 0x7f0a0af5;

  public static int item2Line = 0x7f0a0af6;

  public static int item2Tv = 0x7f0a0af7;

  public static int item3Iv = 0x7f0a0af9;

  public static int item3Line = 0x7f0a0afa;

  public static int item3Tv = 0x7f0a0afb;

  public static int item4Iv = 0x7f0a0afd;

  public static int item4Tv = 0x7f0a0afe;

  public static int itemCb = 0x7f0a0b03;

  public static int itemLy = 0x7f0a0b05;

  public static int itemNameTv = 0x7f0a0b06;

  public static int kbCustomHead = 0x7f0a0baf;

  public static int kbDownBtn = 0x7f0a0bb0;

  public static int keyboardContainer = 0x7f0a0bb6;

  public static int labelTv = 0x7f0a0bc0;

  /**
   * left (0x7f0a0be1) and center (0x7f0a0527) are view IDs here, not gravity values. Passing one
   * where a gravity constant is expected compiles but means something different.
   */
  public static int left = 0x7f0a0be1;

  public static int leftLabelTv = 0x7f0a0bea;

  public static int leftValueTv = 0x7f0a0bef;

  public static int levelBottomDivider = 0x7f0a0bfe;

  public static int line = 0x7f0a0c0c;

  public static int ll_content = 0x7f0a0c50;

  public static int mainAmountTv = 0x7f0a0ce0;

  public static int manualLl = 0x7f0a0d0c;

  public static int maskView = 0x7f0a0d16;

  /**
   * member1Iv to member5Iv run from 0x7f0a0d49 to 0x7f0a0d4d. Index them through an array of these
   * fields rather than by adding to member1Iv.
   */
  public static int member1Iv = 0x7f0a0d49;

  public static int member2Iv = 0x7f0a0d4a;

  public static int member3Iv = 0x7f0a0d4b;

  public static int member4Iv = 0x7f0a0d4c;

  public static int member5Iv = 0x7f0a0d4d;

  public static int memberCardBalanceTv = 0x7f0a0d4e;

  public static int memberCardNoTv = 0x7f0a0d4f;

  public static int memberDetailRv = 0x7f0a0d50;

  public static int memberDetailsPhotoImg = 0x7f0a0d51;

  public static int memberIndexRv = 0x7f0a0d52;

  public static int memberInfoLl = 0x7f0a0d53;

  public static int memberItem = 0x7f0a0d54;

  public static int memberLevelIv = 0x7f0a0d58;

  public static int memberNameCell = 0x7f0a0d59;

  public static int memberNameTv = 0x7f0a0d5a;

  public static int memberPhotoImg = 0x7f0a0d5b;

  public static int memberScoreTv = 0x7f0a0d5c;

  public static int memberTagLl = 0x7f0a0d5d;

  public static int memoCell = 0x7f0a0d82;

  public static int memoEt = 0x7f0a0d83;

  public static int memoLl = 0x7f0a0d85;

  public static int memoLy = 0x7f0a0d86;

  public static int memoTitleTv = 0x7f0a0d87;

  public static int menuIv = 0x7f0a0d9a;

  public static int menuTv = 0x7f0a0d9f;

  public static int moneyCell = 0x7f0a0de4;

  public static int moneyTv = 0x7f0a0de6;

  public static int monthAmountTv = 0x7f0a0df0;

  public static int monthTv = 0x7f0a0dfc;

  /**
   * nameCell, nameEt, nameLabelTv, nameLine, nameTitleTv and nameTv span 0xe5c to 0xe65, with
   * other entries at 0xe5e, 0xe60, 0xe62 and 0xe63. Each one must be looked up by its own field.
   */
  public static int nameCell = 0x7f0a0e5c;

  public static int nameEt = 0x7f0a0e5d;

  public static int nameLabelTv = 0x7f0a0e5f;

  public static int nameLine = 0x7f0a0e61;

  public static int nameTitleTv = 0x7f0a0e64;

  public static int nameTv = 0x7f0a0e65;

  public static int nicknameBottomDivider = 0x7f0a0eb8;

  public static int nicknameCell = 0x7f0a0eb9;

  public static int normalGroup = 0x7f0a0eda;

  public static int normalLine = 0x7f0a0edb;

  public static int noticeCell = 0x7f0a0ee5;

  public static int numLabelTv = 0x7f0a0ef4;

  public static int numTv = 0x7f0a0ef5;

  public static int numberTv = 0x7f0a0ef8;

  public static int okBtn = 0x7f0a0f02;

  public static int openAccountCell = 0x7f0a0f19;

  public static int openAccountDivider = 0x7f0a0f1a;

  public static int operatorCell = 0x7f0a0f45;

  public static int operatorLine = 0x7f0a0f46;

  public static int orderCountCv = 0x7f0a0f4d;

  public static int orderItem = 0x7f0a0f4e;

  public static int orderRv = 0x7f0a0f4f;

  public static int orderTypeTab = 0x7f0a0f50;

  public static int otherBtn = 0x7f0a0f55;

  public static int otherCl = 0x7f0a0f56;

  public static int otherTv = 0x7f0a0f57;

  public static int panelControlRl = 0x7f0a0f73;

  public static int panelFy = 0x7f0a0f78;

  public static int panelShadowIv = 0x7f0a0f7c;

  public static int panelWheelViewContainer = 0x7f0a0f7d;

  public static int partnerIv = 0x7f0a0f92;

  public static int partnerNameTv = 0x7f0a0f93;

  public static int partnerPhoneTv = 0x7f0a0f94;

  public static int penIv = 0x7f0a0fbd;

  public static int pendingCountTv = 0x7f0a0fbe;

  public static int pendingOrderRv = 0x7f0a0fbf;

  public static int pendingTv = 0x7f0a0fc0;

  public static int percentBar = 0x7f0a0fc2;

  public static int percentEt = 0x7f0a0fc3;

  public static int phoneBottomDivider = 0x7f0a0fd5;

  public static int phoneCell = 0x7f0a0fd6;

  public static int phoneTv = 0x7f0a0fd7;

  public static int pickPhotoBtn = 0x7f0a0ffd;

  public static int previewSv = 0x7f0a1027;

  public static int priceBg = 0x7f0a102e;

  public static int priceLabelTv = 0x7f0a102f;

  public static int priceTv = 0x7f0a1031;

  public static int printerCell = 0x7f0a1035;

  public static int printerDivide = 0x7f0a1036;

  public static int printerIv = 0x7f0a1037;

  public static int printerRv = 0x7f0a1038;

  public static int productCell = 0x7f0a1044;

  public static int productRv = 0x7f0a1048;

  public static int productTv = 0x7f0a1049;

  public static int profitAmountCv = 0x7f0a1052;

  public static int progressView = 0x7f0a1061;

  public static int pullFooter = 0x7f0a1089;

  public static int pullHeader = 0x7f0a108a;

  public static int purchaseLabelTv = 0x7f0a1092;

  public static int purchasePriceCell = 0x7f0a1093;

  public static int purchasePriceLine = 0x7f0a1094;

  public static int purchaseTv = 0x7f0a1095;

  public static int qrCodeIv = 0x7f0a1098;

  public static int receiveCl = 0x7f0a10b5;

  public static int receiveDeviceCell = 0x7f0a10b6;

  public static int receiveQrCell = 0x7f0a10b7;

  public static int receiveQrDivider = 0x7f0a10b8;

  public static int receiveTv = 0x7f0a10b9;

  public static int rechargeRv = 0x7f0a10c1;

  public static int recoverTv = 0x7f0a10db;

  public static int refreshLayout = 0x7f0a10ea;

  public static int refundBtn = 0x7f0a10fc;

  public static int refundCl = 0x7f0a10fd;

  public static int refundTv = 0x7f0a10fe;

  public static int refunderItem = 0x7f0a10ff;

  public static int remarkCell = 0x7f0a1114;

  public static int remarkEt = 0x7f0a1115;

  public static int remarkTv = 0x7f0a1118;

  public static int reportRv = 0x7f0a1131;

  public static int rightArrowIv = 0x7f0a1159;

  public static int rightCl = 0x7f0a115f;

  public static int rightLabelTv = 0x7f0a1161;

  public static int rightTipsGroup = 0x7f0a1162;

  public static int rightTipsNumTv = 0x7f0a1163;

  /**
   * rightTipsTv is a view ID of type 0x0a. The similarly named attribute R$attr.right_tips_text is
   * 0x7f04056d of type 0x04, and mixing the two compiles but finds nothing.
   */
  public static int rightTipsTv = 0x7f0a1164;

  public static int rightValueTv = 0x7f0a116b;

  public static int roleArrowIv = 0x7f0a11a5;

  public static int roleBg = 0x7f0a11a6;

  public static int roleCell = 0x7f0a11a7;

  public static int roleLabelTv = 0x7f0a11a8;

  public static int roleNameTv = 0x7f0a11a9;

  public static int roleRv = 0x7f0a11aa;

  public static int roleSettingLl = 0x7f0a11ab;

  public static int roleTv = 0x7f0a11ac;

  public static int roleValueTv = 0x7f0a11ad;

  public static int saleAmountCv = 0x7f0a11ef;

  public static int saleHeadMark = 0x7f0a11f0;

  public static int saleTitleTv = 0x7f0a11f1;

  public static int saveAndNewBtn = 0x7f0a11f3;

  public static int saveBtn = 0x7f0a11f4;

  public static int saveLy = 0x7f0a11f7;

  public static int scanIv = 0x7f0a1209;

  public static int scrollContainer = 0x7f0a1213;

  public static int scrollView = 0x7f0a1217;

  public static int searchCloseIv = 0x7f0a1226;

  public static int searchEt = 0x7f0a1227;

  public static int searchLy = 0x7f0a1228;

  public static int sectionCell = 0x7f0a125a;

  public static int selectNumTv = 0x7f0a1266;

  public static int sellLabelTv = 0x7f0a1284;

  public static int sellPriceCell = 0x7f0a1285;

  public static int sellPriceLine = 0x7f0a1286;

  public static int sellTv = 0x7f0a1287;

  public static int sendBtn = 0x7f0a128b;

  public static int serveTimeBottomDivider = 0x7f0a1292;

  public static int serveTimeCell = 0x7f0a1293;

  public static int serviceBottomDivider = 0x7f0a1294;

  public static int serviceCell = 0x7f0a1295;

  public static int serviceImageRv = 0x7f0a1296;

  public static int shadow = 0x7f0a12b2;

  public static int shadowIv = 0x7f0a12b3;

  public static int shareBg = 0x7f0a12b8;

  public static int shareBtn = 0x7f0a12b9;

  public static int shopIconArrowIv = 0x7f0a12e7;

  public static int shopIconCellBg = 0x7f0a12e8;

  public static int shopIconDivider = 0x7f0a12e9;

  public static int shopIconIv = 0x7f0a12ea;

  public static int shopMemberGroup = 0x7f0a12eb;

  public static int shopNameArrowIv = 0x7f0a12ec;

  public static int shopNameCl = 0x7f0a12ed;

  public static int shopNameEt = 0x7f0a12ee;

  public static int shopNameLabelTv = 0x7f0a12ef;

  public static int shopNameTv = 0x7f0a12f0;

  public static int shopPersonalCell = 0x7f0a12f1;

  public static int shopPersonalDivider = 0x7f0a12f2;

  public static int shopSettingCell = 0x7f0a12f3;

  public static int shoppingCartCl = 0x7f0a12f4;

  public static int shoppingCartIv = 0x7f0a12f5;

  public static int shoppingCartRv = 0x7f0a12f6;

  public static int showCouponCell = 0x7f0a12fb;

  public static int showMemberCell = 0x7f0a1300;

  public static int showOrderPriceCell = 0x7f0a1301;

  public static int smallDelBtn = 0x7f0a1331;

  public static int space = 0x7f0a134b;

  public static int staffIndexRv = 0x7f0a136f;

  public static int staffRoleRv = 0x7f0a1370;

  public static int statusItem = 0x7f0a1393;

  public static int statusTv = 0x7f0a1395;

  public static int subBtn = 0x7f0a13a2;

  public static int subIv = 0x7f0a13a4;

  public static int subTitleTv = 0x7f0a13a6;

  public static int sumLabelTv = 0x7f0a13e5;

  public static int sumTv = 0x7f0a13e6;

  public static int supplierCell = 0x7f0a13ec;

  public static int supplierLine = 0x7f0a13ed;

  /**
   * swipeDelBtn and swipeDelOp are distinct IDs one apart (0x13f8, 0x13f9), and a check against
   * one never matches the other.
   */
  public static int swipeDelBtn = 0x7f0a13f8;

  public static int swipeDelOp = 0x7f0a13f9;

  public static int tabBgCell = 0x7f0a1426;

  public static int tabLayout = 0x7f0a1427;

  public static int tabOkBtn = 0x7f0a1429;

  public static int tagIconCell = 0x7f0a1445;

  public static int tagIv = 0x7f0a1446;

  public static int tagLl = 0x7f0a1447;

  public static int tagNameEt = 0x7f0a1448;

  public static int tagNameTv = 0x7f0a1449;

  public static int tagRightArrowIv = 0x7f0a144a;

  public static int tagRv = 0x7f0a144b;

  public static int tagTitleIv = 0x7f0a144c;

  public static int tagTv = 0x7f0a144d;

  public static int text1Tv = 0x7f0a14a1;

  public static int text2Tv = 0x7f0a14a4;

  public static int timeCell = 0x7f0a14df;

  public static int timeItem = 0x7f0a14e3;

  public static int timeItemLy = 0x7f0a14e4;

  public static int timeItemView = 0x7f0a14e7;

  public static int tipsIv = 0x7f0a1521;

  public static int tipsTv = 0x7f0a1522;

  public static int titleBg = 0x7f0a1529;

  public static int titleLine = 0x7f0a152e;

  public static int titleTabGroup = 0x7f0a152f;

  public static int titleTabLayout = 0x7f0a1530;

  /**
   * A common name such as titleTv maps to one ID in every layout that uses it. findViewById
   * searches only the subtree of the view it is called on and returns the first match, so call it
   * on the right root.
   */
  public static int titleTv = 0x7f0a1531;

  public static int toAmountTv = 0x7f0a1546;

  public static int toCurrencyTv = 0x7f0a1547;

  public static int toDetailTv = 0x7f0a1548;

  public static int toolbar = 0x7f0a155d;

  public static int topGuideLine = 0x7f0a1568;

  public static int totalPriceLabelTv = 0x7f0a158d;

  public static int totalPriceTv = 0x7f0a158e;

  public static int totalTv = 0x7f0a1590;

  public static int traderItem = 0x7f0a15b2;

  public static int transAmountCell = 0x7f0a15b3;

  public static int transCl = 0x7f0a15b4;

  public static int transRv = 0x7f0a15bb;

  public static int transTimeItem = 0x7f0a15bc;

  /**
   * The transfer* IDs are not contiguous: transferDivider is 0x1600, transferFromLy 0x1608,
   * transferGroup 0x160c, transferIv 0x160d and transferToLy 0x1616, with other entries sorting
   * between them.
   */
  public static int transferDivider = 0x7f0a1600;

  public static int transferFromLy = 0x7f0a1608;

  public static int transferGroup = 0x7f0a160c;

  public static int transferIv = 0x7f0a160d;

  public static int transferToLy = 0x7f0a1616;

  public static int typeCell = 0x7f0a1726;

  public static int typeLine = 0x7f0a1727;

  public static int typeTv = 0x7f0a1728;

  public static int unitCell = 0x7f0a1736;

  public static int unitDivider = 0x7f0a1737;

  public static int unitTv = 0x7f0a1738;

  public static int valueCell = 0x7f0a1779;

  public static int valueLine = 0x7f0a177a;

  public static int valueTv = 0x7f0a177b;

  public static int viewPager = 0x7f0a179e;

  public static int vipLevelIv = 0x7f0a17d1;

  public static int vipLevelNameTv = 0x7f0a17d2;

  public static int vipRv = 0x7f0a17d3;

  public static int voiceInputIv = 0x7f0a17e2;

  public static int voiceSwitch = 0x7f0a17e4;

  public static int vp = 0x7f0a17ea;

  public static int webContainer = 0x7f0a1800;

  public static int wechatCl = 0x7f0a180f;

  public static int wechatTv = 0x7f0a1810;

  public static int weekTv = 0x7f0a181d;

  public static int workTimeBottomDivider = 0x7f0a1841;

  public static int workTimeCell = 0x7f0a1842;

  /**
   * writeIv, 0x7f0a184a, is entry 6218. The 16-bit entry field allows up to 65535 IDs of this
   * type.
   */
  public static int writeIv = 0x7f0a184a;

  public static int wv = 0x7f0a184c;

  /**
   * The private constructor means this class cannot be instantiated from outside; it only holds
   * static IDs.
   */
  private R$id() {
  }
}
