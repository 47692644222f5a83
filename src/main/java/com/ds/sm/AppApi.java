/*
 * Holds the shared string constants of the app: short key strings for looking values up by name,
 * and the HTTP endpoint URLs it requests, plus one int limit. Most endpoints are built by
 * appending a module path to serverAddress; a few absolute URLs on other hosts stand apart and do
 * not follow it. Each field is static final and set from a constant expression, so Java copies its
 * value into every class that reads it at compile time, and a changed value reaches only
 * recompiled callers. One field builds an android.resource URI from a package literal and a raw
 * int resource id, which Java renders as decimal text; being a literal, it will not follow a build
 * that renumbers resources. There is no mutable state and no call order to respect.
 */
package com.ds.sm;

/**
 * Declares only public static final fields and no constructor, so Java supplies a public
 * no-argument one; instances carry nothing, and callers read every field through the class name.
 */
public class AppApi {

    /**
     * Key strings like this are matched verbatim by whatever stores or reads them, so the string
     * value, not the field name, must stay stable: renaming the field is harmless, while editing
     * the text leaves data saved under the old key unreachable.
     */
    public static final String CLICK_BIND = "click_bind";
    /**
     * The only int field; as a compile-time constant it is inlined wherever it is compared, so a
     * new limit takes effect only in code compiled after the change.
     */
    public static final int MAX_IMAGE_SIZE = 4;
    public static final String USER_ID = "userid";
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    /**
     * Lowercase field names such as this one are used exactly as spelled, since Java matches field
     * names case-sensitively; here the value equals the name, but that does not hold for every key
     * below.
     */
    public static final String tipswan = "tipswan";
    public static final String withdraw_limit = "withdraw_limit";
    public static final String topic_laction = "topic_laction";
    /**
     * Absolute URL on its own host rather than a path on serverAddress, so moving the main server
     * leaves this address unchanged.
     */
    public static final String default_punch_img = "http://image.fitapp.example/default_punch_img.jpg";
    /**
     * Ends with an open newsid= query parameter, so text appended to it becomes that parameter's
     * value; wx_fir + "42" + wx_sed places "newsid=42" directly before the "&" that wx_sed starts
     * with.
     */
    public static final String wx_fir = "http://wx.fitapp.example/index.php/wx/i/eventShare?newsid=";
    /**
     * Starts with "&", so it only fits after the id appended to wx_fir; everything after its "#"
     * is a URL fragment, which HTTP clients keep on the client side and do not send in the
     * request.
     */
    public static final String wx_sed = "&/#/community/details/1461745649637";
    public static final String super_admin ="super_admin";
    public static final String buildCompanyCode = "buildCompanyCode";
    public static final String buildCompanyPeople = "buildCompanyPeople";
    public static final String buildCompanyAressname = "buildCompanyAressname";
    public static final String canCreateClub ="canCreateClub";
    /**
     * The stored value is "lange", not "language", so code reading saved values must go through
     * this field; a literal "language" would look up a different entry.
     */
    public static final String language = "lange";
    public static final String old_train = "old_train";
    public static final String type_id = "type_id";
    public static final String type_old_id = "type_old_id";
    public static final String is_Push = "is_Push";
    public static final String isCertifiedCompany = "isCertifiedCompany";
    public static final String colsed_steps_tips = "colsed_steps_tips";
    public static final String background_image = "background_image";
    public static final String background_home_adv="background_home_adv";
    public static final String is_first_login ="is_first_login";

    /**
     * Base for most endpoints below; it ends in "/" and each path joined to it starts with
     * "index.php" and no slash, so the join yields exactly one slash after the port. Editing it
     * moves every field that concatenates it, but not the literal URLs further down that repeat
     * the same host and port.
     */
    public static final String serverAddress = "http://i.fitapp.example:81/";

    /**
     * Each endpoint here is serverAddress plus "index.php/v5/", a module segment and an action;
     * this one is in rank and the next in social, so the segment inside the value, not the nearby
     * section heading, shows which module a route belongs to.
     */
    public static final String eventUserRanking = serverAddress + "index.php/v5/rank/eventUserRanking";
    public static final String attendOrDeleteUser = serverAddress + "index.php/v5/social/attendOrDeleteUser";
    public static final String userRank = serverAddress + "index.php/v5/rank/userRank";
    public static final String deleteShare = serverAddress + "index.php/v5/social/deleteShare";
    public static final String attentionShare = serverAddress + "index.php/v5/social/attentionShare";
    public static final String editClubDes = serverAddress + "index.php/v5/club/editClubDes";//班级简介

    //换肤数据
    public static final String uri = "android.resource://" + "com.ds.sm" + "/" + 2131623939;

    /**
     * 登陆页
     *
     */
    public static final String quickLogin = serverAddress + "index.php/v5/login/quickLogin";
    /**
     * The path repeats the field name's spelling; since the server routes by path text, changing
     * one without the other sends requests to a different route.
     */
    public static final String unbunding = serverAddress + "index.php/v5/user/unbunding";
    public static final String bindWeixin = serverAddress + "index.php/v5/user/bindWeixin";


