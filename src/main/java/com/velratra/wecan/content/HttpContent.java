/*
 * Collects the strings the client needs for HTTP work: base addresses, endpoint paths that begin
 * with a slash, a cache name, and an HTML prefix and suffix for wrapping page fragments. The paths
 * carry no scheme or host, so each one must be joined to a base address before use. The extension
 * (.html, .json or none) is part of each path value. No field depends on another, and nothing here
 * holds mutable state or needs a call order.
 */
package com.velratra.wecan.content;

/**
 * Only static final fields, no methods. Each String here is a compile-time constant, so the
 * compiler copies its value into every class that reads it, and a changed value reaches those
 * classes only after they are recompiled as well.
 */
public class HttpContent {
    /**
     * The entries from here to ROBOT_ORDER_LIST sit under /index/ or /tran/ and end in .html. The
     * suffix belongs to the path itself, so it must stay when a value is edited.
     */
    public static final String DAKA_URL = "/index/index/daka.html";
    public static final String QIANDAO_URL = "/index/index/qiandao.html";
    public static final String ZHITUIUSER_LIST = "/index/index/zhitui.html";//直推用户的列表页面
    public static final String ZHIFUBAO_UPDATE = "/tran/member/zhifubao.html";
    public static final String MY_TRAN_LIST = "/tran/member/my_tran.html";
    public static final String WEIXIN_UPDATE = "/index/index/weipost.html";
    public static final String LUCKY1_INDEX = "/index/app/lucky_index.html";
    public static final String LUCKY1_JOIN = "/index/app/lucky_buy.html";
    public static final String LUCKY1_ORDER = "/index/app/lucky_order.html";
    public static final String DUORDER_LIST = "/index/app/dhorder_list.html";
    public static final String ARTICLE_DETAIL_URL = "/index/app/article_detail.html";
    public static final String SHOPPRODUCT_DETAIL_URL = "/index/app/dhproduct_detail.html";
    public static final String DHPRODUCT_BUY = "/index/app/dh_product.html";
    public static final String WALLET_CHANGE_LIST = "/index/wallet/award.html";
    public static final String ROBOT_ORDER_LIST="/index/robot/robot.html";


    /**
     * Scheme and host only, with no trailing slash. Joining it to a path that starts with / gives
     * a single separator; for example, REQUEST_URL + DAKA_URL gives the base followed directly by
     * /index/index/daka.html.
     */
    public final static String REQUEST_URL = "http://server.example";
    /**
     * Holds the same value as REQUEST_URL but is a separate constant, so editing one leaves code
     * that reads the other unchanged.
     */
    public final static String REQUEST_URLS = "http://server.example";
    /**
     * Also a bare scheme and host. Because it is its own constant, editing it affects only the
     * code that references RESOURCE_URL.
     */
    public static final String RESOURCE_URL = "http://server.example";//文件上传
    /**
     * It is listed among the bases, but its position has no effect; compile-time constants do not
     * depend on declaration order.
     */
    public static final String MEMBER_UPDATE_CARD = "/tran/member/card.html";//提交银行卡

    // 缓存名称
    public final static String CACHE_NAME = "wexbox";

    /**
     * These entries and REGION_LIST all share /index/address/ and end in .html, even the ones that
     * name list, create or delete actions.
     */
    public static final String MEMBER_ADDRESS_LIST = "/index/address/get_list.html";  // 会员收货地址列表
    public static final String MEMBER_ADDRESS_CREATE = "/index/address/create.html"; // 新建收货地址
    public static final String MEMBER_ADDRESS_UPATE = "/index/address/update.html"; // 修改收货地址
    public static final String MEMBER_ADDRESS_SETDEFAULT = "/index/address/setDefault.html"; // 设置默认收货地址
    public static final String MEMBER_ADDRESS_DELETE = "/index/address/delete_item.html"; // 删除收货地址
    public static final String REGION_LIST = "/index/address/region.html"; // 地区地区列表
    public static final String APP_UPDATE_CHECK  = "/tran/app/check_version.html";//app版本检测


