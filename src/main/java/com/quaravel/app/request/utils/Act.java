/*
 * Holds the string constants sent as the act field of each API request, naming the operation the
 * server should run within the module chosen by a Mod constant. Request builders put one of these
 * into their parameter map next to mod and uid, as the meeting-place requests do with
 * Act.POINT_LIST or Act.SETCOMMENT. ParamUtils.createAuthz takes the same act string as its first
 * input. The class holds nothing but these compile-time constants, and some of them share a value,
 * so the server receives only the string and cannot tell which name a caller used. Several values,
 * such as "add", "lists" and "token", are generic words whose meaning depends on the mod value
 * sent with them.
 */
package com.quaravel.app.request.utils;

/**
 * Only the value of each constant reaches the server, so check every constant that shares a value
 * before editing one. For example, GETCITYID and GET_CITYID both send "get_cityid", NICECHOOICE
 * and NEWALLACTIVITY both send "nicechooice", and EDITPASSWORD and EDIT_PASSWORD both send
 * "edit_password". Changing one constant of such a pair changes only the callers that use that
 * name, and leaves the others sending the old string. Values are written exactly as the server
 * expects them, including mixed case such as "systemAward", "idCard_info" and "Point". They must
 * keep that spelling when constants are added or renamed, because the server matches on the string
 * itself.
 */
public class Act {
    /**
     * 更新我的信息
     */
    public static final String COMPLETEMYINFO = "complete_myinfo";
    /**
     * 获取我的头像列表
     */
    public static final String MYAVATAR = "my_avatar";
    /**
     * 我的头像上传
     */
    public static final String UPLOADAVATER = "uploadavater";
    /**
     * 用户登录
     */
    public static final String LOGIN = "login";
    /**
     * 第三方登录
     */
    public static final String THIRD_LOGIN = "third_login";
    /**
     * 用户注册
     */
    public static final String REGISTER = "register";
    /**
     * 获取验证码
     */
    public static final String GETVERIFY = "getverify";
    /**
     * 获取验证码（设置密码）
     */
    public static final String GETVERIFYSETPWD = "getverify_setpwd";

    /**
     * 获取验证码（找回密码）
     */
    public static final String GETVERIFY_FINDPWD = "getverify_findpwd";

    /**
     * 修改设置密码
     */
    public static final String SETPASSWORD = "setpassword";
    /**
     * 修改更改密码
     */
    public static final String EDITPASSWORD = "edit_password";
    /**
     * 活动详情
     */
    public static final String ACTIVITYDETAIL = "activitydetail";
    /**
     * 发布活动
     */
    public static final String ADDACTIVITY = "add_activity";
    /**
     * 获取城市列表
     */
    public static final String GETCITY = "getcity";
    /**
     * 获取用户一系列的城市ID的信息
     */
    public static final String GETCITYID = "get_cityid";
    /**
     * 获取城市ID
     */
    public static final String GET_CITYID = "get_cityid";

    /**
     * 图片上传
     */
    public static final String UPLOADIMAGE = "uploadimage";
    /**
     * 获取我相关的信息
     */
    public static final String MY_ACTIVITY = "my_activity";
    /**
     * 获取我的收藏列表
     */
    public static final String MY_COLLECT = "my_collect";
    /**
     * 获取我发起的活动列表
     */
    public static final String MY_LAUNCH = "my_launch";
    /**
     * 收藏活动
     */
    public static final String COLLECT = "collect";
    /**
     * 取消收藏
     */
    public static final String DELETECOLLECT = "deletecollect";
    /**
     * 记录报名信息
     */
    public static final String ENTER = "enter";
    /**
     * 取消报名
     */
    public static final String CANCEL_ENTER = "cancel_enter";
    /**
     * 判断个人是否报名过
     */
    public static final String CHECK_ENTER = "check_enter";
    /**
     * 获取评论列表
     */
    public static final String ACTCOMMENT = "act_comments";
    /**
     * 发表评论
     */
    public static final String COMMENT = "comment";
    /**
     * 赞
     */
    public static final String AGREE = "agree";
    /**
     * 取消赞
     */
    public static final String DELETEAGREE = "deleteagree";
    /**
     * 我的订单
     */
    public static final String MYORDER = "myorder";
    /**
     * 预定
     */
    public static final String RESERVEORDER = "reserveorder";
    /**
     * 取消预定
     */
    public static final String DELORDER = "delorder";
    /**
     * 预定退款
     */
    public static final String REFUNDORDER = "refundorder";
    /**
     * 话题精选
     */
    public static final String NICECHOOICE = "nicechooice";
    /**
     * 所有活动
     */
    public static final String ALLACTIVITY = "allactivity";
    /**
     * 所有活动以及活动专辑
     */
    public static final String NEWALLACTIVITY = "nicechooice";
    /**
     * 点列表
     */
    public static final String POINT_LIST = "pointlist";
    /**
     * 点详情
     */
    public static final String POINT_DETAIL = "pointdetail";
    /**
     * 专栏列表
     */
    public static final String SPECIALCOLUMN = "special_column";

