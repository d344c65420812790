/*
 * Sends GET and POST requests to a URI. A new DefaultHttpClient is made for each call, and the
 * response is returned as it arrives.
 */
package com.norvonex.moyosdk.common.utils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * HTTP requests to the platform server, the parameters sent as UTF-8.
 */
public class Requests {
    public static HttpResponse get(String uri, List<BasicNameValuePair> params) throws IOException,
            GeneralSecurityException {
        // A null or empty list adds no "?". Otherwise the pairs are form-encoded in UTF-8, so a=1
        // and b="x y" give "?a=1&b=x+y".
        String query = params == null || params.isEmpty() ? "" : "?" + URLEncodedUtils.format(params, "UTF-8");
        return new DefaultHttpClient().execute(new HttpGet(uri + query));
    }

    public static HttpResponse post(String uri, List<BasicNameValuePair> params) throws IOException,
            GeneralSecurityException {
        HttpPost post = new HttpPost(uri);
        if (params != null) {
            // The pairs become a form-encoded body. With null params the POST is sent without a
            // body.
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        }
        return new DefaultHttpClient().execute(post);
    }
}