    public static final String invite = serverAddress + "index.php/v5/home/invite";
    /**
     * Lives in the company module although it sits among login routes; vigorStandardList on the
     * next line is its listing counterpart in the same module.
     */
    public static final String vigorStandard = serverAddress + "index.php/v5/company/vigorStandard";
    public static final String vigorStandardList = serverAddress + "index.php/v5/company/vigorStandardList";
    /**
     * From here to smsVerification the routes share the login module, differing only in the final
     * action segment.
     */
    public static final String phoneLogin = serverAddress + "index.php/v5/login/phoneLogin";
    public static final String weixinLogin = serverAddress + "index.php/v5/login/weixinLogin";
    public static final String phoneReg = serverAddress + "index.php/v5/login/phoneReg";
    public static final String forgetPassword = serverAddress + "index.php/v5/login/forgetPassword";
    public static final String smsVerification = serverAddress + "index.php/v5/login/smsVerification";

    /**
     * 首页
     */
    //首页
    public static final String is_bind_phoneToken = "is_bind_phone";
    /**
     * Fields from here whose names end in Token mostly hold short key strings, not addresses; the
     * value drops the suffix, as is_bind_phoneToken above maps to "is_bind_phone". voideUirToken
     * below is the exception and holds a URL.
     */
    public static final String is_bind_weixinToken = "is_bind_weixin";
    /**
     * This key and client_user_id are named in the inline notes as request credentials, so a typo
     * in either value changes what the server receives under that name.
     */
    public static final String interfacekeyToken = "interfacekey";//请求接口密匙
    public static final String client_user_idToken = "client_user_id";//请求用户密匙
    public static final String dataToken = "data";//返回请求json数据
    public static final String nicknameToken = "nickname";//用户昵称
    /**
     * Distinct from headsourcepath on the next line: the two keys differ in text, so values stored
     * under one are not found under the other.
     */
    public static final String sourcepathToken = "sourcepath";//用户大头像300*300
    public static final String headsourcepath = "headsourcepath";
    public static final String realnameToken = "realname";//真名
    public static final String recent_goalToken = "recent_goal";//近期目标
    /**
     * The start and limit keys are separate strings; paging code has to send both under these
     * exact names for the server to read them.
     */
    public static final String startToken = "start";//起始页
    public static final String limitToken = "limit";//筛查范围
    public static final String fansToken = "fans";//返回粉丝数
    public static final String attention_numToken = "attention_num";//返回关注数
    public static final String stepsToken = "steps";//返回步数
    public static final String medal_numToken = "medal_num";//勋章数
    public static final String user_medal_numToken = "user_medal_num";//你比x%人勋章数
    public static final String pictureToken = "picture";//用户背景
    /**
     * bodyTest and bodyTestResult are separate home-module actions; bodyTestResultLog and
     * finishBodyTest further down add two more routes in the same module.
     */
    public static final String bodyTest = serverAddress + "index.php/v5/home/bodyTest";
    public static final String bodyTestResult = serverAddress + "index.php/v5/home/bodyTestResult";
    public static final String dashboard = serverAddress + "index.php/v5/home/dashboard";//请求首页
    public static final String adv = serverAddress + "index.php/v5/home/adv";
    public static final String recordWeight = serverAddress + "index.php/v5/home/recordWeight";
    public static final String weightHistory = serverAddress + "index.php/v5/home/weightHistory";
    public static final String getGold = serverAddress + "index.php/v5/home/getGold";
    public static final String appUserSearch = serverAddress + "index.php/v5/home/appUserSearch";//搜索页接口


    /**
     * Sits in the punch module even though it appears between the home and member sections.
     */
    public static final String synchronous = serverAddress + "index.php/v5/punch/synchronous";

    /**
     * 会员中心
     */
    public static final String userInfo = serverAddress + "index.php/v5/user/userInfo";//返回用户信息
    public static final String myShare = serverAddress + "index.php/v5/user/myShare";//我的分享
    public static final String unbindPhone = serverAddress + "index.php/v5/user/unbindPhone";//解绑手机
    public static final String bindPhone = serverAddress + "index.php/v5/user/bindPhone";//绑定手机
    public static final String vigorLevel = serverAddress + "index.php/v5/user/vigorLevel";//体力等级
    /**
     * The field name ends in Ihuoli but the path requests sendAccessKeyApp; the value is what is
     * sent, so trace server behaviour by the path text.
     */
    public static final String sendAccessKeyIhuoli = serverAddress + "index.php/v5/user/sendAccessKeyApp";

    /**
     * 设置
     */
    public static final String faq = serverAddress + "index.php/v5/user/faq";//问题反馈接口

    /**
     * 个人信息修改
     */
    public static final String ease_idToken = "ease_id";//环信id
    public static final String uflagToken = "uflag";//用户标签
    public static final String signatureToken = "signature";//个性签名
    public static final String genderToken = "gender";//性别
    public static final String heightToken = "height";//身高
    public static final String weightToken = "weight";//体重
    public static final String vigorToken = "vigor";//体力值
    public static final String vigor_levelToken = "vigor_level";//体力等级
    public static final String pointToken = "point";//我的积分
    /**
     * Unlike its neighbours it has no Token suffix in its name, yet it is still a plain key string
     * whose value equals its name.
     */
    public static final String today = "today";
    public static final String balanceToken = "balance";//余额
    public static final String birthdayToken = "birthday";//生日
    /**
     * Despite the Token suffix this is a base URL on a separate host, ending in "/" so a relative
     * path appended directly gets one slash; it does not follow serverAddress.
     */
    public static final String voideUirToken = "http://v2.fitapp.example/";
    /**
     * Binding goes to the company module while removeCompanyCode on the next line goes to the user
     * module, so the two opposite actions are served from different modules.
     */
    public static final String bindCompanyCode = serverAddress + "index.php/v5/company/bindCompanyCode";//绑定公司码
    public static final String removeCompanyCode = serverAddress + "index.php/v5/user/removeCompanyCode";//解绑企业码
    public static final String myMedal = serverAddress + "index.php/v5/user/myMedal";//我的勋章
    public static final String medalCategory = serverAddress + "index.php/v5/user/medalCategory";//勋章类型
    public static final String medalList = serverAddress + "index.php/v5/user/medalList";//勋章详情
    public static final String userSportItem = serverAddress + "index.php/v5/user/userSportItem";//获取运动类型
    public static final String userSportData = serverAddress + "index.php/v5/user/userSportData";//添加运动记录
    public static final String userRunRecord = serverAddress + "index.php/v5/user/userRunRecord";//获取跑步记录
    public static final String editUserInfo = serverAddress + "index.php/v5/user/editUserInfo";//更新用户信息
    public static final String editUserPicture = serverAddress + "index.php/v5/user/editUserPicture";//更新用户背景
    public static final String userHomePage = serverAddress + "index.php/v5/user/userHomePage";//个人主页
    /**
     * Part of the social module though grouped with personal-info routes; deleteShare and
     * attentionShare near the top share that module.
     */
    public static final String latestShare = serverAddress + "index.php/v5/social/latestShare";//最新分享
    public static final String forceBindWeixin = serverAddress + "index.php/v5/user/forceBindWeixin";//强制绑定微信


