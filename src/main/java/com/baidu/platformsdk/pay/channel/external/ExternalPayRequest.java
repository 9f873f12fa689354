/*
 * Signed variant of the base pay request: getBody takes the body from BasePayRequest, adds the
 * account fields, then signs the serialized text and adds the signature as the last field. The key
 * is parsed afresh on every getBody call, and any key or signing error propagates to
 * RequestExecutor.execute, which reports code -1.
 */
package com.baidu.platformsdk.pay.channel.external;

import android.content.Context;
import android.util.Base64;

import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.Order;
import com.baidu.platformsdk.pay.protocol.BasePayRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * A payment through an external account. The body adds accountId and serverType, and last a
 * "sign": Base64 SHA256withRSA signature (privateKey, Base64 PKCS#8) of the body's JSON text as it
 * was before "sign" was added. The key itself is not sent.
 */
public class ExternalPayRequest extends BasePayRequest {
    private final String accountId;
    private final String privateKey;
    private final String serverType;

    private ExternalPayRequest(Context context, PayChannel<?> channel, Order order,
            String accountId, String privateKey, String serverType) {
        super(context, channel, order);
        this.accountId = accountId;
        this.privateKey = privateKey;
        this.serverType = serverType;
    }

    public static ExternalPayRequest create(Context context, PayChannel<?> channel, Order order,
            String accountId, String privateKey, String serverType) {
        return new ExternalPayRequest(context, channel, order, accountId, privateKey, serverType);
    }

    @Override
    protected String getPath() {
        return "/pay/external";
    }

    @Override
    protected JSONObject getBody() throws Exception {
        JSONObject body = super.getBody();
        body.put("accountId", accountId);
        body.put("serverType", serverType);
        // The text is taken before "sign" is put, so the signature covers every other field;
        // anything added to the body after this point would not be covered.
        return body.put("sign", sign(body.toString()));
    }

    private String sign(String text) throws Exception {
        // DEFAULT decoding accepts a key text with line breaks; the bytes must be PKCS#8, or
        // generatePrivate throws.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on one line inside the JSON string.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    @Override
    protected Object buildResult(JSONObject data) {
        return new ExternalPayResult(data);
    }
}
