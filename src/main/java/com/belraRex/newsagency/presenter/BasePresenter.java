/*
 * Base for presenters that stores the RequestView and Context given at construction for subclasses
 * to use.
 */
package com.belraRex.newsagency.presenter;

import android.content.Context;

import com.belraRex.newsagency.view.RequestView;

public class BasePresenter {
    protected RequestView view;
    protected Context context;

    public BasePresenter(RequestView view, Context context){
        this.view = view;
        this.context = context;
    }
}
