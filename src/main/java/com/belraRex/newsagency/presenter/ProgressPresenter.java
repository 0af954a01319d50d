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
    public void loadWithProgress() {
        // 显示进度条
        view.showAnimation();
        // In this flow the bar is hidden before the result is forwarded, so the view's handlers
        // run with the bar already gone. fetchWithProgress and reloadWithProgress use the opposite
        // order.
        api.get(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.post with the view's current URL and params and forwards all three outcomes
     * unchanged. It neither shows nor hides the progress bar.
     */
    public void loadSilently() {
        api.post(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.put with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void postSilently() {
        api.put(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.delete with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void putSilently() {
        api.delete(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
        api.patch(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.head with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void deleteSilently() {
        api.head(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.upload with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void patchSilently() {
        api.upload(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
    public void setProgressAndRefresh(boolean flag) {
        // Stored before the request so refreshWithOptionalProgress and its callbacks see this
        // value. The same field also drives the load and page flows.
        this.loading = flag;
        refreshWithOptionalProgress();
    }

    /**
     * 根据loading标志控制是否显示进度条
     */
    public void refreshWithOptionalProgress() {
        // Called directly, this uses the last flag stored by any setProgressAnd method, or false
        // if none has run yet.
        if (loading) {
            view.showAnimation(); // 根据标志显示进度条
        }
        final boolean showing = loading;
        // The callbacks forward first, then hide only if loading was true when this request
        // started.
        api.download(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.login with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void headSilently() {
        api.login(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
    public void setProgressAndPage(boolean flag) {
        // Stored before the request so pageWithOptionalProgress and its callbacks see this value.
        // The field is shared with the load and refresh flows.
        this.loading = flag;
        pageWithOptionalProgress();
    }

    /**
     * 根据loading标志控制是否显示进度条
     */
    public void pageWithOptionalProgress() {
        // Called directly, this uses the last flag stored by any setProgressAnd method, or false
        // if none has run yet.
        if (loading) {
            view.showAnimation(); // 根据标志显示进度条
        }
        final boolean showing = loading;
        // The callbacks forward first, then hide only if loading was true when this request
        // started.
        api.logout(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.register with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void optionsSilently() {
        api.register(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.refresh with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void traceSilently() {
        api.refresh(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.search with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void connectSilently() {
        api.search(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.fetchList with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void syncSilently() {
        api.fetchList(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.fetchDetail with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void uploadSilently() {
        api.fetchDetail(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.submit with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void downloadSilently() {
        api.submit(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.updateProfile with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void importSilently() {
        api.updateProfile(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.unlike with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void filterSilently() {
        api.unlike(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.follow with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void sortSilently() {
        api.follow(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.unfollow with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void rankSilently() {
        api.unfollow(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
    public void fetchWithProgress() {
        // 显示进度条
        view.showAnimation();
        // Here the result is forwarded before the bar is hidden, the reverse of loadWithProgress.
        // The view's handlers therefore run while the bar is still showing.
        api.comment(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.collect with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void cancelSilently() {
        api.collect(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.report with the view's URL and params and forwards every outcome unchanged, with
     * no progress bar.
     */
    public void subscribeSilently() {
        api.report(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
    public void reloadWithProgress() {
        // 显示进度条
        view.showAnimation();
        // As in fetchWithProgress, each outcome is forwarded first and the bar is hidden
        // afterwards.
        api.share(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.reply with the view's URL and params and forwards every outcome unchanged, with no
     * progress bar.
     */
    public void archiveSilently() {
        api.reply(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
     * Calls api.deleteComment with the view's URL and params and forwards every outcome unchanged,
     * with no progress bar.
     */
    public void restoreSilently() {
        api.deleteComment(view.getUrl(), context, view.getRequestParams(), new RequestCallback() {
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
