/*
 * Stand-in for the app's fare gateway (the server that app.api.ServiceBase names), which can't be
 * had. A small working replacement on loopback for the tests and the start: it serves the
 * MGInterface paths the app calls and keeps accounts, login tokens, balances, seeds, passes,
 * payment methods and history in memory; every reply is computed from what was sent and stored.
 * Business errors answer HTTP 400 with {code, message, validations}; a missing or unknown login
 * token answers 401. Card charges go to a CardCharger (declines unless a test sets a paying one).
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each HTTP exchange is handled under the object's lock: handle builds a Req from it, and route
 * tries the verb and path patterns in order, so the first match wins and an unmatched path gives
 * 404. Handlers that need a login call auth, which maps the Authorization header to an account and
 * echoes the token back in the reply; authenticate issues a fresh token and drops the account's
 * older ones. A thrown Fail becomes a status and a JSON error body, while other replies are
 * serialised with Gson or sent as HTML. One seq counter numbers accounts, passes, cards and
 * references. start must run before baseUrl or paymentPageUrl, which read the server's port.
 */
public class FareGateway {

    // Data: question catalogue (id = position + 1), passes {template, name, days, cents},
    // top-ups {id, cents}, the variable top-up {id, min, max, rounding}.
    static final String[] QUESTIONS = {"What was the name of your first pet?", "In which city were you born?",
            "What is your mother's maiden name?", "What was the name of your first school?",
            "What was the make of your first car?", "What is your favourite book?"};
    static final Object[][] PRODUCTS = {{"DAY", "Day pass", 1, 500}, {"WEEK", "7-day pass", 7, 2500},
            {"MONTH", "31-day pass", 31, 9700}};
    static final int[][] TOP_UPS = {{1, 500}, {2, 1000}, {3, 2000}, {4, 5000}};
    static final int[][] RELOADS = {{11, 1000}, {12, 2000}, {13, 5000}};
    static final int[] VARIABLE = {9, 500, 10000, 100};
    static final int MIN_FARE = 200, RELOAD_THRESHOLD = 500, SEED_MINUTES = 1440, SEED_REUSE_MINUTES = 60,
            CLOCK_SKEW_MINUTES = 5, ISSUER_ID = 1, KEY_VERSION = 1, CTR_LIMIT = 10;
    static final String CURRENCY = "USD", TARIFF = "1", EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String CONFIRM = "Welcome! Please confirm this e-mail address for your new account.";
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    static class Account {
        int id;
        String username, firstName, middleName, lastName, address, city, state, postalCode, country, activePhone, subscriber;
        byte[] salt = random(16);
        String hash;
        String[] questionIds = new String[3], answerHashes = new String[3];
        boolean blocked, mustChange;
        int balance, reloadValue;
        Card reloadCard;
        final Map<String, Map<String, Object>> seeds = new HashMap<>();
        final Map<String, String> push = new HashMap<>();
        final List<Card> cards = new ArrayList<>();
        final List<Pass> passes = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
    }

    static class Card {
        int id;
        String type, masked, holder, expiry, effective, token = b64(random(18));
        boolean oneTime;
    }

    static class Pass {
        int id, renewCard;
        Object[] product;
        LocalDateTime bought, from, until;
        boolean renew;
    }

    static class Fail extends RuntimeException {
        final int status;
        final String code;
        final Object validations;

        Fail(int status, String code, String message, Object validations) {
            super(message);
            this.status = status;
            this.code = code;
            this.validations = validations;
        }
    }

    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    class Req {
        final String method, raw, authHeader;
        final String[] seg;
        final Map<String, String> query;
        final JsonObject body;
        final List<String> args = new ArrayList<>();
        String token;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            seg = ex.getRequestURI().getPath().split("/");
            query = form(ex.getRequestURI().getRawQuery());
            raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            authHeader = ex.getRequestHeaders().getFirst("Authorization");
            JsonElement e = raw.trim().startsWith("{") ? JsonParser.parseString(raw) : null;
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Matches "VERB /path/with/*" and keeps what each * stood for in args. */
        boolean is(String spec) {
            String[] p = spec.split(" "), s = p[1].split("/");
            if (!p[0].equals(method) || s.length != seg.length) return false;
            args.clear();
            for (int i = 0; i < s.length; i++) {
                if (s[i].equals("*")) args.add(seg[i]);
                else if (!s[i].equals(seg[i])) return false;
            }
            return true;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int i(String key) {
            String v = s(key);
            return v == null ? 0 : Integer.parseInt(v);
        }

        boolean b(String key) {
            return Boolean.parseBoolean(s(key));
        }
    }

    final List<Account> accounts = new ArrayList<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Object[]> pages = new HashMap<>();
    final Map<String, String> mails = new HashMap<>();
    final SecretKeySpec seedKey = new SecretKeySpec(random(16), "AES");
    final String siteKey = b64(random(24));
    CardCharger charger = CardCharger.DECLINE;
    int minimumAppVersion, latestAppVersion, seq = 1000;
    HttpServer server;

    // ---- lifecycle and operator hooks ----

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gateway/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The base URL that MGInterface's absolute /gateway/... paths resolve against. */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway/";
    }

