/*
 * Holds the app's server addresses as static final strings, plus a few static helpers that build
 * query URLs from arguments. Most endpoint constants append a path to BASEURL, one appends to
 * OLDBASEURL, and several spell out full hosts themselves. A few constants are not URLs at all:
 * HEAD, BGPICTURE, NICKNAME, SIGNATURE and SEX hold uppercase field-key names, and TYPEACCOUNT,
 * TYPEWECHAT and TYPEPHONE hold the codes "1", "2" and "3". Each constant is built only from
 * literals and other constants, so Java treats it as a compile-time constant and copies its value
 * into the classes that use it, which means those classes must be recompiled when a value here
 * changes. The helper methods keep no state, need no call order, and just concatenate their
 * arguments into fixed query templates.
 */
package com.belraRex.newsagency.utils;

/**
 * 封装接口地址的类
 */
public class PathUtils {
    /**
     * 基础的host
     */
    public static final String BASEURL = "https://nm.agency-host.example/chnphoto_mobile_app";
    /**
     * Bare host with no app path after it, unlike BASEURL. GETSHAREINFO, CHECKPICTURE and
     * UPLOADPICTURE write this same host out in full rather than building on this constant, so
     * editing it leaves those three unchanged. Likewise, only STARTPAGEIMAGE is built on
     * OLDBASEURL, while NATIONALLIST repeats that legacy base as a literal. Also note that
     * FRIENDMORERECO and FRIENDHOMERECO resolve to the same circleRecommend path, so a change to
     * one does not carry over to the other.
     */
    public static final String BASEUPURL="https://nm.agency-host.example";
    /**
     * 旧接口的host
     */
    public static final String OLDBASEURL = "http://legacy.agency-host.example/chnphoto_mobile_app";
    /**
     * 获取用户登录地址.
     */
    public static final String LOGIN = BASEURL + "/base/Logon/login";
    /**
     * 获取注册地址.
     */
    public static final String REGISTER = BASEURL + "/base/Logon/register";
    /**
     * 获取退出登录的接口.
     */
    public static final String LOGOUT = BASEURL + "/base/Logon/logout";
    /**
     * 获取短信验证码.
     */
    public static final String GETSIMCODE = BASEURL + "/base/Base/sendCodeValidByToken";
    /**
     * 修改资料.
     */
    public static final String REVISEINFO = BASEURL + "/user/User/modifyInfo";
    /**
     * 查询资料.
     */
    public static final String USERINFO = BASEURL + "/user/User/info";
    /**
     * 获取会员卡类型.
     */
    public static final String CARDTYPE = BASEURL + "/user/Settings/getCarType";
    /**
     * 实名认证.
     */
    public static final String REALNAME = BASEURL + "/user/Settings/modifyRealInfo";
    /**
     * 修改绑定手机号.
     */
    public static final String BINDPHONE = BASEURL + "/user/Settings/bindingPhone";
    /**
     * 获取用户协议地址.
     */
    public static final String USERARGEEMENT = BASEURL + "/user/Settings/getUserAgreement";
    /**
     * 获取分享界面配置信息.
     */
    public static final String GETSHAREINFO = "https://nm.agency-host.example/national_brand/index/Index/share";
    /**
     * 获取图形验证码.
     */
    public static final String GETPICODE = BASEURL + "/base/Base/getImgCode?account=";
    /**
     * 获取归属地
     */
    public static final String GETIP = "https://ifconfig.me/ip";
    /**
     * 获取首页banner.
     */
    public static final String STARTPAGEIMAGE =OLDBASEURL +"/advertisement/getAdvertisementList";
    /**
     * 获取用户头像地址.
     */
    public static final String HEAD = "PIC_URL";
    /**
     * 获取用户背景图地址.
     */
    public static final String BGPICTURE = "HEAD_PIC";
    /**
     * 获取用户昵称.
     */
    public static final String NICKNAME = "NICKNAME";
    /**
     * 获取用户签名.
     */
    public static final String SIGNATURE = "DESCRIPTION";
    /**
     * 获取用户性别.
     */
    public static final String SEX = "SEX";
    /**
     * 获取预id.
     */
    public static final String PREPAREID = BASEURL + "/base/Beforehand/predistributionID";
    /**
     * 获取用户审核权限标识.
     */
    public static final String USERPERMISSION = BASEURL + "/circle/Circle/auditFlag";
    /**
     * 获取推荐.
     */
    public static final String DAYRECOMMEND = BASEURL + "/recommend/Recommend/recommend";
    /**
     * 屏蔽不感兴趣的内容.
     */
    public static final String NOTINTERESTING = BASEURL + "/index/Index/shield";
    /**
     * 获取视频详情.
     */
    public static final String CURRENTVIDEO = BASEURL + "/video/Video/currentVideo";
    /**
     * 获取视频地址.
     */
    public static final String VIDEODATA = BASEURL + "/video/Video/video";
    /**
     * 获取文章类别.
     */
    public static final String ARTICLECLASSIFY = BASEURL + "/article/Article/classify";
    /**
     * 获取图片标签.
     */
    public static final String LABELS = BASEURL + "/article/Article/tags";
    /**
     * 获取公约数据.
     */
    public static final String PERMISSION = BASEURL + "/article/Article/privilege";
    /**
     * 获取图片上传标识.
     */
    public static final String CHECKPICTURE = "https://nm.agency-host.example/picupload/PFile/getPicUploadFlag";
    /**
     * 获取图片上传结果.
     */
    public static final String UPLOADPICTURE = "https://nm.agency-host.example/picupload/PFile/getPicUploadResult";
    /**
     * 获取内容模板.
     */
    public static final String CONTENTTEMPLATE = BASEURL + "/article/Article/contentTemplate";
    /**
     * 获取最新动态.
     */
    public static final String LASTDYNAMIC = BASEURL + "/circle/Circle/lastestNews";
    /**
     * 获取事件.
     */
    public static final String GETJSEVENT = BASEURL + "/index/Index/getEvent";
    /**
     * 获取赛事规则.
     */
    public static final String MATCHESRULE = "http://resource.agency-host.example/xhws/jsyfzx/staticHtml/20190510/static_201905101408576334.html";
    /**
     * 获取动态规则.
     * */
    public static final String DYRULE ="https://resource.agency-host.example/xhws/template/rule.html";
    /**
     * 获取朋友圈推荐数据
     */
    public static final String FRIENDSBANNER = BASEURL + "/circle/Circle/advertise";
    /**
     * 获取朋友圈特色专栏数据
     */
    public static final String FRIENDSCOLUMN = BASEURL + "/circle/Circle/specialColumn";
    /**
     * 获取朋友详情，包括热圈用户和分类标签及分类标签对应的动态
     */
    public static final String FRIENDSDETAIL = BASEURL + "/circle/Circle/circleListDetail";
    /**
     * 获取朋友圈的动态
     */
    public static final String FRIENDSDYNAMICLIST = BASEURL + "/circle/Circle/circleArticle";
    /**
     * 会话加入圈子
     */
    public static final String JOINFRIENDS = BASEURL + "/circle/Circle/joinCircle";
    /**
     * 会话获取圈子更多推荐和我的圈子
     */
    public static final String FRIENDSUSER = BASEURL + "/circle/Circle/circleUserMore";
    //新的推荐更多地址
    public static final String FRIENDMORERECO = BASEURL + "/circle/Circle/circleRecommend";
    //新的本人管理的圈子和加入的圈子更多地址
    public static final String FRIENDMOREJOIN = BASEURL + "/circle/Circle/myCircleMore";
    /**
     * 会话获取圈子更多管理的圈子
     */
    public static final String FRIENDMORECREATE = BASEURL + "/circle/Circle/myCreateCircle";
    /**
     * 会话更新申请列表的更新权限接口
     */
    public static final String FRIENDSUSERPERMISSION = BASEURL + "/circle/Circle/updateCircleManager";
    /**
     * 退出朋友圈的接口
     */
    public static final String QUITFRIENDS = BASEURL + "/circle/Circle/quitCircle";
    /**
     * 创建朋友圈
     */
    public static final String CREATEFRIENDS = BASEURL + "/circle/Circle/createCircle";
    /**
     * 获取个人首页（显示目前已经所有的圈子）
     */
    public static final String FRIENDHOMEMINE = BASEURL + "/circle/Circle/myCircle";
    /**
     * 获取推荐的朋友圈数据
     */
    public static final String FRIENDHOMERECO = BASEURL + "/circle/Circle/circleRecommend";
    /**
     * 发布稿件.
     */
    public static final String PUBLISHDYNAMIC = BASEURL + "/article/Article/addContent";
    /***
     * 发布作品稿件
     * **/
    public static final String PUBLISHWORKS =BASEURL + "/article/Article/twoAddContent";
    /**
     * 保存稿件.
     */
    public static final String UPDATECONTENT = BASEURL + "/article/Article/updateContent";
    /**
     * 获取稿件内容.
     */
    public static final String GETDYCONTENT = BASEURL + "/article/Article/getContent";
    /**
     * 删除稿件内容.
     */
    public static final String DELDYNAMIC = BASEURL + "/article/Article/delArticle";
    /**
     * 还原稿件.
     */
    public static final String REBACKDYNAMIC = BASEURL + "/article/Article/recoverArticle";
    /**
     * 外站分享到站内.
     */
    public static final String SHARETOFRIENDS = BASEURL + "/article/Article/shareArticle";
    /**
     * 我关注.
     */
    public static final String MYCARE = BASEURL + "/concern/Concern/myconcern";
    /**
     * 我的粉丝.
     */
    public static final String USERFANS = BASEURL + "/concern/Concern/myfans";
    /**
     * 取消关注.
     */
    public static final String CANCELCAREUSER = BASEURL + "/concern/Concern/unfollow";
    /**
     * 判断是否关注接口.
     */
    public static final String JUDGECARE = BASEURL + "/concern/Concern/judgeConcern";
    /**
     * 关注用户
     */
    public static final String CAREUSER = BASEURL + "/concern/Concern/concern";
    /**
     * 获取审核列表.
     */
    public static final String CHECKLIST = BASEURL + "/user/User/listAuditArticle";
    /**
     * 审核稿件.
     */
    public static final String CHECKARTICLE = BASEURL + "/article/Article/auditArticle";
    /***
     * 获取提交到预览数据
     * **/
    public static final String SUMITPREVIEW =BASEURL+"/article/Article/submitPreview";
    /**
     * 二次审核稿件.
     */
    public static final String TWOCHECKARTICLE = BASEURL + "/article/Article/auditSysArticle";
    /**
     * 获取二次审核列表.
     */
    public static final String TWOCHECKLIST = BASEURL + "/user/User/listSysAuditArticle";
    /**
     * 按id搜索稿件.
     */
    public static final String SEARCHARTICLE = BASEURL + "/article/Search/searchId";
    /**
     * 获取未审核稿件.
     */
    public static final String PUBLISHCHECK = BASEURL + "/article/Article/sysAuditArticle";
    /**
     * 稿件详情.
     */
    public static final String DYNAMICDETAIL = BASEURL + "/article/Article/contentHtmlUrl";
    /**
     * 获取评论.
     */
    public static final String ARTICLECOMMENT = BASEURL + "/comment/Comment/comment";
    /**
     * 添加收藏.
     */
    public static final String COLLECT = BASEURL + "/collect/Collect/collect";
    /**
     * 取消收藏.
     */
    public static final String UNCOLLECT = BASEURL + "/collect/Collect/unfollow";
    /**
     * 获取我的收藏.
     */
    public static final String COLLECTLIST = BASEURL + "/collect/Collect/mycollect";
    /**
     * 获取点赞.
     */
    public static final String CLICKGOOD = BASEURL + "/praise/Praise/praise";
    /**
     * 取消点赞.
     */
    public static final String UNCLICKGOOD = BASEURL + "/praise/Praise/unfollow";
    /**
     * 获取评论的回复.
     */
    public static final String ARTICLEREPLY = BASEURL + "/comment/Comment/reply";
    /**
     * 获取用户的动态列表.
     */
    public static final String USERDYNAMIC = BASEURL + "/user/User/userArticle";
    /**
     * 获取我的动态列表.
     */
    public static final String PERSONALDYNAMIC = BASEURL + "/user/User/myArticles";
    /**
     * 获取锁定状态.
     */
    public static final String LOCKEDARTICLE = BASEURL + "/article/Article/lockArticle";
    /**
     * 举报动态.
     */
    public static final String REPORTDY = BASEURL + "/index/Index/whistleBlowing";
    /**
     * 稿件背景图.
     */
    public static final String DYNAMICBG = BASEURL + "/article/Article/bgPic";
    /**
     * 动态阅读数.
     */
    public static final String DYNAMICREADNUM = BASEURL + "/article/Article/pageView";
    /**
     * 获取搜索接口.
     */
    public static final String SEARCH = BASEURL + "/base/FSearch/search";
    /**
     * 获取搜索关键字
     */
    public static final String SEARCHKEY = BASEURL + "/base/Fsearch/getSearchKeys";
    /**
     * 上传及获取图片.
     */
    public static final String UPWORKS = BASEURL + "/photo/Photo/upload";
    /**
     * 获取消息.
     */
    public static final String MSGLIST = BASEURL + "/message/Message/mesList";
    /**
     * 获取业务消息.
     */
    public static final String BUSMSGDETAILLIST = BASEURL + "/message/Message/busMeslist";
    /**
     * 获取系统消息.
     */
    public static final String SYSMSGDETAILLIST = BASEURL + "/message/Message/sysMesList";
    /**
     * 删除消息.
     */
    public static final String DELMSG = BASEURL + "/message/Message/batchDelBus";
    /**
     * 消息设置阅读.
     */
    public static final String READMSG = BASEURL + "/message/Message/batchReadBus";
    /**
     * 获取活动.
     */
    public static final String ACTIVITYLIST = BASEURL + "/activity/Activity/activity";
    /**
     * 搜索稿件.
     */
    public static final String ARTICLESEARCH = BASEURL + "/article/Search/search";
    /**
     * 清空当前用户所搜索过的内容.
     */
    public static final String CLEARSEARCH = BASEURL + "/base/Fsearch/clearSearchKeys";
    /**
     * 移动图片到其他作品集.
     */
    public static final String MOVEPIC = BASEURL + "/gallery/Gallery/changeImageClassify";
    /**
     * 国际部.
     */
    public static final String NATIONALLIST = "http://legacy.agency-host.example/chnphoto_mobile_app/colligate/getColumnColligateById";
    /**
     * 国际部tag.
     */
    public static final String NATIONALTAG = BASEURL + "/colligate/Colligate/tag";
    /**
     * 获取动态预览地址
     */
    public static String getPreviewUrl(String userId, String id, String tId, String picId) {
        // Builds the template preview address by appending the four arguments in the fixed order
        // userId, id, tId, picId. For example, ("7", "42", "3", "9") gives BASEURL followed by
        // /template/Template/preview?userId=7&id=42&tId=3&picId=9. Values are inserted exactly as
        // given, with no encoding, so callers must pass text that already fits in a query string.
        // Because this is plain Java string concatenation, a null argument appears as the literal
        // text null, for example picId=null.
        String temp = BASEURL + "/template/Template/preview?userId=" + userId + "&id=" + id + "&tId=" + tId+"&picId="+picId;
        return temp;
    }


