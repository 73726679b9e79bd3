package com.kf5.sdk.api.gateway.loader;

import com.kf5.sdk.core.http.HttpCallback;

import java.util.Map;

/**
 * Definition the frame interface call SDK about 'get HelpCenter post detail' Api call.(access corresponding Api interface)
 */
public interface PostDetailLoader {
    /**
     * 帮助中心Post帖子详情
     *
     * @param params   请求参数
     * @param callBack 回调
     */
    void loadPostDetail(Map<String, String> params, HttpCallback callBack);

}
