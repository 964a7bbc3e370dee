package com.galnotra.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the account API server (a sign-in service that cannot be had here): a small HTTP
 * server on 127.0.0.1 that keeps accounts, codes and tokens in memory and answers the paths that
 * the SDK's jobs use, as {code, msg, data}. The codes it sends are "mailed" to a mailbox that a
 * run reads with {@link #lastCode}, as a user reads mail; {@link #requests} lists what it got.
 */
public class AccountServerStandIn {
    public static final String LOG_PATH = "/log/client";
    static final int OK = 0, BAD_PARAMS = 10000, ACCOUNT_NOT_EXIST = 903, CODE_WRONG = 12001,
            PASSWORD_WRONG = 12003, TOKEN_INVALID = 12004, EMAIL_BOUND = 12008;
    private static final int TYPE_PHONE = 1, BIND_EMAIL = 1, BIND_PHONE = 2;

    private static final class Account {
        long uid;
        String token = UUID.randomUUID().toString().replace("-", "");
        String email = "";
        String phone = "";
        String password;
        final Map<Integer, String> bindings = new LinkedHashMap<>();
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String[]> mailbox = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final List<Map<String, String>> requestParams = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 100001;

    public AccountServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public AccountServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code mailed to this email or phone, or null. */
    public synchronized String lastCode(String to) {
        for (int i = mailbox.size() - 1; i >= 0; i--) {
            if (mailbox.get(i)[0].equals(to)) {
                return mailbox.get(i)[1];
            }
        }
        return null;
    }

    /** The params of every request to this path, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path)) {
                out.add(requestParams.get(i));
            }
        }
        return out;
    }

    /** The uid of the account with this email or phone, or 0. */
    public synchronized long uidOf(String name) {
        Account a = byName(name);
        return a == null ? 0 : a.uid;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> params = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            JSONObject data;
            synchronized (this) {
                paths.add(path);
                requestParams.add(params);
                try {
                    data = answer(path, params);
                    answer.put("code", data == null ? 404 : OK).put("msg", data == null ? "no such path" : "ok");
                } catch (Failure f) {
                    data = new JSONObject();
                    answer.put("code", f.code).put("msg", f.getMessage());
                }
            }
            answer.put("data", data);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws Failure, JSONException {
        switch (path) {
            case "/api/park/sdk/account/send_auth_code":
                return sendCode(p);
            case "/v2/api/sdk/login":
                return login(p);
            case "/v2/api/sdk/account/bind": {
                Account a = byToken(p);
                int type = Integer.parseInt(required(p, "plat_type"));
                String name = required(p, "account");
                checkCode(name, p.get("code"));
                Account owner = byName(name);
                if (owner != null && owner != a) {
                    throw new Failure(EMAIL_BOUND, (type == BIND_PHONE ? "phone" : "email") + " already bound");
                }
                bind(a, type, name);
                return user(a, false);
            }
            case "/v2/api/sdk/lilith_account/check_account":
                if (byName(required(p, "account")) == null) {
                    throw new Failure(ACCOUNT_NOT_EXIST, "account does not exist");
                }
                return new JSONObject().put("has_app_uid", true);
            case "/v2/api/sdk/lilith_account/reset_pass_with_login": {
                Account a = byToken(p);
                checkCode(required(p, "account"), p.get("code"));
                return newPassword(a, p);
            }
            case "/v2/api/sdk/lilith_account/reset_pass_by_code": {
                Account a = existing(required(p, "account"));
                checkCode(a.email, p.get("code"));
                return newPassword(a, p);
            }
            case "/v2/api/sdk/lilith_account/reset_pass_by_pass": {
                Account a = existing(required(p, "account"));
                if (a.password == null || !a.password.equals(p.get("old_pass"))) {
                    throw new Failure(PASSWORD_WRONG, "wrong password");
                }
                return newPassword(a, p);
            }
            case "/v2/api/sdk/account/cancel_account": {
                Account a;
                if (p.containsKey("name")) {
                    a = existing(p.get("name"));
                    checkCode(p.get("name"), p.get("code"));
                } else {
                    a = byToken(p);
                }
                accounts.remove(a);
                return new JSONObject().put("app_uid", a.uid);
            }
            case LOG_PATH:
                return new JSONObject();
            default:
                return null;
        }
    }

    private JSONObject sendCode(Map<String, String> p) throws Failure, JSONException {
        String to = required(p, "account");
        boolean phone = String.valueOf(TYPE_PHONE).equals(p.get("type"));
        if (phone ? !to.matches("[0-9]{11}") : !to.contains("@")) {
            throw new Failure(BAD_PARAMS, "bad account");
        }
        if ("3".equals(p.get("scene")) && byName(to) == null) {
            throw new Failure(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(to, code);
        mailbox.add(new String[]{to, code});
        return new JSONObject().put("length", 6).put("format", 0);
    }

    private JSONObject login(Map<String, String> p) throws Failure, JSONException {
        int type = Integer.parseInt(required(p, "plat_type"));
        String mode = required(p, "login_mode");
        Account a;
        boolean created = false;
        switch (mode) {
            case "code": {
                String name = required(p, "account");
                checkCode(name, p.get("code"));
                a = byName(name);
                if (a == null) {
                    a = create(type, name);
                    created = true;
                }
                break;
            }
            case "pass":
                a = existing(required(p, "account"));
                if (a.password == null || !a.password.equals(p.get("pass"))) {
                    throw new Failure(PASSWORD_WRONG, "wrong password");
                }
                break;
            case "auto":
                a = byToken(p);
                break;
            case "third_party": {
                String openId = required(p, "third_party_open_id");
                required(p, "token");
                a = null;
                for (Account each : accounts) {
                    if (openId.equals(each.bindings.get(type))) {
                        a = each;
                    }
                }
                if (a == null) {
                    a = create(type, openId);
                    created = true;
                }
                break;
            }
            case "one_key": {
                String phone = required(p, "phone");
                required(p, "token");
                a = byName(phone);
                if (a == null) {
                    a = create(BIND_PHONE, phone);
                    created = true;
                }
                break;
            }
            default:
                throw new Failure(BAD_PARAMS, "bad login_mode");
        }
        return user(a, created);
    }

    private Account create(int bindType, String id) {
        Account a = new Account();
        a.uid = nextUid++;
        bind(a, bindType, id);
        accounts.add(a);
        return a;
    }

    /** Binds the id under its login type; an email or phone also becomes the account's name. */
    private static void bind(Account a, int bindType, String id) {
        if (bindType == BIND_EMAIL) {
            a.email = id;
        } else if (bindType == BIND_PHONE) {
            a.phone = id;
        }
        a.bindings.put(bindType, id);
    }

    private JSONObject user(Account a, boolean created) throws JSONException {
        JSONArray bindings = new JSONArray();
        for (Map.Entry<Integer, String> b : a.bindings.entrySet()) {
            bindings.put(new JSONObject().put("type", b.getKey()).put("id", b.getValue()));
        }
        String name = !a.email.isEmpty() ? a.email : !a.phone.isEmpty() ? a.phone : a.bindings.values().iterator().next();
        return new JSONObject().put("app_uid", a.uid).put("app_token", a.token).put("is_reg", created)
                .put("has_pass", a.password != null).put("email", a.email).put("phone", a.phone).put("name", name)
                .put("lilith_id", "L" + a.uid).put("region", "sg").put("gm_openid", "gm" + a.uid).put("bindings", bindings);
    }

    private JSONObject newPassword(Account a, Map<String, String> p) throws Failure, JSONException {
        a.password = required(p, "pass");
        a.token = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("app_uid", a.uid).put("app_token", a.token);
    }

    private void checkCode(String name, String code) throws Failure {
        if (code == null || !code.equals(codes.get(name))) {
            throw new Failure(CODE_WRONG, "wrong code");
        }
        codes.remove(name);
    }

    private Account byName(String name) {
        for (Account a : accounts) {
            if (a.email.equals(name) || a.phone.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account existing(String name) throws Failure {
        Account a = byName(name);
        if (a == null) {
            throw new Failure(ACCOUNT_NOT_EXIST, "account does not exist");
        }
        return a;
    }

    private Account byToken(Map<String, String> p) throws Failure {
        for (Account a : accounts) {
            if (String.valueOf(a.uid).equals(p.get("app_uid")) && a.token.equals(p.get("app_token"))) {
                return a;
            }
        }
        throw new Failure(TOKEN_INVALID, "token invalid");
    }

    private static String required(Map<String, String> p, String key) throws Failure {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(BAD_PARAMS, key + " missing");
        }
        return value;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
