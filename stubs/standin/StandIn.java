/*
 * Stand-in for the app's backend (the real one can't be had), and for Facebook's Graph API, run
 * inside the test JVM. Surefire's argLine maps the backend's host names and Graph's to 127.0.0.1
 * (stubs/hosts.txt, jdk.net.hosts.file) and makes the JVM trust javax.net.ssl.trustStore, the
 * keystore that start() has keytool make (a certificate for every name in the hosts file) when it
 * is missing. Call start() before the first TLS use in the JVM: Tools.okClient keeps the trust
 * store that it saw when Tools was loaded.
 *
 * start(dataDir) serves HTTPS on 127.0.0.1:443 and HTTP on :80; stop() ends both. Every request
 * is recorded (requests()): host, path and params. DAOG2.loadServerData's multipart POST has its
 * "iv" and "key" parts RSA-decrypted with the private key below and its "data" part AES-decrypted
 * (MCrypt) into the JSON params; any other request records its query and form fields as params.
 *
 * The reply comes from the data folder: the file at the request's path with "/data/gen03/" left
 * out (https://read.newsapp.example/data/gen03/v04/checkcountryeditions.php ->
 * <dataDir>/v04/checkcountryeditions.php; https://graph.facebook.com/v16.0/me -> <dataDir>/v16.0/me)
 * is sent byte for byte (mind a trailing newline); if "<that file>.enc" exists instead, its text
 * is sent AES-encrypted (MCrypt) with the request's own iv and key (RSA_Encryption's defaults for
 * a request without them): use .enc for the calls made with isSSL true. No file: 404 with an empty
 * body.
 * An upload (a POST with an "image" or "video" field, Base64 as Tools.imagetoString makes it) is
 * kept in memory and answered with its URL, http://<host>/uploads/<n>.jpg (.mp4), as the app's
 * upload checks take it (an http: URL), also for an upload that came over HTTPS; it is served back
 * on GET on either port. The recorded params hold that URL in place of the Base64 text.
 */
package standin;

