/*
 * Holds string constants and nothing else. Every member is a public static final String, so the
 * class has no methods, keeps no state and needs no call order. Most values are plain keys such as
 * "title", "url" or "pageType". The rest are tokens wrapped in @ signs, tab and page identifiers,
 * four locale codes, and server error codes kept as text. Each value is set from a literal, so
 * Java treats it as a compile-time constant and copies it into every class that reads it; a
 * changed value reaches those classes only after they are recompiled.
 */
package gw.com.android.model;

/**
 * 配置文件解析
 */

public class ConfigType {

    /*系统集合*/
    public static final String SYSTEM_LIST_TAG = "systemList";
    /**
     * String equality in Java is case-sensitive, so each value must be kept letter for letter,
     * camel case included, for an equals or switch comparison to match. "systemMidList" and
     * "systemBottomList" differ from "systemList" only in their middle part.
     */
    public static final String SYSTEM_MID_LIST_TAG = "systemMidList";
    public static final String SYSTEM_BOTTOM_LIST_TAG = "systemBottomList";
    public static final String SYSTEM_SETTING_TAG = "systemSetting";

    /*版本升级*/
    public static final String VERSION_UPDATE_TAG = "versionUpdate";
    /*広告页*/
    public static final String ADVERTISEMENT_PAGE_TAG = "advertisementPage";
    /*引导页*/
    public static final String LAUNCH_PAGE_TAG = "launchPage";
    /*更换语言*/
    public static final String LANGUAGE_TAG = "systemLanguage";
    /**
     * The value "updateLang" is unrelated to "systemLanguage" above, so the two never compare
     * equal even though they share a heading.
     */
    public static final String UPDATE_LANG_URL_TALG = "updateLang";
    /*行情颜色设置*/
    public static final String COLOR_TAG = "colorSetting";
    /*屏幕亮度*/
    public static final String SCREEN_BRIGHT_TAG = "screenBright";
    /*区域显示*/
    public static final String ZONE_DISPLAY_TAG = "zoneDisplay";
    /**
     * Shares a heading with ZONE_DISPLAY_TAG but has its own value, "systemZone", so the two stay
     * distinct keys.
     */
    public static final String ZONE_TAG = "systemZone";
    /*清空缓存*/
    public static final String CLEAR_CACHE_TAG = "clearCache";
    /*完善资料*/
    public static final String COMPLETEINFO_TAG = "completeInfo";
    /*常见问题*/
    public static final String COMMON_QUESTION_TAG = "commonQuestion";
    public static final String FAQ_TAG = "faqUrl";
    public static final String FAQ_SUB_TAG = "faqSubUrl";
    /*反馈与投拆*/
    public static final String FEEDBACK_TAG = "feedback";
    /*关于我们*/
    public static final String ABOUT_US_TAG = "aboutUs";
    /*关于app*/
    public static final String APP_DES_TAG = "appDes";
    /**
     * "appDesValue" begins with "appDes", the value of APP_DES_TAG. A startsWith or contains test
     * on "appDes" therefore matches both; only equals tells them apart.
     */
    public static final String APP_DES_VALUE_TAG = "appDesValue";
    /*广告链接*/
    public static final String AD_URL_TAG = "advertising";
    /*普通链接*/
    public static final String HTML_TAG = "Html";

    /*分享设置*/
    public static final String SHARE_FUNC_TAG = "shareFunction";
    /**
     * "orderShareFunction".contains("shareFunction") is false, because the capital S does not
     * match the lower-case s in SHARE_FUNC_TAG. The test
     * "orderShareFunction".startsWith(ORDER_SHARE_KEY) is true, though.
     */
    public static final String ORDER_SHARE_FUNC_TAG = "orderShareFunction";

    /*行情分享开关key*/
    public static final String ORDER_SHARE_KEY = "orderShare";

    /*点差固定与简易交易开关*/
    public static final String SPREAD_FIX_FUNC_TAG = "spreadFix";
    /**
     * The value "simpleTrade" does not follow the constant's name, so callers must compare against
     * the value as written here.
     */
    public static final String SIMPLIFY_TRADE_FUNC_TAG = "simpleTrade";

