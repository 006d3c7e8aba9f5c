// Stand-in for the app's outside backend, used by runs and tests: state in memory and the work of each endpoint.
package cardserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import cardserver.Records.Bonus;
import cardserver.Records.CallLog;
import cardserver.Records.CardItem;
import cardserver.Records.Customer;
import cardserver.Records.Friend;
import cardserver.Records.InviteCode;
import cardserver.Records.Member;
import cardserver.Records.MoneyLog;
import cardserver.Records.PayOrder;
import cardserver.Records.RebateLog;
import cardserver.Records.StoredFile;
import cardserver.Records.User;

/**
 * Every answer is an envelope map {code, msg, data}; code 1 is success. Not thread-safe: ApiServer
 * calls it under its own lock.
 */
class CardBackend {

    /**
     * Keeps all state in the maps and lists below, with one counter giving IDs to every record, so
     * nothing outlives the process. Nothing leaves it either: no SMS is sent, no call is placed,
     * no order is confirmed by a payment service and no money is paid out. Codes and orders wait
     * for the test side to read or complete them through ApiServer, and a withdrawal only raises
     * the user's withdrawn total.
     */
    static final int FAIL = 0;
    static final int NOT_LOGGED_IN = -100;
    static final int NO_UNION_ID = -201;
    static final int NOT_FOLLOWED = -202;

    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "stand-in-pay-key";
    private static final String[] USER_TEXT_FIELDS = {"name", "companyName", "department", "job",
            "industryName", "cityName", "companyProfile", "link", "logo", "profileImg", "headImg",
            "detail", "companyTel"};
    private static final String[] LEVEL_NAMES = {"", "一级客户", "二级客户", "三级客户"};
    private static final String[] REBATE_TITLES = {"成员分红", "直推分红", "间推分红", "红包奖励"};

    /** Thrown to answer a failure envelope. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final String origin;
    private int nextId = 1;

    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> imageCodes = new HashMap<>();
    /** Phones whose SMS code was checked, until they register or change the password. */
    private final java.util.Set<String> verified = new java.util.HashSet<>();
    private final List<CardItem> cardItems = new ArrayList<>();
    private final List<InviteCode> inviteCodes = new ArrayList<>();
    private final List<Friend> friends = new ArrayList<>();
    private final List<MoneyLog> moneyLogs = new ArrayList<>();
    private final List<CallLog> callLogs = new ArrayList<>();
    private final List<Customer> customers = new ArrayList<>();
    private final List<RebateLog> rebateLogs = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, PayOrder> orders = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Map<String, Object>> provinces = new ArrayList<>();
    private final List<Map<String, Object>> cities = new ArrayList<>();
    private final List<Map<String, Object>> industries = new ArrayList<>();
    /** What user/getConfig answers, by code. */
    private final Map<String, String> configValues = new LinkedHashMap<>();

    /** origin is "http://host:port", the address of the server's own pages. */
    CardBackend(String origin) {
        this.origin = origin;
        configValues.put("HelpVideoAddress", origin + "/Vcard/site/help.html");
        configValues.put("ZTWebsiteAddress", origin + "/Vcard/site/index.html");
        // Only these few provinces, cities and industries exist, so an ID outside them gets an
        // empty list from getCity or getIndustryChild.
        seedAreas("北京市", "北京市");
        seedAreas("上海市", "上海市");
        seedAreas("广东省", "广州市", "深圳市", "珠海市", "东莞市");
        seedAreas("浙江省", "杭州市", "宁波市", "温州市");
        seedAreas("四川省", "成都市", "绵阳市");
        seedIndustries("信息技术", "软件开发", "互联网服务", "通信设备");
        seedIndustries("制造业", "电子设备制造", "汽车制造", "机械制造");
        seedIndustries("金融业", "银行", "保险", "证券");
        seedIndustries("批发和零售业", "批发", "零售");
    }

    private void seedAreas(String province, String... cityNames) {
        Map<String, Object> p = row("ID", nextId++, "name", province);
        provinces.add(p);
        for (String c : cityNames) {
            cities.add(row("ID", nextId++, "name", c, "provinceID", p.get("ID")));
        }
    }

