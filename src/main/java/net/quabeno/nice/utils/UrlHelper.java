/*
 * Holds the server base address and the relative endpoint paths of the app's API, and builds
 * request URLs from them. Both generateDefaultHostUrl overloads and generateImageUrl call into
 * generateUrl. generateUrl appends a path to a host, then a query string built from paired name
 * and value arrays, with each value URL-encoded as UTF-8. getAbsoluteUrl only joins HOST and a
 * path, with no query or encoding. The paths have no leading slash because HOST ends with one.
 */
package net.quabeno.nice.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Url帮助类
 */
public class UrlHelper {

    public static final String HOST = "https://api.fitness.example/";
    public static final String LOGIN = "yes/yesLogin";
    /**
     * Login endpoint separate from LOGIN, kept beside it so both sign-in paths sit together.
     */
    public static final String OPENLOGIN = "yes/openLogin";
    /* 注册 */
    public static final String REGISTER = "yes/yesRegister";

    /* 上传用户头像 */
    public static final String HEADPIC = "yes/yesUploadUserImg";

    /* 获取验证码 */
    public static final String GETVERIFICATION = "yes/yesGetTelephoneCode";

    /* 根据对应验证码重置新密码 */
    public static final String AUTHENTICATION = "yes/yesMsgVerityChangePwd";

    /* 修改（重置密码） */
    public static final String RESETPWD = "yes/yesForgetPwd";
    /**
     * Sits next to RESETPWD under the same reset-password heading, but it is a distinct path.
     */
    public static final String CHANGEPWD = "yes/yesChangePwd";

    /* 获取联系客服 */
    public static final String CONTACTCUSTOMER = null;

    /* 获取我的主页数据 */
    public static final String USERMESSAGE = "yes/yesMyIndex";

    /* 获取用户信息 */
    public static final String USERINFO = "yes/yesGetUserInfo";

    /* 获取圆饼数据 */
    public static final String MINEYES = "yes/yesGetBmi";

    /* 记录体重 */
    public static final String RECORDWEIGHT = "yes/recordWeight";

    /* 上传体重信息 */
    public static final String UPLOADWEIGHT = "yes/yesUploadWeightInfo";

    /* 加载摄入的食物 */
    public static final String LOADINTAKEINFO = "yes/yesIntakeList";

    /* 加载消耗的热量信息 */
    public static final String LOADDEPLETEINFO = "yes/yesDepleteList";

    /* 加载体重信息 */
    public static final String LOADWEIGHTINFO = "yes/yesWeightList";

    /* 查询食物分类 */
    public static final String FOOD = "yes/yesGetFoodCates";

    /* 获取食物列表 */
    public static final String FOODINFOLIST = "yes/yesGetFoodList";

    /* 分类查询食物菜谱首页 */
    public static final String FOODMENUTYPE = "yes/yesGetMenuCates";

    /**
     * A list path and its matching detail path, used as a pair.
     */
    public static final String JOKE = "yes/getJokeLists";
    public static final String JOKEEND = "yes/getJokeDetail";
    /* 心灵秘语点赞 */
    public static final String DIGG = "yes/digg";

    /* 记录食物 */
    public static final String RECORDDIET = "yes/recordFood";

    /* 记录运动 */
    public static final String RECORDSPORT = "yes/recordSport";

    /* 记录历史 */
    public static final String HISTORYRECORD = "yes/getRecordLists";

    /* 获取用户食物摄入记录 */
    public static final String FOODRECORD = "yes/getFoodRecordLists";

    /* 查询食物列表 */
    public static final String FOODSEARCH = "yes/yesSearchFood";

    /* 查询热门运动分类 */
    public static final String SPORTTYPE = "yes/getSportLists";

    /* 运动详情 */
    public static final String SPORT = "yes/getSportGroupLists";

    /* 获取用户运动消耗记录 */
    public static final String SPORTRECORD = "yes/getMySportRecordLists";

    /* 查询运动列表 */
    public static final String SPORTSEARCH = "yes/searchSport";

    /* 提交用户信息 */
    public static final String SUBMITUSERINFO = "yes/yesUpdateUserInfo";

