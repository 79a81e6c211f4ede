package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server keeps, in memory: accounts, sessions, SMS codes, orders and the content
 * read from stubserver/content.json. Plain public fields, so that a test holding the server can
 * look at them or change them (give coins, set an order paid, turn a setting on). Every handler
 * runs under the lock of this object.
 */
public class State {

    /** Key used to sign logins, shared by the platform and the aggregation parts. */
    static final String SIGN_KEY = "stand-in-sign-key";

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Signed logins by game-facing name (main or small account). */
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Aggregation tokens: token -> game-facing name. */
    public final Map<String, String> juheTokens = new LinkedHashMap<>();
    /** Last SMS code per "type:phone". */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** content.json; "settings" in it holds the switches the handlers read. */
    public final JsonObject content;

    final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    public static class Account {
        public String name;
        public String password;
        public String phone = "";
        public String realname = "";
        public String idcard = "";
        /** 平台币 */
        public int coins;
        public boolean visitor;
        /** Device of a visitor account, openid of a WeChat/QQ account. */
        public String device = "";
        public String openid = "";
        public long onlineSeconds;
        public final List<SubAccount> subs = new ArrayList<>();
        public final List<JsonObject> vouchers = new ArrayList<>();
        public final List<JsonObject> roles = new ArrayList<>();
        /** Gift id -> code handed out. */
        public final Map<String, String> giftCodes = new LinkedHashMap<>();
        public final List<String> closedNotices = new ArrayList<>();
        public long messagesReadAt;

        public boolean verified() {
            return !idcard.isEmpty();
        }

        /** Under 18 by the birth date in the 18-digit id number. */
        public boolean minor() {
            if (idcard.length() != 18) {
                return false;
            }
            java.time.LocalDate birth = java.time.LocalDate.parse(idcard.substring(6, 14),
                    java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return birth.plusYears(18).isAfter(java.time.LocalDate.now());
        }
    }

    /** 小号 */
    public static class SubAccount {
        public String name;
        public String nickname;
        /** "0" on sale, "1" usable. */
        public String status = "1";
    }

    public static class Session {
        public String username;
        /** Main account that owns the name. */
        public String owner;
        public long logintime;
        public String sign;
    }

    public static class Order {
        public String id;
        public String username;
        public String xiaohao;
        /** ptb, djq, zfb, wx, ... */
        public String paytype;
        /** To pay, after discount and vouchers. */
        public double amount;
        /** Product price. */
        public double money;
        public String productname;
        public String roleid;
        public String serverid;
        public String gameid;
        public String attach;
        public String cid;
        /** The game's address for the paid notice. */
        public String fcallbackurl;
        public boolean paid;
        public long time = System.currentTimeMillis() / 1000;
        /** Aggregation pre-order: the game's own order number. */
        public String cpOrder;
    }

    public State() {
        InputStream in = State.class.getResourceAsStream("/stubserver/content.json");
        content = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public JsonObject settings() {
        return content.getAsJsonObject("settings");
    }

    public Account account(String name) {
        return name == null ? null : accounts.get(name);
    }

    public Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** A new account with the content's vouchers. */
    public Account create(String name, String password) {
        Account a = new Account();
        a.name = name;
        a.password = password;
        for (JsonElement v : content.getAsJsonArray("vouchers")) {
            JsonObject copy = v.getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(nextId++));
            copy.addProperty("status", "1");
            copy.addProperty("gamename", content.getAsJsonObject("game").get("gamename").getAsString());
            copy.addProperty("gid", content.getAsJsonObject("game").get("id").getAsString());
            copy.addProperty("agent", "");
            a.vouchers.add(copy);
        }
        accounts.put(name, a);
        return a;
    }

    /** Signs a login for a game-facing name and keeps it. */
    public Session signIn(String username, String owner) {
        Session s = new Session();
        s.username = username;
        s.owner = owner;
        s.logintime = System.currentTimeMillis() / 1000;
        s.sign = md5(username + "&" + s.logintime + "&" + SIGN_KEY);
        sessions.put(username, s);
        return s;
    }

    /** The main account behind a main or small account name. */
    public Account owner(String name) {
        Account a = account(name);
        if (a != null) {
            return a;
        }
        for (Account o : accounts.values()) {
            for (SubAccount s : o.subs) {
                if (s.name.equals(name)) {
                    return o;
                }
            }
        }
        return null;
    }

    public Order latestOrder(String username) {
        Order last = null;
        for (Order o : orders.values()) {
            if (username.equals(o.username) && o.cpOrder == null) {
                last = o;
            }
        }
        return last;
    }

    String newId(String prefix) {
        return prefix + System.currentTimeMillis() + (nextId++);
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** An unused name of a letter prefix and digits, 6 to 12 characters. */
    String freeName(String prefix) {
        String name;
        do {
            name = prefix + digits(8 - prefix.length() + 2);
        } while (accounts.containsKey(name));
        return name;
    }

    JsonArray array(String key) {
        return content.getAsJsonArray(key);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