    /*K线颜色设置*/
    public static final String RED_UP_TAG = "redUp";
    public static final String GREEN_UP_TAG = "greenUp";
    /*下单提示音与震动*/
    public static final String SOUND_TAG = "orderSound";
    /**
     * "orderSound" and "orderShake" share the "order" prefix with ORDER_SHARE_KEY and the
     * ORDER_*_TAG values further down, so a prefix test on "order" cannot single out any one of
     * them.
     */
    public static final String SHAKE_TAG = "orderShake";
    /*我的联系方式*/
    public static final String MY_CONTACT_TAG = "myContact";
    /*配置项字段*/
    public static final String CONFIG_TYPE_GROUP_TAG = "group";
    /**
     * From here through CONFIG_TYPE_AD_CHANNEL the values are short field names such as "title",
     * "type" and "value". Several of these common words appear again elsewhere in the class.
     */
    public static final String CONFIG_TYPE_TITLE_TAG = "title";
    public static final String CONFIG_TYPE_HAS_NEED_TAG = "hasNeed";
    public static final String CONFIG_TYPE_TW_TYPE_TAG = "twType";
    /**
     * The run of upper-case letters in "isShowBTCCGlobal" is part of the value and must be matched
     * exactly, like the other "is"-prefixed keys "isHot" and "isNew".
     */
    public static final String CONFIG_TYPE_IS_SHOW_BTCCGLOBAL="isShowBTCCGlobal";
    public static final String CONFIG_TYPE_SUB_DES_TAG = "subDes";
    public static final String CONFIG_TYPE_TYPE_TAG = "type";
    public static final String CONFIG_TYPE_TYPE_SWITCH_TAG = "switch";
    public static final String CONFIG_TYPE_TYPE_FUNC_TAG = "func";
    public static final String CONFIG_TYPE_VALUE_TAG = "value";
    public static final String CONFIG_TYPE_TYPE_ICON_TAG = "iconID";
    public static final String CONFIG_TYPE_TYPE_DES_TAG = "des";
    /**
     * "url" is also the value of HTML_URL_TAG. The two compare equal, and a string switch cannot
     * use both as case labels, because the compiler rejects duplicate case constants.
     */
    public static final String CONFIG_TYPE_TYPE_URL_TAG = "url";
    public static final String CONFIG_TYPE_TYPE_PAGE_TYPE_TAG = "pageType";
    public static final String CONFIG_TYPE_TYPE_PAGE_URL_KEY_TAG = "pageUrlKey";
    public static final String CONFIG_TYPE_TYPE_ICONURL_TAG = "iconUrl";
    public static final String CONFIG_TYPE_TYPE_HOT_TAG = "isHot";
    public static final String CONFIG_TYPE_TYPE_NEW_TAG = "isNew";
    public static final String CONFIG_TYPE_TYPE_NEXT_TAG = "next";
    /**
     * "nextSub" starts with "next", the value on the line above, so only an exact comparison
     * separates these two keys.
     */
    public static final String CONFIG_TYPE_TYPE_NEXTSUB_TAG = "nextSub";
    public static final String CONFIG_TYPE_TYPE_CHECK_TAG = "check";
    public static final String CONFIG_TYPE_TYPE_HASLOGIN_TAG = "hasLogin";
    public static final String CONFIG_TYPE_TYPE_HASBACK_TAG = "hasBack";
    public static final String CONFIG_TYPE_TYPE_PAGE_TAG = "page";
    public static final String CONFIG_TYPE_KEY_TAG = "key";
    /**
     * "urlRgs" begins with "url", the value of CONFIG_TYPE_TYPE_URL_TAG. A prefix check for "url"
     * would also accept this key.
     */
    public static final String CONFIG_TYPE_TYPE_URL_RGS_TAG = "urlRgs";
    public static final String CONFIG_TYPE_TYPE_URL_PARAMS_TAG = "params";
    /**
     * "iconID_P" is "iconID" plus the suffix "_P". Prefix matching on "iconID" hits both icon
     * keys.
     */
    public static final String CONFIG_TYPE_TYPE_ICON_P_TAG = "iconID_P";
    public static final String CONFIG_TYPE_TYPE_LOGO_TAG = "logo";
    public static final String CONFIG_TYPE_TYPE_TW_DES_TAG = "twDes";
    public static final String CONFIG_TYPE_TYPE_CENTER_TAG = "center";
    public static final String CONFIG_TYPE_TYPE_CUSTOM_TAG = "custom";
    public static final String CONFIG_TYPE_TYPE_HASSHARE_TAG = "hasShare";
    public static final String CONFIG_TYPE_TYPE_NEW_PROFILE_TAG = "profile";
    public static final String CONFIG_TYPE_TYPE_LOG_TAG = "log";
    public static final String CONFIG_TYPE_AD_CHANNEL = "adChannel";

    /*广告页面类型*/
    public static final String ADS_DETAIL_TAG = "adsDetail";
    /**
     * Placed under the advertising heading, but its value "getFilePath" follows the "get..." form
     * used by the action names further down.
     */
    public static final String CONFIG_GET_FILE_PATH_TAG = "getFilePath";

    /*编辑配置数据*/
    public static final String FORGET_PWD_TAG = "forgetPwd";         //忘记密码

    public static final String MODIFY_PASS_TAG = "modifyPassword";   //修改密码

    public static final String AUTO_LOGIN_TAG = "autoLogin";         //自动登录

    public static final String SECURITY_SETTINGS_TAG = "securitySettings";   //安全设置

    public static final String DEMO_TAG = "demo";                //演示配置
    /**
     * "demoGame" and "demoTrade" both start with "demo", the value of DEMO_TAG, so only equals
     * keeps the three apart.
     */
    public static final String DEMO_GAME_TAG = "demoGame";
    public static final String DEMO_TRADE = "demoTrade";
    public static final String GUEST_TAG = "guest";

    public static final String LIVE_ROOM_URL_TAG = "liveRoom";       //视频直播间
    /**
     * Same value, "liveRoom", as LIVE_ROOM_URL_TAG. Either constant passes an equality test meant
     * for the other, and changing one leaves the other as it is.
     */
    public static final String LIVE_ROOM_MODULE = "liveRoom";
    /**
     * Equal to TAB_ONLIVE_TAG, which is also "video"; the two cannot appear together as case
     * labels in one string switch.
     */
    public static final String VIDEO_TAG = "video";

    public static final String REAL_TAG = "real";                //真实账号详情
    /**
     * "switchReal".contains("real") is false because of the capital R, so a contains test on
     * REAL_TAG does not catch this key or "specialAddReal".
     */
    public static final String SWITCH_REAL_TAG = "switchReal";
    public static final String SPECIAL_ADD_REAL_TAG = "specialAddReal";
    public static final String RELATED_REAL_ACCOUNT = "relatedRealAccount";

    public static final String RECOMMENDED_TAG = "recommended";   //推荐
    /**
     * This value uses underscores, while its neighbours use camel case. Both styles occur
     * throughout the class, so copy each value's spelling rather than deriving it from the
     * constant name.
     */
    public static final String RECOMMEND_BONUS_URL = "recommend_bonus_url";

    /**
     * "fundDetail" is a prefix of FUNDDETAIL_TAG's value "fundDetailTab", so these two keys are
     * told apart only by exact comparison.
     */
    public static final String REPORT_TAG = "fundDetail";       //账户收益分享

    public static final String LOTTERY_PROFIT_SHARE_TAG = "ringoutLotteryDetail";       //摇币分享

    public static final String NEWS_FLASH_TAG = "newsflash";        // 快讯

    public static final String DEPOSIT_TAG = "deposit";                  //充值