    /**
     * From here the table mixes two path styles: /tran/ and /index/ entries end in .html, while
     * /member/, /trans/ and /passport/ entries end in .json. The suffix is already in each value,
     * so a caller that added one would get something like list_tran.html.json.
     */
    public static final String INDEX_TRAN_LIST = "/tran/index/list_tran.html";//首页交易列表
    public static final String TRANS_VIEW_BEFORE = "/tran/member/trans_view_before.html";// 交易确认页面
    public static final String MEMBER_WITHDRAW_LIST = "/member/withdraw/list.json"; // 提现列表
    public static final String MEMBER_WITHDRAW_APPLY = "/member/withdraw/apply.json"; // 提现申请
    public static final String MEMBER_FROFILE = "/tran/member/profile.html"; // 我的资料
    public static final String MEMBER_UPDATE = "/index/index/addshiming.html"; // 修改会员资料
    public static final String REGISTER_LOGOUT = "/tran/app/logout.html"; // 退出登录
    public static final String TRAN_DETAIL = "/tran/member/order_info.html"; // 领取记录详情
    public static final String TRAN_ADD = "/tran/member/add.html";//发布交易
    public static final String TRAN_TRANFER = "/tran/member/tranfer.html"; // 领取记录列表
    public static final String TRAN_TRANFER_PAY = "/tran/member/trans_pay.html"; // 交易转账
    /**
     * Differs from TRAN_TRANFER_PAY only by the 2 in the file name, and both carry the same
     * comment, so choose between them by path.
     */
    public static final String TRAN_TRANFER_PAY2 = "/tran/member/trans_pay2.html"; // 交易转账
    /**
     * This is a /tran/login/ .html path, while REGISTER_LOGIN below is a /passport/ .json path, so
     * they are separate endpoints.
     */
    public static final String PASSWORD_LOGIN_SUBMIT = "/tran/login/index.html"; // 登陆提交
    public static final String REGISTER_LOGIN = "/passport/quicklogin/submit.json"; // 登入注册提交
    public static final String REGISTER_CAPTCHAT="/passport/quicklogin/sms/captcha/get.json"; // 短信验证码
    public static final String MESSAGE_LIST = "/tran/member/notice.html"; // 消息列表
    /**
     * TRANS_RESULT and TRANS_PAY sit under /trans/, which is one letter longer than the /tran/
     * prefix used elsewhere, so the two prefixes are different server paths.
     */
    public static final String TRANS_RESULT = "/trans/result.json"; // 转账结果
    public static final String TRANS_PAY = "/trans/pay.json"; // 交易转账
    public static final String TRAN_CANCEL = "/tran/member/cancel_tran.html"; // 交易取消
    public static final String UPDATE_IMAGE  = "/tran/index/uploads.html";//上传图片

    /**
     * Each entry in this /member/ group, down to MEMBER_INTEGRAL_LIST, ends in .json.
     */
    public static final String MEMBER_FOLLOW_SHOP_LIST = "/member/follow/shop/list.json"; // 关注店铺列表
    public static final String MEMBER_FOLLOW_PRODUCT_LIST = "/member/follow/product/list.json"; // 关注商品列表
    public static final String MEMBER_ACCOUNT_INFO = "/member/account/info.json"; // 账户信息
    public static final String MEMBER_ACCOUNT_LIST = "/member/account/list.json"; // 账户列表
    public static final String MEMBER_INTEGRAL_LIST = "/member/integral/list.json"; // 积分列表

    public static final String PARTNER_INFO = "/partner/info.json"; // 合伙人信息
    public static final String PARTNER_LIST = "/partner/list.json"; // 合伙人列表
    public static final String AGENT_LIST = "/agent/list.json"; // 代理列表


