package com.zennovel.live.constants;

/**
 * Endpoint paths here are appended to IP. Some names share a path: getMerit and getMoneyRank both
 * use "/user/getMerit", and getCancelCollection and cancelCollection both use
 * "/collection/cancelCollection". Editing one leaves the other unchanged. The image size suffixes
 * start with '?', so they fit only URLs without a query string.
 */
public class ServerConfig {

    /**
     * There is no trailing slash here because appName and every path below start with one.
     * The system property zennovel.server points the app at another backend (e.g. a local one).
     */
    public static final String BASE_IP = System.getProperty("zennovel.server", "https://www.app-server.example");
    /**
     * 请求正文构成的格式为 application/x-www-form-urlencoded
     */
    public static final String MediaType = "application/x-www-form-urlencoded";

    //下面地址均为后台的path，没有此ip不能使用

    /**************************************普通用户****************************************/
    //大图片配置
    public static final String bigSmallConfig = "?x-oss-process=image/resize,h_500,w_500";

    //  图片配置
    public static final String imageSmallConfig = "?x-oss-process=image/resize,h_210,w_240";

    //  直播图片配置
    public static final String live_image_size = "?x-oss-process=image/resize,h_60,w_60";
    //个人中心直播图片配置
    public static final String meCoverImageSize = "?x-oss-process=image/resize,h_180,w_180";


    //  主页图片配置
    public static final String home_player_size = "?x-oss-process=image/resize,h_90,w_90";

    //轮播图片配置
    public static final String banner_image_size = "?x-oss-process=image/resize,h_250,w_560";//h250w560



    private static final String appName="/hyapp";
    public static final String IP = BASE_IP.concat(appName);

    public static final String getUserInfo="/live/getUserInfo";

    public static final String funIdTest="/text/text";


    public static final String funIdLogin = "/user/login";

    public static final String getArea ="/user/getProvince";
    //获取首页列表
    public static final String getIndexInfo ="/av/getIndexInfo";
    //获取首页列表图片
    public static final String getBannerInfo ="/av/getBanner";
    //获取首页公告
    public static final String getNoticeInfo ="/av/getNoticeInfo";


    //首页点击跳转
    public static final String getIndexInfoDetail ="/av/getIndexInfoDetail";
    //获取所有类型的类型列表
    public static final String getTypeList="/av/getTypeList";
    //类型详情
    public static final String getTypeDetail="/av/avTypeDetail";

    /**
     *   除了直播间 和 个人中心
     */
    //取消收藏
    public static final String getCancelCollection="/collection/cancelCollection";
    //收藏
    public static final String getAllCollection="/collection/addCollection";
//  收藏列表取消
    public static final String cancelCollection ="/collection/cancelCollection";
    //  收藏列表
    public static final  String getCollection="/collection/myCollection";
    //  点赞
    public static final String getAddFabulous ="/fc/addFabulous";
    //  根据ID获取专辑列表
    public static final String getAblumListById="/av/getAblumListById";
    //  获取专辑的数量
    public static final String getAlbumDetailNum = "/av/getAlbumDetailBum";
    //获取专辑详细信息
    public static final String getAlbumDetail = "/av/selectAlbumDetail";
    //获得评论列表
    public static final String getCommentList="/fc/commentList";
    //发送评论
    public static final String getSendComment="/fc/comment";
    //  关闭直播间
    public static final String getCloseRoom="/live/closeLive";
    //获取直播间信息
    public static final String getRoomInfo="/live/interRoom";

    /*************************直播间**********************/
    //添加播放记录
    public static final String addPlayRecord = "/record/addPlayRecord";

    //  阿里云推流
    public static final String getAliyun = "/user/findAliyun";

    //   赞赏
    public static final String getContribution="/av/adContribution";

    public static final String getContributionWX="/av/adContributionWX";
    //获取验证码
    public static final String getCode = "/user/getCode";
    //反馈
    public static final String getFeedBack = "/user/feedback";
    //获取到我的礼物
    public static final String getGift="/user/getGift";
    //获取的消息
    public static final String getMessage="/user/getMessage";
    //我的 功德增加
    public static final String getMerit="/user/getMerit";




    //获取播放记录
    public static final String getPlayerRecord =  "/record/getPlayRecord";

    //移除ID的记录
    public static final String getRemovePlayRecord =  "/record/removePlayRecord";
    //添加用户信息
    public static final String getUpdateInfo = "/user/updateUserInfo";
//    获取用户消息的信息（个人中心）
    public static final String getUserMsgInfo = "/user/getUserMessageInfo";
    //功德榜列表
    public static final String getMoneyRank="/user/getMerit";

    /**************************************主播
     **********************************/


    //主播开启直播
    public static final String getStartRoom="/live/startLiveBoadcast";

    //主播关注
    public static final String getSubscribe="/live/subscribe";

    //设置管理员
    public static final String setManager = "/live/setMmanager";


    //支付宝支付签名sign
    public static final String getPayInfo="/payment/pay";

    //获取微信支付信息
    public static final String getWeChatPay = "/payment/WeChatPay";

    //赠送的礼物
    public static final String sendGifts="/live/givingGifts";

    //禁言
    public static final String banIp= "/live/banIpOrDelBanIp";

    //获取管理员列表
    public static final String getManagerList="/live/queryManager";



    /**************************************
     * 登录方式
     **********************************/

    public static final int LoginTypePhone = 0;
    /**
     * Login type codes differ from the share platform codes further down. WeChat is 1 here but
     * TYPE_WE_CHAT is 0, while QQ is 2 in both, so never pass one set where the other is expected.
     */
    public static final int LoginTypeWeChat = 1;
    public static final int LoginTypeQQ = 2;
    public static final int LoginTypeWebo = 3;


    /**
     * This ends with '/', so a relative file name is appended without adding one. This host is
     * separate from BASE_IP and takes no appName prefix. The system property zennovel.oss.public
     * points it (and the other public read addresses of uploads) at another object store.
     */
    public static final String remotePath=System.getProperty("zennovel.oss.public", "http://media-bucket.example/");




    /**
     * QQ平台
     */
    public static final int TYPE_QQ = 2;

    /**
     * QQ空间平台
     */
    public static final int TYPE_QQ_SPACE = 3;

    /**
     * 新浪微博平台
     */
    public static final int TYPE_WE_BO = 4;

    /**
     * 微信平台
     */
    public static final int TYPE_WE_CHAT = 0;

    /**
     * 微信朋友圈平台
     */
    public static final int TYPE_WE_CHAT_FRIEND = 1;

}