    /**
     * 打卡模块
     */
    public static final String userDayPunch = serverAddress + "index.php/v5/club/userDayPunch";//个人每日打卡情况
    /**
     * A punch-module route, separate from userSportItem above in the user module even though both
     * inline notes describe the same kind of list.
     */
    public static final String sportItems = serverAddress + "index.php/v5/punch/sportItems";//获取运动类型
    public static final String sportRecordList = serverAddress + "index.php/v5/sport/sportRecordList";//运动记录
    /**
     * The field name mentions ihuoli, but the path is update_app_steps; requests go to the path as
     * written.
     */
    public static final String update_ihuoli_steps = serverAddress + "index.php/v5/punch/update_app_steps";//第三方同步到打卡
    public static final String shareContent = serverAddress + "index.php/v5/punch/shareContent";//分享文本内容
    public static final String uploadShareImage = serverAddress + "index.php/v5/punch/uploadShareImage";//分享图片
    public static final String searchTag = serverAddress + "index.php/v5/punch/searchTag";//搜索标签
    public static final String addTag = serverAddress + "index.php/v5/punch/addTag";//创建标签
    public static final String tagList = serverAddress + "index.php/v5/punch/tagList";//标签列表

    /**
     * 仪表盘
     */
    public static final String sportChart = serverAddress + "index.php/v5/sport/sportChart";//图表数据
    /**
     * Like sportChart and sportRecordList, this uses the sport module, not home.
     */
    public static final String activityWeekly = serverAddress + "index.php/v5/sport/activityWeekly";//一周运动量


    /**
     * 好友
     */

    public static final String cTempTime = "temptime";
    /**
     * Holds exactly the same text as fitnessActiveUserList further down, so either name reaches
     * the same endpoint; changing one value without the other would split callers across two
     * addresses.
     */
    public static final String activeFriend = serverAddress + "index.php/v5/fitness/fitnessActiveUserList";//获取活跃好友
    /**
     * The device-binding URLs from here to bindGarminDeviceV5 are absolute, each on its own
     * subdomain with a version suffix in the action, and none is derived from serverAddress.
     */
    public static final String Xiaomi = "http://mi.fitapp.example/index.php/mi/bindXiaomiDeviceV4";
    public static final String Xiaomidevice = "http://mi.fitapp.example/index.php/huami/bindXiaomiDevice";
    /**
     * The short key strings interleaved with the binding URLs are plain names, separate from the
     * addresses next to them.
     */
    public static final String runkeeperToken = "runkeeper";
    public static final String codoonToken = "codoon";
    /**
     * The path is the generic bindThirdDeviceV5 on an api subdomain rather than a device-specific
     * action like the others nearby.
     */
    public static final String codoon = "http://api.fitapp.example/index.php/bind/bindThirdDeviceV5";
    public static final String runkeeperDataV4 = "http://runkeeper.fitapp.example/index.php/runkeeper/runkeeperDataV4";
    public static final String runkeeper = "http://runkeeper.fitapp.example/index.php/runkeeper/bindRunkeeperDeviceV4";
    public static final String fitbitToken = "fitbit";
    public static final String fitbit = "http://fitbit.fitapp.example/index.php/fitbit/bindFitbitDeviceV4";
    public static final String garminToken = "garmin";
    public static final String bindGarminDeviceV5 = "http://garmin.fitapp.example/index.php/garmin/bindGarminDeviceV5";
    public static final String xiaomiToken = "xiaomi";
    /**
     * These user-module lists differ from fansList in the msg module below; the same word in two
     * names can point to different modules.
     */
    public static final String attentionUserList = serverAddress + "index.php/v5/user/attentionUserList";//获取关注列表
    public static final String fansUserList = serverAddress + "index.php/v5/user/fansUserList";//获取粉丝列表

