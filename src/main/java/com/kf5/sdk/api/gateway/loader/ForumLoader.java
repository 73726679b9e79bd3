package com.kf5.sdk.api.gateway.loader;

import com.kf5.sdk.core.http.HttpCallback;

import java.util.Map;

/**
 * Definition the frame interface call SDK about 'get HelpCenter Forum' Api call.(access corresponding Api interface)
 */
public interface ForumLoader {
    /**
     * 子栏目（论坛）列表
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadForums(Map<String, String> params, HttpCallback callBack);

    /**
     * 子栏目（论坛）列表搜索
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadSearch(Map<String, String> params, HttpCallback callBack);
}
