package com.kf5.sdk.mvp.view;

/**
 * <code>MvpView</code> 当前SDK Mvp 模式下 视图（Fragmment/Activity）所需实现的接口
 * 1.显示进度 加载框
 * 2.显示错误（错误码，错误信息）
 * 3.显示Toast 提示信息
 */
public interface MvpView {
    void showProgress();

    void showError(int code, String message);

    void showToast(String message);
}
