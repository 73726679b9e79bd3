package gw.com.android.app;

/**
 * 常量类
 */

public class CFCon {
    /**
     * Shared constants: ad type codes, account types and keys for one-time display state.
     */
    public static final String PLATFORM = "Android";

    /*=======广告类型=========*/
    public static final String ADS_REQ_TYPE1 = "1|2|3|4|5|6|7|8|9"; //主页请求类型
    /**
     * Pipe-separated list of ad type codes. The home list has 1 to 9. The order list leaves out 1
     * (home pop-up window). Type 10 is in neither list.
     */
    public static final String ADS_REQ_TYPE2 = "2|3|4|5|6|7|8|9";   //订单请求类型

    /**
     * These ad codes are not final, so they are not compile-time constants and cannot be used as
     * switch case labels.
     */
    public static int ADS_HOME_POP_WINDOW_TYPE = 1; //主页-弹出窗口
    public static int ADS_HOME_TOP_BANNER_TYPE = 2; //头寸-广告横幅
    public static int ADS_HOME_NOTICE_TYPE = 3; //主页-公告通知
    public static int ADS_HOME_MID_VIDEO_TYPE = 4; //报价-视频直播
    public static int ADS_HOME_CLEVER_NEED_TYPE = 5; //我的-精明需要
    public static int ADS_QUOTE_NOTICE_TYPE = 6;//报价-公告通知
    public static int ADS_CREATE_ORDER_TYPE = 7; //下单-公告通知
    public static int ADS_POSITION_TYPE = 8; //头寸-公告通知
    public static int ADS_ME_NOTICE_TYPE = 9; //我的-公告通知
    public static int ADS_FULLSCREEN_TYPE =10; //启动广告弹窗


    //=========== SharePreference 的Key ======

    //账户类别
    public static final int ACCOUNT_TYPE_GUEST = 1;     //游客
    /**
     * Account types run from 1 to 4, starting with guest at 1.
     */
    public static final int ACCOUNT_TYPE_DEMO = 2;     //模拟
    public static final int ACCOUNT_TYPE_REAL_UNACTIVATED = 3; //实盘未激活
    public static final int ACCOUNT_TYPE_REAL = 4;      //实盘

    //SP名称
    public static final String ONCE_LOGIN_TAG = "once_login_tag";                 //只显示一次      --->   菜单列表新手教程点
    /**
     * Each ONCE_ string is the stored key for a one-time display. Changing a value loses what is
     * already stored, so the matching item shows again.
     */
    public static final String ONCE_ADSPOP_TAG = "AdsPopTwoHoursShow";            //只显示一次      --->   主页广告弹窗(2小时恢复)

    //公告消息
    public static final String ONCE_SESSION_NOTICEVIEW_HOME_TAG = "ONCE_SESSION_NOTICEVIEW_HOME_TAG";   //只显示一次     --->   新版轮播广告 ：主页
    public static final String ONCE_SESSION_NOTICEVIEW_QUOTE_TAG = "ONCE_SESSION_NOTICEVIEW_QUOTE_TAG"; //只显示一次     --->   新版轮播广告 ：报价
    public static final String ONCE_SESSION_NOTICEVIEW_ME_TAG = "ONCE_SESSION_NOTICEVIEW_ME_TAG";       //只显示一次     --->   新版轮播广告 ： 我的

    public static final String ONCE_SESSION_POSITION_TAG = "ONCE_SESSION_POSITION_TAG";      //只显示一次      ---> 头寸：入金信封、修改密码
    public static final String ONCE_SESSION_BOXFLOATVIEW_TAG = "ONCE_SESSION_BOXFLOATVIEW_TAG"; //只显示一次      --->     全民红包悬浮窗

    //使用引导
    public static final String ONCE_VERSION_ME_FIRST_LAYER = "ONCE_VERSION_ME_FIRST_LAYER";          //只显示一次      -->点击“我的”-->我的账户  引导新手教程
    public static final String ONCE_VERSION_ME_SECOND_LAYER = "ONCE_VERSION_ME_SECOND_LAYER";        //只显示一次      -->点击“我的”-->历史账单，引导新手教程

    public static final String ONCE_VERSION_QUOTE_FIRST_LAYER = "ONCE_VERSION_QUOTE_FIRST_LAYER";     //只显示一次      -->点击“报价”，引导新手教程
    public static final String ONCE_VERSION_QUOTE_SECOND_LAYER = "ONCE_VERSION_QUOTE_SECOND_LAYER";   //只显示一次      -->点击“报价”页面，滑动列表，引导新手教程
    public static final String ONCE_VERSION_QUOTE_THIRD_LAYER = "ONCE_VERSION_QUOTE_THIRD_LAYER";     //只显示一次      -->点击“报价”页面，滑动图表月周分时，引导新手教程

    //仅显示一次
    public static final String ONCE_PAYEGIS_STARTUP = "ONCE_PAYEGIS_STARTUP";   //启动广告--存储

}