    /**
     * 获取动态预览地址
     */
    public static String getPreviewUrl(String userId, String id, String tId) {
        // Same template as the four-argument overload, minus the trailing picId pair. With ("7",
        // "42", "3") the result ends in preview?userId=7&id=42&tId=3. A caller with no picture id
        // should use this overload rather than pass null to the other one, which would add
        // picId=null to the address.
        String temp = BASEURL + "/template/Template/preview?userId=" + userId + "&id=" + id + "&tId=" + tId;
        return temp;
    }

    /**
     * 获取某一篇文章地址,拼接地址
     */
    public static String getDynamicdetail(String id, String userId) {
        // The parameter order here is id then userId, the reverse of the preview helpers, and the
        // query keeps that order. For example, ("42", "7") yields BASEURL plus
        // /template/Template/article?id=42&userId=7. Swapping the two arguments at a call site
        // still produces a well-formed address, so the mistake would only show up in what the
        // server returns. A null for either argument becomes the text null.
        String temp = BASEURL + "/template/Template/article?id=" + id + "&userId=" + userId;
        return temp;
    }

    /**
     * 管理员审核内容的地址.
     */
    public static String getCheckDetail(String id, String token) {
        // Unlike the article and preview helpers, the audit page is addressed with the caller's
        // token instead of a userId. For example, ("42", "abc") yields BASEURL plus
        // /template/Template/audit?id=42&token=abc. The token is appended unchanged, so it must
        // not contain characters that would split or alter the query, such as & or =.
        String temp = BASEURL + "/template/Template/audit?id=" + id + "&token=" + token;
        return temp;
    }

