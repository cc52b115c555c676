/*
 * Exposes native entry points to Java: every method in the class is declared native, so its body
 * is supplied outside Java and bound through JNI, and the class has no fields or Java logic of its
 * own. Most methods are static and called on the class; registerBoxCallback,
 * checkAndShowDialogIfBlacklist, showTipDialog and showCdKeyDialog are instance methods and need
 * an object. Parameter and return types map directly onto JNI types: int to jint, float to jfloat,
 * String to jstring, HashMap to a jobject reference. Results come back as the native side returns
 * them, with no Java-side default, check or conversion.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import sdk.core.base.common.window.box.BoxCallback;

import java.util.HashMap;

public class GameNativeBridge {
  static {
    cbFg9Z.classes2Init0(499);
  }

  /**
   * Instance native: JNI hands the native function this object as well as the callback, so the
   * call needs a GameNativeBridge instance, and the callback reference is passed on with no null
   * check in Java.
   */
  public native void registerBoxCallback(BoxCallback boxCallback);
  public native void checkAndShowDialogIfBlacklist();
  /**
   * If no native implementation has been linked for a method by the time it is called, the JVM
   * throws UnsatisfiedLinkError at that call rather than at class load, so a missing binding only
   * shows up when that particular method is first used.
   */
  public native static void upLoadFile(String patchName, String patchVersion);
  public native static void initGameConfig(int versionCode);
  /**
   * Money values cross as 32-bit float, which holds about seven significant digits: 12345.67f is
   * stored as 12345.669921875, so amounts turned back into text or cents on the native side may
   * differ from the decimal the caller wrote. The same holds for each float amount parameter
   * below.
   */
  public native static void cashMoney(int money,String redMoney,String actName,float sumMoney,int actId);
  public native static void ohayooGetAbConfig(String userIds);
  public native static void onPageStart(String pageName);
  public native static void onPageEnd(String pageName);
  /**
   * Returns a raw int rather than a boolean; Java applies no mapping, so callers must compare
   * against whatever values the native side produces.
   */
  public native static int getIsHarmonyOs();
    public native static void getHbGroupMsg(int hbCount, String token);
    public native static void replenishmentPayOrder();
    public native static int getCurBatteryLev();
    public native static int getBannerHeight(String id);
    public native static void inviteLogin();
    public native static void inviteBindWX(String openId, String nickName, String headImgUrl, String unionId);
    public native static void inviteGetRankInfo();
    public native static void inviteVisit();
    public native static void inviteWithDraw(int gold, float money);
    public native static void inviteADReport(int gold);
    public native static void invitePassReport(int type);
    public native static void getInviteInfo();
    public native static void getInviteDrawList(int page, int pageSize);
    public native static void getInviteDevoteList(int page, int pageSize);
    public native static void inviteShare();
    /**
     * The second argument is an opaque String; Java neither parses nor validates it before it
     * crosses to native code.
     */
    public native static void rankListUserData(String rankType,String jsonObjectString);
    public native static void upScoreUserData(String type,String jsonObjectString);
    public native static void updateWxInfoUserData(String openId, String nickname,String headImgUrl,String unionId);
    public native static void reportUserData(String jsonObjectString);
    public native static void getReportUserData();
    public native static void d(String domain,String tid);
    public native static void closeAccount();
    public native static void getAccountInfo();
    public native static void getAccountLevel();
    public native static boolean redeemEnable();
    public native static void getCashConfig();
    public native static void getIntegralData();
    public native static void openIntegralActivity();
    public native static void reportIntegral(String typeId);
    public native static void openQuestionnaire(String url);
    public native static int getHideAdFlag();
    public native static void setHideAdFlag(int flag);
    public native static void setPayZfbFirst();
    public native static void setPayWxFirst();
    public native static void openAuth();
    public native static void openUserAgreement();
    public native static void openPrivacyPolicy();
    public native static void openUserAgreementNoCompany();
    public native static void openUserAgreementByWeb();
    public native static boolean openNotificationSettings();
    public native static void openMoreGame();
    public native static boolean checkHasCutout();
    public native static void contentLayoutMoveUp();
    public native static void shockPhone();
    /**
     * time is a 64-bit long; an int argument widens to long automatically, so shockPhoneTime(500)
     * and shockPhoneTime(500L) make the same call.
     */
    public native static void shockPhoneTime(long time);
    public native static void downloadApp(String url);
    public native static void openNewIntegralActivity(String url);
    public native static void getLostOrderData();
    public native static void getProdouctData();
    public native static void openUrl(String url);
    public native static void openWxCustomer(String corpId,String url);
    public native static boolean isPatch();
    public native static void getWeChatInfo(int iconStyle);
    public native static void showMsgAD(String adId, String title);
    public native static void closeMSGAD(String adId);
    public native static void updateADCfg();
    public native static String getAssetsFileData(String filePath);
    public native static boolean grantedPermission(String permission);
    public native static void getMailConfig(String type);
    public native static void getBlackConfig(String type);
    public native static void openExitGame();
    public native static boolean isExistModule(String moduleName);
    public native static void closeAd(String position);
    public native static void closeAutoPos(String adId);
    public native static boolean getKeyEnable();
    public native static void setKeyEnable(boolean enable);
    public native static String getNativeData(String key);
    public native static void startLevel(String levelId);
    public native static void finishLevel(String levelId, String losTime);
    public native static void failLevel(String levelId, String params);
    public native static String getPrjid();
    public native static String getVerName();
    public native static String getDnid();
    public native static void login(int dhType);
    public native static void showYXDebugDialog();
    /**
     * openFeedback is overloaded by the number of String arguments (none, one or two). With JNI
     * name-based binding, overloaded natives need the long mangled name that encodes argument
     * types, so each overload binds to a separate native function, and changing a parameter type,
     * the return type or the method name changes which native symbol or registered signature it
     * needs.
     */
    public native static void openFeedback();
    public native static void openFeedback(String title);
    public native static void openFeedback(String title, String content);
    public native static void hideUpdateWin();
    public native static int getQuestionResState();
    public native static void openQuestionH5(String url);
    public native static void setGameName(String gameName);
    /**
     * This share(String) and the share(HashMap) further down both take one argument, so a literal
     * null is ambiguous at compile time and needs a cast such as (String) null to choose one.
     */
    public native static void share(String share_data);
    public native static boolean getAuditSwitch();
    public native static void openClientCenter(String url,String ios,boolean isShowWhite);
    public native static void openDialogWeb(String title,String url);
    public native static void openActivityWeb(String title,String url);
    public native static void netCashEnterWallet();
    public native static void netCashBindAL(String authInfo);
    public native static void netCashAwardCoins(int coin);
    public native static void netCashGetCoins();
    /**
     * The String-first three-argument form and the two-argument (int, float) form are chosen by
     * argument count; netCashLimitWithdraw below follows the same pattern.
     */
    public native static void netCashWithdraw(String url, int num, float money);
    public native static void netCashWithdraw(int num, float money);
    public native static void netCashAliWithDraw(String rechargeBaseUrl,String  rechargeCopyWxId, String rechargeWxAccount, float rechargeMoney, String cloudAID, String coinType, String commonQQ);
    public native static void netCashBindWX(String openId, String nickName, String headImgUrl, String unionId);
    public native static void netCashGetRecordRequire(String baseUrl);
    public native static void netCashLogin();
    public native static void netCashGetUserInfo(String baseUrl, String deviceId);
    public native static void netCashCustomWithDraw(String url, float money);
    public native static void netCashGetRequireWithDraw(String coinType, String cloudAID, float rechargeMoney);
    public native static void netCashGetNewWithDraw(String cloudAID, String coinType, float rechargeMoney);
    public native static void netCashWXLogin(String openId, String nickName, String headImgUrl, String unionId);
    public native static void netCashQuickAward(int gameTimes, String url, int cRewardEnergy);
    public native static void netCashWithDrawCoins(String baseUrl, int useCoins, float rechargeMoney);
    public native static void netCashGetWithDrawConfig();
    public native static void netCashGetPiggly();
    public native static void netCashGetPigglyInfo();
    public native static void netCashLimitWithdraw(String url, int useCoins, float rechargeMoney);
    public native static void netCashLimitWithdraw(int coins,float money);
    public native static void certification(String account,String vendor);
    public native static boolean identityCardVerification(String idCard);
    public native static void checkOrderId(String orderId);
    public native static void gameHolidays();
    public native static void applicationExit();
    public native static void pullLaunchAppList(String appList);
    public native static void wordFilterUpdate();
    /**
     * gameSystemReport has a HashMap and a String form of its fifth argument. A HashMap goes
     * across as a reference to the caller's map, not a copy, and a literal null fifth argument is
     * ambiguous between the two forms and needs a cast.
     */
    public native static void gameSystemReport(String qd, int level,int flag,int type,HashMap<String,String> params,String code,String params0);
    public native static void gameSystemReport(String qd, int level,int flag,int type,String params,String code,String params0);
    /**
     * Same split as gameSystemReport, at the eighth argument: HashMap versus String, with a
     * literal null there ambiguous; all eleven arguments are positional, so swapping two adjacent
     * Strings still compiles.
     */
    public native static void gameSystemLogin(String userId, String nick, String token, int status, int level, int flag, int type, HashMap<String,String> params,String wx,String accessToken,String subChannel);
    public native static void gameSystemLogin(String userId, String nick, String token, int status, int level, int flag, int type, String params,String wx,String accessToken,String subChannel);
    public native static void gameSystemBind(String userId, String nick, String token,String wxCode,String dhCode,int isNew);
    public native static void pvpLogin(String openId,String nickName,String headImgUrl);
    public native static void pvpBindWX(String openId,String nickName,String headImgUrl);
    public native static void pvpWithDrawList(int coin,int amount);
    public native static void pvpWithDraw(String codeId);
    public native static void pvpTicketReport(int num,int pageSize);
    public native static void pvpGameStart(String serverInfo);
    public native static void pvpAdReport(int num);
    public native static void pvpReceiveAward(String codeId);
    public native static String getChannel();
    public native static void sumbitRankData(String leader,int times,int score,int weekScore,int coins);
    public native static void getChatList();
    /**
     * Returns a 64-bit long; storing it in an int truncates once the value passes 2,147,483,647,
     * e.g. 3,000,000,000 cast to int becomes -1,294,967,296.
     */
    public native static long getElapsedRealtime();
    public native static void share(HashMap<String, String> params);
    public native static String getPkgName();
    public native static boolean isAdTypeExist(String adType);
    public native static void getVerForNet();
    public native static boolean isPayReady();
    /**
     * orderPay has many overloads, resolved at compile time purely by argument types and order:
     * orderPay(5) picks (int), orderPay(1, 5) picks (int, int), orderPay("o", 2) picks (String,
     * int) while orderPay(2, "g") picks (int, String), and orderPay(true, "o") picks (boolean,
     * String). orderPay(null) is ambiguous between the String and HashMap single-argument forms
     * and does not compile without a cast.
     */
    public native static void orderPay(String key8,String key9);
    public native static void orderPay(String key10);
    public native static void orderPay(int key11,int key12,String key13);
    public native static void orderPay(int channel,int moneyCount);
    public native static void requestPermissions(String permission);
    public native static void openMarket(String packageName);
    public native static void showToast(String message);
    public native static String getUpdateInfo();
    public native static void orderPay(int moneyCount);
    public native static void loginAndGetUserInfo(int i);
    public native static String getBuyChannel();
    public native static void getLoginNoticeConfig();
    public native static void orderPay(boolean bool, String orderId);
    public native static String nativeGetConfigString();
    public native static void OpenWebGLGame(String url);
    public native static void openInnerUrl(String url);
    public native static void setALiYunUpData(String url);
    public native static int getVideoLimitOpenNum();
    public native static void setTrackArtifact(String jsonStr);
    public native static void getUnshippedOrderListInThread();
    public native static String getUnshippedOrderList();
    public native static void getLostOrderDataV3();
    public native static void getProdouctDataV3();
    public native static void showPayFailDialog();

    /**
     * The two lookups below come in int and String forms of the id; a String id selects the String
     * overload as is, since Java neither parses nor converts it.
     */
    public native static String getDefaultFeeInfo();
    public native static String getFeeInfoByType(int type);
    public native static String getFeeItemByTypeAndId(int type,int id);
    public native static String getFeeItemByTypeAndId(int type,String id);
    public native static String getDefaultFeeItem(int id);
    public native static String getDefaultFeeItem(String id);
    public native static int getDefaultPayType();
    public native static String getRemoteUrl(String key,String defaultValue);
    public native static String getHostUrl(String key,String defaultValue);
    /**
     * Instance native, like showCdKeyDialog further down: it must be called on a GameNativeBridge
     * object, which JNI passes to the native side along with the two Strings.
     */
    public native void showTipDialog(String title, String tip);
    public native static void  updateOrderState(String orderParams);
    /**
     * Four-argument forms: this (String, int, int, String) and the (int, int, int, String) one
     * further down differ only in the first argument's type; orderPayWithType splits the same way.
     */
    public native static void orderPay(String key1,int key2,int key3,String key4);
    /**
     * The eight- and nine-argument forms each come in an int-first and a String-first variant with
     * otherwise identical types, so the type of the first argument alone selects between them.
     */
    public native static void orderPay(int key1,int key2,String key3,String key4,int key5,String key6,String key7,String key8);
    public native static void orderPay(int key1,int key2,String key3,String key4,int key5,String key6,String key7,String key8,String key9);
    public native static void orderPay(String key1,int key2,String key3);
    public native static void orderPay(String key1,int key2,String key3,String key4,int key5,String key6,String key7,String key8);
    public native static void orderPay(String key1,int key2,String key3,String key4,int cd5,String key5,String key6,String key7,String key8);
    public native static void orderPay(HashMap<String,String> param);
    public native static void orderPay(int key1,HashMap<String,String> param1);
    public native static void         orderPay(String orderId,int type);
    public native static void orderPay(int type,String goodId);
    public native static void orderPay(int fee,int ordType,int payCha,String orderId);
    public native void showCdKeyDialog(String date);
    public native static void orderPayWithType(String title, int Order, int payCha, String productId);
    public native static void orderPayWithType(int Amount, int paychannel, int Order, String title);
    public native static String getSignature();
    public native static void updateOrderStateV3(String orderParams);
    public native static int getMusicVolume();
    public native static void setCommonParameter(String param);
    public native static String getOaid();
    public native static void openMiniProgram(String username, String path);
    public native static int getGiftCtrlFlagUse(int key);
    public native static int getButtonType(int id);
    public native static void setNodeInfo(String string);
    public native static void setSceneName(String sceneName);
    public native static String getAutoNodeInfo();
    public native static String consumePayOrder(String orderParams);
    public native static boolean getConsumeOrderSwitch();
    public native static void setConsumeOrderSwitch(boolean state);
    public native static void setLogFlag(boolean state);
    public native static void setDebug(boolean state);
    public native static int openDeepLink(String params);
    public native static void exposure(String params1,String params2);
    public native static int getSurveyResState();
    public native static void openSurveyH5(String params);
    public native static String getTasksActvitys();
    public native static String getScreenSafeRect();
    public native static void getUserInfo(int wxType);
    public native static void setGameSystemUrl(String gameUrl);
    public native static int getMarketType();

    public native static String getImei();
    public native static String getAppName();
    public native static void setAuthForceClose(boolean state);
    public native static String getLsn();
    public native static String getCLsn();
    public native static String getCity();
    public native static String getCountry();
    public native static void setDomainType(int newState);

    public native static String getImsi();

    public native static void setGameSystemUrl(String gameUrl,String key);
    public native static void xyxAdClickExposure(boolean showed,String title);
    public native static void getGameNoticeConfig();

    /**
     * Twelve positional arguments; the two overloads differ only at the ninth, a String or a
     * HashMap, so a literal null there is ambiguous. The one-argument gameSystemQuery further down
     * is chosen by count alone.
     */
    public native static void gameSystemQuery(String key,String params,String qqEntryActivity,String nick,int reportDatas,int pageValue,int pageSize,int reportEvent,String reportKey,String reportValue,String subChannel,String flag);
    public native static void gameSystemQuery(String key,String params,String qqEntryActivity,String nick,int reportDatas,int pageValue,int pageSize,int reportEvent,HashMap<String,String> reportParams,String reportValue,String subChannel,String flag);
    public native static String getConfigValue(String key);
    public native static void setAccountId(String params);

    /**
     * openYsAd is chosen by count: four ints here, five in the next form. The parameter names put
     * height before width here and width before height in the next form, so the int positions do
     * not line up between them.
     */
    public native static void openYsAd(String countryOrUrl,int lowerLeftX,int lowerLeftY,int height,int width);
    public native static void openYsAd(String src,int top,int left,int width,int height,int radius);
    public native static void requestXyxConfig(String params);

    public native static String getOpenGLVersion();

    public native static void kafkaReport(int key,String params);

    public native static void gameSystemQuery(String key);
    public native static void openAppraise();

    public native static void openNewIntegralActivityV3(String params);
    public native static String getAppid();

    public native static String wordFilter(String content);

    public native static boolean isBillingPointExist(String orderLabel);

    public native static void reportAbTestAction(String actionInfo);
    public native static boolean isMoreGameBtn();

    public native static void reportUserGameInfo(String serverName,String userId,int serverId,String nick,String level,String rechargeAmt,int vipLevel,int battleNum,String winningStreak);

    /**
     * now is a long, so an int value widens into it; param goes across as a reference to the
     * caller's map.
     */
    public native static void notifyNotification(int id,String title,long now,int result,HashMap<String,String> param);
    public native static void getUserSysInfo(String source);

    public native static String getXyxConfigString();

    public native static boolean CDKeyIsSupport();
    public native static void useCDKey(String code);

    /**
     * Both TJBonus forms take numbers as double: int arguments widen silently, so TJBonus(5, 2)
     * sends coin 5.0 with source 2. Doubles hold integers exactly up to 2^53 but not most decimal
     * fractions; 0.1, for example, is stored as a nearby binary value.
     */
    public native static void TJBonus(double coin,int source);
    public native static void TJBonus(String item,int num,double price,int source);
    public native static void TJBuy(String item,int num,double price);
    public native static void TJChargeResult(String orderId);
    public native static void TJCustomEvent(String eventId);
    public native static void TJCustomEvent(String eventId,String label);
    /**
     * For the two-argument TJCustomEvent forms, a literal null second argument is ambiguous
     * between String and HashMap; the middle argument of TJEventValue has the same split.
     */
    public native static void TJCustomEvent(String eventId,HashMap<String,String> params);
    public native static void TJEventValue(String eventId,String label,int value);
    public native static void TJEventValue(String eventId,HashMap<String,String> params,int value);
    /**
     * TJPay and TJPayAndBuy each have a double and a String form; TJPay(10, 20, 1) widens into the
     * double overload while TJPay("10", "20", 1) picks the String one, and Java converts neither
     * into the other.
     */
    public native static void TJPay(double money,double coin,int source);
    public native static void TJPay(String money,String coin,int source);
    public native static void TJPayAndBuy(double money,String item,int num,double price,int source);
    public native static void TJPayAndBuy(String money,String item,int num,String price,int source);
    public native static void TJPayCharge(String orderId,int money,int source);
    public native static void TJProfileSignIn(String userId,String provider);
    public native static void TJProfileSignOff();
    public native static void TJUse(String item,int num,double price);
    public native static void setTjParameter(String params);

    public native static int authState();
    public native static String getAdPositionParam(String position,String key);
    public native static String getAndroidId();
    public native static String getAppKey();
    public native static String getBuyUserId();
    public native static int getChargeStatus();
    public native static String getConfigVigameValue(String key);
    public native static String getCustomSwitch(String switchName);
    public native static void getDhmInfo(String code);
    public native static String getIp();
    public native static String getLanguage();
    public native static String getLaunchOption();
    public native static int getNetState();
    public native static void getOrderData(String orderId);
    public native static void getOrderDataV3(String orderId);
    public native static void getQuestionWinConfig();
    public native static String getRedPacketSwitch();
    public native static String getSubChannel();
    public native static void getSurveyVerForNet();
    public native static void getSurveyWinConfig();
    public native static String getUuid();
    public native static String getWifiSSID();

    public native static boolean isAdBeOpenInLevel(String position,int level);
    public native static boolean isAdReady(String position);
    public native static boolean isSupportExit();
    public native static boolean isSupportSocialAgent(int type);

    public native static void ohayooSetInitCallback();
    public native static void openActivityNotice();
    public native static void openActivityPage();
    public native static void openAd(String position);
    /**
     * Chosen over openAd(String) by argument count; the four ints reach native code unchanged,
     * with no range check in Java.
     */
    public native static void openAd(String position,int x,int y,int width,int height);
    public native static void openAutoPos(String adId);
    public native static void openDB();
    public native static void openMarketPlus(String packageName,String extra);
    public native static void openRank();
    public native static int openZfbDp();

    /**
     * Counts cross as 32-bit jint values, so a caller-side sum above 2,147,483,647 wraps negative
     * before this call ever sees it.
     */
    public native static void reportBalance(int coins,int gems);
}
