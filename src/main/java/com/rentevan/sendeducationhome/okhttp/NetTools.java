/*
 * Central table of server endpoint paths, plus two helpers: one builds request URLs and one checks
 * connectivity. Every path is relative, with no leading slash, and is meant to follow a base URL
 * ending in "/api/"; getUrl does that joining with testUrl. Each path begins with a server area
 * such as login, home, love, task, msg, examine or tool. Apart from DEBUG, every field is a
 * non-final static, so assigning one anywhere changes it for every later caller in the process.
 * isNetworkAvailable does not use the paths and only asks the system connectivity service.
 */
package com.rentevan.sendeducationhome.okhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//所有的请求接口变量
public class NetTools {
    /**
     * Compile-time constant, so any branch on it is fixed when the app is built rather than at run
     * time.
     */
    public static final boolean DEBUG = true;
    public static String LOGIN = "login/login";
        public static String serviceUrl = "http:///api/";


    /*配置文件*/
    public static String UPDATE_VERSION = "base/getVersion";//是否更新
    /**
     * Base that getUrl prefixes; it ends in a slash, so getUrl(LOGIN) yields this value followed
     * directly by "login/login", with exactly one separator between them.
     */
    public static String testUrl = "http://api.example:717/api/";
    public static String BASE_CITY = "base/city";//城市信息公用


    /*登录相关*/
    public static String LOGIN_REGISTER = "login/register";//注册
    public static String LOGIN_FORGET = "login/forget";//忘记密码
    public static String LOGIN_LOGOUT = "login/logout";//退出登录

    /*首页相关*/
    public static String HOME_CHECKCHILDREN = "home/checkChildren";//携带任务数
    public static String HOME_INIT = "home/init";


    /*个人首页*/
    public static String HOME_INFORMATION = "home/information";//首页资料
    public static String HOME_SELECTCHILDRENLIST = "home/selectChildrenList";//切换宝贝列表
    public static String HOME_EDITHEAD = "home/editHead";//基本信息 设置头像

    /*个人认证*/
    public static String HOME_AUTHENTICATION = "home/authentication";//注册选择身份
    /**
     * Shares its label with the line above, but the server paths differ: authentication versus
     * authenticationInit.
     */
    public static String HOME_AUTHENTICATIONINIT = "home/authenticationInit";//注册选择身份

    /*个人设置*/
    public static String HOME_EDITOTHER = "home/editOther";//个人设置 设置
    public static String HOME_EDITPASSWORD = "home/editPassword";//个人设置 修改密码

    /*地址管理*/
    public static String HOME_RECEIVINGLIST = "home/receivingList";//地址管理列表
    public static String HOME_ADDRECEIVING = "home/addReceiving";//添加地址管理
    public static String HOME_DELRECEIVING = "home/delReceiving";//删除地址管理
    public static String HOME_EDITRECEIVING = "home/editReceiving";//修改地址管理

    /*爱心相关*/
    public static String LOVE_LOVEINIT = "love/loveInit";//爱心值
    public static String LOVE_COINDETAILED = "love/coinDetailed";//我的爱心币
    public static String LOVE_MORELOVE = "love/moreLove";//爱心值更多公益活动
    public static String LOVE_MORELOVEDATAPAGE = "love/moreLoveDataPage";//爱心值更多公益活动 列表
    public static String LOVE_HELPDETAILSE = "love/helpDetails";//公益活动助力 详情

    /* 公益 */
    public static String LOVE_HELPERDETAILS = "love/helperDetails";//我的助力详情
    public static String LOVE_SEEKHELPHELPERLIST = "love/seekHelpHelperList";//导师详情我的求助详情列表
    public static String LOVE_ADDHELP = "love/addHelp";//助力
    public static String LOVE_HELPEREVALUATE = "love/HelperEvaluate";//助力评价
    public static String LOVE_EDITHELP = "love/editHelp";//助力中助理编辑完成
    public static String LOVE_COMPLETEHELP = "love/completeHelp";//助力中助理结束
    public static String LOVE_SHOWEVALUATE = "love/showEvaluate";//助力中查看对助理的评价
    public static String LOVE_HELPRESCIND = "love/helpRescind";//助力中撤销助理助力
    public static String LOVE_EDITHELPRESCIND = "love/editHelpRescind";//助力中编辑撤销助理助力
    public static String LOVE_SEEKHELPAPPLYPAGELIST = "love/seekHelpApplyPageList";//申请求助列表
    public static String LOVE_GETHELPTYPE = "love/getHelpType";//获取求助类型
    public static String LOVE_SETSEEKHELP = "love/setSeekHelp";//导师申请求助
    public static String LOVE_EDITSEEKHELP = "love/editSeekHelp";//导师申请求助赶紧接口
    public static String LOVE_INDEXSEEKHELPHELPER = "love/indexSeekHelpHelper";//助理申请求助
    public static String LOVE_SEEKHELPDETAILS = "love/seekHelpDetails";//助理申求助详情
    public static String LOVE_INDEXSEEKHELPDETAILS = "love/indexSeekHelpDetails";//导师申请求助详情
    public static String LOVE_SEEKHELPREVOKE = "love/seekHelpRevoke";//导师 撤销助力
    public static String LOVE_EDITSEEKHELPREVOKE = "love/editSeekHelpRevoke";//导师 编辑助力撤销
    public static String LOVE_HELPLISTPAGE = "love/helpListPage";//助力列表
    public static String LOVE_SETHELPTYPE = "love/setHelpType";//申请助力


