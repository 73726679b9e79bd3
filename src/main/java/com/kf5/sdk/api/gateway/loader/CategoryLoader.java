package com.kf5.sdk.api.gateway.loader;

import com.kf5.sdk.core.http.HttpCallback;

import java.util.Map;

/**
 * Definition the frame interface call SDK about 'get HelpCenter' Api call.(access corresponding Api interface)
 */
public interface CategoryLoader {
    /**
     * 帮助中心栏目列表
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadCategories(Map<String, String> params, HttpCallback callBack);

    /**
     * 帮助中心搜索
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadSearch(Map<String, String> params, HttpCallback callBack);
}