    /**
     * 查询活动
     */
    public static final String QUERYACTIVITY = "query_activity";
    /**
     * 查询专栏
     */
    public static final String QUERYSPECIAL = "query_special";
    /**
     * 获取活动列表（配合省、市、区使用
     */
    public static final String ACT_SEE = "act_see";
    /**
     * 聊天获取用户信息
     */
    public static final String JOIN_USER_INFO = "getinfro";
    /**
     * 获取加入用户的信息
     */
    public static final String GETINFRO = "join_user_info";
    /**
     * 点评论列表
     */
    public static final String POINT_COMMENTLIST = "commentlist";
    /**
     * 获取点关联专辑的图片
     */
    public static final String POINT_ALBUM = "place";
    /**
     * 点签到
     */
    public static final String POINT_SIGNED = "point_signed";

    /**
     * 地点列表
     */
    public static final String PLACE_LIST = "place_list";
    /**
     * 地点添加列表
     */
    public static final String ADD_PLACE = "add_place";
    /**
     * 地点签到列表
     */
    public static final String PLACE_SIGNED = "place_signed";

    /**
     * 发表点评论
     */
    public static final String SETCOMMENT = "setcomment";

    /**
     * 查询活动报名列表
     */
    public static final String JOIN_SEE = "join_see";
    /**
     * 专栏内的活动列表
     */
    public static final String ACTIVITYALBUM = "activityalbum";
    /**
     * 确认签到
     */
    public static final String CONFIRM_USED = "confirm_used";
    /**
     * 关注
     */
    public static final String ATTENTION = "attention";
    /**
     * 取消关注
     */
    public static final String UNATTENTION = "unattention";
    /**
     * 拉入黑名单列表
     */
    public static final String ADD_USERBLACK = "add_userblack";
    /**
     * 取消黑名单列表
     */
    public static final String CANCLEBLIST = "cancel_userblack";
    /**
     * 我的黑名单
     */
    public static final String MYBLACKLIST = "userblack_list";
    /**
     * APP广告图片
     */
    public static final String ADVER_IMG = "adver_img";
    /**
     * 基本信息-用于群聊显示的头像和昵称
     */
    public static final String USERINFO = "user_info";

    /**
     * 上传地址信息
     */
    public static final String RECORD_POSITION = "record_position";
    /**
     * 获取城市区编码
     */
    public static final String CITYINFRO = "cityinfro";