    /**
     * Order-level paths nest one level deeper than product-level ones. For example,
     * /product/order/return/submit.json differs from /product/return/list.json, so the two return
     * groups do not share a path.
     */
    public static final String PRODUCT_ORDER_EVALUATE_LIST = "/product/order/evaluate/list.json"; // 订单评价列表
    public static final String PRODUCT_RETURN_DETAIL = "/product/return/detail.json"; // 退货详情
    public static final String PRODUCT_ORDER_RETURN_LIST = "/product/order/return/list.json"; // 订单退款列表
    public static final String PRODUCT_ORDER_RETURN_PREPARE = "/product/order/return/prepare.json"; // 准备退款
    public static final String PRODUCT_ORDER_RETURN_SUBMIT = "/product/order/return/submit.json"; // 申请退款
    public static final String PRODUCT_LIST = "/product/list.json"; // 商品列表
    public static final String PRODUCT_FOLLOW = "/product/follow.json"; // 关注商品
    public static final String PRODUCT_RETURN_LIST = "/product/return/list.json"; // 退货列表
    public static final String SHOP_PRODUCT_REFRESH = "/shop/product/fresh.json"; // 刷新店铺商品列表
    public static final String SHOP_DETAIL = "/shop/detail.json"; // 店铺详情
    public static final String SHOP_FOLLOW = "/shop/follow.json"; // 关注店铺
    public static final String SHOP_FOLLOW_REMOVE = "/shop/follow/remove"; // 删除关注
    public static final String SHOP_PRODUCT_ALL = "/shop/product/all.json"; // 店铺产品列表
    public static final String SHOP_PRODUCT_DISCOUNT = "/shop/product/discount.json"; // 特价商品

    /**
     * The shortest path in the table. Joined to a base, it gives the host followed by /index.json.
     */
    public static final String HOME_URL = "/index.json"; // 首页
    public static final String HOME_SECKILL_URL = "/seckill/index.json"; // 首页秒杀商品
    public static final String SCENE_LAST = "/seckill/scene/last.json"; // 秒杀场次
    public static final String SECKILL_LIST = "/seckill/list.json"; // 秒杀详情

    /**
     * Registration spans three prefixes (/index/sem/, /passport/register/ and /index/login/), so
     * these three entries cannot be moved as one group.
     */
    public static final String PASSPORT_REGISTER_SMS_CAPTCHA_GET = "/index/sem/send_edit_code"; // 注册短信验证码获取
    public static final String PASSPORT_REGISTER_CHECK = "/passport/register/check.json"; // 注册验证
    public static final String PASSPORT_REGISTER_SUBMIT = "/index/login/regSempost.html"; // 注册提交

    public static final String PRODUCT_CATEGORY = "/product/category/list.json"; // 商品分类列表

    /**
     * The cart entries below extend /product/car/ with an action name (adjust, delete, settle,
     * add, count), while PRODUCT_CAR itself is /product/car.json.
     */
    public static final String PRODUCT_DETAIL = "/product/detail.json"; // 商品详情信息
    public static final String PRODUCT_BUY = "/product/buy.json"; // 立即购买
    public static final String PRODUCT_CAR = "/product/car.json"; // 进入购物车
    public static final String PRODUCT_CAR_ADJUST="/product/car/adjust.json"; // 调整购物车
    public static final String PRODUCT_CAR_DELETE="/product/car/delete.json"; // 删除购物车商品
    public static final String PRODUCT_CAR_SETTLE = "/product/car/settle.json"; // 购物车结算
    public static final String PRODUCT_CAR_ADD = "/product/car/add.json"; // 加入购物车
    public static final String PRODUCT_CAR_COUNT = "/product/car/count.json"; // 购物车商品数量



    /**
     * Order actions share /product/order/, and the delivery query adds one more level under it.
     */
    public static final String PRODUCT_ORDER_CANCEL = "/product/order/cancel.json"; // 取消订单
    public static final String PRODUCT_ORDER_LIST = "/product/order/list.json"; // 商品订单列表
    public static final String PRODUCT_ORDER_DETAIL = "/product/order/detail.json"; // 商品订单详情
    public static final String PRODUCT_ORDER_SUBMIT = "/product/order/submit.json"; // 提交订单
    public static final String PRODUCT_ORDER_DELETE="/product/order/delete.json"; // 删除订单
    public static final String PRODUCT_ORDER_PREPARE="/product/order/prepare.json"; // 产品订单准备
    public static final String PRODUCT_ORDER_DELIVERY_QUERY="/product/order/delivery/query.json"; // 查询物流信息
    public static final String PRODUCT_ORDER_RECEIVE="/product/order/receive.json"; // 确认收货


    public static final String PRODUCT_FOLLOW_REMOVE="/product/follow/remove.json"; // 取消关注
    public static final String PASSPORT_FINDPWD_VALIDATE="/passport/findpwd/validate.json"; // 找回密码验证

