// Replacement of the host's RPC library entry: a proxy that carries each @ThorApi call over HTTP to the goods server replacement.
package com.jalnelix.android.lib.protocol.thor;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThorManager {
    private static final ThorManager INSTANCE = new ThorManager();
    /** One RPC thread, as one connection: calls reach the server and are answered in the order they are made. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "thor-rpc");
        t.setDaemon(true);
        return t;
    });

    public static ThorManager getInstance() {
        return INSTANCE;
    }

    /** Gateway: system property thor.gateway, else loopback on goods.server.port. */
    public static String gateway() {
        String g = System.getProperty("thor.gateway");
        if (g != null && !g.isEmpty()) {
            return g.endsWith("/") ? g.substring(0, g.length() - 1) : g;
        }
        return "http://127.0.0.1:" + System.getProperty("goods.server.port", "18989");
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    default: return service.getName() + "@thor";
                }
            }
            ThorApi api = method.getAnnotation(ThorApi.class);
            Object request = null;
            ThorCallback<Object> callback = null;
            Type callbackType = null;
            Type[] generic = method.getGenericParameterTypes();
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] instanceof ThorCallback) {
                    callback = (ThorCallback<Object>) args[i];
                    callbackType = generic[i];
                } else if (request == null) {
                    request = args[i];
                }
            }
            if (api != null) {
                call(api, request, callback, resultType(callback, callbackType));
            }
            return null;
        });
    }

    private void call(ThorApi api, Object request, ThorCallback<Object> callback, Type type) {
        String url = gateway() + "/" + api.scope() + "/" + api.name() + "/" + api.version();
        String body = request == null ? "{}" : JSON.toJSONString(request);
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ThorStatus status = null;
            Object result = null;
            ThorException error;
            try {
                JSONObject reply = JSON.parseObject(post(url, body));
                JSONObject st = reply.getJSONObject("status");
                int code = st == null ? 0 : st.getIntValue("code");
                String desc = st == null ? null : st.getString("description");
                String traceId = st == null ? null : st.getString("traceId");
                if (code != 0) {
                    error = new ThorException(code, desc, traceId);
                } else {
                    Object raw = reply.get("result");
                    result = raw == null || type == null ? raw : JSON.parseObject(JSON.toJSONString(raw), type);
                    status = new ThorStatus(code, desc, traceId);
                    error = null;
                }
            } catch (IOException e) {
                error = new ThorException("网络不可用", e);
            } catch (RuntimeException e) {
                error = new ThorException(-2, "数据解析失败: " + e.getMessage(), null);
            }
            if (callback == null) {
                return;
            }
            final ThorStatus s = status;
            final Object r = result;
            final ThorException ex = error;
            main.post(() -> {
                if (ex != null) {
                    callback.onFailure(ex);
                } else {
                    callback.onSuccess(s, r);
                }
            });
        });
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode() + " " + url);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }

    /** T of the callback: from its class hierarchy, else from the method's declared parameter type. */
    private static Type resultType(ThorCallback<?> callback, Type declared) {
        Type t = callback == null ? null : resolve(callback.getClass());
        if ((t == null || t == Object.class) && declared instanceof ParameterizedType) {
            t = ((ParameterizedType) declared).getActualTypeArguments()[0];
        }
        if (t instanceof WildcardType) {
            t = ((WildcardType) t).getUpperBounds()[0];
        }
        return t instanceof TypeVariable ? Object.class : t;
    }

    private static Type resolve(Class<?> c) {
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw = c.getSuperclass();
            if (sup instanceof ParameterizedType && raw != null && ThorCallback.class.isAssignableFrom(raw)) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
            c = raw;
        }
        return null;
    }
}
