package com.kf5.sdk.api.gateway.loader;

import com.kf5.sdk.core.http.HttpCallback;

import java.util.Map;

/**
 * Definition the frame interface call SDK about 'get HelpCenter Post' Api call.(access corresponding Api interface)
 */
public interface PostLoader {
    /**
     * 帮助中心下面的通告列表
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadPosts(Map<String, String> params, HttpCallback callBack);

    /**
     * 帮助中心通告搜索
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadSearch(Map<String, String> params, HttpCallback callBack);
}
