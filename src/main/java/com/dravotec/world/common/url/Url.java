/*
 * Holds the app's endpoint strings as constants, each built by joining a small set of base parts.
 * HttpHead, HttpIp and APPAPI combine into HttpUrl and HttpRootUrl; every endpoint appends a path
 * to HttpRootUrl except the two protocol pages, which use HttpUrl, while ImgHttpUrl and
 * SERVER_HOST stand on their own. These are compile-time constant expressions, so other classes
 * inline them when compiled, and changing one here needs those classes rebuilt.
 */
package com.dravotec.world.common.url;

/**
 * 此处存储所有URL
 */
public final class Url {
   /**
    * As a compile-time constant, a check on it is settled when the reading class is compiled, not
    * at run time.
    */
   public static final boolean LOG = true;

   /**
    * A storage name, not a URL; it is not joined with any base part.
    */
   public final static String SHAREDPREFERENCES_NAME = "dravotec-cache";//存取缓存名字

   /**
    * Scheme only; because it already ends in ://, HttpIp must not begin with a slash.
    */
   public static final String HttpHead = "https://";
   /**
    * Host plus an explicit port 8443, with no scheme and no trailing slash.
    */
   public static final String HttpIp = "www.campus-courses.example:8443";
   /**
    * Slashes on both sides let it sit between the host and an endpoint path that carries no slash
    * of its own.
    */
   public static final String APPAPI = "/appApi/";

   public static final String HttpUrl = HttpHead + HttpIp;//域名
   public static final String HttpRootUrl = HttpUrl + APPAPI;
   /**
    * Not built from HttpHead or HttpIp: it uses plain http and no port, so editing those parts
    * leaves this value unchanged.
    */
   public static final String ImgHttpUrl = "http://www.campus-courses.example";//域名
   /**
    * A separate host, joined to no base part in this class.
    */
   public static final String SERVER_HOST = " http://mobile.learning-portal.example";//域名

   //获取app公共参数
   public static final String GetAppCommonParams = HttpRootUrl + "common/appCommonParams.app";
   //获取验证码公共
   public static final String GETVERCODE = HttpRootUrl + "student/getVerCode.app";
   //获取忘记密码的验证码
   public static final String FORGETPWD = HttpRootUrl + "student/getForgetVerCode.app";
   //获取更换手机号的验证码
   public static final String UPDATECELLPHONECODE = HttpRootUrl + "student/getVerCodeWithUpdateCell.app";

   //登录接口
   public static final String LOGIN = HttpRootUrl + "loginWithToken.app";
   //注册接口
   public static final String REGISTER = HttpRootUrl + "student/registe.app";
   //登出接口
   public static final String LOGOUT = HttpRootUrl + "logoutWithToken.app";
   //学生用户登录校验
   public static final String VALIDLOGIN = HttpRootUrl + "common/validLogin.app";


   //首页
   public static final String HOMEPAGE = HttpRootUrl + "index/index.app";
   //获取城市列表
   public static final String GetRegion = HttpRootUrl + "index/queryLocation.app";

   //首页courselist
   public static final String COURSELIST = HttpRootUrl + "student/courseList.app";
   //首页推荐数据
   public static final String RECOMMENDCOURSELIST = HttpRootUrl + "course/recommendCourseList.app";

   //搜索
   public static final String SEARCH = HttpRootUrl + "course/search.app";
   //热搜
   public static final String HOTURL = HttpRootUrl + "index/hotWord.app";

