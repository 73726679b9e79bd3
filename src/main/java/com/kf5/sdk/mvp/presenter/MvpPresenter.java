package com.kf5.sdk.mvp.presenter;

import com.kf5.sdk.mvp.view.MvpView;

/**
 *
 * 此为MVP 中的Presenter 接口，主要提供Presenter 绑定View 的统一实现
 *
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Binds the view. detachView must undo this so the presenter keeps no stale view.
     */
    void attachView2(V view);

    void detachView();
}
