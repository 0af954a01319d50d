package com.belraRex.newsagency.presenter;

import android.content.Context;
import com.belraRex.newsagency.callback.RequestCallback;
import com.belraRex.newsagency.net.NewsRequestImpl;
import com.belraRex.newsagency.view.RequestView;

/**
 * 发起各类请求并把结果转发给视图，部分请求在进行期间显示进度条：
 * 有的总是显示，有的按 loading 标志决定是否显示，其余不显示。
 */
public class ProgressPresenter extends BasePresenter {
    /**
     * Shared by all three optional-progress flows. Each request reads it when it starts, so
     * changing it while a request is in flight does not change whether that request hides the bar.
     */
    private boolean loading; // 进度条显示标志
    /**
     * Created once per presenter and reused for every request this class sends.
     */
    private NewsRequestImpl api = new NewsRequestImpl(); // 请求接口实现实例
    
    /**
     * 构造方法
     * @param view 视图接口
     * @param context 上下文对象
     */
    public ProgressPresenter(RequestView view, Context context) {
        // BasePresenter holds the view and context that every method below reads at call time.
        super(view, context);
    }

    /**
     * 请求期间显示进度条，回调时先隐藏进度条再转发结果
     */
    public void submitArticleWithProgress() {
        // 显示进度条
        view.showAnimation();
        // In this flow the bar is hidden before the result is forwarded, so the view's handlers
        // run with the bar already gone. submitPreviewWithProgress and loadMultipleSearBeanWithProgress use the opposite
        // order.
        api.submitArticle(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            // Each of the three outcomes must hide the bar exactly once; an outcome that only
            // forwarded would leave the bar showing.
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，隐藏进度条并传递错误信息
                view.hideAnimation();
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，隐藏进度条并传递数据
                view.hideAnimation();
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，隐藏进度条并传递错误信息
                view.hideAnimation();
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchContentTemplate with the view's current URL and params and forwards all three outcomes
     * unchanged. It neither shows nor hides the progress bar.
     */
    public void loadContentTemplateSilently() {
        api.fetchContentTemplate(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchGetDyContent with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void loadGetDyContentSilently() {
        api.fetchGetDyContent(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.createCircle with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void createCircleSilently() {
        api.createCircle(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * 设置是否显示进度条，并触发请求
     * @param flag true显示进度条，false不显示
     */
    public void setProgressAndLoad(boolean flag) {
        // The flag is stored before the request starts, so both the show step and the later
        // callbacks read the new value.
        this.loading = flag;
        loadWithOptionalProgress();
    }

    /**
     * 根据loading标志控制是否显示进度条
     */
    public void loadWithOptionalProgress() {
        // loading starts out false, the Java default for a boolean field. Called directly, this
        // uses whatever flag was last stored by any setProgressAnd method. When false, neither
        // showAnimation nor hideAnimation is called.
        if (loading) {
            view.showAnimation(); // 根据标志显示进度条
        }
        final boolean showing = loading;
        // The callbacks forward the result first, then hide the bar only if loading was true
        // when this request started.
        api.fetchFriends(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，传递错误信息并根据标志隐藏进度条
                view.error(errcode, errmsg);
                if (showing) {
                    view.hideAnimation();
                }
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，传递数据并根据标志隐藏进度条
                view.success(data, msg);
                if (showing) {
                    view.hideAnimation();
                }
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，传递错误信息并根据标志隐藏进度条
                view.fail(errcode, errmsg);
                if (showing) {
                    view.hideAnimation();
                }
            }
        });
    }

    /**
     * Calls api.fetchDynamicDetail with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void loadDynamicDetailSilently() {
        api.fetchDynamicDetail(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchPaperBgImage with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadPaperBgImageSilently() {
        api.fetchPaperBgImage(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * 设置是否显示进度条，并触发请求
     * @param flag true显示进度条，false不显示
     */
    public void setProgressAndLoadFriendsDynamic(boolean flag) {
        // Stored before the request so loadFriendsDynamicWithOptionalProgress and its callbacks see this
        // value. The same field also drives the load and AboutPerson flows.
        this.loading = flag;
        loadFriendsDynamicWithOptionalProgress();
    }

    /**
     * 根据loading标志控制是否显示进度条
     */
    public void loadFriendsDynamicWithOptionalProgress() {
        // Called directly, this uses the last flag stored by any setProgressAnd method, or false
        // if none has run yet.
        if (loading) {
            view.showAnimation(); // 根据标志显示进度条
        }
        final boolean showing = loading;
        // The callbacks forward first, then hide only if loading was true when this request
        // started.
        api.fetchFriendsDynamic(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，传递错误信息并根据标志隐藏进度条
                view.error(errcode, errmsg);
                if (showing) {
                    view.hideAnimation();
                }
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，传递数据并根据标志隐藏进度条
                view.success(data, msg);
                if (showing) {
                    view.hideAnimation();
                }
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，传递错误信息并根据标志隐藏进度条
                view.fail(errcode, errmsg);
                if (showing) {
                    view.hideAnimation();
                }
            }
        });
    }

    /**
     * Calls api.fetchFriendsDetailHead with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void loadFriendsDetailHeadSilently() {
        api.fetchFriendsDetailHead(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * 设置是否显示进度条，并触发请求
     * @param flag true显示进度条，false不显示
     */
    public void setProgressAndLoadAboutPerson(boolean flag) {
        // Stored before the request so loadAboutPersonWithOptionalProgress and its callbacks see this value.
        // The field is shared with the load and FriendsDynamic flows.
        this.loading = flag;
        loadAboutPersonWithOptionalProgress();
    }

    /**
     * 根据loading标志控制是否显示进度条
     */
    public void loadAboutPersonWithOptionalProgress() {
        // Called directly, this uses the last flag stored by any setProgressAnd method, or false
        // if none has run yet.
        if (loading) {
            view.showAnimation(); // 根据标志显示进度条
        }
        final boolean showing = loading;
        // The callbacks forward first, then hide only if loading was true when this request
        // started.
        api.fetchAboutPerson(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，传递错误信息并根据标志隐藏进度条
                view.error(errcode, errmsg);
                if (showing) {
                    view.hideAnimation();
                }
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，传递数据并根据标志隐藏进度条
                view.success(data, msg);
                if (showing) {
                    view.hideAnimation();
                }
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，传递错误信息并根据标志隐藏进度条
                view.fail(errcode, errmsg);
                if (showing) {
                    view.hideAnimation();
                }
            }
        });
    }

    /**
     * Calls api.updateCircleManager with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void updateCircleManagerSilently() {
        api.updateCircleManager(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchFriendsBanner with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadFriendsBannerSilently() {
        api.fetchFriendsBanner(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchFriendsColumn with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadFriendsColumnSilently() {
        api.fetchFriendsColumn(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchDayRecommend with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void loadDayRecommendSilently() {
        api.fetchDayRecommend(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.praiseOrUnpraise with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void praiseOrUnpraiseSilently() {
        api.praiseOrUnpraise(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.collectOrUncollect with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void collectOrUncollectSilently() {
        api.collectOrUncollect(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.uploadAvatar with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void exportSilently() {
        api.uploadAvatar(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.recoverArticle with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void recoverArticleSilently() {
        api.recoverArticle(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.like with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void searchSilently() {
        api.like(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchReadNum with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadReadNumSilently() {
        api.fetchReadNum(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchLabelBean with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadLabelBeanSilently() {
        api.fetchLabelBean(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.fetchArticlePermissionBean with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadArticlePermissionBeanSilently() {
        api.fetchArticlePermissionBean(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * 请求期间显示进度条，回调时先转发结果再隐藏进度条
     */
    public void submitPreviewWithProgress() {
        // 显示进度条
        view.showAnimation();
        // Here the result is forwarded before the bar is hidden, the reverse of submitArticleWithProgress.
        // The view's handlers therefore run while the bar is still showing.
        api.submitPreview(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，传递错误信息并隐藏进度条
                view.error(errcode, errmsg);
                view.hideAnimation();
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，传递数据并隐藏进度条
                view.success(data, msg);
                view.hideAnimation();
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，传递错误信息并隐藏进度条
                view.fail(errcode, errmsg);
                view.hideAnimation();
            }
        });
    }

