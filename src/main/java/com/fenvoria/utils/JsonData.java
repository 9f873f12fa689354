/*
 * Both helpers read SecretKey from AppConfig on every call, so AppConfig.load must have run first.
 * encrypt turns the map into JSON text before ciphering it; getMd5Sign builds the sorted pair text
 * before hashing it.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption and signing of SDK server requests, both keyed with the SecretKey setting.
 */
public class JsonData {

    /**
     * The map as a JSON object, AES/ECB/PKCS5Padding, Base64 without line breaks.
     */
    public static String encrypt(Context context, Map<String, Object> map) throws Exception {
        String key = AppConfig.getInstance().getConfigValue("SecretKey");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key text's UTF-8 bytes are used directly as the AES key, so their length must be 16,
        // 24 or 32 bytes or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        byte[] encrypted = cipher.doFinal(new JSONObject(map).toString().getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Lowercase hex MD5 of the k=v pairs sorted by key, joined by "&", followed by the SecretKey.
     */
    public static String getMd5Sign(Map<String, String> map) throws Exception {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} gives a=1&b=2, and the key is
        // then appended with no separator; a null value is written as the text null.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(AppConfig.getInstance().getConfigValue("SecretKey"));
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
        // Signum 1 makes BigInteger read the digest as positive, and %032x keeps leading zeros, so
        // the result is always 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
