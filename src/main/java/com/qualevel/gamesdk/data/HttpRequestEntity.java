/*
 * Wraps a Bundle of request fields and serializes it as a URL-encoded form body.
 */
package com.qualevel.gamesdk.data;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求提交的字段
 */
public class HttpRequestEntity {

    private final Bundle params;

    public HttpRequestEntity(Bundle params) {
        this.params = params;
    }

    /**
     * 字段编码为 application/x-www-form-urlencoded
     */
    public String toFormString() {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs follow the Bundle's key iteration order, and String.valueOf turns each value
            // into text; for example {name: "a b", n: 3} encodes as name=a+b&n=3.
            for (String key : params.keySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is available on every Java platform, so this wrap only satisfies the checked
            // exception.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