    /**
     * 消息
     */
    public static final String msgNum = serverAddress + "index.php/v5/msg/msgNum";
    /**
     * The msg prefix on this field and on msgreplyList keeps them apart from praiseList and
     * replyList in the social module, whose action segments are identical.
     */
    public static final String msgpraiseList = serverAddress + "index.php/v5/msg/praiseList";
    public static final String msgreplyList = serverAddress + "index.php/v5/msg/replyList";
    public static final String fansList = serverAddress + "index.php/v5/msg/fansList";
    public static final String clearMsg = serverAddress + "index.php/v5/msg/clearMsg";
    public static final String appNoticeList = serverAddress + "index.php/v5/msg/appNoticeList";
    public static final String appNoticeInfo = serverAddress + "index.php/v5/msg/appNoticeInfo";
    public static final String feedback = serverAddress + "index.php/v5/msg/feedback";
    /**
     * Image upload is a separate action from feedback above, so sending the text and its pictures
     * takes two requests to different paths.
     */
    public static final String uploadFeedBackImage = serverAddress + "index.php/v5/msg/uploadFeedBackImage";

    /**
     * 企业信息
     */
    public static final String validCompanyCode = serverAddress + "index.php/v5/company/validCompanyCode";//检查企业码
    /**
     * validCompanyCode, addCompanyCode, changeCompany and updateUserCwid all share the company
     * module, unlike removeCompanyCode.
     */
    public static final String addCompanyCode = serverAddress + "index.php/v5/company/addCompanyCode";//创建企业码(公开)
    public static final String changeCompany = serverAddress + "index.php/v5/company/changeCompany";//切换公司身份
    public static final String updateUserCwid = serverAddress + "index.php/v5/company/updateUserCwid";//修改员工工号
    public static final String company_idToken = "company_id";//当前企业id
    /**
     * The value "company_name" contains an underscore that the field name lacks, so build the key
     * from the field, not from the name.
     */
    public static final String companynameToken = "company_name";//公司名称
    public static final String contact_addressToken = "contact_address";//公司地址
    public static final String company_emailToken = "company_email";//公司邮箱
    /**
     * The value is camel-cased "isAppAdmin" while the field name is lowercase; key lookups are
     * case-sensitive, so "isappadmin" would not match.
     */
    public static final String isappadminToken = "isAppAdmin";//是否为系统管理员
    public static final String contact_phoneToken = "contact_phone";//公司联系方式
    public static final String detail_addressToken = "detail_address";//公司详细地址
    /**
     * createUser, sendDefaultMsg and sendFeedback are the only routes in the ease module.
     */
    public static final String createUser = serverAddress + "index.php/v5/ease/createUser";//创建环信账号
    public static final String sendDefaultMsg = serverAddress + "index.php/v5/ease/sendDefaultMsg";//环信默认发送信息
    public static final String sendFeedback = serverAddress + "index.php/v5/ease/sendFeedback";//发送建议
    public static final String myCompany = serverAddress + "index.php/v5/company/myCompany";//公司信息
    public static final String companyBaseInfo = serverAddress + "index.php/v5/company/companyBaseInfo";//公司基本信息
    public static final String companyActivityList = serverAddress + "index.php/v5/company/companyActivityList";//公益，比赛等信息列表
    public static final String companyActivity = serverAddress + "index.php/v5/company/companyActivity";//公益，比赛等信息详情
    public static final String activityCategory = serverAddress + "index.php/v5/company/activityCategory";//公司活动类型
    public static final String addUserSignup = serverAddress + "index.php/v5/company/addUserSignup";//用户报名
    public static final String delUserSignup = serverAddress + "index.php/v5/company/delUserSignup";//取消用户报名
    public static final String signupUserList = serverAddress + "index.php/v5/company/signupUserList";//判断用户是否报名
    public static final String editNotice = serverAddress + "index.php/v5/company/editNotice";//编辑公告
    public static final String delNotice = serverAddress + "index.php/v5/company/delNotice";//删除公告
    /**
     * Company-module notice list; noticeList_club further down reaches the same action name in the
     * club module, so the two fields are not interchangeable.
     */
    public static final String noticeList = serverAddress + "index.php/v5/company/noticeList";//公告列表
    public static final String companySignupInfo = serverAddress + "index.php/v5/company/companySignupInfo";//比赛报名信息
    public static final String companyShare = serverAddress + "index.php/v5/company/companyShare";//公司社区
    /**
     * A fitness-module route placed among company routes.
     */
    public static final String addLineFitnessReport = serverAddress + "index.php/v5/fitness/addLineFitnessReport";
    public static final String signField = serverAddress + "index.php/v5/company/signField";//报名字段
    public static final String uploadNoticeImage = serverAddress + "index.php/v5/company/uploadNoticeImage";//上传公告图片
    public static final String enterprise_apply = serverAddress + "index.php/v5/company/enterprise_apply";//企业认证
    public static final String searchCompany = serverAddress + "index.php/v5/company/searchCompany";//搜索企业
    public static final String staff = serverAddress + "index.php/v5/company/staff";

    /**
     * 兑换模块
     */
    public static final String pointExchange = serverAddress + "index.php/v5/pcenter/pointExchange";//兑换详情
    /**
     * From pointExchange to pointLottery all routes share the pcenter module.
     */
    public static final String exchangeList = serverAddress + "index.php/v5/pcenter/exchangeList";//兑换列表
    public static final String userPayAccount = serverAddress + "index.php/v5/pcenter/userPayAccount";//用户绑定列表
    public static final String addUserPayAccount = serverAddress + "index.php/v5/pcenter/addUserPayAccount";//添加提现信息
    public static final String applyToCash = serverAddress + "index.php/v5/pcenter/applyToCash";//申请提现
    public static final String cashDetail = serverAddress + "index.php/v5/pcenter/cashDetail";//提现详情
    public static final String pointDetail = serverAddress + "index.php/v5/pcenter/pointDetail";//积分明细
    public static final String exchangeLogList = serverAddress + "index.php/v5/pcenter/exchangeLogList";//兑换明细
    public static final String pointLottery = serverAddress + "index.php/v5/pcenter/pointLottery";//积分兑换接口

