package gw.com.android.ui.kyc;

import android.text.TextUtils;

import com.google.gson.Gson;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.net.beans.kyc.LoginBean;
import gw.com.android.ui.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import app.network.ReqCallBack;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.RequestManager;

/**
 * The KYC server's presenter. Requests go out as JSON bodies through RequestManager; the KYC token
 * travels in the "token" header. The tokens are static, so every presenter shares them: token for
 * real accounts, demoToken for account type 2 (whose report queries go to kycBaseUrlDemo).
 */
public class KycHttpPresenter extends BaseHttpPresenter {
    /**
     * A token older than this is treated as absent, so the next token request logs in again.
     */
    private static final long TOKEN_LIFETIME = 30 * 60 * 1000L;
    private static final MediaType fileMediaType = MediaType.parse("application/octet-stream");
    private static final Gson paramGson = new Gson();

    public static String token = "";
    public static String demoToken = "";
    /**
     * When token was received; the token's age is measured from here. 0 means no token.
     */
    public static long lastTokenTime = 0;

    public KycHttpPresenter(BaseActivity activity) {
        super(activity);
    }

    public KycHttpPresenter(PushMsgTabFragment fmt) {
        super(fmt);
    }

    /**
     * The real account's token, or "" when there is none or it has outlived TOKEN_LIFETIME.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token) || System.currentTimeMillis() - lastTokenTime > TOKEN_LIFETIME) {
            return "";
        }
        return token;
    }

    /**
     * The token the current account type sends: demoToken for account type 2, otherwise token.
     */
    private static String currentToken() {
        if (GTConfig.instance().getAccountType() == 2) {
            return demoToken == null ? "" : demoToken;
        }
        return getToken();
    }

    /**
     * Logs in again with the stored credentials and keeps the new token. Then, like the pages
     * that fetch a token themselves, refreshes the account info (only with an activity) and the
     * rate. A failed login keeps the old token.
     */
    public static void refreshToken(final BaseActivity activity) {
        KycApi.loginForCallback(new app.request.RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {
                if (result == null) return;
                try {
                    LoginBean bean = paramGson.fromJson(result.toString(), LoginBean.class);
                    if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.token)) {
                        token = bean.data.token;
                        lastTokenTime = System.currentTimeMillis();
                        Logger.error("KycHttp", "token refreshed");
                        KycApi.fetchAccountInfo(activity);
                        KycApi.fetchRateAndCurrency();
                    } else {
                        Logger.error("KycHttp", "refreshToken no token: " + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Logger.error("KycHttp", "refreshToken failed: " + errorMsg);
            }
        });
    }

    /**
     * Sends now with whatever token the account has, delivering through the live data.
     */
    public void sendRequest(String url, RequestParams params, Class clazz, ResponseCallback callback) {
        sendRequestForced(true, url, params, clazz, callback);
    }

    /**
     * Sends now, with the delivery mode the caller forces, whatever token the account has.
     */
    public void sendRequestForced(boolean liveData, String url, RequestParams params, Class clazz,
                                  ResponseCallback callback) {
        Request request = buildJsonRequest(url, params, null, currentToken());
        RequestManager.getInstance(AppMain.getApp()).execute(request, new RequestCallback(liveData, clazz, callback));
    }

    /**
     * Logs in first when the account has no valid token, then sends. A failed login is reported
     * to callback as a failed state.
     */
    public void sendRequestWithToken(final String url, final RequestParams params, final Class clazz,
                                     final ResponseCallback callback) {
        if (!TextUtils.isEmpty(currentToken())) {
            sendRequestForced(true, url, params, clazz, callback);
            return;
        }
        KycApi.login(this, new ResponseCallback() {
            @Override
            public void onResult(HttpState httpState) {
                LoginBean bean = httpState.resultObj instanceof LoginBean ? (LoginBean) httpState.resultObj : null;
                if (httpState.success && httpState.code == 0 && bean != null && bean.data != null
                        && !TextUtils.isEmpty(bean.data.token)) {
                    if (GTConfig.instance().getAccountType() == 2) {
                        demoToken = bean.data.token;
                    } else {
                        token = bean.data.token;
                        lastTokenTime = System.currentTimeMillis();
                    }
                    sendRequestForced(true, url, params, clazz, callback);
                } else {
                    String msg = httpState.errorMsg;
                    if (msg == null && bean != null) {
                        msg = bean.msg;
                    }
                    new RequestCallback(false, clazz, callback).onReqFailed(msg);
                }
            }
        });
    }

    /**
     * Uploads the file at filePath as the multipart part "file", with the account's token.
     */
    public void uploadFile(String filePath, String url, Class clazz, ResponseCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(filePath);
        body.addFormDataPart("file", file.getName(), RequestBody.create(fileMediaType, file));
        Request.Builder builder = baseBuilder(url, currentToken());
        builder.post(body.build());
        RequestManager.getInstance(AppMain.getApp()).execute(builder.build(), new RequestCallback(false, clazz, callback));
    }

    /**
     * Posts params as JSON with the account's token and hands the raw response to callBack.
     */
    public static void sendRawRequest(String url, RequestParams params, app.request.RequestCallback callBack) {
        RequestManager.getInstance(AppMain.getApp()).execute(buildJsonRequest(url, params, null, currentToken()), callBack);
    }

    /**
     * Posts params as a JSON body, with the account's token when there is one (a password change
     * names its account only through it).
     */
    public static void post(String url, RequestParams params, ReqCallBack callBack) {
        RequestManager.getInstance(AppMain.getApp()).execute(buildJsonRequest(url, params, null, currentToken()), adapt(callBack));
    }

    /**
     * Sends params as the query string, without a token.
     */
    public static void get(String url, RequestParams params, ReqCallBack callBack) {
        RequestManager.getInstance(AppMain.getApp()).get(url, params.params, adapt(callBack));
    }

    /**
     * Posts params as JSON with the extra headers given (null for none), without a token.
     */
    public static void postWithHeaders(String url, RequestParams params, HashMap<String, String> headers,
                                       ReqCallBack callBack) {
        RequestManager.getInstance(AppMain.getApp()).execute(buildJsonRequest(url, params, headers, null), adapt(callBack));
    }

    private static app.request.RequestCallback adapt(final ReqCallBack callBack) {
        if (callBack instanceof app.request.RequestCallback) {
            return (app.request.RequestCallback) callBack;
        }
        return new app.request.RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {
                if (callBack != null) callBack.onReqSuccess(result);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (callBack != null) callBack.onReqFailed(errorMsg);
            }
        };
    }

    private static Request.Builder baseBuilder(String url, String token) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("lang", RequestManager.language);
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        return builder;
    }

    private static Request buildJsonRequest(String url, RequestParams params, Map<String, String> headers, String token) {
        Request.Builder builder = baseBuilder(url, token);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        String json = paramGson.toJson(params.params);
        Logger.info("KycHttp", url);
        builder.post(RequestBody.create(RequestManager.jsonMediaType, json));
        return builder.build();
    }

    /**
     * Request fields, sent as one JSON object (or as the query string by get).
     */
    public static class RequestParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public static RequestParams create() {
            return new RequestParams();
        }

        public void put(String key, Object value) {
            params.put(key, value);
        }
    }
}