    public synchronized void setCardCharger(CardCharger charger) {
        this.charger = charger;
    }

    /** An active account with no security questions, as if created and confirmed. */
    public synchronized void addAccount(String email, String password) {
        Account a = new Account();
        a.id = ++seq;
        a.username = email;
        a.hash = hash(a.salt, password);
        accounts.add(a);
        history(a, "created", null, null, null);
    }

    /** Sets the account's three security questions (catalogue ids "1".."6") and their answers. */
    public synchronized void setSecurityQuestions(String email, String[] ids, String[] answers) {
        Account a = known(email);
        for (int i = 0; i < 3; i++) {
            a.questionIds[i] = ids[i];
            a.answerHashes[i] = hash(a.salt, norm(answers[i]));
        }
    }

    /** The account's push registrations: phone id → registration id. */
    public synchronized Map<String, String> pushRegistrations(String email) {
        return new HashMap<>(known(email).push);
    }

    /** A validator's report of a ride (UTC time, route, fare in cents); the history keeps newest first. */
    public synchronized void addRide(String email, LocalDateTime when, String route, int cents) {
        Account a = known(email);
        Map<String, Object> ride = o("dateTime", iso(when) + "Z", "type", "Validation", "mode", "Bus", "routeId", route,
                "amount", cents, "journeyId", String.valueOf(++seq), "transactionReference", String.valueOf(++seq));
        int i = 0;
        while (i < a.history.size() && String.valueOf(a.history.get(i).get("dateTime")).compareTo(iso(when)) > 0) i++;
        a.history.add(i, ride);
    }

    public synchronized void setMustChangePassword(String email) {
        known(email).mustChange = true;
    }

    public synchronized void block(String email, boolean blocked) {
        known(email).blocked = blocked;
    }

    public synchronized void setBalance(String email, int cents) {
        known(email).balance = cents;
    }

    /** Another phone becomes the account's active device, as if the user had made it active there. */
    public synchronized void setOtherPhoneActive(String email) {
        activate(known(email), "other-phone-" + (++seq));
    }

    /** Ends the account's session: its login token becomes unknown (the app then asks to log in again). */
    public synchronized void endSessions(String email) {
        Account a = known(email);
        tokens.values().removeIf(x -> x == a);
    }

    /** Below the minimum the app must update (status 2); below the latest it could (status 1). */
    public synchronized void setMinimumAppVersion(int versionCode) {
        minimumAppVersion = versionCode;
    }

    public synchronized void setLatestAppVersion(int versionCode) {
        latestAppVersion = versionCode;
    }

    /** The issuer's seed key, as given to fare readers: they decrypt a tap message's seed with it. */
    public synchronized javax.crypto.SecretKey readerKey() {
        return seedKey;
    }

