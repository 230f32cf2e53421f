// Replacement of the host app's remote config centre: answers from config/goods-config.json on the class path (or the file named by system property wdbgoods.config); null for unknown keys.
package com.qualator.configcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();
    private JSONObject config;

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    /** The whole config file, read once. */
    public synchronized JSONObject all() {
        if (config == null) {
            String file = System.getProperty("wdbgoods.config");
            try (InputStream in = file != null ? new FileInputStream(file)
                    : ConfigCenter.class.getClassLoader().getResourceAsStream("config/goods-config.json")) {
                config = in == null ? new JSONObject() : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w("ConfigCenter", "config not read", e);
                config = new JSONObject();
            }
        }
        return config;
    }

    public <T> Object getConfigSync(String name, Class<T> type) {
        return all().getObject(name, type);
    }

    public <T> void getConfig(Context context, final String name, final Class<T> type, final OnValueLoadedListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onValueLoaded(all().getObject(name, type)));
    }
}