    public static final String DRAW_TAG = "draw";                        //提现

    public static final String HTML_NEWS_IMAGE_TAG = "newsImage";        //新闻详情图集连接

    /**
     * "dir", "url" and "param" are short generic words. Of the three, "url" repeats the value of
     * CONFIG_TYPE_TYPE_URL_TAG.
     */
    public static final String HTML_DIR_TAG = "dir";                 //新闻详情内容样式

    public static final String HTML_URL_TAG = "url";                 //新闻详情内容地址

    public static final String HTML_PARAM_TAG = "param";             //新闻详情内容参数

    /**
     * The constant name is spelled DETIAL, but the value is "newsDetail"; comparisons depend only
     * on the value.
     */
    public static final String HTML_NEWS_DETIAL_TAG = "newsDetail";  //新闻详情连接

    /*财经日历界面跳转地址*/
    public static final String CALENDER_TAG = "calendar";

    /*交易类*/
    public static final String CHANGEACCOUNT_TAG = "changeAccount";         //更换账号

    public static final String EXIT_TAG = "exit";                     //登录退出
    /*底部导航*/
    public static final String BUTTOM_TAB_LIST_TAG = "buttomTabList";
    /*国内版本导航*/
    public static final String BUTTOM_TAB_LIST_BTCCINFO_TAG = "buttomTabListBtccInfo";
    public static final String MEBTCCINFO = "MeBtccInfo";
    /**
     * Written in lower case with underscores, unlike "MeBtccInfo" on the line above, which starts
     * with a capital letter.
     */
    public static final String BTCC_LOGIN_TIPS = "btcc_login_tips";
    /*首页右下角功能配置*/
    public static final String HOME_FUNCTION_TAG = "HomeFuction";
    /**
     * "HomeMenuNum" starts with a capital H, while "homeMenuList" below starts with a lower-case
     * h. Each must be used exactly as written.
     */
    public static final String HOME_MENU_NUM_TAG = "HomeMenuNum";
    public static final String HOME_MENU_LIST_TAG = "homeMenuList";
    /**
     * Mixes underscore and camel case within one value; "fm_videoURL" matches only with the
     * upper-case URL ending.
     */
    public static final String HOME_FM_VIDEO_URL_KEY = "fm_videoURL";
    /*添加真实账户界面*/
    public static final String TAB_ADD_HOME_REAL_TAG = "addHomeReal";
    /*热门行情*/
    public static final String HOT_QUOTE_NUM_TAG = "HotQuoteNum";
    public static final String HOT_QUOTE_TASK_TIME = "HotQuoteTime";
    /**
     * "hotQuoteType" starts in lower case, while "HotQuoteNum" and "HotQuoteTime" above start with
     * a capital letter.
     */
    public static final String HOT_QUOTE_TYPE_TAG = "hotQuoteType";
    /*行情连接*/
    public static final String QUOTE_LEFT_MENU = "quoteLeftMenu";
    public static final String QUOTE_TYPE_FUNC_TAG = "quoteFunctionType";
    public static final String QUOTE_TYPE_LIST = "quoteTypeList";
    /**
     * "quoteTypeListInfo" extends "quoteTypeList"; the same pairing appears for the news type keys
     * at NEWS_TYPE_LIST_INFO.
     */
    public static final String QUOTE_TYPE_LIST_INFO = "quoteTypeListInfo";
    /*私信连接*/
    public static final String ONLINE_SERVICES = "onlineServices";
    /**
     * The constant name and value both read "constom" and differ from "contactService" on the next
     * line; they are separate keys.
     */
    public static final String CONSTOM_SERVICE_TAG = "constomService";
    public static final String CONTACT_SERVICE_TAG = "contactService";
    public static final String CUSTOMER_FUNC_TAG = "customerFunction";
    /*品种分红详情*/
    public static final String FUNDDETAIL_TAG = "fundDetailTab";
    public static final String ACTIVE_FRIENDS = "ActiveFriends";
    public static final String QUOTE_REGULAR = "QuoteRegular";
    public static final String TAB_EXPERT_REVIEW_TAG = "expertReview";
    public static final String TAB_DATA_CENTER_TAG = "dataCenter";
    public static final String COLLECT_TAG = "collection";
    public static final String PRIVACY_CLAUSE_TAG = "privacyClause";
    public static final String TASKCENTER_TAG = "taskCenter";
    public static final String TASK_LIST = "taskList";
    public static final String FINISHED_TASK_LIST = "finishedTaskList";

    /*新闻快讯的标签类型接口*/
    public static final String NEWS_URL_TAG = "newsURL";
    public static final String TRADE_NEWS_TAG = "tradeNewsURL";
    public static final String NEWS_TYPE_LIST = "newsTypeList";
    public static final String NEWS_TYPE_LIST_INFO = "newsTypeListInfo";
    public static final String NEWS_TYPE_LABEL_LIST = "labelList";
    public static final String NEWS_TYPE_LABEL_SELECTED = "isSelected";
    public static final String NEWS_BUS_TYPE = "newsEarlyBusType";

    public static final String KYC_URL = "kycBaseUrl";
    /**
     * "kycBaseUrlDemo" is KYC_URL's value plus "Demo", so a prefix test on "kycBaseUrl" returns
     * true for both.
     */
    public static final String KYC_URL_DEMO = "kycBaseUrlDemo";