    /**
     * 获取课程的地址.
     */
    public static String getCourse(String categoryId, String page,String ssid) {
        // Targets a separate course site, not BASEURL, so moving the main host does not affect
        // this address. The syjson value get_category_posts selects a paged post list, and the
        // query key is written as lowercase categoryid. The page number is taken as a String and
        // inserted verbatim, so the caller formats it. For example, ("5", "2", "s1") ends in
        // categoryid=5&page=2&ssid=s1.
        String temp = "http://www.course-site.example/?syjson=get_category_posts&categoryid=" + categoryId + "&page=" + page + "&ssid=" + ssid;
        return temp;
    }

    /**
     * 获取课程的banner.
     */
    public static String getCourseBanner(String categoryId,String ssid) {
        // Same course site and query layout as getCourse, but syjson is get_imglist and there is
        // no page parameter, so the banner list is requested in a single call. For example, ("5",
        // "s1") ends in syjson=get_imglist&categoryid=5&ssid=s1. A null categoryId or ssid is
        // appended as the text null.
        String temp = "http://www.course-site.example/?syjson=get_imglist&categoryid=" + categoryId + "&ssid=" + ssid;
        return temp;
    }

    /**
     * 获取账号改为1.
     */
    public static final String TYPEACCOUNT = "1";
    /**
     * 获取微信改为2.
     */
    public static final String TYPEWECHAT = "2";
    /**
     * 获取手机改为3.
     */
    public static final String TYPEPHONE = "3";
    /**
     * 保存图片到作品集.
     */
    public static final String UPPIC = BASEURL + "/gallery/Gallery/saveImage";
    /**
     * 获取我的作品.
     */
    public static final String SHOWPICHUB = BASEURL + "/gallery/Gallery/showClassify";
    /**
     * 创建我的作品.
     */
    public static final String CREATEPICHUB = BASEURL + "/gallery/Gallery/createClassify";
    /**
     * 删除我的作品.
     */
    public static final String DELPICHUB = BASEURL + "/gallery/Gallery/deleteClassify";
    /**
     * 显示作品集.
     */
    public static final String PICHUBDETAIL = BASEURL + "/gallery/Gallery/showClassifyImage";
    /**
     * 删除图片接口.
     */
    public static final String DELPIC = BASEURL + "/gallery/Gallery/deleteClassifyImage";
}
