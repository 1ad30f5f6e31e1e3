package com.talrevex.credits.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a signed URL: the params plus appKey, timestamp and sign (SignTool over the values and the secret).
 */
public class BuildUrlTool {
    private final String appKey;
    private final String appSecret;

    public BuildUrlTool(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /**
     * The secret goes into the signed values only, never into the URL; each value is URL-encoded
     * (a null value as "null", the text SignTool signs for it).
     */
    public String buildUrlWithSign(String url, Map<String, String> params) {
        Map<String, String> map = new TreeMap<>(params);
        map.put("appKey", appKey);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("appSecret", appSecret);
        String sign = SignTool.sign(map);
        map.remove("appSecret");
        map.put("sign", sign);
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                query.append(query.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