    /**
     * Listing evaluations uses /product/evaluation/, while submitting one uses
     * /product/order/evaluate/, so the two do not share a prefix.
     */
    public static final String PRODUCT_EVALUATION_LIST="/product/evaluation/list.json"; // 产品评价
    public static final String PRODUCT_EVALUATION_SUBMIT="/product/order/evaluate/submit.json"; // 评价提交

    public static final String PRODUCT_TYPE="/product/type/list.json"; // 产品类型
    public static final String BROWSE_HISTORY_CLEAR = "/browse/history/clear.json"; // 清空
    public static final String BROWSE_HISTORY_PRODUCT_ALL = "/browse/history/product/all.json"; // 浏览历史
    public static final String BROWSE_HISTORY_PRODUCT_LATEST= "/browse/history/product/latest.json"; // 最新浏览历史
    public static final String PRODUCT_BEST_CHOICE = "/best/choice/product/all.json"; // 精品推荐

    public static final String SEARCH_HISTORY_CLEAR = "/search/history/clear.json"; // 清空搜索历史
    public static final String SEARCH_HISTORY_LATEST = "/search/history/latest.json"; // 最新搜索历史
    public static final String SEARCH_HOTS = "/search/hots.json"; // 热门搜索

    public static final String FEEDBACK_SUBMIT = "/feedback/submit.json"; // 意见反馈提交


    /**
     * The find-password step entries are .html pages under /index/login/, while
     * PASSPORT_FINDPWD_VALIDATE above is a /passport/ .json path.
     */
    public static final String PASSPORT_FINDPWD_CHECK="/index/login/send_edit_code.html"; // 找回密码验证
    public static final String PASSPORT_FINDPWD_SMS_CAPTCHA_GET="/index/login/send_edit_code.html"; // 找回密码短信验证码
    public static final String PASSPORT_FINDPWD_IMG_CAPTCHA_GET="/index/login/app_verify.html"; // 找回密码图片验证码
    public static final String PASSPORT_FINDPWD_EDIT="/index/login/editPwd.html"; // 找回密码修改


    public static final String MEMBER_INCOME_PARTNER_REWARD_LIST="/member/income/partner/reward/list.json"; // 合伙人奖励列表
    public static final String MEMBER_INCOME_AGENT_REWARD_LIST="/member/income/agent/reward/list.json"; // 代理奖励列表

    /**
     * An .html page under /product/, unlike the .json product data paths around it.
     */
    public static final String PRODUCT_PHOTO_DETAIL = "/product/photo_detail.html"; // 商品图文详情
    public static final String PASSPORT_FINDPWD_UPDATE = "/tran/index/updatePasspost.html"; // 修改密码
    public static final String MEMBER_GOLD_LIST ="/member/gold/list.json";
    public static final String PROTOCAL_PARTNER_INCOME ="/protocal/partner/income.html";
    public static final String PROTOCAL_MEMBER_USE ="/protocal/member/use.html";

    /**
     * Coupon listing and fetching both sit under /coupon/ and end in .json.
     */
    public static final String COUPON_LINE_LIST = "/coupon/line/list.json";
    public static final String COUPON_FETCH = "/coupon/fetch.json";