    /**
     * Calls api.fetchSearchBean with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void loadSearchBeanSilently() {
        api.fetchSearchBean(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.clearSearchKeys with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void clearSearchKeysSilently() {
        api.clearSearchKeys(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * 请求期间显示进度条，回调时先转发结果再隐藏进度条
     */
    public void loadMultipleSearBeanWithProgress() {
        // 显示进度条
        view.showAnimation();
        // As in submitPreviewWithProgress, each outcome is forwarded first and the bar is hidden
        // afterwards.
        api.fetchMultipleSearBean(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，传递错误信息并隐藏进度条
                view.error(errcode, errmsg);
                view.hideAnimation();
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，传递数据并隐藏进度条
                view.success(data, msg);
                view.hideAnimation();
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，传递错误信息并隐藏进度条
                view.fail(errcode, errmsg);
                view.hideAnimation();
            }
        });
    }

    /**
     * Calls api.fetchArticleClassifyBean with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void loadArticleClassifyBeanSilently() {
        api.fetchArticleClassifyBean(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }

    /**
     * Calls api.lockArticle with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void lockArticleSilently() {
        api.lockArticle(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
            @Override
            public void error(String errcode, String errmsg) {
                // 请求出错，直接传递错误信息
                view.error(errcode, errmsg);
            }

            @Override
            public void success(Object data, String msg) {
                // 请求成功，直接传递数据
                view.success(data, msg);
            }

            @Override
            public void fail(String errcode, String errmsg) {
                // 请求失败，直接传递错误信息
                view.fail(errcode, errmsg);
            }
        });
    }
}