import com.example.hmo.bns.tools.MCrypt;
import com.example.hmo.bns.tools.RSA_Encryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandIn {

    /** One request as it reached the stand-in. */
    public static class Request {
        public final String host, path;
        public final JSONObject params;

        Request(String host, String path, JSONObject params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return host + path + " " + params;
        }
    }

    // PKCS#8 form of the private half of RSA_Encryption's key pair, Base64
    private static final String PRIVATE_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQC/9geuEyDu06DFWMcY+yGfSEo691l1MUmpP2v3A8vaoImCKQF35yKKmB5QeuReKjPgHgKeA1EVQ/mwG2Ubnm2x93afUe0e7GTjViVHoIaEQiW+cxlqfYLUA4iiiNN172l+0pyNqnC8b7cdCY7r5cfE0r3mpPilthnOW80BM6VQSgIUTU8tOZ/FjcW/1njE3bG8AHsWMqFKHU+VWdvxr1IKkImHKllbItgxt2kZKcdhNnzAl4FoUrzPVBETIom+AHwQdD5K9ZnZaCDPonp1tmy+ccy32HuWFDevMmQvEdP+jpnLNxuDbqWk69lPR539k2nz2SLgHt5QN6UImgCjN0qoDxHLDZSNiuLHRHJRIkrGvqnrcgSH+bUizqWKpvbgwunQQJntM3vZCP7nNaaob4kqD75rd80f60F600Ge7TooLQDOODfv4KngLa45gcai2JbPHHpVrcsNmWZXuHd+1bLcgR0PGnOKfdA+EyPP06VLDhAmYNuYdMp7hydfs2CxID19nvRhmQuqgNBuQ+iFK8skcB+xvFE4+wprBmOzJLUtgfpg5BOJ2ZLvcenythgBYeyiTxdSjFC0vZ0sUbOWKHeCaqeooR3v3hm6ck1IP7NT6xfhg+Da13LG1sfZwdlI3yX87dmoh+5VUazc3wfuMc4/fYUdX7d6PV4SGrHs6SmsYet+xczwfbxL7jMDjFA1zFfsYvLD2J5EPlB7FSjEdsz2Dd4Q6QmKTX5TpgtV3ycVniwQ4GbAnapHo7GUAjGI4aYebibOEOdpTvOctE4YBOmUvV38Dmhi7kikhw2CMhUX6NWcjQXZTzlFUniwAeARBy4k/mC1rXYq1lHxKxquGhzUW0RoFhTet54Q4ZI9jdLHgSIRhapLn/228C5iSLUdBnHv1HFZQuQeCHGx+noRTcK4yBjO25mO2eb8yF5YAX0aH2hQ7BkCi/HsBTB6ZnFg4SD5eaar+TjT5TioYeOEsE6iSx1cDgmhValpDD1ybjv8OdVY8BRTw03o6TE7+qPJm1Rk+IiWPXp13uThwYt1kbyRFdUAbTW6jZXTWsYCIZ9jXK2z4pxo59jbkwyFCJkcBIlQfQt75+vTutlqYdkR4SWK+lRXxey3mjud3FdOWH+ndWlukwgMG2ud6hJWk+Bbi2kLhQP/tKpXGPonKlX82cxFDkaQNftQ9bqfnKjuFtKUCwEdHLWe8+wYvG9U1caopIAAn6uDSxSCESuN0LMAbPYW2PeyRy55Wzj0EAguoleDVgH2utybBpsU/LnjnNXPWhlZUkpTXtpdWitf+NkG2+Efu6/L//cxbGeQg6dQQIN0vMkbNoqQOuCwax2XLHswEyEEAXRHT6X/lIk4iwZPXaiSF48QuYZQpfLktdu12PHvt/oAtr5lPX7SyMEGrSc/RUUgWBPoslaj4a+CpauIJPwND7ZS3TX1I6t6gufsI8PK8AbncbrbCp8qDSW9cEFcx9/nqDweNWwWuRS9e2WS5aLVn7iGBW2P5n39oGJM2ZVDqQ6lLBKGULlMRiXk9hhJYgWB28PHCoJiBfQ2BofOivAs0fdBORjOpL3xBnp=";

    private static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static HttpServer http, https;
    private static File data;

    public static synchronized void start(File dataDir) throws Exception {
        stop();
        data = dataDir;
        requests.clear();
        uploads.clear();
        String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File ks = new File(System.getProperty("javax.net.ssl.trustStore", "target/stand-in.p12"));
        if (!ks.exists()) {
            StringBuilder san = new StringBuilder("SAN=");
            for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < words.length; i++) {
                    san.append(san.length() > 4 ? "," : "").append("dns:").append(words[i]);
                }
            }
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stand-in", "-ext", san.toString(),
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", pass).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(store, pass.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        s.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https = s;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", StandIn::handle);
            server.start();
        }
    }

    /** The requests since start(), oldest first. */
    public static List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
            http.stop(0);
            https = http = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> fields = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
                }
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("boundary=")) {
                String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
                for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                    int head = part.indexOf("\r\n\r\n");
                    Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (head > 0 && name.find() && name.start() < head) {
                        fields.put(name.group(1), new String(part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1), UTF_8));
                    }
                }
            }

            byte[] reply = null;
            String iv = RSA_Encryption.defaultIV, key = RSA_Encryption.defaultKey;
            JSONObject params;
            if (fields.containsKey("iv") && fields.containsKey("key")) {
                iv = rsaDecrypt(fields.get("iv"));
                key = rsaDecrypt(fields.get("key"));
                String aes = fields.get("data");
                params = new JSONObject(aes == null || aes.isEmpty() ? "{}" : new String(new MCrypt(iv, key).decrypt(aes), UTF_8));
            } else {
                String field = fields.containsKey("image") ? "image" : fields.containsKey("video") ? "video" : null;
                if (field != null) {
                    String name = "/uploads/" + (uploads.size() + 1) + (field.equals("image") ? ".jpg" : ".mp4");
                    uploads.put(name, Base64.getMimeDecoder().decode(fields.get(field)));
                    fields.put(field, "http://" + host + name);
                    reply = fields.get(field).getBytes(UTF_8);
                }
                params = new JSONObject(fields);
            }
            requests.add(new Request(host, path, params));

            // No access token, method or signature is checked: any request whose path has a file
            // gets that file. Graph, by contrast, refuses calls such as /me that lack a valid
            // access token.
            String rel = path.startsWith("/data/gen03/") ? path.substring(12) : path.substring(1);
            File plain = new File(data, rel), enc = new File(data, rel + ".enc");
            if (reply == null) {
                reply = uploads.get(path);
            }
            if (reply == null && enc.isFile()) {
                reply = new MCrypt(iv, key).encrypt(new String(Files.readAllBytes(enc.toPath()), UTF_8));
            }
            if (reply == null && plain.isFile()) {
                reply = Files.readAllBytes(plain.toPath());
            }
            ex.sendResponseHeaders(reply == null ? 404 : 200, reply == null || reply.length == 0 ? -1 : reply.length);
            if (reply != null) {
                ex.getResponseBody().write(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static String rsaDecrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
    }
}