    /** The text of the last e-mail the gateway "sent" to this address (e.g. a temporary password), or null. */
    public synchronized String lastMail(String email) {
        return mails.get(email.toLowerCase());
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply, type = "application/json; charset=utf-8", token = null;
        synchronized (this) {
            try {
                Req r = new Req(ex);
                Object out = route(r);
                if (out instanceof Html) type = "text/html; charset=utf-8";
                reply = out instanceof Html ? ((Html) out).text : GSON.toJson(out);
                token = r.token;
            } catch (Fail f) {
                status = f.status;
                reply = GSON.toJson(error(f.code, f.getMessage(), f.validations));
            } catch (JsonParseException | NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
                status = 400;
                reply = GSON.toJson(error("0017", "Malformed request: " + e.getMessage(), null));
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        if (token != null) ex.getResponseHeaders().set("Authorization", token);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    Object route(Req r) {
        if (r.is("POST /gateway/v1/authenticate")) return authenticate(r);
        if (r.is("GET /gateway/v1/sitekey")) return o("siteKey", siteKey);
        if (r.is("GET /gateway/v1/security/questions")) return questions(r);
        if (r.is("POST /gateway/*/account/*/create")) return create(r, r.args.get(1));
        if (r.is("POST /gateway/v1/account/password/reset")) return resetPassword(r);
        if (r.is("PUT /gateway/v1/account/onetime/password")) return oneTimePassword(r);
        if (r.is("PUT /gateway/v1/account/resendActivationEmail")) return resendActivation(r);
        if (r.is("PUT /gateway/v1/account/password")) return changePassword(r);
        if (r.is("PUT /gateway/v1/account/resendChangeEmail")) return changeEmail(r);
        if (r.is("PUT /gateway/*/account")) return updateAccount(r);
        if (r.is("GET /gateway/*/account")) return accountData(auth(r));
        if (r.is("PUT /gateway/v2/account/securityQuestion/change")) return changeQuestions(r);
        if (r.is("GET /gateway/v1/account/status/*")) return travelStatus(auth(r), r.args.get(0));
        if (r.is("POST /gateway/v1/account/medium/active/*")) return setActiveMedium(r, r.args.get(0));
        if (r.is("GET /gateway/v1/account/getseed/*/*")) return seed(auth(r), r.args.get(0), Integer.parseInt(r.args.get(1)));
        if (r.is("GET /gateway/v1/account/products")) return myPasses(auth(r));
        if (r.is("GET /gateway/v1/account/history")) return o("history", auth(r).history);
        if (r.is("GET /gateway/v1/products")) return products(r);
        if (r.is("POST /gateway/v1/products/buy")) return buy(r);
        if (r.is("GET /gateway/v1/topups")) return topUps(r);
        if (r.is("POST /gateway/v1/topups/checkout")) return checkout(r);
        if (r.is("POST /gateway/v1/account/enableAutoReload")) return enableAutoReload(r);
        if (r.is("POST /gateway/v1/account/disableAutoReload")) {
            auth(r).reloadCard = null;
            return o();
        }
        if (r.is("POST /gateway/v1/account/disableAutoRenew")) {
            pass(auth(r), r.i("productInstanceId")).renew = false;
            return o();
        }
        if (r.is("GET /gateway/*/account/payment/methods")) return o("paymentMethodDetails", cards(auth(r)));
        if (r.is("DELETE /gateway/v1/account/payment/method")) return deleteCard(r);
        if (r.is("GET /gateway/v1/payment/method/*")) return paymentPageUrl(r, Boolean.parseBoolean(r.args.get(0)));
        if (r.is("GET /gateway/v1/payment/page/*")) return paymentPage(r.args.get(0));
        if (r.is("POST /gateway/v1/payment/page/*")) return paymentPageSubmit(r, r.args.get(0));
        if (r.is("POST /gateway/v1/push/*/register")) return registerPush(r, r.args.get(0));
        if (r.is("POST /gateway/v1/app/version")) return appVersion(r);
        throw new Fail(404, "0017", "No such path.", null);
    }

    Account auth(Req r) {
        Account a = r.authHeader == null ? null : tokens.get(r.authHeader);
        if (a == null) throw new Fail(401, "0400", "Not logged in, or the session has ended.", null);
        r.token = r.authHeader;
        return a;
    }

    // ---- accounts ----

    Object authenticate(Req r) {
        Account a = find(r.s("username"));
        if (a == null || !a.hash.equals(hash(a.salt, String.valueOf(r.s("password"))))) {
            throw fail("0010", "Incorrect e-mail address or password.");
        }
        if (a.blocked) throw fail("0015", "Your account is blocked.");
        if (a.mustChange) throw fail("0034", "You must change your password.");
        tokens.values().removeIf(x -> x == a);
        r.token = b64(random(24));
        tokens.put(r.token, a);
        return o();
    }

    Object questions(Req r) {
        if (tokens.containsKey(r.authHeader)) r.token = r.authHeader; // asked before login too (sign-up)
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < QUESTIONS.length; i++) list.add(o("id", String.valueOf(i + 1), "text", QUESTIONS[i]));
        return o("securityQuestions", list);
    }

    Object create(Req r, String phoneId) {
        if (!("recaptcha:" + siteKey).equals(r.s("captchaUserToken"))) throw fail("0017", "The reCAPTCHA check failed.");
        List<Object> v = new ArrayList<>();
        need(r, v, "firstName", "lastName", "password");
        checkEmail(r, v, "username", null);
        checkPassword(r, v, "password");
        checkQuestions(r, v);
        if (!v.isEmpty()) throw new Fail(400, "0017", "The account could not be created.", v);
        Account a = new Account();
        a.id = ++seq;
        a.username = r.s("username");
        a.hash = hash(a.salt, r.s("password"));
        a.activePhone = phoneId;
        applyProfile(a, r);
        applyQuestions(a, r);
        accounts.add(a);
        mail(a, CONFIRM);
        history(a, "created", null, null, phoneId);
        return o();
    }

    Object resetPassword(Req r) {
        Account a = find(r.s("username"));
        if (a == null) throw fail("0016", "Unknown account.");
        // the app's simplified flow only sends an e-mail: its question and answer are placeholders, not checked
        String temporary = b64(random(9));
        a.hash = hash(a.salt, temporary);
        a.mustChange = true;
        tokens.values().removeIf(x -> x == a);
        mail(a, "Your temporary password is " + temporary + ". You must change it when you log in.");
        return o();
    }

    Object oneTimePassword(Req r) {
        Account a = find(r.s("username"));
        if (a == null || !a.hash.equals(hash(a.salt, String.valueOf(r.s("oldPassword"))))) {
            throw fail("0010", "Incorrect e-mail address or password.");
        }
        setPassword(r, a);
        a.mustChange = false;
        return o();
    }

    Object changePassword(Req r) {
        Account a = auth(r);
        if (!a.hash.equals(hash(a.salt, String.valueOf(r.s("oldPassword"))))) throw fail("0010", "The current password is incorrect.");
        setPassword(r, a);
        return o();
    }

    void setPassword(Req r, Account a) {
        List<Object> v = new ArrayList<>();
        checkPassword(r, v, "newPassword");
        if (!v.isEmpty()) throw new Fail(400, "0017", "The password could not be changed.", v);
        a.hash = hash(a.salt, r.s("newPassword"));
        if (r.b("sendEmail")) mail(a, "Your password has been changed.");
    }

    Object resendActivation(Req r) {
        if (find(r.s("username")) == null) throw fail("0016", "Unknown account.");
        throw fail("0021", "The account is already activated."); // accounts are active from creation
    }

    Object changeEmail(Req r) {
        if (!tokens.containsKey(r.authHeader) && find(r.s("newEmail")) != null) { // after sign-up, with no session yet
            mail(find(r.s("newEmail")), CONFIRM);
            return o();
        }
        Account a = auth(r);
        List<Object> v = new ArrayList<>();
        checkEmail(r, v, "newEmail", a);
        if (!v.isEmpty()) throw new Fail(400, "0017", "The e-mail address could not be changed.", v);
        a.username = r.s("newEmail");
        mail(a, "This is now the e-mail address of your account.");
        return o();
    }

    Object updateAccount(Req r) {
        Account a = auth(r);
        List<Object> v = new ArrayList<>();
        need(r, v, "firstName", "lastName");
        checkEmail(r, v, "username", a);
        if (!v.isEmpty()) throw new Fail(400, "0017", "The account could not be updated.", v);
        if (!a.username.equalsIgnoreCase(r.s("username"))) mail(a, "Your e-mail address has been changed.");
        a.username = r.s("username");
        applyProfile(a, r);
        return o();
    }

    Object changeQuestions(Req r) {
        Account a = auth(r);
        List<Object> v = new ArrayList<>();
        checkQuestions(r, v);
        if (!v.isEmpty()) throw new Fail(400, "0017", "The security questions could not be changed.", v);
        applyQuestions(a, r);
        return o();
    }

    Object accountData(Account a) {
        List<Object> questions = new ArrayList<>();
        for (String id : a.questionIds) if (id != null) questions.add(o("id", id, "text", QUESTIONS[Integer.parseInt(id) - 1]));
        Card c = a.reloadCard;
        return o("username", a.username, "firstName", a.firstName, "middleName", a.middleName, "lastName", a.lastName,
                "address", a.address, "city", a.city, "state", a.state, "postalCode", a.postalCode, "country", a.country,
                "securityQuestion", questions.isEmpty() ? null : ((Map<?, ?>) questions.get(0)).get("text"),
                "securityQuestions", questions, "paymentMethodDetails", cards(a),
                "paymentMethodDetail", c == null ? null : card(c, false),
                "autoReload", o("status", c == null ? "inactive" : "active", "value", a.reloadValue,
                        "threshold", RELOAD_THRESHOLD, "expiryDate", c == null ? null : c.expiry));
    }

    // ---- travel ----

    String state(Account a, String phoneId) {
        if (a.blocked) return "ACCOUNT_BLOCKED";
        if (!phoneId.equals(a.activePhone)) return "NO_ACTIVE_MEDIUM";
        LocalDateTime now = now();
        boolean pass = a.passes.stream().anyMatch(p -> !now.isBefore(p.from) && !now.isAfter(p.until));
        return a.balance >= MIN_FARE || pass ? "READY" : "INSUFFICIENT_BALANCE";
    }

    Object travelStatus(Account a, String phoneId) {
        renewDue(a);
        String id = a.activePhone == null ? null : "****" + a.activePhone.substring(Math.max(0, a.activePhone.length() - 4));
        return o("remainValue", a.balance, "accountType", "PERSONAL", "customerType", "FULL", "concessionType", "ADULT",
                "maskedId", id, "travelStatus", state(a, phoneId));
    }

    Object setActiveMedium(Req r, String phoneId) {
        Account a = auth(r);
        a.subscriber = r.raw.isEmpty() ? null : GSON.fromJson(r.raw, String.class);
        activate(a, phoneId);
        return o();
    }

    /** The phone becomes the account's active device: the seeds of every other phone are void. */
    void activate(Account a, String phoneId) {
        a.activePhone = phoneId;
        a.seeds.keySet().removeIf(k -> !k.equals(phoneId));
    }

    Object seed(Account a, String phoneId, int stamp) {
        int now = (int) ChronoUnit.MINUTES.between(LocalDateTime.of(2016, 1, 1, 0, 0), now());
        if (Math.abs(stamp - now) > CLOCK_SKEW_MINUTES) throw fail("0023", "The time on the device is not correct.");
        String state = state(a, phoneId);
        if (!state.equals("READY")) throw fail("0002", "Unable to travel: " + state);
        Map<String, Object> s = a.seeds.get(phoneId);
        if (s == null || (int) s.get("expiryTimeSlot") - now < SEED_REUSE_MINUTES) {
            byte[] seed = random(16);
            StringBuilder hex = new StringBuilder();
            for (byte b : seed) hex.append(String.format("%02x", b));
            s = o("randomSeed", b64(seed), "encryptedSeed", b64(encrypt(seed)), "plainSeed", hex.toString(),
                    "userId", a.id, "expiryTimeSlot", now + SEED_MINUTES, "keyVersion", KEY_VERSION,
                    "ctrLimit", CTR_LIMIT, "issuerId", ISSUER_ID);
            a.seeds.put(phoneId, s);
        }
        return s;
    }

    // ---- products, passes, top-ups ----

    Object products(Req r) {
        auth(r);
        boolean renewable = "true".equals(r.query.get("autorenew"));
        List<Object> list = new ArrayList<>();
        LocalDateTime now = now();
        for (Object[] p : PRODUCTS) {
            if (renewable && (int) p[2] < 7) continue;
            Map<String, Object> amount = o("amount", p[3], "currency", CURRENCY);
            list.add(o("packageTemplateId", p[0], "name", p[1], "tariffVersionId", TARIFF, "packageAmount", amount,
                    "products", new ArrayList<>(),
                    "localization", Arrays.asList(o("language", "en", "text", p[0], "textType", "CODE"),
                            o("language", "en", "text", p[1], "textType", "NAME")),
                    "salesItemProduct", o("itemAmount", amount, "itemSeq", 1, "itemType", "PASS",
                            "nameInfo", o("name", p[1], "description", description(p)), "productTemplateId", p[0],
                            "tariffVersionId", TARIFF, "validPeriod", period(now, now.plusDays((int) p[2])))));
        }
        return o("products", list);
    }

    Object buy(Req r) {
        Account a = auth(r);
        JsonElement product = r.body.get("product");
        String template = product != null && product.isJsonObject() && product.getAsJsonObject().has("packageTemplateId")
                ? product.getAsJsonObject().get("packageTemplateId").getAsString() : null;
        Object[] p = Arrays.stream(PRODUCTS).filter(x -> x[0].equals(template)).findFirst().orElse(null);
        if (p == null) throw fail("0017", "Unknown product.");
        boolean renew = "true".equals(r.query.get("autorenew")), storedValue = r.b("svPayment");
        int price = (int) p[3];
        if (renew && ((int) p[2] < 7 || storedValue)) throw fail("0017", "Only passes of 7 days or more, paid by card, renew.");
        Card c = null;
        if (storedValue) {
            if (a.balance < price) throw fail("0017", "Your balance is too low for this purchase.");
            a.balance -= price;
        } else if (!pay(a, c = card(a, r.i("paymentMethodDetailsId"), r.s("paymentToken")), price)) {
            throw fail("0025", "The payment was declined.");
        }
        Pass pass = new Pass();
        pass.id = ++seq;
        pass.product = p;
        pass.bought = pass.from = now();
        pass.until = pass.from.plusDays((int) p[2]);
        pass.renew = renew;
        pass.renewCard = renew ? c.id : 0;
        a.passes.add(pass);
        history(a, "purchase", price, (String) p[1], null);
        if (storedValue) autoReload(a);
        return o();
    }

    /** Renews, once per look, each auto-renewing pass that has ended; a declined renewal stops it. */
    void renewDue(Account a) {
        for (Pass p : a.passes) {
            if (!p.renew || p.until.isAfter(now())) continue;
            Card c = a.cards.stream().filter(x -> x.id == p.renewCard).findFirst().orElse(null);
            p.renew = c != null && pay(a, c, (int) p.product[3]);
            if (!p.renew) continue;
            p.from = p.until;
            p.until = p.until.plusDays((int) p.product[2]);
            history(a, "purchase", (int) p.product[3], "Renewed: " + p.product[1], null);
        }
    }

    Object myPasses(Account a) {
        renewDue(a);
        LocalDateTime now = now();
        Pass renewing = a.passes.stream().filter(p -> p.renew).findFirst().orElse(null);
        List<Card> cards = visible(a);
        if (renewing != null) cards.sort(Comparator.comparing(c -> c.id != renewing.renewCard));
        List<Object> items = new ArrayList<>(), passes = new ArrayList<>();
        for (Card c : cards) items.add(card(c, items.isEmpty()));
        for (Pass p : a.passes) {
            Map<String, Object> period = period(p.from, p.until);
            passes.add(o("productInstanceId", p.id, "productTemplateId", p.product[0], "tariffVersionId", TARIFF,
                    "productStatus", !now.isBefore(p.from) && !now.isAfter(p.until) ? "1" : "0",
                    "nameInfo", o("name", p.product[1], "description", description(p.product)),
                    "amount", o("amount", p.product[3], "currency", CURRENCY),
                    "preferences", o("autoRenew", o("enabled", p.renew, "paymentDetailId", p.renewCard)),
                    "usage", o("usablePeriod", period),
                    "validity", o("purchaseAt", iso(p.bought), "terminatedAt", iso(p.until), "validPeriod", period)));
        }
        return o("paymentMethodDetails", items, "products", passes);
    }

    Object topUps(Req r) {
        auth(r);
        boolean reload = "true".equals(r.query.get("autoreload"));
        List<Object> amounts = new ArrayList<>();
        for (int[] t : reload ? RELOADS : TOP_UPS) amounts.add(o("id", t[0], "amount", t[1]));
        if (reload) return o("topUpAmounts", amounts);
        return o("topUpAmounts", amounts, "variableTopUpAmounts", Arrays.asList(o("id", VARIABLE[0], "name", "Other amount",
                "min", VARIABLE[1], "max", VARIABLE[2], "rounding", VARIABLE[3])));
    }

    Object checkout(Req r) {
        Account a = auth(r);
        int id = r.i("topUpId"), amount = r.i("amount");
        int listed = Arrays.stream(TOP_UPS).filter(t -> t[0] == id).mapToInt(t -> t[1]).findFirst().orElse(-1);
        boolean variable = id == VARIABLE[0] && amount >= VARIABLE[1] && amount <= VARIABLE[2] && amount % VARIABLE[3] == 0;
        if (!variable && (listed < 0 || (r.s("amount") != null && amount != listed))) throw fail("0026", "This top-up is not available.");
        amount = variable ? amount : listed;
        if (!pay(a, card(a, r.i("paymentMethodDetailsId"), r.s("paymentToken")), amount)) throw fail("0022", "The card payment was declined.");
        a.balance += amount;
        history(a, "top_up", amount, null, null);
        return o();
    }

    Object enableAutoReload(Req r) {
        Account a = auth(r);
        int id = r.i("topUpId");
        int[] t = Arrays.stream(RELOADS).filter(x -> x[0] == id).findFirst().orElse(null);
        if (t == null) throw fail("0026", "This auto-reload amount is not available.");
        a.reloadCard = card(a, r.i("paymentMethodDetailsId"), null);
        a.reloadValue = t[1];
        return o();
    }

    /** When the balance falls below the threshold, the auto-reload card is charged its amount. */
    void autoReload(Account a) {
        if (a.reloadCard == null || a.balance >= RELOAD_THRESHOLD || !pay(a, a.reloadCard, a.reloadValue)) return;
        a.balance += a.reloadValue;
        history(a, "auto_reload", a.reloadValue, null, null);
    }

    // ---- payment methods and the payment page ----

    Object deleteCard(Req r) {
        Account a = auth(r);
        Card c = card(a, r.i("paymentDetailId"), null);
        a.cards.remove(c);
        if (a.reloadCard == c) a.reloadCard = null;
        for (Pass p : a.passes) if (p.renewCard == c.id) p.renew = false;
        return o();
    }

    Object paymentPageUrl(Req r, boolean oneTime) {
        Account a = auth(r);
        String page = b64(random(18));
        pages.put(page, new Object[]{a, oneTime});
        return o("url", baseUrl() + "v1/payment/page/" + page);
    }

    Object paymentPage(String page) {
        if (!pages.containsKey(page)) return result(error("0401", "This payment page has expired.", null));
        return new Html("<html><head><title>Add a card</title></head><body><h1>Add a card</h1>"
                + "<form method=\"post\"><p><label>Name on card <input name=\"holderName\"></label></p>"
                + "<p><label>Card number <input name=\"cardNumber\" inputmode=\"numeric\"></label></p>"
                + "<p><label>Expiry (MM/YY) <input name=\"expiry\"></label></p>"
                + "<p><button type=\"submit\">Add card</button></p></form></body></html>");
    }

    Object paymentPageSubmit(Req r, String page) {
        Object[] session = pages.remove(page);
        if (session == null) return result(error("0401", "This payment page has expired.", null));
        Account a = (Account) session[0];
        Map<String, String> f = form(r.raw);
        String number = String.valueOf(f.get("cardNumber")).replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) return result(error("0024", "The card number is not valid.", null));
        String[] e = String.valueOf(f.get("expiry")).trim().split("/");
        if (e.length != 2 || !e[0].matches("\\d{1,2}") || !e[1].matches("\\d{2}|\\d{4}") || Integer.parseInt(e[0]) < 1 || Integer.parseInt(e[0]) > 12) {
            return result(error("0024", "The expiry date is not valid.", null));
        }
        YearMonth expiry = YearMonth.of(Integer.parseInt(e[1]) + (e[1].length() == 2 ? 2000 : 0), Integer.parseInt(e[0]));
        if (expiry.isBefore(YearMonth.now(ZoneOffset.UTC))) return result(error("0025", "The card has expired.", null));
        Card c = new Card();
        c.id = ++seq;
        c.type = number.startsWith("4") ? "VISA" : number.matches("5[1-5].*|2[2-7].*") ? "MASTERCARD"
                : number.matches("3[47].*") ? "AMEX" : number.matches("6011.*|65.*") ? "DISCOVER" : "CARD";
        c.masked = "**** " + number.substring(number.length() - 4);
        c.holder = f.get("holderName");
        c.expiry = iso(expiry.atEndOfMonth().atTime(23, 59, 59));
        c.effective = iso(now());
        c.oneTime = (boolean) session[1];
        a.cards.add(c);
        if (!c.oneTime) history(a, "payment_method", null, c.type + " " + c.masked, null);
        return result(card(c, visible(a).indexOf(c) == 0));
    }

    /** A plain page whose body is the result JSON, as PaymentWebBridge.inspectHtml reads it. */
    static Html result(Map<String, Object> json) {
        return new Html("<html><head><title>Payment method</title></head><body>" + GSON.toJson(json) + "</body></html>");
    }

    List<Card> visible(Account a) {
        List<Card> list = new ArrayList<>();
        for (Card c : a.cards) if (!c.oneTime) list.add(c);
        return list;
    }

    List<Object> cards(Account a) {
        List<Object> list = new ArrayList<>();
        for (Card c : visible(a)) list.add(card(c, list.isEmpty()));
        return list;
    }

    static Map<String, Object> card(Card c, boolean preferred) {
        return o("paymentDetailId", c.id, "paymentMethodType", c.type, "maskedCardNumber", c.masked, "holderName", c.holder,
                "expiryDate", c.expiry, "effectiveDate", c.effective, "preferredPaymentMethod", preferred, "paymentToken", c.token);
    }

    Card card(Account a, int id, String token) {
        for (Card c : a.cards) if ((id != 0 && c.id == id) || (token != null && c.token.equals(token))) return c;
        throw fail("0017", "Unknown payment method.");
    }

    /** Charges the card through the billing stand-in; a one-time card is gone after its charge. */
    boolean pay(Account a, Card c, int cents) {
        if (c.oneTime) a.cards.remove(c);
        return charger.charge(c.token, cents);
    }

    // ---- push, app version ----

    Object registerPush(Req r, String phoneId) {
        Account a = auth(r);
        List<Object> v = new ArrayList<>();
        need(r, v, "registrationId");
        if (!v.isEmpty()) throw new Fail(400, "0017", "The push registration failed.", v);
        a.push.put(phoneId, r.s("registrationId"));
        return o();
    }

    Object appVersion(Req r) {
        auth(r);
        int version = Integer.parseInt(String.valueOf(r.s("appVersion")));
        int status = !"ANDROID".equalsIgnoreCase(r.s("operatingSystem")) ? 3
                : version < minimumAppVersion ? 2 : version < latestAppVersion ? 1 : 0;
        return o("status", status);
    }

    // ---- helpers ----

    Account find(String email) {
        for (Account a : accounts) if (a.username.equalsIgnoreCase(String.valueOf(email))) return a;
        return null;
    }

    Account known(String email) {
        Account a = find(email);
        if (a == null) throw new IllegalArgumentException("No account " + email);
        return a;
    }

    Pass pass(Account a, int id) {
        for (Pass p : a.passes) if (p.id == id) return p;
        throw fail("0017", "Unknown pass.");
    }

    void applyProfile(Account a, Req r) {
        a.firstName = r.s("firstName");
        a.middleName = r.s("middleName");
        a.lastName = r.s("lastName");
        a.address = r.s("address");
        a.city = r.s("city");
        a.state = r.s("state");
        a.postalCode = r.s("postalCode");
        a.country = r.s("country");
    }

    void applyQuestions(Account a, Req r) {
        for (int i = 0; i < 3; i++) {
            a.questionIds[i] = r.s("securityQuestionId." + (i + 1));
            a.answerHashes[i] = hash(a.salt, norm(r.s("securityAnswerText." + (i + 1))));
        }
    }

    void checkQuestions(Req r, List<Object> v) {
        Set<String> seen = new HashSet<>();
        for (int i = 1; i <= 3; i++) {
            need(r, v, "securityQuestionId." + i, "securityAnswerText." + i);
            String id = r.s("securityQuestionId." + i);
            if (id != null && (!id.matches("\\d+") || Integer.parseInt(id) < 1 || Integer.parseInt(id) > QUESTIONS.length || !seen.add(id))) {
                v.add(o("code", "Invalid", "field", "securityQuestionId." + i, "message", "is not one of the questions, or is asked twice"));
            }
        }
    }

    void checkEmail(Req r, List<Object> v, String field, Account self) {
        String email = r.s(field);
        Account other = find(email);
        if (email == null || !email.matches(EMAIL)) v.add(o("code", "Email", "field", field, "message", "is not a valid e-mail address"));
        else if (other != null && other != self) v.add(o("code", "Exists", "field", field, "message", "is already registered"));
    }

    static void checkPassword(Req r, List<Object> v, String field) {
        String password = r.s(field);
        if (password == null || password.length() < 8) v.add(o("code", "Size", "field", field, "message", "must have at least 8 characters"));
    }

    static void need(Req r, List<Object> v, String... fields) {
        for (String f : fields) if (r.s(f) == null || r.s(f).trim().isEmpty()) v.add(o("code", "NotEmpty", "field", f, "message", "may not be empty"));
    }

    void history(Account a, String type, Integer cents, String description, String deviceId) {
        a.history.add(0, o("dateTime", iso(now()) + "Z", "type", type, "mode", "account", "description", description,
                "amount", cents, "deviceId", deviceId, "transactionReference", String.valueOf(++seq)));
    }

    void mail(Account a, String text) {
        mails.put(a.username.toLowerCase(), text);
    }

    byte[] encrypt(byte[] seed) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, seedKey);
            return cipher.doFinal(seed);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    static String hash(byte[] salt, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return b64(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String norm(String answer) {
        return String.valueOf(answer).trim().toLowerCase();
    }

    static String description(Object[] p) {
        return "Unlimited rides for " + p[2] + (((int) p[2]) == 1 ? " day" : " days");
    }

    static Map<String, Object> period(LocalDateTime from, LocalDateTime until) {
        return o("fromInclusive", iso(from), "untilInclusive", iso(until));
    }

    static Map<String, Object> error(String code, String message, Object validations) {
        return o("code", code, "message", message, "validations", validations);
    }

    static Fail fail(String code, String message) {
        return new Fail(400, code, message, null);
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
    }

    static String iso(LocalDateTime t) {
        return t.format(ISO);
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