    /**
     * 日志
     */
    public static final String appShareNum = serverAddress + "index.php/v5/home/appShareNum";//分享记录
    public static final String bodyTestResultLog = serverAddress + "index.php/v5/home/bodyTestResultLog";//体测记录
    public static final String switchLanguage = serverAddress + "index.php/v5/home/switchLanguage";//切换语言
    public static final String drink = serverAddress + "index.php/v5/home/drink";//喝水
    public static final String finishBodyTest = serverAddress + "index.php/v5/home/finishBodyTest";//完成体测
    public static final String compareVersion = serverAddress + "index.php/v5/home/compareVersion";//版本更新
    /**
     * A direct file URL on another host, not an index.php action, and it does not follow
     * serverAddress.
     */
    public static final String apk ="http://m.fitapp.example/app.apk";//版本更新
    /**
     * appShare and appShareNum share an inline note but request different actions, so one cannot
     * stand in for the other.
     */
    public static final String appShare = serverAddress + "index.php/v5/home/appShare";//分享记录

    /**
     * 我的圈子
     */
    public static final String myClub = serverAddress + "index.php/v5/club/myClub";//我的班级
    public static final String joinOrSignOutClub = serverAddress + "index.php/v5/club/joinOrSignOutClub";//加入或退出班级
    /**
     * Club counterpart of removeOrPassTeam in the event module; the two use separate paths.
     */
    public static final String removeOrPassClub = serverAddress + "index.php/v5/club/removeOrPassClub";
    public static final String clubShare = serverAddress + "index.php/v5/club/clubShare";//圈子动态
    public static final String clubManagerList = serverAddress + "index.php/v5/club/clubManagerList";//班级管理员列表
    public static final String applyClubUsers = serverAddress + "index.php/v5/club/applyClubUsers";//申请进班人列表
    public static final String addClub = serverAddress + "index.php/v5/club/addClub";//创建班级

    /**
     * Built from serverAddress, unlike the six diet fields after it.
     */
    public static final String foodInfo = serverAddress + "index.php/v5/diet/foodInfo";//食材营养详情接口
    /**
     * This field and the five after it write the host and port out in full; today their text
     * equals serverAddress plus the diet path, but an edit to serverAddress would not move them.
     */
    public static final String userCal = "http://i.fitapp.example:81/index.php/v5/diet/userCal";//用户饭后食材营养所消耗卡路里
    public static final String foodSuggestionList = "http://i.fitapp.example:81/index.php/v5/diet/foodSuggestionList";//用户饮食建议首页
    public static final String foodSuggestion = "http://i.fitapp.example:81/index.php/v5/diet/foodSuggestion";//饮食建议
    public static final String foodArticle = "http://i.fitapp.example:81/index.php/v5/diet/foodArticle";//饮食文章内容
    public static final String foodArticleHit = "http://i.fitapp.example:81/index.php/v5/diet/foodArticleHit";
    public static final String dietShare="http://i.fitapp.example:81/index.php/v5/diet/dietShare"; //饮食分享

    /**
     * From fitnessType to fitnessActiveUserList the routes share the fitness module.
     */
    public static final String fitnessType = serverAddress + "index.php/v5/fitness/fitnessType";//健身圈子类型信息
    public static final String fitnessInfo = serverAddress + "index.php/v5/fitness/fitnessInfo";//健身圈子详情
    public static final String fitnessHistory = serverAddress + "index.php/v5/fitness/fitnessHistory";//历史打卡信息
    public static final String fitnessHome = serverAddress + "index.php/v5/fitness/fitnessHome";//指标图
    public static final String fitnessQuestion = serverAddress + "index.php/v5/fitness/fitnessQuestion";
    public static final String fitnessAnswer = serverAddress + "index.php/v5/fitness/fitnessAnswer";
    public static final String fitnessCheckIn= serverAddress + "index.php/v5/fitness/fitnessCheckIn";
    public static final String fitnessShare = serverAddress + "index.php/v5/fitness/fitnessShare";//圈子动态
    /**
     * Same value as activeFriend above.
     */
    public static final String fitnessActiveUserList = serverAddress + "index.php/v5/fitness/fitnessActiveUserList";//获取活跃好友


