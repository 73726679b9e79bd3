/*
 * Sends per-request timing records as JSON to a logging endpoint. A MetricsBuilder seeds every
 * timing key with zero, its callers (PageTimingListener here) fill in times, and report logs the
 * elapsed time and posts the whole JSON object through one shared OkHttp client. The single
 * PageMonitor comes from getInstance, and report sends nothing until setEnabled(true) has been
 * called. Posts are asynchronous and their responses are closed without being read.
 */
package app.timing;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import gw.com.android.model.ConfigUtil;
import www.com.library.app.Logger;

public class PageMonitor {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PageMonitor instance;
    /**
     * Off by default; while false, report returns before anything is built, so metrics are
     * dropped, not queued.
     */
    private boolean enabled = false;

    private PageMonitor() {
    }

    public static PageMonitor getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PageMonitor.class) {
                if (instance == null) {
                    instance = new PageMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * One client for all reports, built with default settings and no event listener factory, so
     * these posts are not themselves timed by PageTimingListener.
     */
    private OkHttpClient client = new OkHttpClient.Builder().build();

    public void report(MetricsBuilder build) {
        if (!enabled) {
            // 未启用时不上报
            return;
        }

        try {
            // The logged figure is loadEventEnd minus fetchStart in milliseconds, e.g. 1000 and
            // 1250 give page:250. A JSON error here only prints a stack trace; the post below
            // still goes out.
            Long fetchStart = build.json.getLong("fetchStart");
            Long loadEventEnd = build.json.getLong("loadEventEnd");
            String page = build.json.getString("page");
            Logger.error("sam-ortiz", page + ":" + (loadEventEnd - fetchStart));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Endpoint comes from the config key "appLog"; the body is the builder's JSON serialized
        // with a UTF-8 JSON media type.
        String url = ConfigUtil.instance().getUrlPath("appLog");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.json.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue returns at once and the request runs on OkHttp's dispatcher threads; a failure
        // ends there with no retry, and a response is closed so its connection can be released.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });


    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Chainable wrapper around one JSONObject: each setter writes one key and returns this. A
     * JSONException in a setter is printed, and the builder is returned without that key changed.
     */
    public static class MetricsBuilder {

        /**
         * Read and serialized directly by report; the keys written here are the field names of the
         * posted JSON.
         */
        private JSONObject json = new JSONObject();

        /**
         * Every key gets a value up front so the posted JSON carries the full set even when a
         * timing event never fires; such keys stay 0. submitTime starts as construction time and
         * is overwritten when the call ends.
         */
        public MetricsBuilder() {
            setOs("android");
            setLogType("survey_app_log");
            setResponseEnd(0l);
            setDomainLookupEnd(0l);
            setSource(new ArrayList());
            setUa("android ua");
            setConnectEnd(0l);
            setIsError(0l);
            setRequestStart(0l);
            setResponseUsed(0l);
            setFetchStart(0l);
            setDomContentLoadedEventEnd(0l);
            setDomready(0l);
            setDomainLookupUsed(0l);
            setSocketConnectUsed(0l);
            setResponseStart(0l);
            setDomInteractive(0l);
            setDomComplete(0l);
            setWhiteScreen(0l);
            setDomainLookupStart(0l);
            setOnload(0l);
            setSubmitTime(System.currentTimeMillis());
            setConnectStart(0l);
            setLoadEventStart(0l);
            setSecureConnectionStart(0l);
            setPage("");
            setDomCompleteUsed(0l);
            setLoadEventEnd(0l);
        }


        public MetricsBuilder setOs(String os) {
            try {
                // putOpt stores nothing when the value is null, so a null argument keeps the key's
                // earlier value, e.g. the default "android ua" stays if setUa gets null.
                json.putOpt("os", os);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setLogType(String logType) {
            try {
                json.putOpt("logType", logType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setResponseEnd(Long responseEnd) {
            try {
                json.putOpt("responseEnd", responseEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setDomainLookupEnd(Long domainLookupEnd) {
            try {
                json.putOpt("domainLookupEnd", domainLookupEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setSource(ArrayList source) {
            try {
                json.putOpt("source", source);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setUa(String ua) {
            try {
                json.putOpt("ua", ua);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setConnectEnd(Long connectEnd) {
            try {
                json.putOpt("connectEnd", connectEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * PageTimingListener writes 0 here when a call ends and 1 when it fails.
         */
        public MetricsBuilder setIsError(Long isError) {
            try {
                json.putOpt("isError", isError);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setRequestStart(Long requestStart) {
            try {
                json.putOpt("requestStart", requestStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setResponseUsed(Long responseUsed) {
            try {
                json.putOpt("responseUsed", responseUsed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setFetchStart(Long fetchStart) {
            try {
                json.putOpt("fetchStart", fetchStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Returns the stored number as text, e.g. 0 as "0"; the "" fallback applies only if the
         * key is missing, which the constructor prevents.
         */
        public String getFetchStart() {
            try {
                return json.get("fetchStart").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        public MetricsBuilder setDomContentLoadedEventEnd(Long domContentLoadedEventEnd) {
            try {
                json.putOpt("domContentLoadedEventEnd", domContentLoadedEventEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setDomready(Long domready) {
            try {
                json.putOpt("domready", domready);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setDomainLookupUsed(Long domainLookupUsed) {
            try {
                json.putOpt("domainLookupUsed", domainLookupUsed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setSocketConnectUsed(Long socketConnectUsed) {
            try {
                json.putOpt("socketConnectUsed", socketConnectUsed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setResponseStart(Long responseStart) {
            try {
                json.putOpt("responseStart", responseStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setDomInteractive(Long domInteractive) {
            try {
                json.putOpt("domInteractive", domInteractive);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setDomComplete(Long domComplete) {
            try {
                json.putOpt("domComplete", domComplete);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setWhiteScreen(Long whiteScreen) {
            try {
                json.putOpt("whiteScreen", whiteScreen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setDomainLookupStart(Long domainLookupStart) {
            try {
                json.putOpt("domainLookupStart", domainLookupStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setOnload(Long onload) {
            try {
                json.putOpt("onload", onload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Wall-clock time in milliseconds when the record is submitted.
         */
        public MetricsBuilder setSubmitTime(Long submitTime) {
            try {
                json.putOpt("submitTime", submitTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setConnectStart(Long connectStart) {
            try {
                json.putOpt("connectStart", connectStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setLoadEventStart(Long loadEventStart) {
            try {
                json.putOpt("loadEventStart", loadEventStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setSecureConnectionStart(Long secureConnectionStart) {
            try {
                json.putOpt("secureConnectionStart", secureConnectionStart);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setPage(String page) {
            try {
                json.putOpt("page", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * The constructor seeds "", so a builder whose page was never set returns "".
         */
        public String getPage() {
            try {
                return json.getString("page");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        public MetricsBuilder setDomCompleteUsed(Long domCompleteUsed) {
            try {
                json.putOpt("domCompleteUsed", domCompleteUsed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MetricsBuilder setLoadEventEnd(Long loadEventEnd) {
            try {
                json.putOpt("loadEventEnd", loadEventEnd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
