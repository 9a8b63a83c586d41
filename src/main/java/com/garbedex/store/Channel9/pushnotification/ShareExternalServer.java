/*
 * Sends a push registration id to the app server as a URL-encoded form POST, and returns either
 * the body the server answers with or a short failure text.
 */
package com.garbedex.store.Channel9.pushnotification;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shares the push registration id with the app server.
 */
public class ShareExternalServer {

    public ShareExternalServer() {
    }

    /** Posts regId to Config.APP_SERVER_URL; returns the server's answer or the failure's message. */
    public String shareRegIdWithAppServer(final Context context, final String regId) {
        String result;
        HttpURLConnection conn = null;
        try {
            // A null regId is sent as an empty value.
            byte[] body = ("regId=" + URLEncoder.encode(regId == null ? "" : regId, "UTF-8")).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(Config.APP_SERVER_URL).openConnection();
            // Both waits are capped at 15 seconds; the call blocks, so it cannot run on Android's
            // main thread.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            // Any status other than 200 returns early without reading the body, and the finally
            // block still disconnects.
            if (status != HttpURLConnection.HTTP_OK) {
                return "Post Failure. Status: " + status;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads in 1 KB chunks until the end of the stream and decodes as UTF-8 only at the
            // end, so a multi-byte character split across chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            result = answer.toString("UTF-8");
        } catch (Exception e) {
            // The exception's message becomes the result, and it can be null.
            result = e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
