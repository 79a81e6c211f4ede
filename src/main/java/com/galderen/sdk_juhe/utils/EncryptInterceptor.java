package com.galderen.sdk_juhe.utils;

import android.content.Context;
import android.util.Base64;

import com.galderen.sdk_juhe.bean.BaseBean;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes a request bean for the aggregation server: the bean's JSON (field names as keys, null
 * fields left out) as UTF-8, then Base64 without line breaks. The server decodes it the other way.
 */
public class EncryptInterceptor {
    private final Gson gson = new Gson();

    /**
     * The encoded bean as ASCII bytes, the body of a direct request.
     */
    public byte[] encrypt(Context context, BaseBean baseBean) {
        String json = gson.toJson(baseBean);
        return Base64.encode(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The form fields of a POST: the single field "data" holding the encoded bean.
     */
    public Map<String, String> doEncrypt(Context context, BaseBean baseBean) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("data", new String(encrypt(context, baseBean), StandardCharsets.UTF_8));
        return map;
    }
}
