/*
 * Stand-in for the pinche app's backend server (the hosts api.carpool.example, server.example, api.example,
 * wallet-api.example and carpool.example that the app names) and for the outside services that the app's
 * other stand-ins reach through it: the image bucket (PUT/GET /<key>, for Aliyun OSS), the push queue
 * (/push/fetch, for Getui), the operator's vehicle review (/operator/review) and the Baidu trace service
 * (/trace/*). Everything is kept in memory; the SMS codes go to the log (System.out) instead of a phone.
 * Started in-process by the tests (StubServer.start(0)) or alone by main (port from args[0], default 8089).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The stub server: each path of the app's backend, answered in the envelope {code, msg, data} (code 0 success,
 * another code a refusal whose msg the app shows), from users, travels, orders and wallets held in memory.
 */
public class StubServer implements HttpHandler {

    private static final int PAGE_SIZE = 10;
    private static final String ADVERT_PIC = "advert_pic.png";
    private static final String[] CAR_TYPES = {"", "出租车", "顺风车", "专车"};
    private static final String[] TRAVEL_STATES = {"", "等待接单", "已接单", "已取消", "已完成"};
    private static final String[] ORDER_MESSAGES = {"", "司机已接单", "乘客已上车", "已到达目的地，请支付车费", "订单已取消", "订单已完成"};
    /** Card-number prefixes (BIN) and the banks that issue them. */
    private static final String[][] BINS = {
            {"622202", "中国工商银行"}, {"622208", "中国工商银行"}, {"622848", "中国农业银行"},
            {"621700", "中国建设银行"}, {"436742", "中国建设银行"}, {"456351", "中国银行"},
            {"621661", "中国银行"}, {"622262", "交通银行"}, {"622588", "招商银行"},
            {"621483", "招商银行"}, {"621799", "中国邮政储蓄银行"}, {"622908", "兴业银行"}};