   //定位首页地址
   public static final String LOCATION = HttpRootUrl + "index/queryLocation.app";
   //课表
   public static final String STUDENTCOURSE = HttpRootUrl + "course/stuSchedule.app";
   //把课程属于自己
   public static final String HOUSSTUDENTCOURSE = HttpRootUrl + "course/timeSchedule.app";
   //取消课程
   public static final String UNSTUDENTCOURSE = HttpRootUrl + "course/delStuSchedule.app";
   //系统消息类型
   public static final String TYPEMSGLIST = HttpRootUrl + "msg/courseMsgList.app";
   //系统消息列表
   public static final String INTERNALMSGLIST = HttpRootUrl + "msg/internalMsgList.app";
   //设置自己的等级
   public static final String InformationPerfect = HttpRootUrl + "student/InformationPerfect.app";
   //获取所有课程及当前老师可上课程
   public static final String availableCourse = HttpRootUrl + "erp/arrangeClass/availableCourse.app";
   //预订中，需求数量查询
   public static final String demandQueryList = HttpRootUrl + "erp/arrangeClass/demandQueryList.app";
   //我的订单-已上课、已取消列表
   public static final String queryCourseList = HttpRootUrl + "erp/orderClass/queryCourseList.app";
   //上课时间申请
   public static final String orderClass = HttpRootUrl + "erp/arrangeClass/orderClass.app";
   //取消上课时间的申请
   public static final String cancelOrder = HttpRootUrl + "erp/orderClass/cancelOrder.app";
   //查看用户信息
   public static final String viewCourse = HttpRootUrl + "erp/arrangeClass/viewCourse.app";
   //查看评价
   public static final String viewEvaluate = HttpRootUrl + "erp/orderClass/viewEvaluate.app";
   //写评价
   public static final String writeEvaluate = HttpRootUrl + "erp/orderClass/writeEvaluate.app";
   //课程详情
   public static final String COURSEDETAIL = HttpRootUrl + "course/courseDetail.app";

   //查看我的评价列表
   public static final String COURSEEVALUATE = HttpRootUrl + "course/courseEvaluate.app";
   //查看评价 评价定额接口
   public static final String EVALUATEQUOTA = HttpRootUrl + "course/courseEvaluateQuotaList.app";
   //申请课程发布时间接口
   public static final String AddCourseDemand = HttpRootUrl + "course/addCourseDemand.app";
   //停留时长接口
   public static final String recordCourseTimeVideos = HttpRootUrl + "course/recordCourseTimeVideos.app";

   //我的课表-查询已预约的课程信息
   public static final String mytimeSchedule = HttpRootUrl + "index/myTimeScheduleDetail.app";
   //我的课表-查看课程评体质与当天上课老师老师对应的评论
   public static final String timeEvaluate = HttpRootUrl + "course/timeEvaluate.app";
   //评论定额接口
   public static final String timeEvaluateQuotaList = HttpRootUrl + "course/timeEvaluateQuotaList.app";
   //我要评论 单选框与填空
   public static final String saveMyEvaluate = HttpRootUrl + "course/saveMyEvaluate.app";
   //要评价老师列表
   public static final String queryAppTimeQues = HttpRootUrl + "myQA/queryAppTimeQues.app";
   //回答老师问题
   public static final String addAppQuesAnswer = HttpRootUrl + "myQA/addAppQuesAnswer.app";
   //查看历史遗留问题
   public static final String queryAppAnswers = HttpRootUrl + "myQA/queryAppAnswers.app";
   //问答求赞或采纳
   public static final String recordQuesAndEvaluate = HttpRootUrl + "course/recordQuesAndEvaluate.app";
   //课表详情
   public static final String queryWareByRoomId = HttpRootUrl + "stuSchedule/queryWareByRoomId.app";
   //学生月课表查询
   public static final String STUMONSCHEDULE = HttpRootUrl + "stuSchedule/stuMonthSchedule.app";
   //修改个人信息
   public static final String UPDATEPHOTO = HttpRootUrl + "student/updatePhoto.appUpload";
   //获取直播token
   public static final String liveToken = HttpRootUrl + "common/liveToken.app";

   //jifen
   public static final String queryMyPoints = HttpRootUrl + "student/queryMyPoints.app";

   //个人信息
   public static final String UPDATECELLPHONE = HttpRootUrl + "student/updateCellPhone.app"; //更换手机号码
   public static final String UPDATEPASSWORD = HttpRootUrl + "student/updatePassword.app"; //修改密码
   /**
    * Separate endpoint from UPDATEPASSWORD; FORGETPWD only fetches the verification code for this
    * flow.
    */
   public static final String RESETPWD = HttpRootUrl + "student/resetPwd.app"; //重置密码

