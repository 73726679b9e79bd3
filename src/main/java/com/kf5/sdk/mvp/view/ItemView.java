package com.kf5.sdk.mvp.view;

/**
 *
 * 此为 KF5 SDK中列表View 提供的通用操作接口，目前为<code>RecyclerView</code>
 * 提供对Item 的操作方法，目前支持
 *   1.点击某一项
 *   2.长按删除某一项
 *
 */
public interface ItemView {
    /**
     * 点击某一项的通用操作接口
     * @param id 某一项的唯一标示的ID
     */
    void onItemSelected(int id);

    /**
     * 长按删除某一项的通用操作接口
     * @param id 某一项的唯一标示的ID
     */
    void onItemRemoved(int id);
}
