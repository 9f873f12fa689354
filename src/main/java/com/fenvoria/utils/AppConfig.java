/*
 * One settings store for the whole process. load reads the asset file into a single Properties and
 * then sets the two game values, which replace any keys of the same name from the file. The
 * getters only look values up by key, so load must run before them; getConfigValue returns null
 * for a key that is absent.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The SDK settings: assets/ky_config.properties plus the KyAppid and ProductCode of the game.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    private final Properties properties = new Properties();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * A missing or unreadable asset is only logged, so the two game values are still set and every
     * other key reads as null.
     */
    public void load(Context context, String kyAppid, String productCode) {
        try {
            InputStream in = context.getAssets().open("ky_config.properties");
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("KYSDK AppConfig", "ky_config.properties not read", e);
        }
        properties.setProperty("KyAppid", kyAppid);
        properties.setProperty("ProductCode", productCode);
    }

    public String getConfigValue(String key) {
        return properties.getProperty(key);
    }

    public String getSdkServer() {
        return getConfigValue("SdkServer");
    }

    public String getProductCode() {
        return getConfigValue("ProductCode");
    }

    public String getChannelId() {
        return getConfigValue("ChannelId");
    }

    /**
     * Parsed on every call; for example, the value "1024" gives 1024.
     */
    public int getKyAppid() {
        return Integer.parseInt(getConfigValue("KyAppid"));
    }

    public List<String> getApiServerList() {
        List<String> servers = new ArrayList<>();
        // Splits on commas, trims each entry and drops blank ones; for example, "s1, ,s2 " gives
        // [s1, s2].
        for (String server : getConfigValue("ApiServerList").split(",")) {
            if (server.trim().length() > 0) {
                servers.add(server.trim());
            }
        }
        return servers;
    }
}