    public static final String MOBI_COIN_URL = "mobi_coin_url";
    /**
     * The only @-wrapped token among the mobi keys. It has the same shape as the placeholder
     * values further down, not the plain key names around it.
     */
    public static final String MOBI_COIN_ACTION_URL = "@action_url@";
    public static final String MOBI_BALANCE_URL = "mobi_balance_url";
    public static final String MOBIDOWNLOAD = "mobiDownload";
    /*Activity跳转目录*/
    public static final String BUSINESSPLATFORM_TAG = "businessPlatform";
    /*账户认证*/
    public static final String COMPANY_ID_TAG = "companyId";
    public static final String VALID_QUALIFIED = "validQualified";
    /*页电话模块显示隐藏*/
    public static final String HOME_CONTACT_TAG = "indexContact";
    public static final String QUOTE_CONTACT_TAG = "quoteContact";
    /*入金页显示模块*/
    public static final String DEPOSIT_DRAW_TYPE = "depositDrawType";
    public static final String FX_TYPE = "fxType";
    public static final String OIL_TYPE = "oilType";
    public static final String PM_TYPE = "pmType";
    /**
     * "MyCommunity" starts with a capital letter, unlike the other type keys in this group.
     */
    public static final String MYCOMMUNITY = "MyCommunity";
    /**
     * The constant name reads SLEF, but the value is "selfType"; only the value matters when
     * comparing.
     */
    public static final String SLEF_TYPE = "selfType";
    public static final String COMMUNITY_URL = "community_url";

    public static final String SERVICE_PROMPT_TYPE = "servicePromptType";
    public static final String ACTIVITY_NUM = "activityNum";
    public static final String ACTIVITY_PLAT_FORM = "activityPlatForm";//活动Id

    /*活动奖励接口*/
    public static final String GET_ACTTIME = "getActTime";
    public static final String GET_ACT_BASE_INFO = "getActBaseInfo";
    public static final String GET_BONUS_LIST = "getBonusList";
    public static final String GET_TOTAL_BONUS = "getTotalBonus";
    public static final String GET_TOKEN_INFO_MOBI = "getTokenInfoMobi";
    /**
     * "getcateId" keeps a lower-case c after "get", unlike "getNoticId" and "getStartPager"; exact
     * comparison needs this casing.
     */
    public static final String GETCATEID = "getcateId";
    public static final String GETNOTICID = "getNoticId";
    public static final String GETSTARTPAGER = "getStartPager";

    /*实时行情的标签*/
    public static final String TRADE_TYPE_LIST = "tradeTypeList";
    /**
     * "ChartTypeList" starts with a capital C, while "tradeTypeList" above does not.
     */
    public static final String CHART_TYPE_LIST = "ChartTypeList";

    /*提示信息的*/
    public static final String TABPAGE_TYPE_LIST = "tabPageTypeList";
    public static final String REFERENCE_TYPE = "referenceType";//币优福利

    public static final String IDEAL_TYPE = "idealType";//公道值
    public static final String EXCLUSIVE_BENE_TAG = "exclusiveBenefits";  //专属福利
    public static final String SYMBOL_SYNOPSIS_URL = "symbol_synopsis_url";  //品种介绍

    public static final String INDEX_TYPE = "indexType";
    public static final String IMEIREQUEST = "imeiRequest";

    /*投资策略tab*/
    public static final String TAB_SUPER_MRAKET_TAG = "superMarket";

    /*财经日历*/
    public static final String TAB_CALENDAR_TAG = "calendar";

    /*入金&&帮助中心显示账户类型*/
    public static final String ACCOUNT_LEVEL = "accountLevel";
    public static final String ACCOUNT_UPGRADE_ADDRESS = "account_upgrade_addr";

    /*开户*/
    public static final String OPEN_ACCOUNT_TAG = "openAccount";
    /**
     * "openAccountModule" and "openAccountStatus" both start with "openAccount", the value of
     * OPEN_ACCOUNT_TAG.
     */
    public static final String OPEN_ACCOUNT_MODULE = "openAccountModule";
    public static final String OPEN_ACCOUNT_STATUS = "openAccountStatus";

    /*热门活动*/
    public static final String HOT_ACTIVE_TAG = "hotActive";
    public static final String HOT_ACTIVE_CHANNEL = "@channel@";
    public static final String HOT_ACTIVE_PHONE = "@phone@";
    public static final String HOT_ACTIVE_TOKEN = "@token@";


    /*添加真实账户差异化参数*/
    public static final String ADD_LOGIN_REAL_TAG = "addLoginReal";
    public static final String ADD_LOGIN_DEMO_TAG = "addLoginDemo";
    public static final String ADD_ME_REAL_TAG = "addMeReal";


    public static final String TAB_CLOSE_ONEKEY_TYPE = "closeOnekeyType";
    public static final String TAB_POSITION_ONEKEY_TYPE = "positionOnekeyType";
    public static final String TAB_PROFIT_TYPE = "profitType";
    public static final String TAB_PENDING_TYPE = "pendingType";
    public static final String TAB_TRADE_TYPE_MORE = "moreType";
    /**
     * Each of the four MORE values starts with "moreType". "moreTypeDetailsReal" begins with both
     * "moreTypeReal"'s prefix "moreType" and "moreTypeDetails", so only equals picks out one of
     * them.
     */
    public static final String TAB_TRADE_TYPE_MORE_REAL = "moreTypeReal";
    public static final String TAB_TRADE_TYPE_MORE_DETAILS = "moreTypeDetails";
    public static final String TAB_TRADE_TYPE_MORE_DETAILS_REAL = "moreTypeDetailsReal";
    public static final String TAB_VOLUME_TYPE = "volumeType";
    public static final String TAB_DEAL_TYPE = "dealType";
    public static final String TAB_POSITION_TYPE = "positionType";
    /**
     * The value "positionPageList" shares the "position" prefix with "positionType" and
     * "positionOnekeyType".
     */
    public static final String POSTION_PAGES = "positionPageList";
    public static final String TRADTING_STRATEGIES_TYPE = "tradingStrategiesType";
    public static final String TRADE_SCHEDULE_TYPE = "tradingScheduleType";
    public static final String DAYS_EVALUATION_TYPE = "dayEvaluationType";
    public static final String PM_EVALUATION_TYPE = "pmEvaluationType";
    public static final String QUOTE_REMIND_TYPE = "quoteRemindType";
    public static final String ON_LIVE_TYPE = "onLiveAlertsType";
    public static final String SPECIAL_REPORT_TYPE = "specialReportType";
    /**
     * The constant name reads MIANTENANCE, but the value is "maintenanceType"; comparisons use the
     * value.
     */
    public static final String MIANTENANCE_TYPE = "maintenanceType";

