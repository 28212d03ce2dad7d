/*
 * Stand-in for afinal's FinalHttp (afinal is served by no registry): own code, only get_static.
 * A plain HTTP GET on its own thread; the JSON answer is handed to the MyAjaxCallBack on the main
 * thread.
 */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * callBack.start runs on the caller's thread before the request begins; a failed connection, an
 * HTTP error status or a reply that is not JSON is only logged, and finish then gets a null reply.
 */
public class FinalHttp {

    public static void get_static(final String url, final MyAjaxCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                boolean success = false;
                try {
                    reply = new JSONObject(read(url));
                    success = callBack.background(reply);
                } catch (IOException | JSONException e) {
                    Log.w("FinalHttp", "GET " + url + ": " + e);
                }
                final JSONObject answer = reply;
                final boolean ok = success;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.finish(answer, ok);
                    }
                });
            }
        }).start();
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