    private void seedIndustries(String parent, String... children) {
        int parentId = nextId++;
        industries.add(row("ID", parentId, "parentID", 0, "name", parent, "level", 1, "sort", industries.size() + 1));
        for (int i = 0; i < children.length; i++) {
            industries.add(row("ID", nextId++, "parentID", parentId, "name", children[i], "level", 2, "sort", i + 1));
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one API call; api is the path after the base URL, e.g. "login/Login". */
    Map<String, Object> call(String api, Map<String, String> p, String token) {
        try {
            return dispatch(api, p, token);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    private Map<String, Object> dispatch(String api, Map<String, String> p, String token) {
        switch (api) {
            case "area/getProvince":
                return ok(list(provinces));
            case "area/getCity":
                return ok(list(filter(cities, "provinceID", intParam(p, "provinceID"))));
            case "industry/getIndustryParent":
                return ok(list(filter(industries, "parentID", 0)));
            case "industry/getIndustryChild":
                return ok(list(filter(industries, "parentID", intParam(p, "parentID"))));
            case "verify/SendSMS":
                return sendSms(p.get("tel"));
            case "verify/checkSMS":
                return checkSms(p.get("tel"), p.get("code"));
            case "verify/checkImageCode":
                return checkImageCode(p.get("tel"), p.get("code"));
            case "login/Login":
                return login(p.get("loginName"), p.get("code"));
            case "login/checkUser":
                failIf(usersByPhone.get(p.get("loginName")) == null, "用户不存在");
                return ok("用户已注册", null);
            case "register/registerUser":
                return register(p.get("loginName"), p.get("loginPwd"));
            case "login/updatePassword":
                return updatePassword(p.get("loginName"), p.get("loginPwd"));
            case "user/getConfig":
                return ok(list(configs()));
            default:
                break;
        }
        if (!api.startsWith("user/")) {
            throw new Fail(404, "接口不存在");
        }
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) {
            throw new Fail(NOT_LOGGED_IN, "请先登录");
        }
        User me = userById(uid);
        switch (api) {
            case "user/getUser":
                return ok(list(Collections.singletonList(friendOrMe(me, intParam(p, "friendID")))));
            case "user/updateUser":
                return updateUser(me, p);
            case "user/getCardInfoItem":
                return ok(list(ownedBy(cardItems, friendOrMe(me, intParam(p, "friendID")).ID)));
            case "user/amCardInfoItem":
                return saveCardItems(me, p.get("data"));
            case "user/checkInviteCode":
                failIf(me.inviterID == 0, "未绑定邀请码");
                return ok("已绑定邀请码", null);
            case "user/bindingInviteCode":
                return bindInviteCode(me, p.get("code"));
            case "user/getInviteCode":
                return ok(page(codesOf(me, intParam(p, "state")), p));
            case "user/BuyInviterCode":
                return buyCodes(me, intParam(p, "number"));
            case "user/rechargeMoney":
                return recharge(me, doubleParam(p, "money"));
            case "user/getMoneyLog":
                return ok(page(newestFirst(ownedBy(moneyLogs, me.ID)), p));
            case "user/getCallLog": {
                Map<String, Object> page = page(newestFirst(ownedBy(callLogs, me.ID)), p);
                page.put("balance", me.balance);
                return ok(page);
            }
            case "user/dialBack":
                return dialBack(me, intParam(p, "callLogID"));
            case "user/getUserStatisticsAndMoney":
                return ok(statistics(me));
            case "user/getBudderEnterprise":
                return ok(page(friendsOf(friendOrMe(me, intParam(p, "friendID")), me), p));
            case "user/updateBudderEnterprise":
                return updateFriend(me, intParam(p, "ID"), intParam(p, "isShow"), intParam(p, "isTop"));
            case "user/deleteBudderEnterprise":
                friends.remove(friendRow(me, intParam(p, "ID")));
                return ok("删除成功", null);
            case "user/getContantsList":
                return ok(page(newestFirst(ownedBy(customers, me.ID)), p));
            case "user/getRebate":
                return ok(rebate(me));
            case "user/getRebateLog":
                return ok(page(newestFirst(ownedBy(rebateLogs, me.ID)), p));
            case "user/getRebateStatistics":
                return ok(rebateStatistics(me, intParam(p, "timeType"), intParam(p, "searchType")));
            case "user/WithdrawalsApply":
                return withdraw(me, intParam(p, "money"), p.get("unionID"));
            case "user/getCompanyMembers":
                return ok(page(ownedBy(members, me.ID), p));
            case "user/updateMemberBonusAmount":
                return updateBonus(me, intParam(p, "memberID"), intParam(p, "bonusAmount"));
            case "user/getRedEnvelopesAddr":
                return ok(me.redEnvelopesAddr);
            case "user/updateRedEnvelopesAddr":
                me.redEnvelopesAddr = required(p, "redEnvelopesAddr", "请输入红包地址");
                return ok("保存成功", null);
            case "user/getCompanyIDCode":
                return ok(me.companyIDCode != null ? me.companyIDCode : me.defaultIDCode);
            case "user/getCompanyIDCodeDefaults":
                return ok(me.defaultIDCode);
            case "user/updateCompanyIDCode":
                return updateIdCode(me, required(p, "companyIDCode", "请输入企业识别码").trim());
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> sendSms(String tel) {
        failIf(tel == null || !tel.matches("1\\d{10}"), "手机号码格式不正确");
        // The code is only stored, each new one replacing the last, for lastSmsCode to read.
        smsCodes.put(tel, String.format(Locale.US, "%06d", random.nextInt(1000000)));
        return ok("验证码已发送", null);
    }

    private Map<String, Object> checkSms(String tel, String code) {
        failIf(tel == null || code == null || !code.equals(smsCodes.get(tel)), "验证码错误");
        verified.add(tel);
        return ok("验证成功", null);
    }

    /** Makes a new four-digit image code for the phone and answers it drawn as a PNG. */
    byte[] imageCode(String tel) {
        failIf(tel == null || !tel.matches("1\\d{10}"), "手机号码格式不正确");
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        imageCodes.put(tel, code);
        // Each digit is 3 x 5 cells ("1" = ink), a cell 6 x 6 pixels, one cell of space around.
        String[] glyphs = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
                "101101111001001", "111100111001111", "111100111101111", "111001001001001",
                "111101111101111", "111101111001111"};
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * 6, 7 * 6, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int cx = x / 6 - 1, cy = y / 6 - 1, digit = cx / 4;
                boolean ink = cx >= 0 && cx % 4 < 3 && digit < code.length() && cy >= 0 && cy < 5
                        && glyphs[code.charAt(digit) - '0'].charAt(cy * 3 + cx % 4) == '1';
                image.setRGB(x, y, ink ? 0x1A3A6B : 0xF1F1F1);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Map<String, Object> checkImageCode(String tel, String code) {
        failIf(code == null || code.trim().isEmpty(), "请输入图形验证码");
        failIf(!code.trim().equals(imageCodes.get(tel)), "图形验证码错误");
        return ok("验证成功", null);
    }

    private Map<String, Object> login(String loginName, String code) {
        User user = loginName == null ? null : usersByPhone.get(loginName);
        boolean bySms = code != null && code.equals(smsCodes.get(loginName));
        failIf(!bySms && (user == null || !passwordMatches(user.password, code)), "验证码错误");
        if (user == null) {
            user = newUser(loginName);
        }
        // Tokens never expire, and each login adds a new one without dropping earlier ones.
        String token = new BigInteger(130, random).toString(32);
        tokens.put(token, user.ID);
        return ok("登录成功", row("token", token));
    }

    /** The app sends the password as typed in one place and as MD5 hex in another. */
    private static boolean passwordMatches(String stored, String given) {
        if (stored == null || given == null) {
            return false;
        }
        return given.equals(stored) || md5(given).equalsIgnoreCase(stored) || given.equalsIgnoreCase(md5(stored));
    }

    /**
     * The first step of registration and of password reset sends the SMS code as loginPwd: the
     * phone is then verified and nothing is created. The second step sends the password.
     */
    private Map<String, Object> register(String loginName, String password) {
        failIf(loginName == null || loginName.isEmpty() || password == null || password.isEmpty(), "请输入手机号码和密码");
        if (password.equals(smsCodes.get(loginName))) {
            return checkSms(loginName, password);
        }
        failIf(usersByPhone.containsKey(loginName), "用户已存在");
        failIf(!verified.remove(loginName), "请先验证手机号码");
        newUser(loginName).password = password;
        return ok("注册成功", null);
    }

    private Map<String, Object> updatePassword(String loginName, String password) {
        User user = loginName == null ? null : usersByPhone.get(loginName);
        failIf(user == null, "用户不存在");
        failIf(password == null || password.isEmpty(), "请输入密码");
        failIf(!verified.remove(loginName), "请先验证手机号码");
        user.password = password;
        return ok("密码修改成功", null);
    }

    User newUser(String phone) {
        User user = new User();
        user.ID = nextId++;
        user.phone = phone;
        StringBuilder code = new StringBuilder("91");
        while (code.length() < 18) {
            code.append("0123456789ABCDEFGHJKLMNPQRTUWXY".charAt(random.nextInt(31)));
        }
        user.defaultIDCode = code.toString();
        usersByPhone.put(phone, user);
        return user;
    }

    // ---------------------------------------------------------------- card

    private Map<String, Object> updateUser(User me, Map<String, String> p) {
        try {
            for (String field : USER_TEXT_FIELDS) {
                if (p.containsKey(field)) {
                    User.class.getDeclaredField(field).set(me, p.get(field));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (p.containsKey("cityName")) {
            // The app's one area field holds province and city as typed, e.g. "广东省深圳市".
            for (Map<String, Object> province : provinces) {
                String name = (String) province.get("name");
                if (me.cityName.startsWith(name) && me.cityName.length() > name.length()) {
                    me.provinceName = name;
                    me.cityName = me.cityName.substring(name.length());
                }
            }
            for (Map<String, Object> city : cities) {
                if (me.cityName.endsWith((String) city.get("name"))) {
                    me.provinceName = (String) filter(provinces, "ID", city.get("provinceID")).get(0).get("name");
                }
            }
        }
        return ok("保存成功", null);
    }

    private Map<String, Object> saveCardItems(User me, String data) {
        CardItem[] items;
        try {
            items = data == null ? null : gson.fromJson(data, CardItem[].class);
        } catch (JsonParseException e) {
            items = null;
        }
        failIf(items == null, "数据格式错误");
        for (CardItem item : items) {
            failIf(item.ID != 0 && findOwned(cardItems, me.ID, item.ID) == null, "名片信息不存在");
        }
        for (CardItem item : items) {
            CardItem old = item.ID == 0 ? null : findOwned(cardItems, me.ID, item.ID);
            if (item.type == -1) {
                cardItems.remove(old);
            } else if (old == null) {
                item.ID = nextId++;
                item.userID = me.ID;
                cardItems.add(item);
            } else {
                old.type = item.type;
                old.name = item.name;
                old.value = item.value;
                old.url = item.url;
            }
        }
        return ok("保存成功", null);
    }

    private User friendOrMe(User me, int friendId) {
        return friendId == 0 ? me : userById(friendId);
    }

    private User userById(int id) {
        for (User u : usersByPhone.values()) {
            if (u.ID == id) {
                return u;
            }
        }
        throw new Fail(FAIL, "用户不存在");
    }

    User user(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user " + phone);
        }
        return u;
    }

    // ---------------------------------------------------------------- invite codes and payments

    private Map<String, Object> bindInviteCode(User me, String code) {
        failIf(me.inviterID != 0, "已绑定邀请码");
        InviteCode found = null;
        for (InviteCode c : inviteCodes) {
            if (c.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                found = c;
            }
        }
        failIf(found == null, "邀请码不存在");
        failIf(found.state == 1, "邀请码已被使用");
        found.state = 1;
        found.loginName = me.phone;
        me.inviterID = found.ownerId;
        addCustomer(found.ownerId, me.phone, me.name, 1);
        return ok("绑定成功", null);
    }

    private List<InviteCode> codesOf(User me, int state) {
        List<InviteCode> out = new ArrayList<>();
        for (InviteCode c : inviteCodes) {
            if (c.ownerId == me.ID && c.state == state) {
                out.add(c);
            }
        }
        return out;
    }

    List<String> createCodes(User owner, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            InviteCode c = new InviteCode();
            c.ID = nextId++;
            c.ownerId = owner.ID;
            do { // six characters, as the app's code boxes take them
                StringBuilder code = new StringBuilder();
                while (code.length() < 6) {
                    code.append("0123456789ABCDEFGHJKLMNPQRTUWXY".charAt(random.nextInt(31)));
                }
                c.code = code.toString();
            } while (inviteCodes.stream().anyMatch(o -> o.code.equals(c.code)));
            inviteCodes.add(c);
            out.add(c.code);
        }
        return out;
    }

    private Map<String, Object> buyCodes(User me, int number) {
        failIf(number < 1 || number > 100, "购买数量须在1到100之间");
        return ok(payParams(newOrder(me, number, 0)));
    }

    private Map<String, Object> recharge(User me, double money) {
        failIf(!(money > 0), "充值金额不正确");
        return ok(payParams(newOrder(me, 0, money)));
    }

    private PayOrder newOrder(User me, int number, double money) {
        PayOrder order = new PayOrder();
        // The prepay id is made here from the clock and the ID counter; no payment service is
        // asked.
        order.prepayid = "wx" + System.currentTimeMillis() + nextId++;
        order.userId = me.ID;
        order.number = number;
        order.money = money;
        orders.put(order.prepayid, order);
        return order;
    }

    private Map<String, Object> payParams(PayOrder order) {
        Map<String, Object> m = row("appid", WX_APP_ID, "noncestr", new BigInteger(64, random).toString(16),
                "package", "Sign=WXPay", "partnerid", WX_PARTNER_ID, "prepayid", order.prepayid,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        m.put("sign", md5(s + "key=" + PAY_KEY).toUpperCase(Locale.US));
        return m;
    }

    /** Completes an unpaid order: creates the bought codes or adds the recharged money. */
    boolean markPaid(String prepayid) {
        PayOrder order = orders.get(prepayid);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        User user = userById(order.userId);
        if (order.number > 0) {
            createCodes(user, order.number);
        } else {
            addMoneyLog(user, order.money);
        }
        return true;
    }

    String lastPrepayId(User user) {
        String last = null;
        for (PayOrder o : orders.values()) {
            if (o.userId == user.ID) {
                last = o.prepayid;
            }
        }
        return last;
    }

    // ---------------------------------------------------------------- records

    void addMoneyLog(User user, double money) {
        MoneyLog log = new MoneyLog();
        log.ID = nextId++;
        log.userId = user.ID;
        log.money = money;
        log.appendDatetime = now();
        user.balance += money;
        moneyLogs.add(log);
    }

    void addCallLog(User user, String caller, String callee, int seconds, double cost) {
        CallLog log = new CallLog();
        log.ID = nextId++;
        log.userId = user.ID;
        log.caller = caller;
        log.callee = callee;
        long end = System.currentTimeMillis();
        log.callStartDatetime = dateFormat.format(new Date(end - seconds * 1000L));
        log.callEndDatetime = dateFormat.format(new Date(end));
        log.callTime = String.valueOf(seconds);
        boolean calling = caller.equals(user.phone); // the user pays his own side of the call
        log.callerCost = String.format(Locale.US, "%.2f", calling ? cost : 0);
        log.calleeCost = String.format(Locale.US, "%.2f", calling ? 0 : cost);
        user.balance -= cost;
        callLogs.add(log);
    }

    /**
     * Places no call and only checks that the call log belongs to the user.
     */
    private Map<String, Object> dialBack(User me, int callLogId) {
        failIf(findOwned(callLogs, me.ID, callLogId) == null, "通话记录不存在");
        return ok("正在为您回拨", null);
    }

    void addCustomer(int ownerId, String phone, String name, int level) {
        Customer c = new Customer();
        c.userId = ownerId;
        c.loginName = phone;
        c.name = name;
        c.level = String.valueOf(level);
        c.levelName = level > 0 && level < LEVEL_NAMES.length ? LEVEL_NAMES[level] : level + "级客户";
        c.appendDatetime = now();
        customers.add(c);
    }

    void addMember(User owner, String memberPhone, String name) {
        User member = usersByPhone.containsKey(memberPhone) ? usersByPhone.get(memberPhone) : newUser(memberPhone);
        if (member.name.isEmpty()) {
            member.name = name;
        }
        member.companyMembersType = 1;
        member.companyName = owner.companyName;
        Member m = new Member();
        m.ID = nextId++;
        m.ownerId = owner.ID;
        m.loginName = memberPhone;
        m.name = name;
        members.add(m);
    }

    private Map<String, Object> updateBonus(User me, int memberId, int bonus) {
        Member m = findOwned(members, me.ID, memberId);
        failIf(m == null, "成员不存在");
        failIf(bonus < 0, "奖励金额不正确");
        m.bonusAmount = String.valueOf(bonus);
        return ok("修改成功", null);
    }

    private Map<String, Object> updateIdCode(User me, String code) {
        failIf(code.isEmpty(), "请输入企业识别码");
        for (User u : usersByPhone.values()) {
            failIf(u != me && code.equals(u.companyIDCode), "企业识别码已被使用");
        }
        me.companyIDCode = code;
        return ok("保存成功", null);
    }

    // ---------------------------------------------------------------- friend enterprises

    void addFriend(User owner, User friend) {
        Friend f = new Friend();
        f.ID = nextId++;
        f.userID = owner.ID;
        f.friendID = friend.ID;
        f.appendDatetime = now();
        friends.add(f);
    }

    /** Rows of owner, top first; another user's list shows only the rows he shows. */
    private List<Friend> friendsOf(User owner, User viewer) {
        List<Friend> out = new ArrayList<>();
        for (Friend f : friends) {
            if (f.userID == owner.ID && (owner == viewer || f.isShow == 1)) {
                User u = userById(f.friendID);
                f.name = u.name;
                f.job = u.job;
                f.companyName = u.companyName;
                f.companyProfile = u.companyProfile;
                f.headImg = u.headImg;
                f.customerUserID = u.inviterID == owner.ID ? u.ID : 0;
                out.add(f);
            }
        }
        Collections.sort(out, new Comparator<Friend>() {
            @Override
            public int compare(Friend a, Friend b) {
                if (a.isTop != b.isTop) {
                    return b.isTop - a.isTop;
                }
                return a.topMillis != b.topMillis ? Long.compare(b.topMillis, a.topMillis) : b.ID - a.ID;
            }
        });
        for (int i = 0; i < out.size(); i++) {
            out.get(i).IDRank = i + 1;
            out.get(i).sort = i + 1;
        }
        return out;
    }

    private Friend friendRow(User me, int id) {
        for (Friend f : friends) {
            if (f.ID == id && f.userID == me.ID) {
                return f;
            }
        }
        throw new Fail(FAIL, "好友企业不存在");
    }

    private Map<String, Object> updateFriend(User me, int id, int isShow, int isTop) {
        Friend f = friendRow(me, id);
        failIf((isShow != 0 && isShow != 1) || (isTop != 0 && isTop != 1), "参数错误");
        f.isShow = isShow;
        if (isTop == 1 && f.isTop == 0) {
            f.topMillis = System.currentTimeMillis();
            f.topDatetime = now();
        } else if (isTop == 0) {
            f.topMillis = 0;
            f.topDatetime = null;
        }
        f.isTop = isTop;
        return ok("操作成功", null);
    }

    // ---------------------------------------------------------------- rebates

    void addRebate(User user, int type, double amount, int buyNumber, User from, long millis) {
        RebateLog log = new RebateLog();
        log.userId = user.ID;
        log.type = type;
        log.amount = amount;
        log.buyNumber = buyNumber;
        log.money = amount * buyNumber;
        log.millis = millis;
        log.appendDatetime = dateFormat.format(new Date(millis));
        log.title = type >= -1 && type <= 2 ? REBATE_TITLES[type + 1] : "分红";
        log.state = "已到账";
        log.loginName = from.phone;
        log.name = from.name;
        log.memberName = type == -1 ? from.name : "";
        log.level = type == 1 ? "2" : "1";
        log.levelName = LEVEL_NAMES[type == 1 ? 2 : 1];
        log.remark = type == 2 ? "红包" + String.format(Locale.US, "%.2f", log.money) + "元" : "";
        rebateLogs.add(log);
    }

    private double totalProfit(User me) {
        double sum = 0;
        for (RebateLog log : ownedBy(rebateLogs, me.ID)) {
            sum += log.money;
        }
        return sum;
    }

    private Map<String, Object> rebate(User me) {
        double total = totalProfit(me);
        double usable = total - me.withdrawn;
        return row("availableAmount", usable, "usableMoney", usable, "usedMoney", me.withdrawn, "totalProfit", total);
    }

    private Map<String, Object> statistics(User me) {
        double red = 0;
        for (RebateLog log : ownedBy(rebateLogs, me.ID)) {
            red += log.type == 2 ? log.money : 0;
        }
        int friendCount = 0;
        for (Friend f : friends) {
            friendCount += f.userID == me.ID ? 1 : 0;
        }
        return row("membersCount", ownedBy(members, me.ID).size(), "friendsCount", friendCount,
                "notUsedCodeNum", codesOf(me, 0).size(), "money", me.balance,
                "availableAmount", totalProfit(me) - me.withdrawn,
                "redEvelopesTotal", String.format(Locale.US, "%.2f", red));
    }

    /**
     * timeType 1 all time, 2 this month, 3 this week (from Monday). searchType 0 lists bonuses by the
     * user they came from, and list1 the user and each company member; 1 lists the user and the members.
     */
    private Map<String, Object> rebateStatistics(User me, int timeType, int searchType) {
        failIf(timeType < 1 || timeType > 3, "参数错误");
        Calendar since = Calendar.getInstance();
        since.set(Calendar.HOUR_OF_DAY, 0);
        since.set(Calendar.MINUTE, 0);
        since.set(Calendar.SECOND, 0);
        since.set(Calendar.MILLISECOND, 0);
        if (timeType == 2) {
            since.set(Calendar.DAY_OF_MONTH, 1);
        } else if (timeType == 3) {
            since.add(Calendar.DAY_OF_MONTH, -((since.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        }
        long from = timeType == 1 ? Long.MIN_VALUE : since.getTimeInMillis();
        Bonus total = new Bonus(me.name, 2);
        Map<String, Bonus> bySource = new LinkedHashMap<>();
        Map<String, Bonus> team = new LinkedHashMap<>();
        team.put("", new Bonus(me.name.isEmpty() ? me.phone : me.name, 2));
        for (Member m : ownedBy(members, me.ID)) {
            team.put(m.name, new Bonus(m.name, 1));
        }
        int count = 0;
        for (RebateLog log : ownedBy(rebateLogs, me.ID)) {
            if (log.millis < from) {
                continue;
            }
            count++;
            boolean member = log.type == -1;
            String source = log.name == null || log.name.isEmpty() ? log.loginName : log.name;
            Bonus b = bySource.get(source);
            if (b == null) {
                b = new Bonus(source, 0);
                bySource.put(source, b);
            }
            Bonus t = member && team.containsKey(log.memberName) ? team.get(log.memberName) : team.get("");
            for (Bonus x : new Bonus[]{total, b, t}) {
                x.myBonus += member ? 0 : log.money;
                x.membersBonus += member ? log.money : 0;
                x.totalBonus += log.money;
            }
        }
        List<Bonus> list = new ArrayList<>(searchType == 0 ? bySource.values() : team.values());
        List<Bonus> list1 = searchType == 0 ? new ArrayList<>(team.values()) : new ArrayList<>();
        return row("total", count, "myBonus", total.myBonus, "membersBonus", total.membersBonus,
                "totalBonus", total.totalBonus, "list", list, "list1", list1);
    }

    /**
     * Pays nothing out: an accepted withdrawal only raises withdrawn, which lowers availableAmount
     * in rebate and statistics.
     */
    private Map<String, Object> withdraw(User me, int money, String unionId) {
        failIf(money <= 0, "提现金额不正确");
        failIf(money > totalProfit(me) - me.withdrawn, "可提现金额不足");
        if (unionId != null && !unionId.isEmpty()) {
            me.unionId = unionId;
        }
        if (me.unionId == null) {
            throw new Fail(NO_UNION_ID, "请先绑定微信");
        }
        // Nothing here checks an account; followed changes only through ApiServer.setFollowed.
        if (!me.followed) {
            throw new Fail(NOT_FOLLOWED, "请先关注微信公众号");
        }
        me.withdrawn += money;
        return ok("提现申请成功", null);
    }

    // ---------------------------------------------------------------- config and files

    private List<Map<String, Object>> configs() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, String> e : configValues.entrySet()) {
            out.add(row("ID", out.size() + 1, "code", e.getKey(), "value", e.getValue()));
        }
        return out;
    }

    /** value null removes the entry. */
    void setConfig(String code, String value) {
        if (value == null) {
            configValues.remove(code);
        } else {
            configValues.put(code, value);
        }
    }

    /** Keeps an upload and answers its path under /Vcard/. */
    Map<String, Object> storeFile(String fileName, String contentType, byte[] bytes) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) {
            ext = fileName.substring(dot).toLowerCase(Locale.US);
        }
        String name = "f" + nextId++ + "_" + new BigInteger(32, random).toString(36) + ext;
        StoredFile f = new StoredFile();
        f.contentType = contentType == null ? "application/octet-stream" : contentType;
        f.bytes = bytes;
        files.put(name, f);
        return ok("上传成功", list(Collections.singletonList(row("typeid", 1, "fileurl", "upload/" + name))));
    }

    StoredFile file(String name) {
        return files.get(name);
    }

    // ---------------------------------------------------------------- helpers

    String tokenFor(User user) {
        String token = "run-" + user.ID;
        tokens.put(token, user.ID);
        return token;
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    String lastImageCode(String phone) {
        return imageCodes.get(phone);
    }

    private String now() {
        return dateFormat.format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(1, "成功", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return envelope(1, msg, data);
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> list(List<?> items) {
        return row("total", items.size(), "list", items);
    }

    /** One page of items; pageIndex counts from 1, pageSize defaults to 20. */
    private static Map<String, Object> page(List<?> items, Map<String, String> p) {
        int size = p.containsKey("pageSize") ? intParam(p, "pageSize") : 20;
        int index = Math.max(1, p.containsKey("pageIndex") ? intParam(p, "pageIndex") : 1);
        size = size <= 0 ? 20 : size;
        long from = (long) (index - 1) * size;
        List<?> part = from >= items.size() ? Collections.emptyList()
                : items.subList((int) from, (int) Math.min(items.size(), from + size));
        return row("total", items.size(), "list", new ArrayList<>(part));
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            if (r.get(key).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Rows whose transient owner (userId, ownerId or userID) is the given user. */
    private static <T> List<T> ownedBy(List<T> rows, int userId) {
        List<T> out = new ArrayList<>();
        for (T r : rows) {
            if (owner(r) == userId) {
                out.add(r);
            }
        }
        return out;
    }

    private static int owner(Object r) {
        for (String name : new String[]{"userId", "ownerId", "userID"}) {
            try {
                return r.getClass().getDeclaredField(name).getInt(r);
            } catch (NoSuchFieldException e) {
                // next name
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no owner field in " + r.getClass());
    }

    private static <T> T findOwned(List<T> rows, int userId, int id) {
        for (T r : ownedBy(rows, userId)) {
            try {
                if (r.getClass().getDeclaredField("ID").getInt(r) == id) {
                    return r;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static void failIf(boolean failed, String msg) {
        if (failed) {
            throw new Fail(FAIL, msg);
        }
    }

    private static String required(Map<String, String> p, String key, String msg) {
        String v = p.get(key);
        if (v == null) {
            throw new Fail(FAIL, msg);
        }
        return v;
    }

    private static int intParam(Map<String, String> p, String key) {
        return (int) doubleParam(p, key);
    }

    private static double doubleParam(Map<String, String> p, String key) {
        String v = p.get(key);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(FAIL, "参数错误: " + key);
        }
    }
}