   //我的预约相关
   public static final String delStuSchedule = HttpRootUrl + "bespeak/teacher/delStuSchedule.app";   //删除关联课程
   /**
    * Every entry in this group shares the bespeak/teacher/ segment under HttpRootUrl, so moving
    * that group means editing each line.
    */
   public static final String stuSchedule = HttpRootUrl + "bespeak/teacher/stuSchedule.app";    //获取老师关联学生列表
   public static final String cancleStuSchedule = HttpRootUrl + "bespeak/teacher/cancleStuSchedule.app";    //取消预约
   public static final String dateRange = HttpRootUrl + "bespeak/teacher/dateRange.app";   //获取预约周期
   public static final String demoScheduleAdd = HttpRootUrl + "bespeak/teacher/demoScheduleAdd.app";  //增加预约
   public static final String demoScheduleDel = HttpRootUrl + "bespeak/teacher/demoScheduleDel.app";  //删除预约
   public static final String scheduleInfo = HttpRootUrl + "bespeak/teacher/scheduleInfo.app";    //获取时间内预约课程列表
   public static final String timeList = HttpRootUrl + "bespeak/teacher/timeList.app";      //获取预约时间

   //支付
   public static final String myOrder = HttpRootUrl + "order/myOrder.app";  //获取订单列表
   /**
    * deleteOrder and payCenter sit under order/; payCenter resolves to the path
    * order/toPayCenter.app.
    */
   public static final String deleteOrder = HttpRootUrl + "order/deleteOrder.app";  //删除取消的订单
   public static final String payCenter = HttpRootUrl + "order/toPayCenter.app";  //去订单详情页面
   public static final String dravotecPay = HttpRootUrl + "pay/dravotecPay.app";  //点击“立即购买”后的支付接口
   /**
    * Alipay-specific payment, separate from dravotecPay, which the buy button calls.
    */
   public static final String COMEPAYMENT = HttpRootUrl + "pay/aliPay.app"; //立即支付  支付宝支付
   /**
    * Shares the file name toPayCenter.app with payCenter and stuCartToPayCenter but sits under
    * pay/, so the three are three separate endpoints.
    */
   public static final String toPayCenter = HttpRootUrl + "pay/toPayCenter.app";  //课程详情打开的支付订单
   public static final String stuCartToPayCenter = HttpRootUrl + "stuCart/toPayCenter.app";  //购物车打开的支付订单
   /**
    * addCart, delCart and queryCart all sit under stuCart/, the same segment as
    * stuCartToPayCenter.
    */
   public static final String addCart = HttpRootUrl + "stuCart/addCart.app";//加入购物车
   public static final String delCart = HttpRootUrl + "stuCart/delCart.app";//删除购物车
   public static final String queryCart = HttpRootUrl + "stuCart/queryCart.app"; //查询购物车全部数据

   //提醒
   public static final String queryRemindList = HttpRootUrl + "msg/queryRemindList.app"; //获取提醒消息列表
   /**
    * Sits under record/, not msg/ like queryRemindList, as does queryRecordList below.
    */
   public static final String queryStudyList = HttpRootUrl + "record/queryStudyList.app"; //获取学习清单列表
   public static final String queryRecordList = HttpRootUrl + "record/queryRecordList.app"; //获取学生学习记录列表

   //协议、、课程 、 注册相关
   public static final String courseProtocol = HttpUrl + "/open/sysProtocol/courseProtocol.do"; //课程协议 get
   public static final String studentProtocol = HttpUrl + "/open/sysProtocol/studentProtocol.do"; //注册协议 get

   /**
    * Ends in .app, the suffix almost every endpoint uses; .appUpload appears only on UPDATEPHOTO.
    */
   public static final String openSignUp = HttpRootUrl + "course/openSignUp.app"; //预约公开课

   public static final String StuJobQueWebView = HttpRootUrl + "ques/queryStuJobQueWebView.do"; //获取定位问卷
   /**
    * Shares the ques/ segment with StuJobQueWebView but ends in .app.
    */
   public static final String GetmyQuesList = HttpRootUrl + "ques/myJobList.app"; //获取定位问卷任务列表
   /**
    * The only constant here under erp/homework/; the other erp entries use arrangeClass or
    * orderClass.
    */
   public static final String membQuest = HttpRootUrl + "erp/homework/membQuest.app"; //学生作业列表


   //我的收藏
   public static final String CollectList = HttpRootUrl + "stuCollections/myCollections.app";//我的收藏列表
   /**
    * All three collection entries sit under stuCollections/ and differ only in their final file
    * name.
    */
   public static final String CollectListAdd = HttpRootUrl + "stuCollections/addCollections.app";//我收藏
   public static final String CollectListOff = HttpRootUrl + "stuCollections/delCollections.app";//取消我收藏
}
