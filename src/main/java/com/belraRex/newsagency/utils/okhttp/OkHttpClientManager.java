/*
 * Each public request method builds an OkHttp request and rewrites its host through server(). It
 * then hands the request to deliver(), which enqueues it on one shared client and posts the parsed
 * result or the error to a main-thread handler. Cookies live in a static PersistentCookieStore
 * that only the Context-taking postAsyn creates. Until one of those calls runs, the cookie jar
 * sends no cookies and drops any it receives. Once created, the store serves every later request,
 * whichever method sends it.
 */
package com.belraRex.newsagency.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Asynchronous requests; replies are parsed with Gson into the callback's type and delivered on
 * the main thread. The system property newsagency.server (e.g. http://127.0.0.1:8080), when set,
 * replaces scheme://host[:port] of every URL.
 */
public class OkHttpClientManager {
    /**
     * Set once by the Context-taking postAsyn and never reset. The cookie jar reads it from
     * OkHttp's threads.
     */
    private static PersistentCookieStore cookieStore;
    /**
     * Every result, error and progress update is posted through this handler, so callbacks may
     * touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    private static final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Cookies that arrive before the store exists are discarded.
            if (cookieStore != null) {
                cookieStore.saveFromResponse(url, cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return cookieStore == null ? Collections.<Cookie>emptyList() : cookieStore.loadForRequest(url);
        }
    }).build();

    public static void getAsyn(String url, ResultCallback callback) {
        // A GET does not create the cookie store, so it carries cookies only if an earlier
        // Context-taking postAsyn created it.
        deliver(new Request.Builder().url(server(url)).build(), callback);
    }

    public static void postAsyn(String url, ResultCallback callback, Param... params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Param param : params) {
            // A null value is sent as an empty field rather than skipped.
            builder.add(param.key, param.value == null ? "" : param.value);
        }
        deliver(new Request.Builder().url(server(url)).post(builder.build()).build(), callback);
    }

    public static void postAsyn(String url, ResultCallback callback, Context context, Map<String, String> params) {
        // An empty header map keeps Headers.of valid while adding no headers.
        postAsyn(url, callback, context, params, Collections.<String, String>emptyMap());
    }

    public static void postAsyn(String url, ResultCallback callback, Context context, Map<String, String> params,
                                Map<String, String> headers) {
        if (cookieStore == null) {
            // The application context is stored rather than the caller's, so a passed Activity is
            // not held by the static store.
            cookieStore = new PersistentCookieStore(context.getApplicationContext());
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Headers.of throws on a null header name or value, before anything is enqueued.
        deliver(new Request.Builder().url(server(url)).headers(Headers.of(headers)).post(builder.build()).build(), callback);
    }

    public static void postAsyn(String url, ResultCallback callback, File file, String fileKey,
                                final ProgressRequestListener listener, Param... params) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param param : params) {
            builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
        }
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // The multipart body is wrapped so its bytes can be counted, while content type and length
        // are passed through unchanged.
        final RequestBody body = builder.build();
        deliver(new Request.Builder().url(server(url)).post(new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // total is the whole multipart length, so the last progress call sees current
                // equal to total and reports completion.
                final long total = contentLength();
                // The counting sink sees every byte the body writes, including boundaries and form
                // fields, not just the file.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        written += count;
                        // Copied to a local because the runnable runs later, when written may have
                        // grown. If a 1000-byte body reached this sink in two 500-byte writes, the
                        // listener would get (500, 1000, false) and then (1000, 1000, true).
                        final long current = written;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestProgress(current, total, current == total);
                            }
                        });
                    }
                });
                // flush pushes the last buffered bytes through the counting sink; without it they
                // would reach neither the count nor the request.
                body.writeTo(counting);
                counting.flush();
            }
        }).build(), callback);
    }

    private static String server(String url) {
        // Read on every call, so setting the property affects all later requests.
        String server = System.getProperty("newsagency.server");
        return server == null || server.isEmpty() ? url
                : url.replaceFirst("^[A-Za-z]+://[^/?#]*", Matcher.quoteReplacement(server));
    }

    private static void deliver(Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call.request(), e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // string() reads the whole body and closes it, and this happens before the
                    // status check so the body is consumed either way.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A status outside 2xx becomes an IOException with the code and goes to
                        // onError like a network failure, without the body text.
                        throw new IOException("HTTP " + response.code());
                    }
                    // A String callback gets the raw text; otherwise Gson maps the JSON to the
                    // captured type. A parse error falls to the catch below, and an empty body
                    // parses to null.
                    final Object result = callback.type == String.class ? body : gson.fromJson(body, callback.type);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    // Only read, status and parse errors land here; exceptions thrown inside
                    // onResponse happen later on the main thread and are not caught.
                    error(call.request(), e, callback);
                }
            }
        });
    }

    /**
     * Posting makes onError run on the main thread, the same thread as onResponse.
     */
    private static void error(final Request request, final Exception e, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * One form field for the Param overloads; a null value is sent as an empty string.
     */
    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * The reply type is T of the anonymous subclass; a String (or raw) callback gets the body.
     */
    public static abstract class ResultCallback<T> {
        /**
         * deliver uses this to choose between passing the raw text and parsing with Gson.
         */
        final Type type;

        public ResultCallback() {
            // For an anonymous new ResultCallback<Foo>() {}, the generic superclass is
            // ResultCallback<Foo>, so type becomes Foo. A subclass whose direct superclass is not
            // parameterized falls back to String.class.
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        /**
         * Runs on the main thread with the failed request and the network, HTTP status or parse
         * exception.
         */
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