    /**
     * 查询群类别
     */
    public static final String GROUPTYPE = "group_type";
    /**
     * 创建群组
     */
    public static final String PUBLISH_PARTY = "add_party_act";
    /**
     * 群聊
     */
    public static final String CHAT = "group_members";
    /**
     * 成员列表
     */
    public static final String GROUPCHAT = "member_list";
    /**
     * 删除群成员
     */
    public static final String DELETEMEMBER = "del_members";
    /**
     * 添加好友
     */
    public static final String ADD_FRIEND = "add_friend";
    /**
     * 地图定位
     */
    public static final String LOCATION_PACT = "location_pact";
    /**
     * 社会化第三方绑定
     */
    public static final String THIRD_BIND = "third_bind";
    /**
     * 环信-群聊更改群聊名
     */
    public static final String GROUPNAMECHANGE = "up_huanxin_group";
    /**
     * 活动报名支付
     */
    public static final String MONRY_PAY = "money_pay";
    /**
     * 活动报名提交审核资料
     */
    public static final String UPDATEIDCARD = "update_idCard";
    /**
     * 查询身份证信息
     */
    public static final String IDCARDINFO = "idCard_info";
    /**
     * 群主设置
     */
    public static final String SETHOSTLIST = "hostlist";
    /**
     * 查询回执
     */
    public static final String SIGN_LIST = "sign_list";
    /**
     * 查询用户中心版本
     */
    public static final String CHANNELINFO = "channel_info";
    /**
     * 查询用户中心广告图片
     */
    public static final String CHANNELFACEIMG = "channel_face_img";

    /**
     * 相册
     */
    public static final String ALBUM = "album";
    /**
     * 官方团队邀请好友加好友
     */
    public static final String GROUP_INVITE = "invite_join";
    /**
     * 登出
     */
    public static final String LOGIN_OUT = "login_out";
    /**
     * 查看我的手机通讯录中的好友是否在平台中注册
     */
    public static final String PHONEFRIENDS = "phonefriends";

    /**
     * 系统奖励
     */
    public static final String SYSTEMAWARD = "systemAward";
    /**
     * profiles
     */
    public static final String AVATARS = "profiles";

    /**
     * 修改设置手机密码
     */
    public static final String SET_PHONE = "set_phone";


    /**
     * Shares the value "edit_password" with EDITPASSWORD, so either name produces the same
     * request. Because these are compile-time String constants, Java copies their values into each
     * class that uses them. After a value changes, every class that reads it must be recompiled,
     * which a full build of the app does.
     */
    public static final String EDIT_PASSWORD = "edit_password";
    /**
     *退出群
     */
    public static final String EXITGROUP = "ext_group";
    /**
     * 活动报名金额
     */
    public static final String GET_PREPARE = "get_prepare";
    /**
     * 提现金额
     */
    public static final String WITHDRAW = "withdraw_cash";
    /**
     * 用户中心-我的账户
     */
    public static final String MYACCOUNT = "my_account";
    /**
     * 用户中心-我的金钱记录
     */
    public static final String MYMONEY = "my_money";
    /**
     * 获取七牛TOKEN
     */
    public static final String GET_QINIU_TOKEN = "token";


    /**
     * 动态--添加动态
     */
    public static final String FEEDADD = "add";

    /**
     * 动态--点赞
     */
    public static final String DYNAMIC_PRAISE = "feed_agree";
    /**
     * 动态--取消点赞
     */
    public static final String DYNAMIC_CANCLE_PRAISE = "feed_cancel_agree";
    /**
     * 动态--动态列表,我相关的动态，关注的动态
     */
    public static final String DYNAMIC_LIST = "lists";
    /**
     * 优惠券
     */
    public static final String MYCOUPON = "my_coupon";

    /**
     * 使用优惠券
     */
    public static final String USE_COUPON = "use_coupon";

    /**
     * 我的好友列表
     *
     */
    public static final String MYFRIENDS = "my_friends";

    /**
     * 我的积分列表
     */
    public static final String MYSCORELIST = "my_scorelist";

    /**
     * 意见反馈
     */
    public static final String FEEDBACK = "feedback";
    /**
     * 获取验证码
     */
    public static final String GET_YZM = "get_yzm";

    /**
     * 群报告
     */
    public static final String GROUPREPORT = "group_report";

    /**
     * 点图片上传
     */
    public static final String POST_STORAGE = "storage";

    /**
     * 用户查询点列表
     */
    public static final String POINT = "Point";
    /**
     * 活动举报
     */
    public static final String EVENTREPORT = "event_report";
    /**
     * 活动签到图片上传
     */
    public static final String EVENT_UPLOAD_IMAGE = "event_upload_image";
}
