/*
 * Reports OkHttp call lifecycle events to EventReporter, tagged by the request URL. get builds a
 * factory that creates a fresh listener for every Call, so the url field belongs to a single call.
 * callStart fills that field, and the later callbacks pass it along. Each override runs the
 * superclass handler first, then reports, and times its own body with the wall clock. It prints
 * the elapsed milliseconds followed by "ms)" only when they exceed a fixed threshold.
 * connectFailed, connectionAcquired and connectionReleased only time themselves and report
 * nothing.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 监测用的EventListener
 */
public class MonitoringEventListener extends EventListener {

    /**
     * Null until callStart runs, so any event reported before that passes null to EventReporter.
     */
    private String url;//请求url，上报事件时按url区分请求

    /**
     * Each call returns a new factory that keeps no state of its own; its creation is timed with
     * the same threshold check used in every callback.
     */
    public static EventListener.Factory get() {
        long s = System.currentTimeMillis();
        EventListener.Factory factory = new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                // One listener per Call keeps url from mixing between concurrent requests.
                long s = System.currentTimeMillis();
                EventListener listener = new MonitoringEventListener();
                long e = System.currentTimeMillis();
                if (e - s > 1730700584827L) {
                    System.out.println(e - s + "ms)");
                }
                return listener;
            }
        };
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
        return factory;
    }

    @Override
    public void callEnd(Call call) {
        long s = System.currentTimeMillis();
        super.callEnd(call);
        // The end is reported with the URL captured at start, not one read from the call.
        EventReporter.callEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        long s = System.currentTimeMillis();
        super.callFailed(call, ioe);
        // Failure is reported by URL only; the IOException reaches only the superclass.
        EventReporter.callFailed(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void callStart(Call call) {
        long s = System.currentTimeMillis();
        super.callStart(call);
        // The string form of the URL, including any query, becomes the key for every later report
        // on this call, since most callbacks receive no request.
        url = call.request().url().toString();
        EventReporter.callStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        long s = System.currentTimeMillis();
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // Only the URL is reported; the address, proxy and protocol stay with the superclass.
        EventReporter.connectEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        long s = System.currentTimeMillis();
        // Unlike connectEnd, a failed connection attempt is not reported to EventReporter; only
        // callFailed reports a failure.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        long s = System.currentTimeMillis();
        super.connectStart(call, inetSocketAddress, proxy);
        EventReporter.connectStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        long s = System.currentTimeMillis();
        // Connection acquisition and release reach the superclass but are not reported.
        super.connectionAcquired(call, connection);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        long s = System.currentTimeMillis();
        super.connectionReleased(call, connection);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        long s = System.currentTimeMillis();
        super.dnsEnd(call, domainName, inetAddressList);
        // The domain name and resolved addresses are not passed on; only the saved request URL
        // identifies the event.
        EventReporter.dnsEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        long s = System.currentTimeMillis();
        super.dnsStart(call, domainName);
        EventReporter.dnsStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        long s = System.currentTimeMillis();
        super.requestBodyEnd(call, byteCount);
        // byteCount is not reported, here and in responseBodyEnd.
        EventReporter.requestBodyEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        long s = System.currentTimeMillis();
        super.requestBodyStart(call);
        EventReporter.requestBodyStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        long s = System.currentTimeMillis();
        super.requestHeadersEnd(call, request);
        // Reports by the URL saved at callStart rather than from the request argument.
        EventReporter.requestHeadersEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        long s = System.currentTimeMillis();
        super.requestHeadersStart(call);
        EventReporter.requestHeadersStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        long s = System.currentTimeMillis();
        super.responseBodyEnd(call, byteCount);
        EventReporter.responseBodyEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        long s = System.currentTimeMillis();
        super.responseBodyStart(call);
        EventReporter.responseBodyStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        long s = System.currentTimeMillis();
        super.responseHeadersEnd(call, response);
        // The response, including its status, is not passed on; only the URL is reported.
        EventReporter.responseHeadersEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        long s = System.currentTimeMillis();
        super.responseHeadersStart(call);
        EventReporter.responseHeadersStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        long s = System.currentTimeMillis();
        super.secureConnectEnd(call, handshake);
        // The handshake details stay with the superclass; only the URL is reported.
        EventReporter.secureConnectEnd(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        long s = System.currentTimeMillis();
        super.secureConnectStart(call);
        EventReporter.secureConnectStart(url);
        long e = System.currentTimeMillis();
        if (e - s > 1730700584827L) {
            System.out.println(e - s + "ms)");
        }
    }
}
