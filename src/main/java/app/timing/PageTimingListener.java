/*
 * Times one OkHttp call and reports it: FACTORY creates one listener per call, OkHttp calls its
 * event methods as the call proceeds, and most of them store the current wall-clock time in
 * milliseconds under a timing key of the listener's own MetricsBuilder. When the call ends or
 * fails, the listener marks success or error, hands the builder to PageMonitor.report and writes a
 * one-line log entry with page, status code, start and end times. Events that fire more than once,
 * such as connectStart when a route is retried, keep only the latest time.
 */
package app.timing;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import www.com.library.app.NetLogger;

public class PageTimingListener extends EventListener {
    /**
     * Sentinel kept until response headers arrive, so a call that fails before that logs code
     * -9999.
     */
    int statusCode = -9999;

    /**
     * One builder per listener, so concurrent calls never share timing data.
     */
    PageMonitor.MetricsBuilder metrics;

    public PageTimingListener(long callId, HttpUrl url, long callStartNanos) {
        new StringBuilder(url.toString()).append(
                " ").append(callId).append(":");
        // The page key is the full request URL, including any query string.
        metrics  = new PageMonitor.MetricsBuilder();
        metrics.setPage(url.toString());
    }

    private void trace(String name) {
        // 不输出任何内容
    }

    @Override public void callStart(Call call) {
        super.callStart(call);
        trace("callStart");
        metrics.setFetchStart(System.currentTimeMillis());
    }

    @Override public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        trace("dnsStart");
        metrics.setDomainLookupStart(System.currentTimeMillis());
    }

    @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        trace("dnsEnd");
        metrics.setDomainLookupEnd(System.currentTimeMillis());
    }

    @Override public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        trace("connectStart");
        metrics.setConnectStart(System.currentTimeMillis());
    }

    @Override public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        trace("secureConnectStart");
        metrics.setSecureConnectionStart(System.currentTimeMillis());
    }

    @Override public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        trace("secureConnectEnd");
    }

    @Override public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        trace("connectEnd");
        metrics.setConnectEnd(System.currentTimeMillis());

    }

    @Override public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        trace("connectFailed");
    }

    @Override public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        trace("connectionAcquired");
    }

    @Override public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        trace("connectionReleased");
    }

    @Override public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        trace("requestHeadersStart");
    }

    @Override public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        trace("requestHeadersEnd");
        // header returns null when the request has no User-Agent, and setUa then keeps the default
        // "android ua".
        metrics.setUa(request.header("User-Agent"));
    }

    @Override public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        trace("requestBodyStart");
        // Fires only when a request body is sent, so a GET without a body leaves requestStart at
        // 0.
        metrics.setRequestStart(System.currentTimeMillis());
    }

    @Override public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        trace("requestBodyEnd");
    }

    @Override public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        trace("responseHeadersStart");
    }

    @Override public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        trace("responseHeadersEnd");
        // Kept outside the builder, so the status code appears only in the local log lines, not in
        // the posted JSON.
        statusCode = response.code();
    }

    @Override public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        trace("responseBodyStart");
        metrics.setResponseStart(System.currentTimeMillis());
    }

    @Override public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        trace("responseBodyEnd");
        metrics.setResponseEnd(System.currentTimeMillis());

    }

    @Override public void callEnd(Call call) {
        super.callEnd(call);
        trace("callEnd");
        // loadEventEnd, submitTime and the log's end time each read the clock separately, so they
        // can differ by a few milliseconds. The report is sent only while PageMonitor is enabled,
        // but the log line is written either way.
        metrics.setLoadEventEnd(System.currentTimeMillis());
        metrics.setIsError(0L);
        metrics.setSubmitTime(System.currentTimeMillis());
        PageMonitor.getInstance().report(metrics);
        // 基于请求Log
        NetLogger.getInstance().writeLog("page:"+metrics.getPage()+"\tcode:"+ statusCode +"\tstart:"+
                metrics.getFetchStart()+"\tend:"+System.currentTimeMillis());
    }

    @Override public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        trace("callFailed");
        metrics.setLoadEventEnd(System.currentTimeMillis());
        // Same steps as callEnd with isError 1 and writeError, so each call yields one record
        // whichever way it finishes.
        metrics.setIsError(1L);
        metrics.setSubmitTime(System.currentTimeMillis());
        PageMonitor.getInstance().report(metrics);
        // 基于请求Log
        NetLogger.getInstance().writeError("page:"+metrics.getPage()+"\tcode:"+ statusCode +"\tstart:"+
                metrics.getFetchStart()+"\tend:"+System.currentTimeMillis());
    }

    public static final Factory FACTORY = new Factory() {
        // Ids start at 1, and getAndIncrement keeps them unique when threads create calls at the
        // same time.
        final AtomicLong nextId = new AtomicLong(1L);

        @Override public EventListener create(Call call) {
            long callId = nextId.getAndIncrement();
            return new PageTimingListener(callId, call.request().url(),System.nanoTime());
        }
    };
}