    /* 设置好友 */
    public static final String ADDFRIEND = "yes/yesAddDelFriend";

    /* 好友列表 */
    public static final String MINEFRIEDS = "yes/yesGetFriendList";

    /* 搜索好友 */
    public static final String SEARCHFRIENDS = "yes/yesSearchNickname";

    /* 查看好友 */
    public static final String SHOWFRIENDBYTYPE = "yes/yesFindFriends";

    /* 发表说说 */
    public static final String UPLOADPHOTO = "yes/yesSendMood";

    /* 获取心灵秘语列表 */
    public static final String MOODLIST = "yes/yesMoodList";

    /* 提交充值参数 */
    public static final String SUBMITORDERPARAM = "yes/yesPay";

    /* 订单支付 */
    public static final String ORDERPAY = "yes/yesOrderPay";

    /* 订单列表 */
    public static final String ORDERLIST = "yes/yesOrderDetailList";

    /* 注销订单 */
    public static final String CANCELORDER = "yes/yesOrderCancel";

    /* 减脂首页数据 */
    public final static String TEST = "yes/yesWJ";

    /* 减脂开始 */
    public final static String LOSSREGISTER = "NewsApp/newFatReg";

    /**
     * 将参数组装为数组
     * 
     * @param args
     * @return
     */
    public static String[] generateStringArrs(String... args) {
        // The varargs array is returned as given, so generateStringArrs("uid", "page") yields
        // {"uid", "page"}, ready to pass as params or values. A call with two Strings and an int
        // picks the fixed-arity overload further down instead, because Java tries non-varargs
        // methods first.
        return args;
    }

    /**
     * 默认的host地址
     * 
     * @param urlPath
     *            请求服务器地址
     * @return
     */
    public static String generateDefaultHostUrl(String urlPath) {
        // With null params and values no query string is added, so the result is HOST plus
        // urlPath, still passed through the &&/?? cleanup and the logging in generateUrl.
        return generateUrl(HOST, urlPath, null, null);
    }

    /**
     * 默认的host地址
     * 
     * @param urlPath
     *            请求服务器地址
     * @param params
     *            参数
     * @param values
     *            值
     * @return
     */
    public static String generateDefaultHostUrl(String urlPath, String[] params, String[] values) {
        // params and values are matched by index, so their lengths must agree or generateUrl
        // throws.
        return generateUrl(HOST, urlPath, params, values);
    }

    public static String generateUrl(String host, String urlPath, String[] params,
            String[] values) {
        // Fails fast when there is no host, or when both arrays are given with different lengths;
        // the check runs before anything is built.
        if (null == host || (null != params && null != values && params.length != values.length)) {
            throw new RuntimeException(
                    "host equal null, or UrlHelpers params length not equal values length");
        }

        StringBuilder url = new StringBuilder();

        url.append(host);

        url.append(urlPath);

        // The null test sits in the loop condition, so null or empty params leave just host plus
        // path.
        for (int i = 0; params != null && i < params.length; i++) {
            // The question mark goes only before the first pair; later pairs are joined with
            // ampersands below.
            if (i == 0)
                url.append("?");

            url.append(params[i]);
            url.append("=");
            try {
                // Only values are encoded, and names are appended raw. String.valueOf turns a null
                // element into "null" first, and URLEncoder writes spaces as plus signs, so "a b"
                // becomes "a+b".
                url.append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // The Java platform must support UTF-8, so this wrap into an unchecked exception
                // only satisfies the checked signature.
                throw new RuntimeException(e);
            }

            // Stops before the last pair so no trailing ampersand is added, e.g. names
            // {"uid","page"} with values {"7","2"} give "?uid=7&page=2".
            if (i == params.length - 1)
                break;

            url.append("&");
        }

        // Collapses doubled separators, which can only come from host, path or names, because
        // encoded values never hold & or ?. It is a single left-to-right pass, so "&&&&" becomes
        // "&&", and a path ending in "?" followed by a query gives "x??a=1", which becomes
        // "x?a=1".
        String urlStr = url.toString().replaceAll("&&", "&").replaceAll("\\?\\?", "\\?");

        // Every built URL is logged through LogUtil.e, whatever the caller.
        LogUtil.e("UrlHelpers", "url=========>>>>" + urlStr);
        return urlStr;
    }