    private final HttpServer http;
    private final Random random = new Random();
    /** Users by phone; secrets and money are kept apart so that a user's JSON can be sent as it is. */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> payPasswords = new HashMap<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();
    /** The last SMS code sent to each phone (login codes and bank-phone codes). */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<JSONObject>> trades = new HashMap<>();
    private final Map<String, List<JSONObject>> cards = new HashMap<>();
    private final List<JSONObject> travels = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    /** Pushes waiting for their alias (a user's phone) to fetch them. */
    private final Map<String, List<JSONObject>> pushes = new HashMap<>();
    /** Trace points by entity name, oldest first. */
    private final Map<String, List<JSONObject>> traces = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private int lastId;
    private int lastNo;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        objects.put(ADVERT_PIC, advertPicture());
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("StubServer cannot listen on port " + port, e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    // ---- transport ----

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = read(exchange.getRequestBody());
        if ("PUT".equals(exchange.getRequestMethod())) {
            // Object names that contain a slash are refused here, while Aliyun OSS accepts slashes
            // in object keys and treats them as folder prefixes. No signature or credentials are
            // checked either, whereas OSS asks for a signed request unless the bucket allows
            // public writes.
            if (path.isEmpty() || path.contains("/")) {
                send(exchange, 400, envelope(1, "对象名不能为空或含有/", null));
            } else {
                objects.put(path, body);
                // OSS answers a PutObject with an empty body and the object's ETag in a header;
                // here the answer is the JSON envelope, with the object name as its data.
                send(exchange, 200, envelope(0, "成功", path));
            }
            return;
        }
        Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
        form.putAll(form(new String(body, StandardCharsets.UTF_8)));
        JSONObject reply;
        try {
            reply = route(path, form);
        } catch (Refusal e) {
            reply = envelope(1, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = envelope(500, "服务器内部错误", null);
        }
        boolean quiet = path.equals("push/fetch") && reply != null && "[]".equals(String.valueOf(reply.get("data")));
        if (reply != null) {
            if (!quiet) {
                System.out.println("[http] " + path + " -> " + reply.get("code") + " " + reply.get("msg"));
            }
            send(exchange, 200, reply);
        } else if (!path.contains("/") && objects.containsKey(path)) {
            byte[] bytes = objects.get(path);
            // OSS keeps the Content-Type given at upload and answers with it. Here no upload
            // header is kept, so the type is guessed from the stored bytes, and bytes with no
            // recognised signature go out as application/octet-stream.
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
        } else {
            send(exchange, 404, envelope(404, "没有这个地址：" + path, null));
        }
    }

    /** The whole reply for a path, or null when the path is none of the server's. */
    private JSONObject route(String path, Map<String, String> f) {
        switch (path) {
            case "user/registerCode": return ok(sendCode(need(f, "phone", "请输入手机号")));
            case "user/userLoginOrRegister": return ok(loginByCode(f));
            case "user/login": return ok(loginByPassword(f));
            case "user/addPassword": return ok(addPassword(f));
            case "user/passwordReset": return ok(resetPassword(f));
            case "user/updateUserInfo": return ok(updateUserInfo(f));
            case "user/upgradeDriver": return ok(upgradeDriver(f));
            case "operator/review": return ok(review(f));
            case "users/getBanners": return ok(banners());
            case "user/guide": return ok(guide());
            case "users/getSettings": return ok(settings());
            case "users/getAdvert": return ok(advert());
            case "order/publisTravel": return ok(publishTravel(f));
            case "order/traveles": return ok(travelList(f));
            case "order/traveleMaps": return ok(travelMaps(f));
            case "order/getTravelDetailById": return ok(travelById(need(f, "id", "请选择行程")));
            case "order/getGoingTravel": return ok(goingTravel(f));
            case "order/cancelTravel": return ok(cancelTravel(f));
            case "order/pickOrder": return ok(pickOrder(f));
            case "order/travelInvite": return ok(travelInvite(f));
            case "order/getOrderDetail": return ok(orderVo(order(f), f.get("phone")));
            case "order/driverGetPassenger": return ok(driverStep(f, 1, 2));
            case "order/driverArriveOrder": return ok(driverStep(f, 2, 3));
            case "order/driverFinishOrder": return ok(driverFinish(f));
            case "order/cancelOrder": return ok(cancelOrder(f));
            case "order/historyOrders": return ok(historyOrders(f));
            case "order/getOrdersInTravels": return ok(ordersInTravels(f));
            case "order/getDriverLocaiton": return ok(driverLocation(f));
            case "order/payOffline": return ok(payOffline(f));
            case "trade/getPayUrl": return payUrl(f);
            case "trade/getDriverAccount": return ok(account(f));
            case "trade/getUserTrades": return ok(userTrades(f));
            case "trade/bankTransferApply": return ok(transfer(f));
            case "user/userBanks": return ok(listOf(cards, user(f).getString("phone")));
            case "user/checkBankCard": return ok(checkBankCard(f));
            case "user/bankPhoneVerifyCode": return ok(sendCode(need(f, "toVerifyPhone", "请输入银行预留手机号")));
            case "user/checkVerifyCode": return ok(checkCode(need(f, "toVerifyPhone", "请输入银行预留手机号"), f.get("code")));
            case "user/verifyBankCard": return ok(verifyBankCard(f));
            case "user/addPayword": return ok(addPayPassword(f));
            case "user/payPasswordReset": return ok(resetPayPassword(f));
            case "push/fetch": return ok(fetchPushes(need(f, "alias", "缺少别名")));
            case "trace/addpoint": return ok(addPoint(f));
            case "trace/entitylist": return entityList(f);
            case "trace/gethistory": return history(f);
            default: return null;
        }
    }

    // ---- users ----

    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("手机号格式不正确");
        }
        int digits = 4 + random.nextInt(3);
        int low = (int) Math.pow(10, digits - 1);
        String code = String.valueOf(low + random.nextInt(9 * low));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return "验证码已发送";
    }

    private Object checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Refusal("验证码错误");
        }
        return null;
    }

    private Object loginByCode(Map<String, String> f) {
        String phone = need(f, "phone", "请输入手机号");
        checkCode(phone, f.get("code"));
        JSONObject user = users.get(phone);
        if (user == null) {
            user = obj("id", ++lastId, "phone", phone, "role", 4, "state", 0, "stateString", "", "carType", 0);
            for (String key : new String[]{"name", "sex", "age", "sign", "business", "company", "headPic",
                    "number", "brands", "color", "idCard", "idPic", "drivingLicense", "plyLicense"}) {
                user.put(key, "");
            }
            users.put(phone, user);
            balances.put(phone, BigDecimal.ZERO);
        }
        return self(user);
    }

    private Object loginByPassword(Map<String, String> f) {
        JSONObject user = users.get(need(f, "phone", "请输入手机号"));
        if (user == null) {
            throw new Refusal("该手机号未注册，请用验证码登录");
        }
        String password = passwords.get(user.getString("phone"));
        if (password == null) {
            throw new Refusal("您还没有设置登录密码，请用验证码登录");
        }
        if (!password.equals(f.get("password"))) {
            throw new Refusal("密码错误");
        }
        return self(user);
    }

    private Object addPassword(Map<String, String> f) {
        JSONObject user = user(f);
        passwords.put(user.getString("phone"), need(f, "password", "请输入密码"));
        return null;
    }

    private Object resetPassword(Map<String, String> f) {
        JSONObject user = user(f);
        String old = passwords.get(user.getString("phone"));
        if (old == null || !old.equals(f.get("oldPassword"))) {
            throw new Refusal("原密码错误");
        }
        passwords.put(user.getString("phone"), need(f, "newPassword", "请输入新密码"));
        return null;
    }

    private Object updateUserInfo(Map<String, String> f) {
        JSONObject user = user(f);
        for (String key : new String[]{"name", "sex", "age", "sign", "business", "company"}) {
            if (f.containsKey(key)) {
                user.put(key, f.get(key));
            }
        }
        if (f.containsKey("head_pic")) {
            user.put("headPic", f.get("head_pic"));
        }
        return self(user);
    }

    private Object upgradeDriver(Map<String, String> f) {
        JSONObject user = user(f);
        String[][] keys = {{"brands", "brands"}, {"color", "color"}, {"number", "number"}, {"idCard", "idCard"},
                {"id_pic", "idPic"}, {"driving_license", "drivingLicense"}, {"ply_license", "plyLicense"}};
        for (String[] key : keys) {
            if (f.containsKey(key[0])) {
                user.put(key[1], f.get(key[0]));
            }
        }
        user.put("carType", toInt(f.get("carType"), user.getIntValue("carType")));
        user.put("state", 1);
        user.put("stateString", "正在认证中");
        return "已提交认证";
    }

    /** The operator's decision on a vehicle certification. */
    private Object review(Map<String, String> f) {
        JSONObject user = user(f);
        String result = f.get("result");
        if ("approve".equals(result)) {
            user.put("state", 3);
            user.put("stateString", "认证成功");
            user.put("role", 3);
            push(user.getString("phone"), 4, "您的车辆认证已通过", null, null);
        } else if ("reject".equals(result)) {
            user.put("state", 2);
            user.put("stateString", "认证失败");
            push(user.getString("phone"), 8, "您的车辆认证未通过，请核对资料后重新提交", null, null);
        } else {
            throw new Refusal("result 须为 approve 或 reject");
        }
        return self(user);
    }

    /** The user as the user sees itself: "has a password" markers, never the passwords. */
    private JSONObject self(JSONObject user) {
        JSONObject copy = (JSONObject) user.clone();
        String phone = user.getString("phone");
        copy.put("password", passwords.containsKey(phone) ? "000000" : "");
        copy.put("payPassword", payPasswords.containsKey(phone) ? "000000" : null);
        return copy;
    }

    private JSONObject user(Map<String, String> f) {
        JSONObject user = users.get(f.get("phone"));
        if (user == null) {
            throw new Refusal("用户不存在，请先登录");
        }
        return user;
    }

    // ---- what the app shows as it is ----

    private static Object banners() {
        return arr(obj("title", "拼车出行，一路同行", "hrefUrl", "http://carpool.example/about"),
                obj("title", "车主认证指南", "hrefUrl", "http://carpool.example/driver"),
                obj("title", "安全乘车须知", "hrefUrl", "http://carpool.example/safety"));
    }

    private static Object guide() {
        return arr(obj("title", "如何发布行程", "content", "在首页选择司机或乘客和车型，点击发布，填写出发地、目的地、出发时间和人数后提交。"),
                obj("title", "如何接单", "content", "在行程列表或地图上选择一个行程，确认同行即生成订单，对方会收到通知。"),
                obj("title", "如何支付", "content", "乘客上车后可在订单页选择在线支付或线下支付，支付后订单完成。"),
                obj("title", "如何成为车主", "content", "在个人中心提交车辆信息和证件照片，审核通过后即可以车主身份发布行程。"));
    }

    private static Object settings() {
        return obj("per_kilometer", 2.0, "per_minite", 0.5, "start_price", 8);
    }

    private static Object advert() {
        return obj("title", "拼车出行 省钱环保", "hrefUrl", "http://carpool.example/advert", "pic", ADVERT_PIC);
    }

    /** The advert picture: a plain placeholder, one orange square on white. */
    private static byte[] advertPicture() throws IOException {
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 180, 320);
        g.setColor(new Color(0xFFA000));
        g.fillRect(30, 110, 120, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- travels ----

    private Object publishTravel(Map<String, String> f) {
        JSONObject user = user(f);
        int role = toInt(f.get("role"), 0);
        int type = toInt(f.get("type"), 2);
        if (role != 3 && role != 4) {
            throw new Refusal("请选择身份");
        }
        if (type < 1 || type > 3) {
            throw new Refusal("请选择车型");
        }
        String time = epochMs(need(f, "time", "请选择出发时间"));
        String from = need(f, "from", "请选择起始地地址");
        String target = need(f, "target", "请选择目的地地址");
        int number = toInt(need(f, "number", role == 3 ? "请选择座位数" : "请选择乘客人数"), 0);
        if (number <= 0) {
            throw new Refusal(role == 3 ? "座位数不正确" : "乘客人数不正确");
        }
        String price = type == 3 ? get(f, "price") : need(f, "price", "请输入单价");
        if (type != 3 && !isMoney(price)) {
            throw new Refusal("单价不正确");
        }
        String pinzuo = get(f, "pinzuo");
        JSONObject travel = obj("id", ++lastId, "travelNo", no("T"), "phone", user.getString("phone"), "role", role,
                "type", type, "time", time, "created", System.currentTimeMillis(), "start", from, "target", target,
                "startCoordinate", get(f, "startCoordinate"), "targetCoordinate", get(f, "targetCoordinate"),
                "price", price, "remark", get(f, "remark"), "pinzuo", pinzuo,
                "pinzuoString", "1".equals(pinzuo) ? "拼座" : "2".equals(pinzuo) ? "不拼座" : "",
                "carTypeString", CAR_TYPES[type], "city", from.contains(" ") ? from.substring(0, from.indexOf(' ')) : "",
                "headPic", user.getString("headPic"), "sex", user.getString("sex"), "name", user.getString("name"),
                "color", user.getString("color"), "number", number, "remainder", role == 3 ? number : 0);
        setState(travel, 1);
        travels.add(travel);
        for (JSONObject other : users.values()) {
            if (other.getIntValue("role") == otherRole(role) && other != user) {
                push(other.getString("phone"), 3, "有新的行程", null, travel);
            }
        }
        return travel;
    }

    /** The open travels of the role that the viewer's role looks for, of that car type, one page. */
    private Object travelList(Map<String, String> f) {
        List<JSONObject> list = openTravels(f);
        final String searchType = get(f, "searchType");
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c;
                switch (searchType) {
                    case "1": c = Long.compare(a.getLongValue("time"), b.getLongValue("time")); break;
                    case "3": c = Boolean.compare(!"男".equals(a.get("sex")), !"男".equals(b.get("sex"))); break;
                    case "4": c = Boolean.compare(!"女".equals(a.get("sex")), !"女".equals(b.get("sex"))); break;
                    case "5": c = Double.compare(price(b), price(a)); break;
                    case "6": c = Boolean.compare(!"1".equals(a.get("pinzuo")), !"1".equals(b.get("pinzuo"))); break;
                    default: c = 0;
                }
                return c != 0 ? c : b.getIntValue("id") - a.getIntValue("id");
            }
        });
        return page(list, f.get("page"));
    }

    private Object travelMaps(Map<String, String> f) {
        JSONArray marks = new JSONArray();
        for (JSONObject travel : openTravels(f)) {
            if (travel.getString("startCoordinate").contains(",")) {
                JSONObject mark = obj("id", travel.get("id"), "start_coordinate", travel.get("startCoordinate"));
                if (travel.getIntValue("role") == 3) {
                    mark.put("phone", travel.get("phone"));
                }
                marks.add(mark);
            }
        }
        return marks;
    }

    /** Others' open travels of the opposite role to f's role (3 looks for passengers, 4 for drivers) and f's type. */
    private List<JSONObject> openTravels(Map<String, String> f) {
        int role = toInt(f.get("role"), 0);
        if (role != 3 && role != 4) {
            throw new Refusal("请选择身份");
        }
        int type = toInt(f.get("type"), 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject travel : travels) {
            if (travel.getIntValue("state") == 1 && travel.getIntValue("role") == otherRole(role)
                    && (type == 0 || travel.getIntValue("type") == type) && !travel.get("phone").equals(f.get("phone"))) {
                list.add(travel);
            }
        }
        return list;
    }

    private JSONObject travelById(String id) {
        for (JSONObject travel : travels) {
            if (id.equals(travel.getString("id"))) {
                return travel;
            }
        }
        throw new Refusal("行程不存在");
    }

    private JSONObject travel(String travelNo) {
        for (JSONObject travel : travels) {
            if (travel.getString("travelNo").equals(travelNo)) {
                return travel;
            }
        }
        throw new Refusal("行程不存在");
    }

    /** The caller's travels that are waiting or taken, and orders not yet ended, in the role asked. */
    private Object goingTravel(Map<String, String> f) {
        String phone = user(f).getString("phone");
        int role = toInt(f.get("role"), 0);
        JSONArray mine = new JSONArray();
        for (JSONObject travel : travels) {
            int state = travel.getIntValue("state");
            if (travel.get("phone").equals(phone) && travel.getIntValue("role") == role && state <= 2) {
                mine.add(travel);
            }
        }
        JSONArray going = new JSONArray();
        for (JSONObject order : orders) {
            String party = role == 3 ? order.getString("driverPhone") : order.getString("phone");
            if (party.equals(phone) && order.getIntValue("state") <= 3) {
                going.add(orderVo(order, phone));
            }
        }
        return obj("travels", mine, "orders", going);
    }

    private Object cancelTravel(Map<String, String> f) {
        JSONObject travel = travel(f.get("travelNo"));
        if (!travel.get("phone").equals(user(f).getString("phone"))) {
            throw new Refusal("只能取消自己的行程");
        }
        if (travel.getIntValue("state") != 1) {
            throw new Refusal(travel.getIntValue("state") == 2 ? "该行程已被接单，请先取消订单" : "该行程已结束");
        }
        setState(travel, 3);
        return "行程已取消";
    }

    // ---- orders ----

    private Object pickOrder(Map<String, String> f) {
        String phone = user(f).getString("phone");
        JSONObject travel = travel(f.get("travelNo"));
        if (travel.getIntValue("state") != 1) {
            throw new Refusal("该行程已被接单或已取消");
        }
        if (travel.get("phone").equals(phone)) {
            throw new Refusal("不能接自己的行程");
        }
        JSONObject order = obj("orderNo", no("D"), "travelNo", travel.get("travelNo"), "state", 1,
                "type", travel.get("type"), "price", travel.get("price"), "money", "",
                "created", System.currentTimeMillis(), "driverPhone", phone, "phone", travel.get("phone"));
        orders.add(order);
        setState(travel, 2);
        push(order.getString("phone"), 1, ORDER_MESSAGES[1], order, travel);
        return order;
    }

    private Object travelInvite(Map<String, String> f) {
        user(f);
        JSONObject driverTravel = travel(f.get("travelNo"));
        JSONObject own;
        try {
            own = travel(f.get("passengerNo"));
        } catch (Refusal e) {
            throw new Refusal("请先发布您的行程");
        }
        push(driverTravel.getString("phone"), 12, "乘客邀请您同行：" + own.get("start") + " → " + own.get("target"), null, own);
        return "邀请已发送";
    }

    /** The order named by f's orderNo, when f's phone is one of its parties. */
    private JSONObject order(Map<String, String> f) {
        String phone = user(f).getString("phone");
        for (JSONObject order : orders) {
            if (order.getString("orderNo").equals(f.get("orderNo"))
                    && (phone.equals(order.get("phone")) || phone.equals(order.get("driverPhone")))) {
                return order;
            }
        }
        throw new Refusal("订单不存在");
    }

    /** The order as the viewer sees it: with the other party and the travel it was taken on. */
    private JSONObject orderVo(JSONObject order, String viewer) {
        String other = viewer.equals(order.get("driverPhone")) ? order.getString("phone") : order.getString("driverPhone");
        return obj("order", order, "user", users.get(other), "travel", travel(order.getString("travelNo")));
    }

    /** The driver moves an order on from one state to the next and tells the passenger. */
    private Object driverStep(Map<String, String> f, int from, int to) {
        JSONObject order = driverOrder(f);
        if (order.getIntValue("state") != from) {
            throw new Refusal("订单状态已变化，请刷新");
        }
        if (to == 3 && order.getString("money").isEmpty()) {
            order.put("money", order.get("price"));
        }
        setOrderState(order, to, order.getString("phone"));
        return null;
    }

    private Object driverFinish(Map<String, String> f) {
        JSONObject order = driverOrder(f);
        int state = order.getIntValue("state");
        if (state != 2 && state != 3) {
            throw new Refusal("订单当前不能完成");
        }
        setOrderState(order, 5, order.getString("phone"));
        return null;
    }

    private JSONObject driverOrder(Map<String, String> f) {
        JSONObject order = order(f);
        if (!order.get("driverPhone").equals(f.get("phone"))) {
            throw new Refusal("只有司机可以操作");
        }
        return order;
    }

    private Object cancelOrder(Map<String, String> f) {
        JSONObject order = order(f);
        if (order.getIntValue("state") > 3) {
            throw new Refusal("订单已结束");
        }
        boolean driver = order.get("driverPhone").equals(f.get("phone"));
        setOrderState(order, 4, driver ? order.getString("phone") : order.getString("driverPhone"));
        return "订单已取消";
    }

    /** Sets the order's state, its travel's with it, and pushes the change (type 1) to the phone. */
    private void setOrderState(JSONObject order, int state, String to) {
        order.put("state", state);
        JSONObject travel = travel(order.getString("travelNo"));
        if (state == 4) {
            setState(travel, 1);
        } else if (state == 5) {
            setState(travel, 4);
        }
        push(to, 1, ORDER_MESSAGES[state], order, travel);
    }

    private Object historyOrders(Map<String, String> f) {
        List<JSONObject> mine = new ArrayList<>();
        String phone = user(f).getString("phone");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            if (phone.equals(order.get("phone")) || phone.equals(order.get("driverPhone"))) {
                mine.add(orderVo(order, phone));
            }
        }
        return page(mine, f.get("page"));
    }

    /** The caller's accepted orders not yet started. */
    private Object ordersInTravels(Map<String, String> f) {
        JSONArray list = new JSONArray();
        String phone = user(f).getString("phone");
        for (JSONObject order : orders) {
            if (order.getIntValue("state") == 1 && (phone.equals(order.get("phone")) || phone.equals(order.get("driverPhone")))) {
                list.add(orderVo(order, phone));
            }
        }
        return list;
    }

    /** The last trace point of the driver of the caller's latest running order (or of the caller when none). */
    private Object driverLocation(Map<String, String> f) {
        String phone = user(f).getString("phone");
        String driver = phone;
        for (JSONObject order : orders) {
            if (phone.equals(order.get("phone")) && order.getIntValue("state") <= 3) {
                driver = order.getString("driverPhone");
            }
        }
        List<JSONObject> points = listOf(traces, driver);
        return points.isEmpty() ? new JSONObject() : obj("entity_name", driver).fluentPutAll(points.get(points.size() - 1));
    }

    // ---- pay and wallet ----

    private Object payOffline(Map<String, String> f) {
        JSONObject order = order(f);
        int state = order.getIntValue("state");
        if (state != 2 && state != 3) {
            throw new Refusal(state == 5 ? "订单已支付" : "订单当前不能支付");
        }
        String money = f.containsKey("money") ? f.get("money") : order.getString("money").isEmpty() ? order.getString("price") : order.getString("money");
        if (!isMoney(money)) {
            throw new Refusal("请输入正确的金额");
        }
        BigDecimal amount = new BigDecimal(money);
        String driver = order.getString("driverPhone");
        order.put("money", money);
        order.put("state", 5);
        setState(travel(order.getString("travelNo")), 4);
        balances.put(driver, balances.get(driver).add(amount));
        addTrade(driver, 1, amount, "订单" + order.get("orderNo") + "车费");
        push(driver, 5, "乘客已支付车费" + money + "元", order, null);
        return "您已支付完成";
    }

    /** The charge for an online payment; the order stays unpaid until the payment service says otherwise. */
    private JSONObject payUrl(Map<String, String> f) {
        JSONObject order = order(f);
        String type = get(f, "type");
        if (!type.equals("1") && !type.equals("2")) {
            throw new Refusal("请选择支付方式");
        }
        String money = get(f, "money");
        if (!isMoney(money)) {
            throw new Refusal("请输入正确的金额");
        }
        JSONObject charge = obj("id", no("ch_"), "orderNo", order.get("orderNo"),
                "amount", new BigDecimal(money).movePointRight(2).intValue(), "channel", type.equals("1") ? "wx" : "alipay",
                "client_ip", get(f, "ip"));
        return obj("code", 0, "msg", "ok", "object", charge.toJSONString());
    }

    private Object account(Map<String, String> f) {
        String phone = user(f).getString("phone");
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        for (JSONObject trade : listOf(trades, phone)) {
            BigDecimal money = new BigDecimal(trade.getString("money"));
            if (trade.getIntValue("type") == 1) {
                income = income.add(money);
            } else {
                out = out.add(money);
            }
        }
        return obj("money", yuan(income), "rewards", "0.00", "radio", yuan(balances.get(phone)), "actual", yuan(out));
    }

    private Object userTrades(Map<String, String> f) {
        String id = get(f, "user_id");
        for (JSONObject user : users.values()) {
            if (user.getString("id").equals(id)) {
                List<JSONObject> list = new ArrayList<>(listOf(trades, user.getString("phone")));
                Collections.reverse(list);
                return obj("trades", page(list, f.get("page")));
            }
        }
        throw new Refusal("用户不存在");
    }

    private void addTrade(String phone, int type, BigDecimal money, String description) {
        listOf(trades, phone).add(obj("type", type, "money", yuan(money), "description", description,
                "oilNanme", "", "created", System.currentTimeMillis()));
    }

    private Object transfer(Map<String, String> f) {
        String phone = user(f).getString("phone");
        String payPassword = payPasswords.get(phone);
        if (payPassword == null) {
            throw new Refusal("请先设置支付密码");
        }
        if (!payPassword.equals(f.get("password"))) {
            throw new Refusal("支付密码错误");
        }
        String money = get(f, "money");
        if (!isMoney(money)) {
            throw new Refusal("请输入正确的提现金额");
        }
        BigDecimal amount = new BigDecimal(money);
        if (amount.compareTo(balances.get(phone)) > 0) {
            throw new Refusal("提现金额超过可提现余额");
        }
        JSONObject card = null;
        for (JSONObject one : listOf(cards, phone)) {
            if (one.get("bankCard").equals(f.get("bankCard"))) {
                card = one;
            }
        }
        if (card == null) {
            throw new Refusal("请选择已绑定的银行卡");
        }
        String number = card.getString("bankCard");
        balances.put(phone, balances.get(phone).subtract(amount));
        addTrade(phone, 2, amount, "提现到" + card.get("bank") + "(尾号" + number.substring(number.length() - 4) + ")"
                + (get(f, "remark").isEmpty() ? "" : " " + f.get("remark")));
        return "提现申请已提交";
    }

    private Object checkBankCard(Map<String, String> f) {
        user(f);
        need(f, "name", "请输入持卡人姓名");
        if (!get(f, "idCard").matches("\\d{17}[\\dXx]")) {
            throw new Refusal("身份证号格式不正确");
        }
        return bankCard(get(f, "bankCard"));
    }

    private Object verifyBankCard(Map<String, String> f) {
        String phone = user(f).getString("phone");
        JSONObject card = bankCard(get(f, "bankCard"));
        for (JSONObject one : listOf(cards, phone)) {
            if (one.get("bankCard").equals(card.get("bankCard"))) {
                throw new Refusal("该银行卡已绑定");
            }
        }
        listOf(cards, phone).add(card);
        return card;
    }

    /** The card for a card number, its bank found by the number's prefix. */
    private static JSONObject bankCard(String number) {
        if (!number.matches("\\d{16,19}")) {
            throw new Refusal("银行卡号格式不正确");
        }
        for (String[] bin : BINS) {
            if (number.startsWith(bin[0])) {
                return obj("bank", bin[1], "bankCard", number, "bankNamePic", bin[1], "bankType", "储蓄卡");
            }
        }
        throw new Refusal("暂不支持该银行的银行卡");
    }

    private Object addPayPassword(Map<String, String> f) {
        String phone = user(f).getString("phone");
        if (payPasswords.containsKey(phone)) {
            throw new Refusal("已设置支付密码，请修改支付密码");
        }
        payPasswords.put(phone, payPassword(get(f, "password")));
        return null;
    }

    private Object resetPayPassword(Map<String, String> f) {
        String phone = user(f).getString("phone");
        String old = payPasswords.get(phone);
        if (old == null || !old.equals(f.get("password"))) {
            throw new Refusal("原支付密码错误");
        }
        payPasswords.put(phone, payPassword(get(f, "newPassword")));
        return null;
    }

    private static String payPassword(String password) {
        if (!password.matches("\\d{6}")) {
            throw new Refusal("支付密码须为6位数字");
        }
        return password;
    }

    // ---- push queue and trace ----

    /** Queues a push for the alias; order and travel are copied as they are now. */
    private void push(String alias, int type, String msg, JSONObject order, JSONObject travel) {
        listOf(pushes, alias).add(obj("type", type, "msg", msg, "order", order == null ? null : order.clone(),
                "travel", travel == null ? null : travel.clone()));
    }

    private Object fetchPushes(String alias) {
        List<JSONObject> list = pushes.remove(alias);
        return list == null ? new JSONArray() : list;
    }

    /**
     * The Baidu trace service requires ak, service_id and loc_time for a new point. Here ak and
     * service_id are ignored, and a missing loc_time becomes the current time in epoch seconds, so
     * a point sent without one is filed as the newest.
     */
    private Object addPoint(Map<String, String> f) {
        String name = need(f, "entity_name", "缺少 entity_name");
        double longitude;
        double latitude;
        long time;
        try {
            longitude = Double.parseDouble(get(f, "longitude"));
            latitude = Double.parseDouble(get(f, "latitude"));
            time = f.containsKey("loc_time") ? Long.parseLong(f.get("loc_time")) : System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            throw new Refusal("经纬度或时间格式不正确");
        }
        List<JSONObject> points = listOf(traces, name);
        points.add(obj("longitude", longitude, "latitude", latitude, "loc_time", time));
        Collections.sort(points, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("loc_time"), b.getLongValue("loc_time"));
            }
        });
        return null;
    }

    /**
     * ak and service_id are ignored here, unlike the Baidu trace service, which refuses a request
     * without them. A named entity that has no points yet is left out of the answer.
     */
    private JSONObject entityList(Map<String, String> f) {
        JSONArray entities = new JSONArray();
        for (String name : get(f, "entity_names").split(",")) {
            List<JSONObject> points = traces.get(name.trim());
            if (points != null && !points.isEmpty()) {
                JSONObject last = points.get(points.size() - 1);
                entities.add(obj("entity_name", name.trim(), "realtime_point",
                        obj("location", arr(last.get("longitude"), last.get("latitude")), "loc_time", last.get("loc_time"))));
            }
        }
        return entities.isEmpty() ? obj("status", 3003, "message", "没有找到实体", "entities", entities)
                : obj("status", 0, "message", "成功", "entities", entities);
    }

    /**
     * The Baidu trace service requires both start_time and end_time for a history query. Here a
     * missing or unparsable bound falls back to 0 or Long.MAX_VALUE, so a query with neither bound
     * returns every point of the entity in one answer. ak and service_id are ignored.
     */
    private JSONObject history(Map<String, String> f) {
        long start = toLong(f.get("start_time"), 0);
        long end = toLong(f.get("end_time"), Long.MAX_VALUE);
        JSONArray points = new JSONArray();
        for (JSONObject point : listOf(traces, get(f, "entity_name"))) {
            long time = point.getLongValue("loc_time");
            if (time >= start && time <= end) {
                points.add(point);
            }
        }
        if (points.isEmpty()) {
            return obj("status", 3003, "message", "没有轨迹点", "size", 0, "points", points);
        }
        JSONObject first = points.getJSONObject(0);
        JSONObject last = points.getJSONObject(points.size() - 1);
        return obj("status", 0, "message", "成功", "size", points.size(),
                "start_point", obj("longitude", first.get("longitude"), "latitude", first.get("latitude")),
                "end_point", obj("longitude", last.get("longitude"), "latitude", last.get("latitude")), "points", points);
    }

    // ---- helpers ----

    /** Drivers (3) look for passengers (4) and passengers for drivers. */
    private static int otherRole(int role) {
        return role == 3 ? 4 : 3;
    }

    private static void setState(JSONObject travel, int state) {
        travel.put("state", state);
        travel.put("stateString", TRAVEL_STATES[state]);
    }

    /** A new number: the prefix, the time to the second and a counter. */
    private String no(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++lastNo % 10000);
    }

    /** "yyyy-MM-dd HH:mm:ss" or the unpadded "yyyy-M-d H:m:00" as epoch-ms digits. */
    private static String epochMs(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d H:m:s");
        format.setLenient(false);
        try {
            return String.valueOf(format.parse(time).getTime());
        } catch (ParseException e) {
            throw new Refusal("出发时间格式不正确");
        }
    }

    private static boolean isMoney(String text) {
        try {
            return new BigDecimal(text).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double price(JSONObject travel) {
        String price = travel.getString("price");
        return isMoney(price) ? Double.parseDouble(price) : 0;
    }

    private static String yuan(BigDecimal money) {
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static JSONArray page(List<JSONObject> all, String page) {
        int from = (Math.max(toInt(page, 1), 1) - 1) * PAGE_SIZE;
        JSONArray list = new JSONArray();
        if (from < all.size()) {
            list.addAll(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
        }
        return list;
    }

    private static List<JSONObject> listOf(Map<String, List<JSONObject>> map, String key) {
        List<JSONObject> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static long toLong(String text, long otherwise) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String get(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    /** The field's value, refused with the message when empty. */
    private static String need(Map<String, String> f, String key, String message) {
        String value = get(f, key).trim();
        if (value.isEmpty() || value.equals("null")) {
            throw new Refusal(message);
        }
        return value;
    }

    /** A JSON object of key, value pairs, in that order. */
    private static JSONObject obj(Object... pairs) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static JSONArray arr(Object... items) {
        JSONArray array = new JSONArray();
        Collections.addAll(array, items);
        return array;
    }

    private static JSONObject ok(Object data) {
        return envelope(0, "成功", data);
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
                form.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        String text = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        send(exchange, status, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A refusal: answered with a code other than 0 and its message. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}