    /**
     * 团队
     */
    public static final String eventList = serverAddress + "index.php/v5/event/eventList";//团队列表
    /**
     * The event module hosts team routes, while teamUserRanking at the end of this group is in
     * rank.
     */
    public static final String eventTeamList = serverAddress + "index.php/v5/event/eventTeamList";//赛事团队列表
    public static final String addTeam = serverAddress + "index.php/v5/event/addTeam";//创建赛事团队
    public static final String eventLog = serverAddress + "index.php/v5/event/eventLog";//活动分解
    public static final String eventTypeList = serverAddress + "index.php/v5/event/eventTypeList";//活动分解类型
    public static final String eventUserLog = serverAddress + "index.php/v5/event/eventUserLog";//搜索用户搏活动记录
    public static final String eventCategory = serverAddress + "index.php/v5/event/eventCategory";//赛事分类
    public static final String eventTeamManageList = serverAddress + "index.php/v5/event/eventTeamManageList";//团队管理列表
    public static final String delTeam = serverAddress + "index.php/v5/event/delTeam";//删除团队
    public static final String staffManagerList = serverAddress + "index.php/v5/event/staffManagerList";//员工管理列表
    public static final String moveUserTeam = serverAddress + "index.php/v5/event/moveUserTeam";//员工转移组织
    /**
     * Event-module review switch; openClubReview in the club group is a separate action in another
     * module.
     */
    public static final String openReview = serverAddress + "index.php/v5/event/openReview";//开启/关闭审核开关
    public static final String updateTeamContent = serverAddress + "index.php/v5/event/updateTeamContent";//更新审核内容
    public static final String applyTeamUsers = serverAddress + "index.php/v5/event/applyTeamUsers";//待审核团队员工
    public static final String removeOrPassTeam = serverAddress + "index.php/v5/event/removeOrPassTeam";//员工审核
    public static final String joinOrSignOutUser = serverAddress + "index.php/v5/event/joinOrSignOutUser";//员工加入或退出团队
    public static final String teamUsers = serverAddress + "index.php/v5/event/teamUsers";//某团队签到明细
    public static final String editTeam = serverAddress + "index.php/v5/event/editTeam";//编辑团队
    public static final String teamDailyPunchUser = serverAddress + "index.php/v5/event/teamDailyPunchUser";//查询某团中丶某个运动中的某天的用户完成情况
    /**
     * The only rank-module route in the team group, so it sits beside eventUserRanking and
     * clubUserRank by module, not by section.
     */
    public static final String teamUserRanking = serverAddress + "index.php/v5/rank/teamUserRanking";

    /**
     * 社区
     */
    public static final String articleList = serverAddress + "index.php/v5/article/articleList";//推荐文章列表
    public static final String articleType = serverAddress + "index.php/v5/article/articleType";//文章类型
    public static final String elite = serverAddress + "index.php/v5/social/elite";//精英分享列表
    public static final String eliteInfo = serverAddress + "index.php/v5/social/eliteInfo";//精英分享信息
    /**
     * The action segment is spelled eliteParise, matching the field name; requests use that exact
     * text.
     */
    public static final String eliteParise = serverAddress + "index.php/v5/social/eliteParise";//点赞
    public static final String allShareImage = serverAddress + "index.php/v5/social/allShareImage";//最新分享列表
    /**
     * Social-module replies and praise; the msg-module routes of the same names are reached
     * through the msg-prefixed fields.
     */
    public static final String replyList = serverAddress + "index.php/v5/social/replyList";
    public static final String replyUserShare = serverAddress + "index.php/v5/social/replyUserShare";
    public static final String praiseList = serverAddress + "index.php/v5/social/praiseList";
    public static final String praiseUserShare = serverAddress + "index.php/v5/social/praiseUserShare";
    public static final String shareFullInfo = serverAddress + "index.php/v5/social/shareFullInfo";
    public static final String shareReport = serverAddress + "index.php/v5/social/shareReport";


    /**
     * 私教
     */
    public static final String sevenTrainingList = serverAddress + "index.php/v5/plan/sevenTrainingList";//七分钟训练列表
    /**
     * planTypeV5 further down is a separate action, so switching between them changes the route,
     * not a parameter.
     */
    public static final String planType = serverAddress + "index.php/v5/plan/planType";//计划类型
    public static final String trainPlan = serverAddress + "index.php/v5/plan/trainPlan";
    public static final String addTrainPlan = serverAddress + "index.php/v5/plan/addTrainPlan";//添加计划
    public static final String trainPlanInfo = serverAddress + "index.php/v5/plan/trainPlanInfo";//计划详情
    public static final String userCurrentTrainPlan = serverAddress + "index.php/v5/plan/userCurrentTrainPlan";//当前课程计划
    public static final String userTrainPlanList = serverAddress + "index.php/v5/plan/userTrainPlanList";//个人计划列表
    public static final String stationPlanInfo = serverAddress + "index.php/v5/plan/stationPlanInfo";//当前课程计划详情
    public static final String finishStationPlan = serverAddress + "index.php/v5/plan/finishStationPlan";//完成当前的子课程
    public static final String delUserTrainPlan = serverAddress + "index.php/v5/plan/delUserTrainPlan";//删除课程计划
    public static final String userTrainPlanHistory = serverAddress + "index.php/v5/plan/userTrainPlanHistory";//历史课程计划
    public static final String planShareList = serverAddress + "index.php/v5/plan/planShareList";//计划分享
    public static final String evaluateTrain = serverAddress + "index.php/v5/plan/evaluateTrain";//评估
    public static final String userPlanFinishList = serverAddress + "index.php/v5/plan/userPlanFinishList";//已完成课程列表
    public static final String stationPlanList = serverAddress + "index.php/v5/plan/stationPlanList";//子课程列表
    public static final String finishTrainAction =serverAddress + "index.php/v5/plan/finishTrainAction";//完成课程
    public static final String giveUpTrainPlan =serverAddress + "index.php/v5/plan/giveUpTrainPlan";//放弃计划

    //--------------------------课程基础接口

    public static final String train_action_list=serverAddress+"index.php/v5/plan/train_action_list";//动作列表
    public static final String train_gifs=serverAddress+"index.php/v5/plan/train_gifs";//动作说明
    public static final String train_action_list_v5=serverAddress+"index.php/v5/plan/train_action_list_v5";//特殊路者的动作列表
    public static final String planTypeV5 =serverAddress+"index.php/v5/plan/planTypeV5";// 热门训练的接口
    public static final String addTrainPlanV5 =serverAddress+"index.php/v5/plan/addTrainPlanV5";// 直接创建计划接口
    public static final String delUserTrainPlanV5 =serverAddress+"index.php/v5/plan/delUserTrainPlanV5";//删除计划


