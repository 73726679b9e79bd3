package com.kf5.sdk.mvp.presenter;

/**
 *
 * 此为 MVP PresenterLoader 中创建Presenter 实例的工厂接口
 *
 */
public interface PresenterFactory<T extends MvpPresenter> {
    /**
     * Invoked from PresenterLoader.onForceLoad, so each call should build a new presenter.
     */
    T create();
}
