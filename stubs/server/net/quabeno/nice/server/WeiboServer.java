// Stand-in for Weibo's open API at api.weibo.com (a sign-in service, not rebuilt), for tests and the
// start: over HTTPS on 127.0.0.1:443 it signs in the Weibo users of seed.json ("weibo_users") with a
// token and tells whose a token is. The same listener hands every other host (the backend,
// api.fitness.example) to NiceServer. Its key and certificate are stand-in.p12 beside it (see the README).
package net.quabeno.nice.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

final class WeiboServer {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static HttpServer server;

    private WeiboServer() {
    }

    static synchronized void start() {
        if (server != null) return;
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get("stubs/server/stand-in.p12"))) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            // Conscrypt, as on the app's side: a SunJSSE listener inside Robolectric resets every connection
            SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
            tls.init(kmf.getKeyManagers(), null, null);
            server = NiceServer.listen(443, new HttpsConfigurator(tls), WeiboServer::serve);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Weibo stand-in did not start", e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        if (!String.valueOf(ex.getRequestHeaders().getFirst("Host")).startsWith("api.weibo.com")) {
            NiceServer.serve(ex);
            return;
        }
        NiceServer.Params p = new NiceServer.Params(ex.getRequestURI().getPath(), null, new byte[0]);
        p.addForm(ex.getRequestURI().getRawQuery());
        Map<String, Object> body;
        synchronized (NiceServer.STORE) {
            if (p.path.equals("/oauth2/authorize")) body = authorize(p.param("uid"));
            else if (p.path.equals("/2/users/show.json")) body = show(p.param("uid"), p.param("access_token"));
            else body = error("not found");
        }
        try {
            NiceServer.send(ex, body.containsKey("error") ? 403 : 200, "application/json; charset=utf-8",
                    JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Signs the Weibo user in (no sign-in page is shown): a new token for a day. */
    private static Map<String, Object> authorize(String uid) {
        if (NiceServer.find("weibo_users", "id", uid) == null) return error("user does not exist");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens().put(token, uid);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("access_token", token);
        body.put("uid", uid);
        body.put("expires_in", "86400");
        return body;
    }

    /** The Weibo user uid, to the holder of that user's token only. */
    private static Map<String, Object> show(String uid, String token) {
        String owner = tokens().get(token);
        if (owner == null || !owner.equals(uid)) return error("invalid_access_token");
        return new LinkedHashMap<>(NiceServer.find("weibo_users", "id", uid));
    }

    private static Map<String, Object> error(String error) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        return body;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> tokens() {
        return (Map<String, String>) NiceServer.STORE.computeIfAbsent("weibo_tokens", k -> new HashMap<String, String>());
    }
}