    public static final String IS_OPEN_REAL = "isOpenReal";
    public static final String OPEN_DEMO_ACCOUNT = "openDemoAccount";
    public static final String TAB_FLASH_NEWS_TAG = "flash_news";
    /**
     * "flash_news_maker" is "flash_news" with "_maker" added, so a startsWith test on
     * TAB_FLASH_NEWS_TAG's value matches both.
     */
    public static final String TAB_FLASH_NEWS_TAG_MAKER = "flash_news_maker";
    /*链接参数占位符*/
    public static final String REPLACE_APP_VERSION_CODE_TAG = "@appVersionCode@";
    public static final String REPLACE_VERSION_CODE_TAG = "@versionCode@";
    public static final String REPLACE_MOBILE_PHONE_TAG = "@mobilePhone@";
    public static final String REPLACE_LOGIN_TAG= "@login@";
    public static final String REPLACE_LOGIG_NAME_TAG = "@loginName@";
    public static final String REPLACE_LOGIN_TOKEN_TAG = "@loginToken@";
    public static final String REPLACE_LANGUAGE_TAG = "@language@";
    public static final String REPLACE_PLATFORM_TAG = "@platform@";
    public static final String REPLACE_ENCRYP_NAME_TAG = "@encrypName@";
    public static final String REPLACE_ENCRYP_PARAM_TAG = "@encrypParam@";
    public static final String REPLACE_UUID_TAG = "@uuid@";
    public static final String REPLACE_CHANNEL_TAG = "@channelName@";

    public static final String RED_PACKET_URL_TAG = "redPacket";
    /**
     * "redPacketJumpUrl" begins with "redPacket", the value on the line above.
     */
    public static final String RED_PACKET_JUMP_URL_TAG = "redPacketJumpUrl";
    public static final String LOTTERY_ACTIVE_TAG = "lotteryActive";
    public static final String LOTTERY_SHARE_TAG = "lotteryShareUrl";
    public static final String LOTTERY_SHARE_TIMES = "lotteryTimesUrl";
    /**
     * "ringoutLotteryDetail".contains("lotteryDetail") is false because the capital L does not
     * match, so these two keys stay distinct even under a substring test.
     */
    public static final String LOTTERY_DETAIL_TAG = "lotteryDetail";
    /**
     * Starts with a capital R and ends in upper-case URL; exact comparison needs both.
     */
    public static final String RECOVERY_URL_TAG = "RecoveryURL";
    public static final String USER_INFORMATION_TAG = "userInformation";
    /**
     * "hasUserGuide".contains("userGuide") is false because of the capital U, so this key and
     * USER_GUIDE_TAG do not overlap under a contains test.
     */
    public static final String USER_GUIDE_FUNC_TAG = "hasUserGuide";
    /**
     * Same value as TAB_NEW_HELP_TAG, "userGuide"; the two compare equal everywhere.
     */
    public static final String USER_GUIDE_TAG = "userGuide";
    public static final String TAB_KLINE_TAG = "kline";
    public static final String TAB_TRADE_TAG = "trade";
    public static final String TAB_HOME_TAG = "home";
    public static final String TAB_QUOTE_TAG = "quote";
    /**
     * "quote_left" begins with "quote", TAB_QUOTE_TAG's value, followed by an underscore.
     */
    public static final String TAB_QUOTE_LEFT_TAG = "quote_left";
    public static final String TAB_ORDER_CREATE = "order_create";
    public static final String TAB_NEW_SCHOOL_TAG = "newSchool";
    /**
     * This is the third constant equal to "calendar", alongside CALENDER_TAG and TAB_CALENDAR_TAG.
     * All three compare equal, and only one of them can be a case label in a single string switch.
     */
    public static final String TAB_CALENDER_TAG = "calendar";
    public static final String TAB_MYSELF_TAG = "mySelf";
    /**
     * Shares "video" with VIDEO_TAG, so a test against either constant accepts the same string.
     */
    public static final String TAB_ONLIVE_TAG = "video";
    public static final String TAB_FORUM_TAG = "forum";
    public static final String TAB_UNLOGIN_TAG = "unLogin";
    public static final String TAB_UN_DPOSIT_TAG = "unDeposit";
    /**
     * "news" is also the value of PAGE_TYPE_NEWS; those two constants are interchangeable in
     * comparisons.
     */
    public static final String TAB_NEWS_TAG = "news";


    /**
     * Equal to USER_GUIDE_TAG, so tab and guide lookups on "userGuide" cannot be told apart by
     * value.
     */
    public static final String TAB_NEW_HELP_TAG = "userGuide";

    /**
     * These four codes are language and country joined by an underscore, the form
     * java.util.Locale.toString() gives: new Locale("zh", "TW").toString() returns "zh_TW".
     * toLanguageTag() returns "zh-TW", which does not equal ZH_TW_TAG.
     */
    public static final String EN_TAG = "en_US";
    public static final String VI_TAG = "vi_VN";
    public static final String ZH_CN_TAG = "zh_CN";
    public static final String ZH_TW_TAG = "zh_TW";


    /*看盘助手*/
    public static final String BULLENTIN_TYPE_TAG = "MyMessage";
    public static final String ORDER_QUOTE_TAG = "orderQuote";
    public static final String ORDER_NEWS_TAG = "orderNews";
    public static final String ORDER_ONLIVE_TAG = "orderOnLive";
    public static final String ORDER_TRADE_TAG = "orderTrade";

    public static final String ACCOUNT_UPDATE_TAG = "accountUpdate";

    /**
     * Uses an underscore, while the ORDER_* values above are camel case.
     */
    public static final String MESSAGE_CENTER_TAG = "message_center";

