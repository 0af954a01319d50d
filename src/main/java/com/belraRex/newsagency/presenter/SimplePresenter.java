package com.belraRex.newsagency.presenter;

import android.content.Context;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.net.CourseRequestImpl;
import com.belraRex.newsagency.view.RequestView;

/**
 * 发起两种不带请求参数的请求，并把结果转发给视图
 */
public class SimplePresenter extends BasePresenter {
    // 请求接口实现
    private CourseRequestImpl api = new CourseRequestImpl();

    /**
     * 构造方法，绑定视图和上下文
     * @param view 视图接口，用于处理请求结果
     * @param context 上下文对象
     */
    public SimplePresenter(RequestView view, Context context) {
        super(view, context);
    }

    /**
     * Calls getCourseBean with only the view's URL and the context. getRequestParams() is never read here,
     * and no progress bar is shown.
     */
    public void fetchCourseBean() {
        // Each of the three outcomes is passed to the view unchanged.
        api.getCourseBean(view.getUrl(), context, new RequestCallback() {
            /**
             * 请求出错回调
             * @param errcode 错误码
             * @param errmsg 错误信息
             */
            @Override
            public void error(String errcode, String errmsg) {
                view.error(errcode, errmsg);
            }

            /**
             * 请求成功回调
             * @param data 返回的数据
             * @param msg 成功提示信息
             */
            @Override
            public void success(Object data, String msg) {
                view.success(data, msg);
            }

            /**
             * 请求失败回调
             * @param errcode 错误码
             * @param errmsg 错误信息
             */
            @Override
            public void fail(String errcode, String errmsg) {
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls getCourseBannerBean with only the URL and context, with no params, and forwards each outcome
     * unchanged.
     */
    public void fetchCourseBannerBean() {
        api.getCourseBannerBean(view.getUrl(), context, new RequestCallback() {
            /**
             * 请求出错回调
             * @param errcode 错误码
             * @param errmsg 错误信息
             */
            @Override
            public void error(String errcode, String errmsg) {
                view.error(errcode, errmsg);
            }

            /**
             * 请求成功回调
             * @param data 返回的数据
             * @param msg 成功提示信息
             */
            @Override
            public void success(Object data, String msg) {
                view.success(data, msg);
            }

            /**
             * 请求失败回调
             * @param errcode 错误码
             * @param errmsg 错误信息
             */
            @Override
            public void fail(String errcode, String errmsg) {
                view.fail(errcode, errmsg);
            }
        });
    }
}
