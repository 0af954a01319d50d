/*
 * Turns a push-message payload map into navigation. A "newsId" entry first asks the presenter to
 * mark the message read, and a "msg_type" entry then picks a screen to open. Some types open an
 * activity at once. Others first set url and an id field, then ask the presenter for data, and the
 * matching success branch opens the detail screen. The presenter is built with this object as its
 * RequestView, so url, msgId, articleId and videoId are shared state. They must be assigned before
 * each request, because getRequestParams builds its parameters from them.
 */
package com.belraRex.newsagency.utils;

import android.content.Context;
import android.content.Intent;

import com.belraRex.newsagency.activity.LoginActivity;
import com.belraRex.newsagency.activity.NewMainActivity;
import com.belraRex.newsagency.bean.CurrentVideo;
import com.belraRex.newsagency.bean.FriendsDynamic;
import com.belraRex.newsagency.bean.LoginState;
import com.belraRex.newsagency.friends.ArticleActivity;
import com.belraRex.newsagency.friends.ChooseFriendsActivity;
import com.belraRex.newsagency.friends.DynamicDetailActivity;
import com.belraRex.newsagency.friends.EditWorksActivity;
import com.belraRex.newsagency.friends.EditWorksNextActivity;
import com.belraRex.newsagency.friends.FriendsDetailActivity;
import com.belraRex.newsagency.friends.SortPicActivity;
import com.belraRex.newsagency.friends.UserInfoActivity;
import com.belraRex.newsagency.model.BeanHolders;
import com.belraRex.newsagency.presenter.CallbackPresenter;
import com.belraRex.newsagency.view.RequestView;
import com.belraRex.newsagency.personal.EditImageActivity;
import com.belraRex.newsagency.video.VideoDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgDealwith implements RequestView {
    private Context context;
    private CallbackPresenter personalPresenter;
    /**
     * Endpoint of the most recent request. getRequestParams compares it with the three endpoint
     * strings to decide which extra parameters to send.
     */
    private String url;
    /**
     * Ids consumed by getRequestParams: msgId for the read mark, articleId for the article lookup,
     * videoId for the video lookup.
     */
    private String msgId;
    private String articleId;
    private String videoId;
    private boolean isApplication;//是否是点击通知进入
    /**
     * isApplication is fixed here and read by initIntent for every intent this object starts.
     */
    public MsgDealwith(Context context,boolean isApplication) {
        this.context = context;
        this.isApplication = isApplication;
        personalPresenter = new CallbackPresenter(this, context);
    }

    /**
     * A null map is ignored. A payload may carry both keys, in which case the read request is
     * issued before navigation. A missing "msg_content" is passed on as an empty string, which the
     * value checks in jumpActivity treat as absent.
     */
    public void handleMsg(Map<String, String> map, String title) {
        if(map != null){
            if(map.containsKey("newsId")){
                // getRequestParams and success compare url against these exact strings, so each
                // endpoint string must stay identical in every place it appears.
                url = "https://api.newsapp.example/mobile_app/message/Message/batchReadBus";
                msgId = map.get("newsId");
                personalPresenter.requestReadMsg();
            }
            if(map.containsKey("msg_type")){
                if(map.containsKey("msg_content")){
                    jumpActivity(map.get("msg_type"),map.get("msg_content"),title);
                }else{
                    jumpActivity(map.get("msg_type"),"",title);
                }
            }

        }
    }

    public void jumpActivity(String type,String value,String title){
        switch (type) {
            case "1":
            case "4":
            case "5":
                // url is set even when value is empty, but a request is only made when there is an
                // id to send.
                url = "https://api.newsapp.example/mobile_app/article/Search/searchId";
                if(value != null && !value.isEmpty()){
                    articleId = value;
                    personalPresenter.requestFriendsDynamic();
                }
                break;
            case "2":
            case "3":
            case "7":
                if(value != null && !value.isEmpty()){
                    // A signed-out user goes to login instead. personId and toUserInfo=true travel
                    // with the login intent, so the profile can still be reached after signing in.
                    if(LoginUtil.isLogin()){
                        Intent i = new Intent(context, UserInfoActivity.class);
                        i.putExtra("personId", value);
                        initIntent(i);
                        context.startActivity(i);
                    }else{
                        Intent i = new Intent(context, LoginActivity.class);
                        i.putExtra("personId", value);
                        i.putExtra("toUserInfo", true);
                        initIntent(i);
                        context.startActivity(i);
                    }
                }
                break;
            case "6":
            case "9":
                // While one of the editing or picker screens is on top, an event is posted to it
                // instead of opening a new screen. EditWorksActivity gets a different event from
                // the other four. Otherwise the main screen opens with toMine set.
                if(PageUtils.isForeground(context, EditWorksActivity.class.getName())){
                    EventBus.getDefault().post(new BeanHolders.Spacer());
                }else if(PageUtils.isForeground(context, EditWorksNextActivity.class.getName())
                        || PageUtils.isForeground(context, ChooseFriendsActivity.class.getName())
                        || PageUtils.isForeground(context, EditImageActivity.class.getName())
                        || PageUtils.isForeground(context, SortPicActivity.class.getName())){
                    EventBus.getDefault().post(new BeanHolders.Stub());
                }else{
                    Intent i = new Intent(context, NewMainActivity.class);
                    i.putExtra("toMine", true);
                    initIntent(i);
                    context.startActivity(i);

                }
                break;
            case "10":
            case "8":
                if(value != null && !value.isEmpty()){
                    Intent i = new Intent(context, FriendsDetailActivity.class);
                    i.putExtra("circleId", value);
                    initIntent(i);
                    context.startActivity(i);
                }
                break;
            default:
                if(value != null && !value.isEmpty()){
                    String urlPrefix = getUrlPrefix(value);
                    switch (urlPrefix) {
                        case "video":
                            url = "https://api.newsapp.example/mobile_app/video/Video/currentVideo";
                            videoId = getParameter(value);
                            personalPresenter.requestCurrentVideo();
                            break;
                        case "article":
                            url = "https://api.newsapp.example/mobile_app/article/Search/searchId";
                            articleId = getParameter(value);
                            personalPresenter.requestFriendsDynamic();
                            break;
                        case "user":
                            if(LoginUtil.isLogin()){
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("personId", getParameter(value));
                                initIntent(intent);
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("personId", getParameter(value));
                                intent.putExtra("toUserInfo", true);
                                initIntent(intent);
                                context.startActivity(intent);
                            }
                            break;
                        // "ad" opens the page with empty title and share fields, while "url"
                        // passes the notification title on. Both allow sharing.
                        case "ad":
                            Intent i = new Intent(context, ArticleActivity.class);
                            i.putExtra("url",getParameter(value));
                            i.putExtra("title","");
                            i.putExtra("shareImage","");
                            i.putExtra("shareInfo","");
                            i.putExtra("canShare", true);
                            initIntent(i);
                            context.startActivity(i);
                            break;
                        case "url":
                            Intent j = new Intent(context, ArticleActivity.class);
                            j.putExtra("url",getParameter(value));
                            j.putExtra("title",title);
                            j.putExtra("canShare",true);
                            initIntent(j);
                            context.startActivity(j);
                            break;
                        // Prefixes other than the five handled ones are ignored without feedback.
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Only applies when the handler serves a notification tap. Android requires
     * FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context, and "fromMsg" lets
     * the target know how it was opened.
     */
    public void initIntent(Intent intent){
        if(isApplication){
            intent.putExtra("fromMsg",true);
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * userId is always sent, and the current url adds endpoint-specific keys. Example: after a
     * video lookup for id "42", the map is userId plus videoId="42". The read mark sends type="2"
     * and busId set to the message id.
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", LoginState.userId);
        if(url.equals("https://api.newsapp.example/mobile_app/article/Search/searchId")){
            map.put("id",articleId);
        }else if(url.equals("https://api.newsapp.example/mobile_app/message/Message/batchReadBus")){
            map.put("type","2");
            map.put("busId",msgId);
        }else if(url.equals("https://api.newsapp.example/mobile_app/video/Video/currentVideo")){
            map.put("videoId", videoId);
        }
        return map;
    }

    @Override
    public void success(Object result, String url) {
        switch (url) {
            case "https://api.newsapp.example/mobile_app/article/Search/searchId":
                if (result instanceof FriendsDynamic) {
                    FriendsDynamic friendsDynamic = (FriendsDynamic) result;
                    // An empty or missing data list opens nothing. Otherwise only the first entry
                    // is used.
                    if (friendsDynamic.getData() != null && friendsDynamic.getData().size() > 0) {
                        FriendsDynamic.DataBean dataBean = friendsDynamic.getData().get(0);
                        Intent intent = new Intent(context, DynamicDetailActivity.class);
                        intent.putExtra("contentId", dataBean.getZmanager_id());
                        intent.putExtra("userId", dataBean.getZmanager_user_id());
                        intent.putExtra("isPraise", dataBean.getIsPraise());
                        intent.putExtra("isCollect", dataBean.getIsCollect());
                        // Only the first comma-separated item is used as the share image. Example:
                        // "a.jpg,b.jpg" gives "a.jpg".
                        intent.putExtra("shareImage", dataBean.getZmanager_column10().split(",")[0]);
                        intent.putExtra("title", dataBean.getZmanager_title());
                        initIntent(intent);
                        context.startActivity(intent);
                    }
                }
                break;
            case "https://api.newsapp.example/mobile_app/video/Video/currentVideo":
                Intent i = new Intent(context, VideoDetailActivity.class);
                // The result is cast without an instanceof check, unlike the article branch.
                CurrentVideo currentVideo = (CurrentVideo)result;
                i.putExtra("videoTitle", currentVideo.getData().getTitle());
                i.putExtra("videoUrl", currentVideo.getData().getVideourl());
                i.putExtra("videoPic", currentVideo.getData().getImageurl());
                i.putExtra("videoDetail", currentVideo.getData().getVideodetail());
                i.putExtra("userId", currentVideo.getData().getUserid()+"");
                initIntent(i);
                context.startActivity(i);
                break;
            case "https://api.newsapp.example/mobile_app/message/Message/batchReadBus":
                // Completion of the read mark is announced with a LikedFlag(true) event rather
                // than a navigation.
                EventBus.getDefault().post(new BeanHolders.LikedFlag(true));
                break;
        }
    }

    /**
     * The remaining RequestView callbacks, including paged success, error, fail, upload failure
     * and the animation hooks, do nothing in this handler.
     */
    @Override
    public void success(Object result, String url, int page) {

    }
    @Override
    public void error(String msg, String url) {

    }

    @Override
    public void fail(String message, String url) {

    }

    @Override
    public void upFail(int current, String message) {

    }

    /**
     * 判断协议
     * @param url
     * @return
     */
    public static String getUrlPrefix(String url){
        String[] temp = url.split("://");
        return temp[0];
    }

    /**
     * 获取url参数值
     * @param url
     * @return
     */
    public static String getParameter(String url){
        int query = url.indexOf('?');
        int equals = query < 0 ? -1 : url.indexOf('=', query + 1);
        if(equals < 0){
            return "";
        }
        return url.substring(equals + 1);
    }

    @Override
    public void showAnimation() {

    }

    @Override
    public void hideAnimation() {

    }
}