    /* 兑换 */
    public static String COIN_COMMODITY_DETAILS = "love/coinCommodityDetails";//爱心值商品详情
    public static String REDEEM_NOW_INIT = "love/redeemNowInit";//兑换商品查看
    public static String REDEEM_NOW = "love/redeemNow";//立即兑换
    public static String CASH_RECORD_LIST_PAGE = "love/cashRecordListPage";//兑换记录列表
    public static String CASH_RECORD_DETAILS = "love/cashRecordDetails";//兑换记录详情
    public static String LOVE_COIN_EXCHANGE_PAGE_LIST = "love/loveCoinExchangePageList";//爱心币兑换列表
    public static String RIGHT_OFF_RECEIVING = "love/rightOffReceiving";//兑换记录确认收货


    /*考核*/
    public static String EXAMINE_LIST_PAGE = "examine/examineListPage";//考核管理
    public static String SET_EXAMINE = "examine/setExamine";//考核设置
    public static String EXAMINE_DETAILS = "examine/examineDetails";//考核详情


    /*任务*/

    public static String TASK_LIST_PAGE = "task/taskListPage";//我的任务列表
    public static String TASK_DETAILS = "task/taskDetails";//我的任务详情
    /**
     * Grouped with the task paths but addressed under the love area.
     */
    public static String TASK_CHECKLV = "love/checkLv";//校验是否可证爱心值
    public static String ACCEPT_TASK = "task/acceptTask";//作为老师接收任务
    public static String REPLACE_TIME = "task/replaceTime";//作为老师申请延时
    public static String REFUSE_TASK = "task/refuseTask";//作为老师拒绝任务
    public static String TASK_ITEM_LIST_PAGE = "task/taskItemListPage";//成长记录列表
    public static String SHOW_ITEM_LIST = "task/showItemList";//成长记录列表-家长
    public static String SHOW_ITEM_DETAILS = "task/showItemDetails";//成长记录列表-家长/老师 详情
    public static String CLOCK_INIT = "task/clockInit";//任务打卡需要展示的数据
    public static String CLOCK = "task/clock";//任务打卡-提交
    public static String REPLACE_TEACHER = "task/replaceTeacher";//老师申请换人
    public static String REPAIR_CLOCK = "task/repairClock";//作为老师补卡
    public static String SET_EFFECT = "task/setEffect";//家长设置任务的效果点评和建议
    public static String EXOTIC_CLOCK = "task/exoticClock";//异地地点打卡
    public static String SET_PROGRAMME = "task/setProgramme";//家长设置任务的方案


    /*消息*/
    public static String MSG_MSGINIT = "msg/msgInit";//消息列表
    public static String MSG_LVLIST = "msg/lvList";//爱心值变化记录
    public static String MSG_SEEKHELPLISTPAGE = "msg/seekHelpListPage";//求助记录
    public static String MSG_HELPLISTPAGE = "msg/helpListPage";//助力记录
    public static String MSG_COMMODITYORDERLISTPAGE = "msg/commodityOrderListPage";//商品兑换订单
    public static String MSG_TEACHEREXAMINELISTPAGE = "msg/teacherExamineListPage";//作为老师获奖记录
    public static String MSG_TEACHERWARNINGLISTPAGE = "msg/teacherWarningListPage";//作为老师警示记录
    public static String MSG_TASKLISTPAGE = "msg/taskListPage";//任务消息列表




    /**
     * Joins by plain concatenation with no slash handling: a path with a leading slash would give
     * a double slash, and a null path appends the text "null".
     */
    public static String getUrl(String path) {
        return testUrl + path;
    }




    /*工具*/
    public static String TOOL_PAPERS = "tool/uploadFile/papers";//上传简历
    public static String TOOL_CER = "tool/uploadFile/cer";//上传爱心证明
    /**
     * Grouped with the tool paths but addressed under the home area.
     */
    public static String HOME_CHILDRENREPORT = "home/childrenReport";//奖状上传
    public static String HOME_ASSESSMENTLISTPAGE = "home/assessmentListPage";//援助学生列表
    public static String HOME_ASSESSMENTRESULT = "home/assessmentResult";//评估学生
    public static String HOME_SPECIALPLANLIST = "home/specialPlanList";//助学方案列表
    public static String HOME_UPLOADSPECIALPLAN = "home/uploadSpecialPlan";//助学方案上传
    public static String HOME_EVPIINIT = "home/evpiInit";//学生调研
    public static String HOME_EVPI = "home/evpi";//学生调研
    public static String HOME_EVALUATIONPROLIST = "home/evaluationProList";//星级评价查看
    public static String HOME_STARTEVALUATIONPRO = "home/startEvaluationPro";//开始评价
    public static String HOME_SUBMITEVALUATIONPRO = "home/submitEvaluationPro";//评价数据提交
    public static String TOOL_UPLOADFILEEVIDENCE = "tool/uploadFile/evidence";//文件上传 （解决返回 形式不一样的问题）


    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // 获得网络状态管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null for this service, and the network is then treated as
        // unavailable.
        if (connectivityManager == null) {
            return false;
        } else {
            // 建立网络数组
            NetworkInfo[] net_info = connectivityManager.getAllNetworkInfo();
            // A null array skips the loop and falls through to false.
            if (net_info != null) {
                // Returns on the first entry in CONNECTED state, whatever its type; CONNECTED
                // means a link is up, not that this server answers.
                for (int i = 0; i < net_info.length; i++) {
                    // 判断获得的网络状态是否是处于连接状态
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when the array is null or empty, or when no entry is connected.
        return false;
    }
}