    //--------------------------新的课程接口
    public static final String topTrainPlan =serverAddress+"index.php/v5/plan/topTrainPlan";// 顶部接口
    public static final String trainRecommendList =serverAddress+"index.php/v5/plan/trainRecommendList";// 推荐课程
    public static final String fastPlanActionRank =serverAddress+"index.php/v5/plan/fastPlanActionRank";// 动作库榜单
    public static final String fastPlanList =serverAddress+"index.php/v5/plan/fastPlanList";// 全部课程
    public static final String fastPlanActionInfo =serverAddress+"index.php/v5/plan/fastPlanActionInfo";// 动作详情
    /**
     * Sent to the ptrainer module although grouped with plan routes.
     */
    public static final String finishPtrainer =serverAddress+"index.php/v5/ptrainer/finishPtrainer";// 动作完成
    public static final String fastPlanActionList =serverAddress+"index.php/v5/plan/fastPlanActionList";// 动作列表


    //-----------------------------训练营

    public static final String my7minutePtrainer =serverAddress+"index.php/v5/ptrainer/my7minutePtrainer";// 当前七分钟训练情况
    public static final String ptrainerActionList =serverAddress+"index.php/v5/ptrainer/ptrainerActionList";// 七分钟动作列表
    public static final String ptrainerShareList =serverAddress+"index.php/v5/ptrainer/ptrainerShareList";// 7分钟训练的分享列表
    public static final String ptrainerList =serverAddress+"index.php/v5/ptrainer/ptrainerList";
    public static final String ptrainerInfo =serverAddress+"index.php/v5/ptrainer/ptrainerInfo";
    public static final String ptrainerType =serverAddress+"index.php/v5/ptrainer/ptrainerType";
    public static final String deleteMyPtrainerQuest =serverAddress+"index.php/v5/ptrainer/deleteMyPtrainerQuest";
    public static final String deletePtrainerQuestList =serverAddress+"index.php/v5/ptrainer/deletePtrainerQuestList";
    /**
     * This one is in the fitness module, unlike the ptrainer routes above it.
     */
    public static final String myfitnessCourse =serverAddress+"index.php/v5/fitness/myfitnessCourse";// 我的预约课程
    //-----------------------------约课
    public static final String lineFitnessList =serverAddress+"index.php/v5/fitness/lineFitnessList";//约课列表
    /**
     * Several fields here name a different action from their path: this one requests
     * getFitnessCard, orderCourse requests bookingCourse and orderPerson requests
     * fitnessBookedUserList.
     */
    public static final String fitnessDialogCardGet = serverAddress + "index.php/v5/fitness/getFitnessCard";//领取健身卡
    public static final String orderCourse = serverAddress + "index.php/v5/fitness/bookingCourse";//约课预约接口
    public static final String orderPerson = serverAddress + "index.php/v5/fitness/fitnessBookedUserList";//参加课程人员列表
    /**
     * Requests cancelBooked, a different action from delLineFitness below.
     */
    public static final String cancelCourse = serverAddress + "index.php/v5/fitness/cancelBooked";
    /**
     * A ptrainer-module route among fitness routes.
     */
    public static final String addCourse = serverAddress + "index.php/v5/ptrainer/addCourse";
    public static final String myFitnessCard = serverAddress + "index.php/v5/fitness/myFitnessCard";
    public static final String lineFitnessInfo = serverAddress + "index.php/v5/fitness/lineFitnessInfo";
    public static final String lineRecommendPlanInfo = serverAddress + "index.php/v5/fitness/lineRecommendPlanInfo";
    /**
     * courseDetail requests fitnessCourseInfo and recentCourse requests fitnessCourseList; use the
     * path text to match server logs.
     */
    public static final String courseDetail = serverAddress + "index.php/v5/fitness/fitnessCourseInfo";
    public static final String recentCourse = serverAddress + "index.php/v5/fitness/fitnessCourseList";//最受欢迎课程
    public static final String delLineFitness = serverAddress + "index.php/v5/fitness/delLineFitness";//取消约课
    /**
     * A separate action from getFitnessCard, reached through fitnessDialogCardGet above.
     */
    public static final String getFitnessCardSimple = serverAddress + "index.php/v5/fitness/getFitnessCardSimple";




    /**
     * 俱乐部
     */
    public static final String clubList = serverAddress + "index.php/v5/club/clubList";//班级列表
    public static final String activityList = serverAddress + "index.php/v5/club/activityList";//班级活动列表
    public static final String activityInfo = serverAddress + "index.php/v5/club/activityInfo";//班级活动详情
    public static final String activityUserList = serverAddress + "index.php/v5/club/activityUserList";
    public static final String joinActivity = serverAddress + "index.php/v5/club/joinActivity";//加入班级活动
    public static final String addActivity = serverAddress + "index.php/v5/club/addActivity";//创建班级活动/编辑班级活动
    /**
     * This club leaderboard lives in the rank module, not club.
     */
    public static final String clubUserRank = serverAddress + "index.php/v5/rank/clubUserRank";//班级圈排行榜
    public static final String clubUsers = serverAddress + "index.php/v5/club/clubUsers";//班级成员列表
    public static final String clubUserBMI = serverAddress + "index.php/v5/club/clubUserBMI";
    public static final String delActivity = serverAddress + "index.php/v5/club/delActivity";
    public static final String clubDayPunch = serverAddress + "index.php/v5/club/clubDayPunch";//班级打卡人数
    public static final String uploadClubImage = serverAddress + "index.php/v5/club/uploadClubImage";//上传班级生活图片
    public static final String uploadActivityImage = serverAddress + "index.php/v5/club/uploadActivityImage";//上传班级活动图片
    public static final String openClubReview = serverAddress + "index.php/v5/club/openClubReview";//开启关闭审核
    /**
     * The _club suffix exists only in the field name; the path action is noticeList, as in the
     * company module, and the club segment is the only difference.
     */
    public static final String noticeList_club = serverAddress + "index.php/v5/club/noticeList";//班级公告列表
    /**
     * A msg-module count route, not a club one.
     */
    public static final String clubNoticeNum = serverAddress + "index.php/v5/msg/clubNoticeNum";//班级未阅读字数

