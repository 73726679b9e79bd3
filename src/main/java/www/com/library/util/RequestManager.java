/*
 * Sends HTTP requests through one shared OkHttp client and hands each result back on the Android
 * main thread. get, postForm and upload start from buildDefaultHeaders, and postJson starts from
 * buildHeaders with a SHA-256 signature. execute takes a Request the caller has already built.
 * Every method enqueues its call asynchronously and returns the Call, or returns null if building
 * the request threw. Each response or error goes through deliverSuccess or deliverFailure, which
 * post to mainHandler, so callbacks never run on OkHttp's worker threads. The static language
 * field is read each time a request is built.
 */
package www.com.library.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.request.RequestCallback;
import app.timing.PageTimingListener;

import www.com.library.app.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RequestManager {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Used by postForm for key=value&key=value bodies.
     */
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType stringMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
    private OkHttpClient client;
    public static  InputStream [] certificates =null;
    private Handler mainHandler;
    /**
     * Sent as the lang header of every request built here, and also as language on default
     * headers; it is read at build time, so a change affects only later requests.
     */
    public static String language = "zh_CN";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static RequestManager instance;

    /**
     * Delegates each check to the platform default HttpsURLConnection verifier, so host names are
     * checked as they would be for a plain HTTPS connection.
     */
    public static HostnameVerifier createHostnameVerifier() {
        HostnameVerifier hv = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }

        };
        return hv;
    }

    /**
     * Timeouts are 15 s to connect and 20 s for each read and write. The handler is bound to the
     * main looper, so deliverSuccess and deliverFailure run callbacks on the UI thread.
     */
    public RequestManager(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.hostnameVerifier(createHostnameVerifier());
        builder.eventListenerFactory(PageTimingListener.FACTORY);
        client = builder.build();
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from building two clients. The application
     * context is kept, so the long-lived singleton does not hold on to an Activity that was passed
     * in. The Context argument has no effect after the first call.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Headers for signed requests: sign and serialNo carry the values computed in postJson, and
     * lang comes from the static language field.
     */
    private Request.Builder buildHeaders(String sign ,String seriaNo){

        Request.Builder builder =  new Request.Builder();
            builder.addHeader("Connection", "keep-alive");
            builder.addHeader("phoneModel", android.os.Build.MODEL);
            builder.addHeader("systemVersion", android.os.Build.VERSION.RELEASE);
            builder.addHeader("appVersion", "3.2.0");
            builder.addHeader("sign", sign );
            builder.addHeader("lang", RequestManager.language);
            builder.addHeader("serialNo", seriaNo);
        return builder;
    }
    /**
     * Headers for unsigned requests; the language is sent under both the lang and language names.
     */
    private Request.Builder buildDefaultHeaders(){
        Request.Builder builder =  new Request.Builder();
        builder.addHeader("Connection", "keep-alive");
        builder.addHeader("phoneModel", android.os.Build.MODEL);
        builder.addHeader("lang",RequestManager.language);
        builder.addHeader("language",RequestManager.language);
        builder.addHeader("systemVersion", android.os.Build.VERSION.RELEASE);
        builder.addHeader("appVersion", "3.2.0");
        return builder;
    }

    /**
     * Builds a query string from paramsMap in HashMap iteration order, which is not fixed; for
     * example {a=1, b=x} becomes url?a=1&b=x. An empty map leaves the URL unchanged. A null map or
     * a null value throws inside the try, which reports failure through the callback and returns
     * null.
     */
    public <T> Call get(String actionUrl, HashMap<String, Object> paramsMap,
                               final RequestCallback<T> callBack) {

        Logger.info("\u8bc1\u4e66inputStream="+ certificates);
        StringBuilder tempParams = new StringBuilder();
        int pos = 0;
        try {
            for (String key : paramsMap.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");

                }
                tempParams.append(String.format(Locale.ENGLISH, "%s=%s", key, paramsMap.get(key).toString()));
                pos++;
            }
            String requestUrl = pos == 0 ? actionUrl :
                    String.format(Locale.ENGLISH, "%s?%s", actionUrl, tempParams.toString());


            Request.Builder builder = buildDefaultHeaders();
            builder.url(requestUrl);
            final Request request = builder.build();

            Logger.info("RequestManager", request.headers().toString() + "--requestUrl = " + requestUrl + paramsMap.toString());

            // enqueue returns at once, and the callback runs later on an OkHttp thread; for that
            // reason results go through the deliver methods.
            Call c = client.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("\u8bbf\u95ee\u5931\u8d25", callBack);
                    Logger.info("RequestManager", e.toString());

                }

                @Override
                public void onResponse(Call call, Response response) {
                    // isSuccessful means a status from 200 to 299; any other status reports a
                    // failure without reading the body.
                    if (response.isSuccessful()) {
                        Logger.info("RequestManager", "response successCallBack----->");
                        try {
                            // string() reads the whole body and closes it. The body is then
                            // delivered under an unchecked cast, so the callback receives a String
                            // whatever T is declared as.
                            String string = response.body().string();
                            Logger.info("RequestManager", "response ----->" + string);
                            deliverSuccess((T) string, callBack);
                        } catch (IOException e) {
                            deliverFailure("\u670d\u52a1\u5668\u5931\u8d25", callBack);
                        }

                    } else {
                        Logger.info("RequestManager", "response Exception----->" + response.code());
                        // Closing the unread response releases its connection back to the client.
                        response.close();
                        deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
                    }

                }
            });
            return c;

        } catch (Exception e) {
            Logger.info("RequestManager", "response Exception----->");
            Logger.info("RequestManager", e.toString());
            // Failure is still posted to the callback asynchronously, in addition to the null
            // return.
            deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
            return null;
        }

    }

    /**
     * Posts paramsMap, which is a JSON string despite its name, as the body and signs it. The
     * serial number is a fixed prefix plus the current milliseconds, so time 1000 gives an1000.
     * The signature is sha256 of body_serial_key, so the same body sent in a different millisecond
     * gets a different sign.
     */
    public <T> Call postJson(String actionUrl, String paramsMap, final RequestCallback<T> callBack) {

        try {
            Logger.info("RequestManager", "params = " + actionUrl+"---"+paramsMap);

            String userName = "an";
            long  time = System.currentTimeMillis();
            String seriaNo = userName + time;

            String key = "YOUR_SIGN_KEY";
            // The order and the underscores are part of the hashed value; changing either changes
            // every sign.
            String diGest = paramsMap + "_" + seriaNo + "_" + key;
            String sign = sha256(diGest);

            Logger.info("RequestManager", "sign="+sign);
            Logger.info("RequestManager", "seriaNo="+seriaNo);

            final RequestBody body = RequestBody.create(jsonMediaType,paramsMap);
            final String requestUrl = actionUrl;

            Request.Builder builder = buildHeaders(sign,seriaNo);
            builder.url(requestUrl);
            builder.post(body);

            final Request request = builder.build();

            Logger.info("RequestManager", request.headers().toString() + "--requestUrl = " + requestUrl + paramsMap.toString());

            Call c = client.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("\u8bbf\u95ee\u5931\u8d25", callBack);
                    Logger.info("RequestManager", e.toString());

                }

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.info("RequestManager", "response ----->" + response);
                    if (response.isSuccessful()) {
                        Logger.info("RequestManager", "response successCallBack----->");
                        try {
                            String string = response.body().string();
                            Logger.info("RequestManager", "response ----->" + string);
                            deliverSuccess((T) string, callBack);

                        } catch (IOException e) {
                            deliverFailure("\u670d\u52a1\u5668\u5931\u8d25", callBack);
                        }

                    } else {
                        Logger.info("RequestManager", "response Exception----->" + response.code());
                        response.close();
                        deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
                    }

                }
            });
            return c;
        } catch (Exception e) {
            Logger.info("RequestManager", e.toString());
            deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
        }
        return null;
    }

    /**
     * Enqueues a Request built by the caller, so no headers are added here. On a network failure
     * the message also carries the exception's message.
     */
    public <T> Call execute(Request request, final RequestCallback<T> callBack) {

        try {
            Call c = client.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("\u8bbf\u95ee\u5931\u8d25"+e.getMessage(), callBack);
                    Logger.info("RequestManager", e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.info("RequestManager", "response ----->" + response);
                    if (response.isSuccessful()) {
                        Logger.info("RequestManager", "response successCallBack----->");
                        try {
                            String string = response.body().string();
                            Logger.info("RequestManager", "response ----->" + string);
                            deliverSuccess((T) string, callBack);

                        } catch (IOException e) {
                            deliverFailure("\u670d\u52a1\u5668\u5931\u8d25", callBack);
                        }

                    } else {
                        Logger.info("RequestManager", "response Exception----->" + response.code());
                        response.close();
                        deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
                    }

                }
            });
            return c;
        } catch (Exception e) {
            Logger.info("RequestManager", e.toString());
            deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
        }
        return null;
    }


    /**
     * Sends paramsMap as a url-form body in HashMap order; for example {a=1, b=2} becomes a=1&b=2.
     * Values go through %s formatting, so a null value is sent as the text null instead of
     * throwing.
     */
    public <T> Call postForm(String actionUrl, HashMap<String, Object> paramsMap,
                             final RequestCallback<T> callBack) {


        try {
            //拼接参数
            StringBuilder tempParams = new StringBuilder();
            int pos = 0;

            for (String key : paramsMap.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format(Locale.ENGLISH, "%s=%s",
                        key, paramsMap.get(key)));
                pos++;
            }
            String params = tempParams.toString();
            Logger.info(actionUrl+"==params = " + params);

            RequestBody body = RequestBody.create(formMediaType,params);

            final String requestUrl = actionUrl;

            Request.Builder builder = buildDefaultHeaders();
            builder.url(requestUrl);
            builder.post(body);

            Request request = builder.build();

            Call c = client.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("\u8bbf\u95ee\u5931\u8d25", callBack);
                    Logger.info("RequestManager", e.toString());
                    Logger.error("net-debug","\u8bbf\u95ee\u5931\u8d25:"+requestUrl);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        Logger.info("RequestManager", "response successCallBack----->");
                        try {
                            String string = response.body().string();
                            Logger.info("RequestManager", "response ----->" + string);
                            deliverSuccess((T) string, callBack);

                        } catch (IOException e) {
                            deliverFailure("\u670d\u52a1\u5668\u5931\u8d25", callBack);
                        }

                    } else {
                        Logger.info("RequestManager", "response Exception----->" + response.code());
                        response.close();
                        deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
                    }
                }
            });
            return c;
        } catch (Exception e) {
            Logger.info("RequestManager", e.toString());
            deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
        }
        return null;
    }

    public <T> Call upload(String actionUrl, HashMap<String, Object> paramsMap, File file,
                           final RequestCallback<T> callBack) {

        try {
            MultipartBody.Builder requestBody = new MultipartBody.Builder();
            requestBody.setType(MultipartBody.FORM);
            if (file != null) {
                RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                requestBody.addFormDataPart("file", file.getName(), body);
            }
            if (paramsMap != null) {
                for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                    Logger.info("params = " + entry.getKey() + entry.getValue());
                    requestBody.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }

            final String requestUrl = actionUrl;
            Logger.info("requestUrl = " + requestUrl);
            Request.Builder builder = buildDefaultHeaders();
            builder.url(requestUrl);
            builder.post(requestBody.build());
            Request request = builder.build();

            Call c = client.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverFailure("\u8bbf\u95ee\u5931\u8d25", callBack);
                    Logger.info("RequestManager", e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        Logger.info("RequestManager", "response successCallBack----->");
                        try {
                            String string = response.body().string();
                            Logger.info("RequestManager", "response ----->" + string);
                            deliverSuccess((T) string, callBack);

                        } catch (IOException e) {
                            deliverFailure("\u670d\u52a1\u5668\u5931\u8d25", callBack);
                        }

                    } else {
                        Logger.info("RequestManager", "response Exception----->" + response.code());
                        response.close();
                        deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
                    }
                }
            });

            return c;
        } catch (Exception e) {
            Logger.info("RequestManager", e.toString());
            deliverFailure("\u670d\u52a1\u5668\u9519\u8bef", callBack);
        }
        return null;
    }

    /**
     * Posts to the main thread; a null callback is skipped there, so a caller may pass null to
     * ignore the result.
     */
    private <T> void deliverSuccess(final T result, final RequestCallback<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }
            }
        });
    }

    /**
     * Follows the same path as deliverSuccess. The text is one of the fixed messages above or,
     * when called from execute, a fixed message with the exception message appended.
     */
    private <T> void deliverFailure(final String errorMsg, final RequestCallback<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Hashes the UTF-8 bytes of str and returns 64 lowercase hex characters. If SHA-256 or UTF-8
     * were unavailable, the stack trace is printed and an empty string is returned.
     */
    public static String sha256(String str) {
        String encodeStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            encodeStr = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }


    /**
     * Masks each byte with 0xFF so negative bytes map into 0 to 255, then left-pads single-digit
     * values: 0x0A gives 0a and -1 gives ff, so each byte always takes two characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            String temp = Integer.toHexString(0xFF & (bytes[i]));

            if (temp.length() == 1) {
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }


        return stringBuffer.toString();
    }
}