    /**消息相关单独解析接口**/
    public static final String MY_MESSAGE_TYPE = "myType";
    public static final String MY_MESSAGE_LIST = "my_message_list";
    /**
     * The constant name reads BULLENTIN, but the value is "bulletinTypeList", matching the
     * BULLETIN_* values below.
     */
    public static final String BULLENTIN_TYPE_LIST = "bulletinTypeList";
    public static final String BULLETIN_URL = "bulletin_url";
    public static final String BULLETIN_DETAIL_URL = "bulletin_detail_url";
    public static final String BULLETIN_DETAIL_ID = "@id@";
    public static final String BULLETIN_CTIME = "@ctime@";

    public static final String FUNCTION_CHOOSE_TAG = "functionChooseList";
    public static final String HTTP_GET_BINDCUSTOMER_TAG = "bindCustomer";
    public static final String HTTP_GET_RELATEDCUSTOMER_TAG = "getRelatedCustomer";
    /**
     * This value is long and camel case throughout; any difference in a single letter makes
     * String.equals fail.
     */
    public static final String HTTP_GET_GET_CUSTOMERBYMOBILE_TAG = "getCustomerByMobileNoAndPassword";
    public static final String HTTP_GET_BANK_INFO_TAG = "getCustomerInfoBankPage";
    public static final String HTTP_ADD_CASH_TAG = "addCashAdjust";
    public static final String CUSTOMERNO = "@customerNo@";
    /*个人中心入金卡*/
    public static final String TRANSACTION_CODE_TAG = "transactionCode";
    public static final String INVITATION_ADDRESS = "invitation_addr";//邀请好友地址
    public static final String MORE_DELIVERY_RECORD = "deliveryRecord"; // 资金记录
    public static final String MORE_CREDIT_RECORD = "creditRecord";//信用记录
    public static final String MORE_PROFIT_LOSS_RECORD = "profitAndLossRecord";//盈亏记录
    public static final String MORE_TRADE_RECORD = "tradeRecord";//交易记录
    public static final String MORE_ENTRUST_RECORD = "entrustRecord";//委托记录
    /*提现指引链接*/
    public static final String DEPOSIT_MOBI_URL = "deposit_mobi_url";
    public static final String TRANSFER_MOBI_URL = "transfer_mobi_url";
    /*我的页面*/
    public static final String MY_UPLOAD_DEPOSIT_FILE_TAG = "depositfile"; //入金文件
    public static final String MY_BANK_INFO_TAG = "bankInfo";  //银行信息
    public static final String MY_UPLOAD_INFO_TAG = "uploadInfo"; //上传入金文件
    public static final String MY_INFO_LIST_TAG = "myInfoList"; //消息
    /**
     * "myInfo" is a prefix of MY_INFO_LIST_TAG's value "myInfoList".
     */
    public static final String MY_INFO_TAG = "myInfo";
    public static final String MY_PAYSET_TAG = "payset";
    public static final String MY_COLLECT_TAG = "myCollect";
    /*行情赛道*/
    public static final String QUOTEMENU_LANGUAGE = "quoteMenuLanguage";
    public static final String PRICE_FONT_BIG = "priceFontBig";
    /*消息*/
    public static final String MESSAGE_ALL_READ = "message_all_read";
    public static final String MESSAGE_USDW_INFO = "message_usdw_info";
    public static final String MESSAGE_COUNT = "message_count";

    public static final String WEB_DELIVERY_VOLUME_URL = "query_delivery_volume_url";//Web界面成交量
    /*web实时行情*/
    public static final String WEB_SOCKET_URL = "webscoket_url";

    public static final String DELIVERY_URL = "delivery_url";//高级行情地址
    public static final String DELIVERY_QUERY_PROTOCOL = "delivery_queryProtocolReq";//高级行情查询协议
    public static final String DELIVERY_UPDATE_PROTOCOL = "delivery_updateProtocolReq";//高级行情同意协议
    public static final String DELIVERY_GETSYMBOLSETTING = "delivery_getSymbolSetting";//获取高级行情品种信息
    public static final String DELIVERY_CUTORDERREQ = "delivery_cutOrderReq";//高级行情切割单
    public static final String DELIVERY_QUERYPARTNER = "delivery_queryPartner";//获取高级行情记录
    public static final String DELIVERY_GETDELIVERSETTING = "delivery_getDeliverSetting";//获取高级行情列表详情
    public static final String DELIVERY_VALIDFILESTATUS = "delivery_validFileStatus";//首页弹窗
    /**
     * Its value also starts with "delivery_", like 426–433. The four constants after it, "codeId"
     * to "deliveryExplanation", have no such prefix.
     */
    public static final String GET_COMMON_DELIVERSETTING = "delivery_getCommonDeliverSetting";
    public static final String DELIVERY_SUPPORT_ID = "codeId";
    public static final String GET_DELIVERY_SYMBOL = "quoteSymbol";
    public static final String DELIVERYDEALTIME = "deliveryDealTime";
    public static final String DELIVERYEXPLANATION = "deliveryExplanation";