    public static String generateImageUrl(String host, String urlPath, String[] params,
            String[] values) {
        // Same rules as generateUrl, but the caller chooses the host instead of HOST.
        return generateUrl(host, urlPath, params, values);
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation with no query building, encoding, validation or logging, unlike
        // generateUrl.
        return HOST + relativeUrl;
    }

    public static String[] generateStringArrs(String valueOf, String sendText, int type) {
        return null;
    }

    /* 添加好友 */
    public static final String ADD_FRIENDS = "yes/addFriends";

    public static final String EXCHANGE_K = "yes/exchangeK";

    /* 查询版本 */
    public static final String GET_VERSION = "yes/getVersion";

    /* 查询基础信息 */
    public static final String PKBASICINFO = "yes/getBasicInfo";

    /* 查询PK结果 */
    public static final String PKRESULT = "yes/getPKResult";

    /* 获取商品列表 */
    public static final String GOODSLISTINFO = "yes/getGoodsList";

    /* 获取商品的详细信息 */
    public static final String GOODSINFO = "yes/getGoods";

    /* 商品兑换 */
    public static final String GOODSEXCHANGE = "yes/deductKB";

    /* 获取服务状态 */
    public static final String GET_SERVICE_STATUS = "yes/getServiceStatus";

    /* 查询评估 */
    public static final String GET_EVALUATION = "yes/getEvaluation";

    /* 添加评论 */
    public static final String ADD_COMMENT = "yes/addComment";

    /* 添加乐活点赞 */
    public static final String ADD_ENJOY_COMMENT = "yes/addComment";

    /* 提交问题 */
    public static final String SUB_QUESTION = "yes/subQuestion";

    /* 发布乐活 */
    public static final String SEND_ENJOY = "yes/sendJoke";

    /* 获取心情详情 */
    public static final String GET_MOOD_DETAIL = "yes/getMoodDetail";

    /* 获取问答列表 */
    public static final String GET_QUESTIONLISTS = "yes/getQuestionLists";

    /* 获取问答详情 */
    public static final String GET_QUESTION_DETAIL = "yes/getQuestionDetail";

    /* 根据奖励积分排序 */
    public static final String GET_DARENLIST = "yes/getDarenList";

    /* 提交邀请人账号 */
    public static final String SUB_INVITER_ACCOUNT = "yes/subInviterAccount";
    /**
     * Saves lesson info; shares the yes/ prefix like most paths here.
     */
    public static final String SAVE_LESSON_INFO = "yes/saveLessonInfo";

    /* 获取减肥知识列表 */
    public static final String GET_LOSS_WEIGHT_KNOWLEDGE = "yes/getNewsLists";

    /* 减肥乐活和减脂乐活详情 */
    public static final String GET_LOSS_WEIGHT_KNOWLEDGE_DETAILS = "yes/getNews";

    /* 查询推荐列表 */
    public static final String GET_NEARBY_USERS_LISTS = "yes/getNearbyUsersLists";

    /* 删除饮食记录 */
    public static final String DELFOODRECORD = "yes/delFoodRecord";

    /* 删除运动记录 */
    public static final String DELSPORTRECORD = "yes/delSportRecord";

    /* 食物材料 */
    public static final String FOODMATERIAL = "yes/yesMaterialsMethods";

    /* 食物描述 */
    public static final String FOODDES = "yes/yesGetFoodDetail";

    /* 今日任务 */
    public static final String GET_TODAY_TASK = "yes/getTodayTask";

    /**
     * Like LOSSREGISTER, this path lives under NewsApp/ rather than yes/, yet it still resolves
     * against the same HOST.
     */
    public static final String NEW_WJ = "NewsApp/newFatWj";

    /* 获取意见 */
    public static final String GET_MY_QUESTION_LISTS = "yes/getMyQuestionLists";

    /* 获取我的粉丝列表 */
    public static final String GET_MY_FUNSLISTS = "yes/getMyFunsLists";
    
}
