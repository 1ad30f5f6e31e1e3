/*
 * Builds a signed URL from two values with a key and a secret, then parses its query and decodes
 * each value. It checks that the redirect survives encoding, that the key is present and that the
 * secret is absent. Finally it recomputes SignTool.sign over the decoded values, with the secret
 * put back in and the sign taken out.
 */
package com.talrevex.credits.sdk;

import org.junit.Test;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * BuildUrlTool signs the values with the secret and leaves the secret out of the URL.
 */
public class BuildUrlToolTest {

    @Test
    public void signIsSignToolsOverTheValuesAndTheSecret() throws Exception {
        Map<String, String> params = new HashMap<>();
        // The redirect holds ?, & and non-ASCII text, so it arrives intact only if the tool
        // percent-encodes it before the query is split on &.
        params.put("redirect", "http://127.0.0.1:18642/mall?a=1&b=积分");
        params.put("uid", "42");
        String url = new BuildUrlTool("key", "secret").buildUrlWithSign("http://127.0.0.1:18642/autologin", params);

        assertTrue(url.startsWith("http://127.0.0.1:18642/autologin?"));
        Map<String, String> query = new HashMap<>();
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            // The limit of 2 splits at the first = only, so any = left inside an encoded value
            // stays in the value.
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts[1], "utf-8"));
        }
        assertEquals(params.get("redirect"), query.get("redirect"));
        assertEquals("key", query.get("appKey"));
        assertFalse(url.contains("secret"));
        // The sign is taken out and appSecret put back, so the map again holds what the sign was
        // computed over.
        String sign = query.remove("sign");
        query.put("appSecret", "secret");
        assertEquals(SignTool.sign(query), sign);
    }
}