    //进场页
    public static final String CONFIG_URL_TAG = "configURL";//进场页地址
    /**
     * "HttpURL" and "HttpData" start with a capital H, and GetHttpToken with a capital G, while
     * "httpdns" and "httpdnsurl" are all lower case.
     */
    public static final String HTTP_URL_TAG = "HttpURL";//Rpc地址
    public static final String HTTP_DATA_TAG = "HttpData";
    public static final String HTTP_GET_TOKEN_TAG = "GetHttpToken";//获取Rpc.Token
    public static final String HTTPDNS = "httpdns";
    public static final String HTTPDNSURL = "httpdnsurl";
    public static final String SOCKET_TAG = "Socket";
    /**
     * Both log values are identical to their constant names, upper case with underscores.
     */
    public static final String LOG_CHECK_URL = "LOG_CHECK_URL";
    public static final String LOG_UPLOAD_URL = "LOG_UPLOAD_URL";
    public static final String CHAT_COMPANY_ID_TAG = "chatCompanyId";//聊天服务企业id--客服系统中企业信息
    public static final String CHAT_APPSECRET = "chatAppSecret";//聊天服务客户的appSecret--客服系统中企业信息
    public static final String CHAT_APPID = "chatAppId";//聊天服务客户的appId--聊天系统中企业信息
    public static final String CHAT_HOME_NUM_TAG = "chatHomeNum";//首页聊天室
    public static final String CHAT_PLATFORM = "chatPlatform";//聊天室标识平台
    public static final String CHAT_USER_IMAGE = "chatUserImage";//用户发送消息的头像--客服系统中企业信息
    public static final String CHAT_GROUP_ID = "chatGroupId";//客户群组id
    /**
     * The chat keys from CHAT_COMPANY_ID_TAG to here all start with "chat" followed by a capital
     * letter.
     */
    public static final String CHAT_GROUP_TYPE = "chatGroupType";//群组类型
    public static final String CHAT_URL_TAG = "chatURL";//聊天系统连接
    public static final String SOCKET_IO_TAG = "socketIoUrl";//推送系统连接
    public static final String ENCRYPT_KEY_TAG = "encryptKey";//加密密钥
    public static final String HTTP_CUSTOMERFILESTATUS="getCustomerFileStatus";//获取文件入金状态

    public static final String EXPERTSTRATEGY="expertStrategy";//专家策略

    /*重要信息类型*/
    public static final String IMPORTANT_TYPE = "importantType";
    /*实时解读类型*/
    public static final String REAL_TIME_TYPE = "realTimeExplainType";
    /*首选推荐类型*/
    public static final String PREFERENTIAL_TYPE = "preferentialType";
    /*专业精选*/
    public static final String PROFESSIONAL_TYPE = "professionalType";
    /*即时新闻*/
    public static final String INSTANT_NEWS_TYPE = "instantNewsType";
    /*早盘必看*/
    public static final String HEADLINES_REVIEWS_TYPE = "headlinesReviewsType";
    /*早盘财经*/
    public static final String FINANCIAL_NEWS_TYPE = "financialNewsType";

    //Vps部署地址
    public static final String MIS_HOST_COM_BASE_URL = "misHostCom";
    //Vps部署地址
    public static final String M_HOST_COM_BASE_URL = "mHostCom";
    /*公众号*/
    public static final String WEIXINID = "weixinId";

    //指标
    /*指标列表*/
    public static final String INDICATOR_LIST_TYPE = "indicatorList";
    /*主指标*/
    public static final String INDICATOR_MIAN_TYPE = "main";
    /*副指标*/
    public static final String INDICATOR_SUB_TYPE = "sub";

    /*我的奖励*/
    public static final String TAB_TYPE_RECOMMEND_AWARD = "recommendAward";

    /**
     * "URL".equals("url") is false and equalsIgnoreCase is true. Under plain equality this key
     * never matches CONFIG_TYPE_TYPE_URL_TAG or HTML_URL_TAG.
     */
    public static final String NEW_TYPE_URL = "URL";

    /*回调方法*/
    public static final String GETEXCHANGERATEMAPAJAX_URL = "getExchangeRateMapAjax_url";//获取汇率

    /*CONFIG_FUN_TAG*/
    public static final String CONFIG_FUN_TAG = "getConfigFun";
    public static final String CONFIG_VERSION_TAG = "getConfigVersion";
    public static final String CONFIG_FUN_TAG_BTCC_TO_NEWS = "getConfigFunBtccToNews";
    public static final String CONFIG_VERSION_TAG_BTCC_TO_NEWS = "getConfigVersionBtccToNews";
    public static final String CONFIG_FUN_TAG_NEWS_TO_BTCC = "getConfigFunNewsToBtcc";
    public static final String CONFIG_FUN_TAG_NEWS = "getConfigFunNews";
    public static final String CONFIG_VERSION_TAG_NEWS = "getConfigVersionNews";
    /**
     * "getConfigVersionNews" is a prefix of "getConfigVersionNewsToBtcc", and "getConfigVersion"
     * is a prefix of every CONFIG_VERSION value. The same holds for "getConfigFun" and the
     * CONFIG_FUN values, so only exact comparison separates them.
     */
    public static final String CONFIG_VERSION_TAG_NEWS_TO_BTCC = "getConfigVersionNewsToBtcc";

    /**
     * Declared final static rather than static final; Java accepts the modifiers in either order,
     * so these fields behave like the rest.
     */
    public final static String PHONE_TAG = "phone";
    public final static String EMAIL_TAG = "email";
    public final static String QQ_SERVICE_TAG = "qqService";
    public final static String QQ_SERVICE_VALUE_TAG = "qqNum";
    /**
     * "APP" is a prefix of each of the eight QQ_SOURCE values that follow, so a startsWith("APP")
     * check cannot tell them apart.
     */
    public final static String QQ_SOURCE_APP = "APP";
    public final static String QQ_SOURCE_ME = "APP我的页";
    public final static String QQ_SOURCE_QUOTE = "APP行情页";
    /**
     * The Chinese characters here are in the Basic Multilingual Plane and take three bytes each in
     * UTF-8. "APP首页" is 5 chars, but 3 + 2 × 3 = 9 bytes.
     */
    public final static String QQ_SOURCE_HOME = "APP首页";
    public final static String QQ_SOURCE_LOGIN = "APP登陆";
    public final static String QQ_SOURCE_REGISTER = "APP注册";
    public final static String QQ_SOURCE_ORDER = "APP创建订单";
    public final static String QQ_SOURCE_DEPOSIT = "APP注资";
    public final static String QQ_SOURCE_ABOUT = "APP关于我们";
    public static final String WE_CHAT_TAG = "weChat";//客服微信
    public static final String PAGE_TYPE_RECOMMEND_NEWS = "recommend_news";
    /**
     * Equal to TAB_NEWS_TAG. "recommend_news" on the line above ends with "news" but does not
     * equal it.
     */
    public static final String PAGE_TYPE_NEWS = "news";
    public static final String PAGE_TYPE_H5 = "h5";
    public static final String PAGE_TYPE_FLASH = "flash";

