/*
 * Stand-in for the web server at www.vpnservice.example: URL list, SMS codes, goods list, pay
 * orders and the APK file, on loopback, over HTTPS; plain HTTP serves the APK alone, whose address
 * is plain. Goods come from stubs/server/data/goods.json. The TLS key and certificate are in the
 * store that the JVM trusts (javax.net.ssl.trustStore, made at build time by src/build/prepare.sh).
 */
package com.galtedex.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebStubServer {

    static final String GOODS_FILE = "stubs/server/data/goods.json";
    static final String APK_PATH = "/app/wldl_app.apk";
    /** The parameters of every order received, oldest first. */
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();

    /** The latest SMS code sent (no phone gets it; a run reads it here or in the log). */
    public static volatile String lastSmsCode;

    static final String BASE = "https://www.vpnservice.example";

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger counter = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private final byte[] apk = new byte[256 * 1024];

    private WebStubServer(int port, int tlsPort) throws IOException, GeneralSecurityException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(APK_PATH, this::handle);
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), tlsPort), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        tlsServer.createContext("/", this::handle);
        // The download is the bytes 0 to 255 repeated to fill 256 KiB, which is not a zip archive
        // and so cannot be installed as a package, unlike the APK file the real server gives.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
    }

    public static WebStubServer start(int port, int tlsPort) throws IOException, GeneralSecurityException {
        WebStubServer stub = new WebStubServer(port, tlsPort);
        stub.server.start();
        stub.tlsServer.start();
        System.out.println("[web-stub] listening on ports " + port + " and " + tlsPort + " (TLS)");
        return stub;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = params(ex);
        System.out.println("[web-stub] " + ex.getRequestMethod() + " " + path + " " + params);
        try {
            if (path.equals(System.getProperty("stub.htmlPath"))) {
                // an HTML page where JSON is expected, as a proxy on the way may answer
                byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, page.length);
                ex.getResponseBody().write(page);
                return;
            }
            switch (path) {
                case "/Wap/App/init":
                    reply(ex, init());
                    break;
                case "/Wap/Sms/send":
                    reply(ex, sendSms(params.get("phone")));
                    break;
                case "/Wap/Sms/check":
                    reply(ex, checkSms(params.get("sms_no"), params.get("code")));
                    break;
                case "/Wap/Goods/list":
                    reply(ex, goods());
                    break;
                case "/Wap/Pay/order":
                    reply(ex, order(params));
                    break;
                case APK_PATH:
                    sendApk(ex);
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject init() {
        JsonObject urls = new JsonObject();
        urls.addProperty("sendsms_zhilian", BASE + "/Wap/Sms/send");
        urls.addProperty("checksms", BASE + "/Wap/Sms/check");
        urls.addProperty("goods_list", BASE + "/Wap/Goods/list");
        urls.addProperty("pay", BASE + "/Wap/Pay/order");
        JsonObject root = new JsonObject();
        root.add("url_list", urls);
        return root;
    }

    private JsonObject sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(1, "message", "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String smsNo = String.valueOf(counter.incrementAndGet());
        smsCodes.put(smsNo, code);
        lastSmsCode = code;
        System.out.println("[web-stub] sms code for " + phone + ": " + code + " (sms_no " + smsNo + ")");
        JsonObject root = result(0, "msg", "验证码已发送至" + phone);
        root.addProperty("data", smsNo);
        return root;
    }

    private JsonObject checkSms(String smsNo, String code) {
        String expected = smsNo == null ? null : smsCodes.get(smsNo);
        if (expected == null || !expected.equals(code)) {
            return result(1, "message", "验证码错误");
        }
        smsCodes.remove(smsNo);
        return result(0, "msg", "验证成功");
    }

    private JsonElement goods() throws IOException {
        int code = Integer.getInteger("stub.goodsCode", 0);
        if (code != 0) {
            return result(code, "msg", "套餐数据暂不可用");
        }
        return goodsFile();
    }

    private static JsonObject goodsFile() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(GOODS_FILE)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Looks the goods id up in the goods file and answers a made-up order of the channel. */
    private JsonObject order(Map<String, String> params) throws IOException {
        orders.add(params);
        JsonObject goods = findGoods(params.get("goods_id"));
        if (goods == null) {
            return result(1, "msg", "商品不存在");
        }
        String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + counter.incrementAndGet();
        JsonObject root = result(0, "msg", "下单成功");
        if ("alipay".equals(params.get("channel"))) {
            root.addProperty("data", "app_id=stub&out_trade_no=" + tradeNo
                    + "&subject=" + goods.get("subject").getAsString()
                    + "&quantity=" + params.get("quantity") + "&days=" + params.get("days")
                    + "&sign=" + Integer.toHexString(random.nextInt()));
        } else if ("wechat".equals(params.get("channel"))) {
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "wxstub");
            pay.addProperty("partnerid", "1900000109");
            pay.addProperty("prepayid", "wx" + tradeNo);
            pay.addProperty("noncestr", Integer.toHexString(random.nextInt()));
            pay.addProperty("timestamp", System.currentTimeMillis() / 1000);
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("sign", Integer.toHexString(random.nextInt()));
            root.add("data", pay);
        } else {
            return result(2, "msg", "不支持的支付方式");
        }
        return root;
    }

    private JsonObject findGoods(String id) throws IOException {
        if (id == null) {
            return null;
        }
        JsonObject data = goodsFile().getAsJsonObject("data");
        for (String key : new String[]{"static", "share", "exclusive"}) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(key).entrySet()) {
                if (id.equals(e.getValue().getAsJsonObject().get("id").getAsString())) {
                    return e.getValue().getAsJsonObject();
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("connections")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(int code, String messageKey, String message) {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.addProperty(messageKey, message);
        return root;
    }

    private void sendApk(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, apk.length);
        // sent in 16 parts over about a second, like a real download, so the progress can be seen
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < apk.length; i += apk.length / 16) {
                out.write(apk, i, apk.length / 16);
                out.flush();
                Thread.sleep(60);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void reply(HttpExchange ex, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query and form-body parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        addParams(params, ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            addParams(params, new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addParams(Map<String, String> params, String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