    /**
     * Field names from here on use mixed case and must be referenced exactly as written. Each of
     * these four is a /tran/member/ .html path.
     */
    public static final String xinyongfen_LIST = "/tran/member/xinyongfen_list.html";  //积分记录
    public static final String upxinyong_level = "/tran/member/upxinyong_level.html";  //升级
    public static final String xinyong_LIST = "/tran/member/xinyong_list.html";  //信用记录
    public static final String trans_shensu = "/tran/member/trans_shensu.html";  //申诉
    /**
     * Every field named API_ points to an /api/ .json path, except API_HELP_DETAIL, whose value is
     * a /help/ .html page.
     */
    public static final String API_DEVICE_SAVE_JPUSH_INFO = "/api/device/save_jpush_info.json"; //保存极光信息
    public static final String API_WALLET_PAY = "/api/wallet/pay.json";
    public static final String API_OPEN_AUTH_BIND_SEND_SMS_CAPTCHA = "/api/open/auth/bind/send_sms_captcha.json";
    public static final String API_OPEN_AUTH_BIND = "/api/open/auth/bind.json"; //用户绑定
    public static final String API_OPEN_AUTH_SAVE_PASSWORD = "/api/open/auth/save_password.json";
    public static final String API_OPEN_AUTH_LOGION_BY_WXAPP= "/api/open/auth/login_by_wxapp.json"; // 微信登录
    public static final String API_MESSAGE_COUNT_UNREAD= "/api/message/count_unread.json"; // 未读消息数
    public static final String API_MESSAGE_CLEAR= "/api/message/clear.json"; // 清空消息列表
    /**
     * The API_LUCK_BUY entries share /api/luck_buy/ and branch into subpaths such as issue,
     * member, share and order.
     */
    public static final String API_LUCK_BUY_LAST_WIN_NOTICE_LIST= "/api/luck_buy/last_win_notice/list.json"; // 抽奖
    public static final String API_LUCK_BUY_ISSUE_LIST= "/api/luck_buy/issue/list.json"; // 抽奖
    public static final String API_LUCK_BUY_ISSUE_LIST_LINE= "/api/luck_buy/issue/list_line.json"; // 抽奖
    public static final String API_LUCK_BUY_ISSUE_DETAIL= "/api/luck_buy/issue/detail.json"; //详情
    public static final String API_LUCK_BUY_BUY= "/api/luck_buy/buy.json"; // 支付
    public static final String API_LUCK_BUY_ISSUE_OPEN_CALCULATE_DETAIL= "/api/luck_buy/issue/open_calculate_detail.json"; // 开奖计算详情
    public static final String API_LUCK_BUY_MENBER_ISSUE_LIST= "/api/luck_buy/member/issue/list.json"; // 抽奖记录
    public static final String API_LUCK_BUY_ISSUE_HISTORY_LIST= "/api/luck_buy/issue_history/list.json"; // 往期揭晓
    public static final String API_LUCK_BUY_SHARE_LIST= "/api/luck_buy/share/list.json"; // 晒单
    public static final String API_LUCK_BUY_SHARE_DETAIL= "/api/luck_buy/share/detail.json"; //晒单
    public static final String API_LUCK_BUY_MEMBER_WIN_ISSUE_LIST= "/api/luck_buy/member/win_issue/list.json"; //获取到收到礼物列表
    public static final String API_HELP_LIST= "/api/help/list.json";
    public static final String API_HELP_DETAIL= "/help/detail.html";
    public static final String API_LUCK_BUY_MEMBER_WIN_ISSUE_FETCH= "/api/luck_buy/member/win_issue/fetch.json"; //设置领取
    public static final String API_LUCK_BUY_MEMBER_WIN_ISSUE_RECEIVE= "/api/luck_buy/member/win_issue/receive.json"; //收货
    public static final String API_LUCK_BUY_MEMBER_WIN_ISSUE_SHARE= "/api/luck_buy/member/win_issue/share.json";  //晒单
    public static final String API_LUCK_BUY_ORDER_PREPARE= "/api/luck_buy/order/prepare.json";
    public static final String API_LUCK_BUY_ORDER_SUBMIT= "/api/luck_buy/order/submit.json";
    /**
     * Its value is not under /api/: it is an .html page at /luck_buy/, with the same shape as
     * PRODUCT_PHOTO_DETAIL's /product/photo_detail.html.
     */
    public static final String LUCK_BUY_PHOTO_DETAIL = "/luck_buy/photo_detail.html";//详情路径
    /**
     * The two preparation paths differ only in their first segment, /alipay/ or /wxpay/, and both
     * end in /app/prepare.json.
     */
    public static final String ALIPAY_PREPARE = "/alipay/app/prepare.json";
    public static final String WXPAY_PREPARE = "/wxpay/app/prepare.json";

    // 网页内容的头部和尾部
    public static final String WEB_HEAD = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "<meta charset=\"utf-8\">\n" +
            "<style>img{width:100%; height:auto;}</style>" +
            "</head>\n" +
            "<body><div style=\"width:100%;\">";
    /**
     * WEB_HEAD opens html, head, body and a full-width div, and WEB_FOOT closes the div, body and
     * html in that order, so a fragment belongs between them as WEB_HEAD + fragment + WEB_FOOT.
     * The head's img rule scales every image to the div's width with auto height to keep its
     * proportions, and the meta tag declares the page as utf-8.
     */
    public static final String WEB_FOOT = "</div></body>\n" +
            "</html>";








}