    /**
     * 发现-挑战-减脂
     */
    public static final String redPackets = serverAddress + "index.php/v5/challenge/redPackets";//红包日项目
    /**
     * Shares its inline note with redPackets but requests redPacketsInfo, a different action.
     */
    public static final String redPacketsInfo = serverAddress + "index.php/v5/challenge/redPacketsInfo";//红包日项目
    /**
     * welfareLottery, sunShineLottery and lottery are separate challenge-module actions; the Num
     * and Item fields are their own routes as well.
     */
    public static final String welfareLottery = serverAddress + "index.php/v5/challenge/welfareLottery";
    public static final String welfareLotteryNum = serverAddress + "index.php/v5/challenge/welfareLotteryNum";
    public static final String sunShineLottery = serverAddress + "index.php/v5/challenge/sunShineLottery";
    public static final String lottery = serverAddress + "index.php/v5/challenge/lottery";
    public static final String lotteryItem = serverAddress + "index.php/v5/challenge/lotteryItem";
    public static final String lotteryNum = serverAddress + "index.php/v5/challenge/lotteryNum";
    public static final String challengeWinnerList = serverAddress + "index.php/v5/challenge/challengeWinnerList";//挑战赛榜人列表
    /**
     * These three belong to the punch module despite sitting in the challenge group.
     */
    public static final String punchWinnerList = serverAddress + "index.php/v5/punch/punchWinnerList";//大会打卡赛
    public static final String punch_lottery = serverAddress + "index.php/v5/punch/punch_lottery";//大会打卡赛抽奖
    public static final String punchLotteryItem = serverAddress + "index.php/v5/punch/punchLotteryItem";//大会打卡赛奖品列表

    //-------------赚钱项目

    public static final String challengeList = serverAddress + "index.php/v5/challenge/challengeList";//挑战赛项目
    /**
     * From here to runDonationRank every route is in the challenge module.
     */
    public static final String knowledgeList = serverAddress + "index.php/v5/challenge/knowledgeList";//健康知识
    public static final String challengePowerRank = serverAddress + "index.php/v5/challenge/challengePowerRank";//我的排名
    public static final String challengeMoneyRank = serverAddress + "index.php/v5/challenge/challengeMoneyRank";//追击的人
    public static final String clickBoost = serverAddress + "index.php/v5/challenge/clickBoost";//点击加速接口
    public static final String challengeTeam = serverAddress + "index.php/v5/challenge/challengeTeam";//加入一个team
    public static final String joinChallenge = serverAddress + "index.php/v5/challenge/joinChallenge";//参加大型活动搏击赛
    public static final String knowledgeInfo = serverAddress + "index.php/v5/challenge/knowledgeInfo";//知识详情
    public static final String finishKnowledge = serverAddress + "index.php/v5/challenge/finishKnowledge";//知识详完成
    /**
     * The knowledge rank routes are three separate actions: knowledgeRank, knowledgeEliteRank and
     * knowledgeDayRank.
     */
    public static final String knowledgeRank  = serverAddress + "index.php/v5/challenge/knowledgeRank";//搜索用户搏健康知识挑战排行
    public static final String knowledgeEliteRank  = serverAddress + "index.php/v5/challenge/knowledgeEliteRank";//健康知识挑战名人榜
    public static final String knowledgeDayRank  = serverAddress + "index.php/v5/challenge/knowledgeDayRank";//健康知识每集挑战排行
    public static final String knowledgeDay  = serverAddress + "index.php/v5/challenge/knowledgeDay";//每日建康知识记录
    public static final String donateShareInfo = serverAddress + "index.php/v5/challenge/donateShareInfo";// 公益分享提交
    /**
     * runDonationUserInfo, runDonationUserRank, runDonationUserHistory and runDonationCompanyRank
     * each have their own path under the runDonation prefix.
     */
    public static final String runDonationUserInfo = serverAddress + "index.php/v5/challenge/runDonationUserInfo";//跑步捐赠我的跑步信息
    public static final String runDonationUserRank = serverAddress + "index.php/v5/challenge/runDonationUserRank";//跑步捐赠个人排行榜
    public static final String donateRun = serverAddress + "index.php/v5/challenge/donateRun";//给走够一定距离的同事助力
    public static final String runDonationUserHistory = serverAddress + "index.php/v5/challenge/runDonationUserHistory";//跑步捐赠我的历史记录
    public static final String runDonationCompanyRank = serverAddress + "index.php/v5/challenge/runDonationCompanyRank";//公益捐赠企业信息接口
    /**
     * Last field; it ends with the shared prefix, so a search for "runDonation" matches it
     * together with the four user and company variants.
     */
    public static final String runDonationRank = serverAddress + "index.php/v5/challenge/runDonationRank";//公益赛物品捐赠列表
}