    /*服务端错误码*/
    public static final String SERVER_ERROR_1000 = "1000";
    /**
     * Error codes are held as strings, and each value matches the digits in its name.
     * "1001".equals(1001) is false because a String never equals an Integer, so a numeric code
     * must be turned into text first.
     */
    public static final String SERVER_ERROR_1001 = "1001";
    public static final String SERVER_ERROR_1002 = "1002";
    public static final String SERVER_ERROR_1003 = "1003";
    public static final String SERVER_ERROR_1004 = "1004";
    public static final String SERVER_ERROR_1005 = "1005";
    public static final String SERVER_ERROR_1006 = "1006";
    public static final String SERVER_ERROR_1007 = "1007";
    public static final String SERVER_ERROR_1008 = "1008";
    public static final String SERVER_ERROR_1009 = "1009";
    public static final String SERVER_ERROR_1010 = "1010";
    public static final String SERVER_ERROR_1011 = "1011";
    public static final String SERVER_ERROR_1012 = "1012";
    public static final String SERVER_ERROR_1013 = "1013";
    public static final String SERVER_ERROR_1014 = "1014";
    public static final String SERVER_ERROR_1015 = "1015";
    public static final String SERVER_ERROR_1016 = "1016";
    public static final String SERVER_ERROR_1017 = "1017";
    public static final String SERVER_ERROR_1018 = "1018";
    public static final String SERVER_ERROR_1019 = "1019";
    public static final String SERVER_ERROR_1020 = "1020";
    public static final String SERVER_ERROR_1021 = "1021";
    public static final String SERVER_ERROR_1022 = "1022";
    public static final String SERVER_ERROR_1023 = "1023";
    public static final String SERVER_ERROR_1024 = "1024";
    public static final String SERVER_ERROR_1025 = "1025";
    public static final String SERVER_ERROR_1026 = "1026";
    public static final String SERVER_ERROR_1027 = "1027";
    public static final String SERVER_ERROR_1028 = "1028";
    public static final String SERVER_ERROR_1029 = "1029";
    public static final String SERVER_ERROR_1030 = "1030";
    public static final String SERVER_ERROR_1031 = "1031";
    public static final String SERVER_ERROR_1032 = "1032";
    public static final String SERVER_ERROR_1033 = "1033";
    public static final String SERVER_ERROR_1034 = "1034";
    public static final String SERVER_ERROR_1035 = "1035";
    public static final String SERVER_ERROR_1036 = "1036";
    public static final String SERVER_ERROR_1037 = "1037";
    public static final String SERVER_ERROR_1038 = "1038";
    public static final String SERVER_ERROR_1039 = "1039";
    public static final String SERVER_ERROR_1040 = "1040";
    public static final String SERVER_ERROR_1041 = "1041";
    public static final String SERVER_ERROR_1042 = "1042";
    public static final String SERVER_ERROR_1043 = "1043";
    public static final String SERVER_ERROR_1044 = "1044";
    public static final String SERVER_ERROR_1045 = "1045";
    public static final String SERVER_ERROR_1046 = "1046";
    public static final String SERVER_ERROR_1047 = "1047";
    public static final String SERVER_ERROR_1048 = "1048";
    public static final String SERVER_ERROR_1049 = "1049";
    public static final String SERVER_ERROR_1050 = "1050";
    public static final String SERVER_ERROR_1051 = "1051";
    public static final String SERVER_ERROR_1052 = "1052";
    public static final String SERVER_ERROR_1053 = "1053";
    public static final String SERVER_ERROR_1054 = "1054";
    public static final String SERVER_ERROR_1055 = "1055";
    public static final String SERVER_ERROR_1056 = "1056";
    public static final String SERVER_ERROR_1057 = "1057";
    public static final String SERVER_ERROR_1058 = "1058";
    public static final String SERVER_ERROR_1059 = "1059";
    public static final String SERVER_ERROR_1060 = "1060";
    /**
     * The sequence jumps from 1060 to 1064 here, so 1061 to 1063 have no constant in this class.
     */
    public static final String SERVER_ERROR_1064 = "1064";
    public static final String SERVER_ERROR_1065 = "1065";
    public static final String SERVER_ERROR_1066 = "1066";
    public static final String SERVER_ERROR_1067 = "1067";
    public static final String SERVER_ERROR_1068 = "1068";
    public static final String SERVER_ERROR_1069 = "1069";
    public static final String SERVER_ERROR_1070 = "1070";
    public static final String SERVER_ERROR_1071 = "1071";
    public static final String SERVER_ERROR_1072 = "1072";
    public static final String SERVER_ERROR_1073 = "1073";
    public static final String SERVER_ERROR_1074 = "1074";
    public static final String SERVER_ERROR_1075 = "1075";
    public static final String SERVER_ERROR_1076 = "1076";
    public static final String SERVER_ERROR_1077 = "1077";
    public static final String SERVER_ERROR_1078 = "1078";
    public static final String SERVER_ERROR_1079 = "1079";
    public static final String SERVER_ERROR_1080 = "1080";
    /**
     * Every code has four digits, so string order agrees with numeric order:
     * "1080".compareTo("1100") and "1100".compareTo("1407") are both negative.
     */
    public static final String SERVER_ERROR_1100 = "1100";
    public static final String SERVER_ERROR_1407 = "1407";
    public static final String SERVER_ERROR_1408 = "1408";
    public static final String SERVER_ERROR_1409 = "1409";
    /**
     * The last of the error codes. The named values end at 1410, after the separate run 1407 to
     * 1410.
     */
    public static final String SERVER_ERROR_1410 = "1410";

}
