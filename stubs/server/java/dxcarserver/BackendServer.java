/*
 * Replacement of the app's backend (the server behind Constant.SERVER_LOCAL_HOST, context "/icarweb"), for runs and tests.
 * A JDK HttpServer answers every path in Constant with {"data":"<base64 of UTF-8 JSON>"}; users, cars, coupons, orders and
 * evaluations live in memory and are computed from the requests; seed.json beside this class gives brands, models, services,
 * coupon codes, washers and the version entry; img/ holds the placeholder images it serves. An embedded Moquette broker
 * carries each order change to "dxcar/order/<member id>" and the app's acks on "dxcar/ack/<member id>".
 * Operator calls under /operator/ stand for the SMS gateway, the payment notice and the washer's side, and "fail" for a
 * broken network: the next request to the given path is answered 503.
 * Start: java -cp <test class path> dxcarserver.BackendServer <http port|0> <mqtt port|0>
 * It prints "dxcar backend http=<port> mqtt=<port>" once ready.
 */
package dxcarserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer implements HttpHandler {
    static final long DAY = 24 * 3600 * 1000L;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        String id, account, pwd, nick;
    }

    // 用户领取的优惠券
    static class Ticket {
        String id, owner;
        JsonObject c; // 种子里的优惠券
        boolean used;
    }

    static class Order {
        String id, no, member, carNo, mobile, gps, address, workerId, couponId;
        String code = "A1", pay = "01", channel = "";
        int total, ded;
        long created = System.currentTimeMillis(), paidAt;
        boolean finished, cancelled;
        Double score;
        String tge, opinion;
        List<Map<String, Object>> svc = new ArrayList<>();
        List<String> ago = new ArrayList<>(), end = new ArrayList<>();
    }

    final JsonObject seed;
    final long started = System.currentTimeMillis();
    final Random rnd = new Random();
    int seq = 1000, versionCode;
    String base; // 本次请求的 http://host/icarweb/
    final Map<String, long[]> sms = new HashMap<>(); // 手机号 -> {验证码, 发送时间}
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, JsonObject> cars = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> cities = new HashMap<>(); // 用户 -> queryWashLocation 报的城市
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> acks = new ConcurrentHashMap<>();
    final Set<String> failing = new HashSet<>(); // 下一次请求失败的接口路径
    MqttClient mqtt;

    BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        versionCode = seed.getAsJsonObject("version").get("versionCode").getAsInt();
    }

    public static void main(String[] args) {
        try {
            start(args);
        } catch (Exception e) {
            e.printStackTrace(); // 启动失败即退出，不留下无人应答的 broker 线程
            System.exit(1);
        }
    }

    static void start(String[] args) throws Exception {
        final BackendServer b = new BackendServer();
        Properties mp = new Properties();
        mp.setProperty("port", args[1]);
        mp.setProperty("host", "127.0.0.1");
        mp.setProperty("allow_anonymous", "true");
        mp.setProperty("persistence_enabled", "false");
        mp.setProperty("telemetry_enabled", "false");
        mp.setProperty("websocket_port", "disabled");
        Server broker = new Server();
        broker.startServer(mp);
        int mqttPort;
        for (int i = 0; (mqttPort = broker.getPort()) == 0 && i < 500; i++) {
            Thread.sleep(20); // 端口在绑定完成后异步登记
        }
        b.mqtt = new MqttClient("tcp://127.0.0.1:" + mqttPort, "dxcar-backend", new MemoryPersistence());
        b.mqtt.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.err.println("mqtt connection lost: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                b.acks.merge(topic.substring("dxcar/ack/".length()), 1, Integer::sum);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        for (int i = 0; ; i++) {
            try {
                if (!b.mqtt.isConnected()) b.mqtt.connect();
                b.mqtt.subscribe("dxcar/ack/#", 1);
                break;
            } catch (MqttException e) {
                if (i == 50) throw e;
                Thread.sleep(100); // 刚启动的 broker 偶尔断开第一个连接（连上后订阅前也会）
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        http.createContext("/icarweb", b);
        http.createContext("/operator/", b);
        http.start();
        System.out.println("dxcar backend http=" + http.getAddress().getPort() + " mqtt=" + mqttPort);
        System.out.flush();
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String host = x.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + x.getLocalAddress().getPort()) + "/icarweb/";
            byte[] body = read(x.getRequestBody());
            String type = x.getRequestHeaders().getFirst("Content-Type");
            boolean multipart = type != null && type.startsWith("multipart/");
            Map<String, String> p = params(x.getRequestURI().getRawQuery(), multipart ? "" : new String(body, StandardCharsets.UTF_8));
            if (path.startsWith("/operator/")) {
                send(x, 200, "text/plain;charset=UTF-8", operator(path.substring(10), p).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/icarweb/img/")) {
                String n = path.substring(13);
                byte[] img = uploads.get(n);
                if (img == null && n.matches("[\\w-]+\\.png")) {
                    try (InputStream in = BackendServer.class.getResourceAsStream("img/" + n)) {
                        img = in == null ? null : read(in);
                    }
                }
                send(x, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
            } else if (failing.remove(path.substring(8))) {
                send(x, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> d = path.equals("/icarweb/FileUpLoadController/upload.action") ? upload(body, type)
                        : api(path.substring(8), p);
                if (d == null) {
                    send(x, 404, "text/plain", "unknown path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String json = GSON.toJson(m("status", 1, "message", d.get("message"), "data", d));
                String b64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
                send(x, 200, "application/json;charset=UTF-8", GSON.toJson(m("data", b64)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalStateException e) {
            send(x, 400, "text/plain;charset=UTF-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // 各接口：返回 data 部分（statue、message 及实体字段），未知路径返回 null
    Map<String, Object> api(String path, Map<String, String> p) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/ShortMessage_Conntroller_4M/sendsms.action": {
                if (!p.get("phone").matches("1\\d{10}")) return no("请输入正确的手机号");
                long code = 100000 + rnd.nextInt(900000);
                sms.put(p.get("phone"), new long[]{code, now});
                return ok("验证码已发送", "mobile_code", code);
            }
            case "/Register_Controller_4M/doregister.action": {
                String account = p.get("account");
                long[] code = sms.get(account);
                if (account.isEmpty()) return no("请输入手机号");
                if (byAccount(account) != null) return no("该手机号已注册");
                if (code == null || !String.valueOf(code[0]).equals(p.get("valid_mobile"))) return no("验证码错误");
                if (now - code[1] > 10 * 60 * 1000L) return no("验证码已过期，请重新获取");
                if (p.get("pwd").isEmpty() || !p.get("pwd").equals(p.get("confirmPassword"))) return no("两次输入的密码不一致");
                User u = new User();
                u.id = id();
                u.account = account;
                u.pwd = p.get("pwd");
                u.nick = p.get("nick");
                users.put(u.id, u);
                return ok("注册成功", "account", u.account, "member_id", u.id, "nick", u.nick);
            }
            case "/Login_Conntroller_4M/dologin.action": {
                User u = byAccount(p.get("account"));
                if (u == null) return no("账号不存在");
                if (!u.pwd.equals(p.get("pwd"))) return no("密码错误");
                return ok("登录成功", "name", u.account, "id", u.id, "nick", u.nick);
            }
            case "/Register_Controller_4M/changePassword.action": {
                User u = p.containsKey("id") ? users.get(p.get("id")) : byAccount(p.get("account"));
                if (u == null) return no("账号不存在");
                if (p.get("pwd").isEmpty()) return no("请输入新密码");
                u.pwd = p.get("pwd");
                return ok("密码修改成功");
            }
            case "/UpdateAPPController/updateApp.action": {
                JsonObject v = seed.getAsJsonObject("version");
                return ok("查询成功", "versionCode", versionCode, "updateLog", str(v, "updateLog"), "downurl", base + str(v, "downurl"));
            }
            case "/Washing_Controller_4M/queryWashLocation.action": {
                cities.put(p.get("accountId"), p.get("city_name"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("washers")) {
                    JsonObject w = e.getAsJsonObject();
                    double km = km(p.get("location"), str(w, "origin"));
                    if (Double.isNaN(km)) return no("位置信息错误");
                    if (km <= 5) {
                        list.add(m("id", str(w, "id"), "name", str(w, "name"), "photo", base + str(w, "photo"), "origin", str(w, "origin")));
                    }
                }
                return list.isEmpty() ? no("附近暂无洗手") : ok("查询成功", "washList", list);
            }
            case "/GetAddedServices_Controller_4M/getAddedServices.action": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("services")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!s.getAsJsonArray("types").toString().contains("\"" + p.get("car_model_type_code") + "\"")) continue;
                    List<Map<String, Object>> menu = new ArrayList<>();
                    if (s.has("serviceList")) {
                        for (JsonElement k : s.getAsJsonArray("serviceList")) {
                            JsonObject c = k.getAsJsonObject();
                            menu.add(m("id", str(c, "id"), "name", str(c, "name"), "price", c.get("price"),
                                    "timespan_of_service", c.get("timespan_of_service"), "service_item_id", str(s, "id"), "set_menu_id", str(s, "id")));
                        }
                    }
                    list.add(m("id", str(s, "id"), "name", str(s, "name"), "logo", base + str(s, "logo"), "price", s.get("price"),
                            "timespan_of_service", s.get("timespan_of_service"),
                            "service_type_code", str(s, "service_type_code"), "service_type_name", str(s, "service_type_name"), "serviceList", menu));
                }
                return list.isEmpty() ? no("该车型暂无服务项目") : ok("查询成功", "addedServiceList", list);
            }
            case "/CarBrandModel_Controller_4M/queryCarBrand.action":
                return ok("查询成功", "carbrands", seed.getAsJsonArray("brands"));
            case "/CarBrandModel_Controller_4M/queryCarModel.action": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("models")) {
                    JsonObject md = e.getAsJsonObject();
                    if (str(md, "brand_id").equals(p.get("brand_id"))) {
                        list.add(m("id", str(md, "id"), "name", str(md, "name"), "photo", base + str(md, "photo"),
                                "car_model_type_code", str(md, "car_model_type_code"), "price_of_base_service", str(md, "price_of_base_service")));
                    }
                }
                return list.isEmpty() ? no("该品牌暂无车型") : ok("查询成功", "cars", list);
            }
            case "/GetMyCar_Controller_4M/getmycar.action": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : cars.values()) {
                    if (str(c, "car_owner_id").equals(p.get("car_owner_id"))) {
                        JsonObject out = c.deepCopy();
                        out.addProperty("car_model_photo", base + str(c, "car_model_photo"));
                        list.add(out);
                    }
                }
                // 没有车时不给 cars，页面显示添加爱车
                return ok("查询成功", "havecar", list.size(), "cars", list.isEmpty() ? null : list);
            }
            case "/AddLoveCar_Conntroller_4M/addLoveCar.action":
            case "/UpdateLoveCar_Conntroller_4M/updateLoveCar.action": {
                boolean add = path.startsWith("/Add");
                JsonObject c = add ? new JsonObject() : cars.get(p.get("id"));
                JsonObject md = find(seed.getAsJsonArray("models"), "id", p.get("car_model_id"));
                if (add && !users.containsKey(p.get("car_owner_id"))) return no("用户不存在");
                if (c == null) return no("车辆不存在");
                if (!add && !str(c, "car_owner_id").equals(p.get("car_owner_id"))) return no("无权修改该车辆");
                if (md == null) return no("请选择车型");
                if (p.get("car_no").isEmpty()) return no("请输入车牌号");
                if (!p.get("car_color_value").matches("#[0-9A-Fa-f]{6}")) return no("请选择车身颜色");
                if (add) c.addProperty("id", id());
                for (String k : new String[]{"car_owner_id", "car_no", "car_color_name", "car_color_value", "car_color_code", "contact_name", "contact_mobile"}) {
                    c.addProperty(k, p.get(k));
                }
                c.addProperty("model_id", str(md, "id"));
                c.addProperty("model_name", str(md, "name"));
                c.addProperty("brand_name", str(find(seed.getAsJsonArray("brands"), "id", str(md, "brand_id")), "name"));
                c.addProperty("car_model_photo", str(md, "photo"));
                c.addProperty("car_model_type_code", str(md, "car_model_type_code"));
                c.addProperty("price_of_base_service", str(md, "price_of_base_service"));
                cars.put(str(c, "id"), c);
                return ok(add ? "添加成功" : "修改成功", "id", str(c, "id"));
            }
            case "/DeleteLoveCar_Controller_4M/deletecar.action":
                return cars.remove(p.get("id")) == null ? no("车辆不存在") : ok("删除成功");
            case "/Qcoupon_Controller_4M/queryCoupon.action": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Ticket t : tickets.values()) {
                    if (t.owner.equals(p.get("order_owner_id")) && !t.used && now <= at(t.c, "end_days")) {
                        list.add(m("coupon_id", t.id, "type_code", str(t.c, "type_code"), "type_name", str(t.c, "type_name"),
                                "amount_of_coupon", t.c.get("amount_of_coupon"), "use_limit_start", t.c.get("use_limit_start"),
                                "duration_of_use_start", at(t.c, "start_days"), "duration_of_use_end", at(t.c, "end_days"),
                                "total_current", 1, "coupon_photo", base + "img/coupon.png"));
                    }
                }
                // 没有优惠券时不给列表，页面显示空提示
                return ok("查询成功", "orderCoupon", list.isEmpty() ? null : list);
            }
            case "/GetVoucher_Conntroller_4M/getVoucher.action": {
                String owner = p.get("t_u_coupon_receive.receiver_id");
                JsonObject c = find(seed.getAsJsonArray("coupons"), "code", p.get("t_u_coupon.receive_code").trim().toUpperCase());
                if (!users.containsKey(owner)) return no("请先登录");
                if (c == null) return no("兑换码不存在");
                for (Ticket t : tickets.values()) {
                    if (t.owner.equals(owner) && t.c == c) return no("该兑换码已使用");
                }
                Ticket t = new Ticket();
                t.id = id();
                t.owner = owner;
                t.c = c;
                tickets.put(t.id, t);
                return ok("兑换成功");
            }
            case "/GetOrder_Conntroller_4M/getOrder.action":
                return place(p, false, now);
            case "/GetOrder_Conntroller_4M/sweepCodeCliOrder.action":
                return place(p, true, now);
            case "/alipay_Controller_4M/queryWxAlipayPreorder.action":
            case "/alipay_Controller_4M/queryAlipayPreorder.action": {
                Order o = orders.get(p.get("outTradeNo"));
                if (o == null) return no("订单不存在");
                if (o.cancelled) return no("订单已取消");
                if (o.pay.equals("02")) return no("订单已支付");
                String amount = String.format("%.2f", (double) (o.total - o.ded));
                if (path.contains("Wx")) {
                    o.channel = "微信支付";
                    String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(now / 1000), prepay = "wx" + now + o.id;
                    // In this stub the sign is the lowercase hex MD5 of the sorted parameters
                    // alone. WeChat Pay's app-pay MD5 sign differs: it appends "&key=" and the
                    // merchant key before hashing, and it is uppercase.
                    String sign = md5("appid=dxcar&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + ts);
                    return ok("预支付订单已生成", "wxinfo", m("appid", "dxcar", "partnerid", "1900000109", "prepayid", prepay,
                            "noncestr", nonce, "timestamp", ts, "sign", sign));
                }
                o.channel = "支付宝";
                String biz = GSON.toJson(m("out_trade_no", o.id, "total_amount", amount, "subject", "洗车服务"));
                String body = "app_id=dxcar&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + enc(biz);
                // In this stub the order string gets a lowercase MD5 of itself as its sign, and it
                // has no sign_type. Alipay's app pay differs: it signs the sorted order string
                // with the merchant's RSA or RSA2 private key and names that type in sign_type.
                return ok("预支付订单已生成", "body", body + "&sign=" + md5(body));
            }
            case "/QueryOrder_Controller_4M/queryOrder.action": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.member.equals(p.get("order_member_id")) && !o.finished && !o.cancelled) list.add(0, row(o));
                }
                return ok("查询成功", "orderList", list);
            }
            case "/GetOrderDetail_Controller_4M/queryOrder.action": {
                Order o = orders.get(p.get("id"));
                if (o == null) return no("订单不存在");
                JsonObject w = washer(o.workerId);
                return ok("查询成功", "order", m("id", o.id, "order_no", o.no, "gps_positon_of_worker", w == null ? o.gps : str(w, "origin"),
                        "gps_position_of_car", o.gps, "pay_state_code", o.pay, "pay_state_name", o.pay.equals("02") ? "已支付" : "待支付",
                        "total_payment", o.total - o.ded, "worker_id", o.workerId, "worker_name", w == null ? "待分配" : str(w, "name"),
                        "payment_channel_name", channel(o), "franchisee_visual_mobile", w == null ? null : str(w, "mobile"),
                        "deduction_amount", String.valueOf(o.ded), "time_payment", o.paidAt > 0 ? o.paidAt : o.created, "service", o.svc));
            }
            case "/CancelOrder_Controller_4M/cancelOrder.action": {
                Order o = orders.get(p.get("orderId"));
                if (o == null) return no("订单不存在");
                if (!o.member.equals(p.get("accountId"))) return no("无权取消该订单");
                if (o.cancelled) return no("订单已取消");
                if (o.finished) return no("订单已完成，不能取消");
                o.cancelled = true;
                o.code = "X1";
                if (o.couponId != null) tickets.get(o.couponId).used = false; // 优惠券退回
                publish(o);
                return ok("订单已取消");
            }
            case "/Evalution_Controller_4M/queryevalution.action":
            case "/OrderCom_Conntroller_4M/getOrderCom.action": {
                boolean done = path.startsWith("/OrderCom");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.member.equals(p.get("order_member_id")) && o.finished && (o.score != null) == done) list.add(0, row(o));
                }
                return ok("查询成功", done ? "orderlist" : "evaluation", list);
            }
            case "/GetEvaluation_Controller_4M/getevaluation.action":
            case "/GetEvaluation_Controller_4M/getEvaluationDetails.action": {
                Order o = orders.get(p.get("id"));
                if (o == null) return no("订单不存在");
                if (!o.finished) return no("订单未完成");
                if (path.contains("Details") && o.score == null) return no("订单未评价");
                JsonObject w = washer(o.workerId);
                Map<String, Object> d = ok("查询成功", "name", str(w, "name"), "photo", base + str(w, "photo"), "avgrage_score", average(w),
                        "car_ago", urls(o.ago), "car_end", urls(o.end));
                if (o.score != null) {
                    d.put("worker_score", String.valueOf(o.score));
                    d.put("opinion_tge", o.tge);
                    d.put("opinion", o.opinion);
                }
                return d;
            }
            case "/SubmitEvaluation_Controller_4M/submitevaluation.action": {
                Order o = orders.get(p.get("id"));
                if (o == null) return no("订单不存在");
                if (!o.finished) return no("订单未完成");
                if (o.score != null) return no("该订单已评价");
                if (!p.get("worker_score").matches("[0-5](\\.\\d)?")) return no("请选择评分");
                o.score = Double.valueOf(p.get("worker_score"));
                o.tge = p.get("opinion_tge");
                o.opinion = p.get("opinion");
                publish(o);
                return ok("评价成功");
            }
        }
        return null;
    }

    // 下单：价格由车型基础价、所选服务（套餐按所选项）和优惠券算出
    Map<String, Object> place(Map<String, String> p, boolean sweep, long now) {
        JsonObject car = cars.get(p.get("car_id"));
        String cid = p.get(sweep ? "coupon_id" : "conpon_id");
        Ticket t = cid.isEmpty() || cid.equals("null") ? null : tickets.get(cid);
        if (car == null) return no("请选择您的爱车");
        if (Double.isNaN(km(p.get("gps_position_of_car"), "0,0"))) return no("请选择洗车位置");
        if (sweep && washer(p.get("worker_id")) == null) return no("洗手不存在");
        if (t == null && !cid.isEmpty() && !cid.equals("null") || t != null && (t.used || !t.owner.equals(str(car, "car_owner_id")))) {
            return no("优惠券不可用");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(p.get("service_item_list")).getAsJsonArray();
        } catch (RuntimeException e) {
            items = new JsonArray();
        }
        Order o = new Order();
        o.id = id();
        boolean withBase = !sweep; // 扫码类型 2 只有增值服务
        for (JsonElement e : items) {
            withBase |= e.isJsonObject() && str(e.getAsJsonObject(), "service_type_code").equals("01");
        }
        int base = Integer.parseInt(str(car, "price_of_base_service"));
        if (withBase) {
            o.svc.add(m("id", o.id + "-0", "order_id", o.id, "service_item_name", "外观清洗", "service_item_price", base,
                    "service_type_code", "01", "service_type_name", "基础服务"));
            o.total = base;
        }
        Set<String> seen = new HashSet<>();
        for (JsonElement e : items) {
            JsonObject it = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            JsonObject s = find(seed.getAsJsonArray("services"), "id", str(it, "id"));
            if (s == null || str(s, "service_type_code").equals("01") || !seen.add(str(s, "id"))) continue; // 外观清洗含在基础价里
            int price = s.get("price").getAsInt();
            String menu = "";
            if (str(it, "isCheck").equals("true") && it.has("serviceList") && s.has("serviceList")) {
                int sum = 0;
                for (JsonElement k : it.getAsJsonArray("serviceList")) {
                    JsonObject c = k.isJsonObject() ? find(s.getAsJsonArray("serviceList"), "id", str(k.getAsJsonObject(), "id")) : null;
                    if (c != null) {
                        sum += c.get("price").getAsInt();
                        menu += (menu.isEmpty() ? "" : ",") + str(c, "name");
                    }
                }
                price = sum == 0 ? price : sum;
            }
            o.svc.add(m("id", o.id + "-" + o.svc.size(), "order_id", o.id, "service_item_id", str(s, "id"), "service_item_name", str(s, "name"),
                    "service_item_price", price, "service_type_code", str(s, "service_type_code"),
                    "service_type_name", str(s, "service_type_name"), "set_menu_item_list", menu.isEmpty() ? null : menu));
            o.total += price;
        }
        if (t != null) {
            if (now < at(t.c, "start_days")) return no("优惠券未到使用期限");
            if (now > at(t.c, "end_days")) return no("优惠券已过期");
            if (o.total < t.c.get("use_limit_start").getAsInt()) return no("未达到优惠券使用金额");
            int amount = t.c.get("amount_of_coupon").getAsInt();
            String type = str(t.c, "type_code");
            // 01 免单；02 基础洗车按券面价；03 抵扣券面金额
            o.ded = type.equals("01") ? o.total : type.equals("02") ? (withBase ? Math.max(0, base - amount) : 0) : Math.min(amount, o.total);
            t.used = true;
            o.couponId = t.id;
        }
        o.no = "DX" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now)) + o.id;
        o.member = str(car, "car_owner_id");
        o.carNo = str(car, "car_no");
        o.mobile = str(car, "contact_mobile");
        o.gps = p.get("gps_position_of_car");
        o.address = (cities.containsKey(o.member) ? cities.get(o.member) + " " : "") + o.gps;
        if (sweep) {
            o.workerId = p.get("worker_id");
            o.code = "C2";
        }
        if (o.total == o.ded) {
            o.pay = "02";
            o.channel = "优惠券";
            o.paidAt = now;
        }
        orders.put(o.id, o);
        publish(o);
        return ok("下单成功", "orderId", o.id, "pay_state_code", o.pay, "total_payment", o.total - o.ded);
    }

    // 订单列表的一行：同时给出 Ordering、OrderEvaluate、OrderEnd 三种列表实体读的字段名
    Map<String, Object> row(Order o) {
        JsonObject w = washer(o.workerId);
        Map<String, Object> r = m("id", o.id, "orderId", o.id, "order_no", o.no, "carNo", o.carNo, "car_no", o.carNo,
                "validMobile", o.mobile, "contact_mobile", o.mobile, "total_payment", o.total - o.ded, "totalPayment", o.total - o.ded,
                "orderTotal", o.total, "order_total", o.total, "deduction_amount", o.ded, "happentTime", o.created, "order_time", o.created,
                "address", o.address, "paymentChannelName", channel(o), "payment_channel_name", channel(o),
                "implementationCode", o.code, "implementationName", o.code.equals("A1") ? "等待分配洗手" : o.finished ? "已完成" : o.code.equals("C5") ? "正在洗车" : "洗手已接单",
                "workerId", o.workerId, "name", w == null ? "待分配" : str(w, "name"), "photo", w == null ? null : base + str(w, "photo"),
                "service", o.svc, "order_services", o.svc);
        if (w != null) {
            r.put("avgrage_score", String.valueOf(average(w)));
            r.put("ave_sco", average(w));
        }
        if (o.score != null) {
            r.put("worker_score", o.score.intValue());
            r.put("workerScore", String.valueOf(o.score));
        }
        return r;
    }

    String operator(String op, Map<String, String> p) {
        if (op.equals("sms")) {
            long[] code = sms.get(p.get("phone"));
            if (code == null) throw new IllegalStateException("no code sent to " + p.get("phone"));
            return String.valueOf(code[0]);
        }
        if (op.equals("fail")) {
            failing.add(p.get("path").replace("?", ""));
            return "ok";
        }
        if (op.equals("acks")) return String.valueOf(acks.getOrDefault(p.get("member"), 0));
        if (op.equals("version")) {
            versionCode = Integer.parseInt(p.get("code"));
            return "ok";
        }
        if (!op.matches("assign|pay|wash|finish")) throw new IllegalStateException("unknown operator call " + op);
        Order o = orders.get(p.get("orderId"));
        if (o == null) throw new IllegalStateException("unknown order " + p.get("orderId"));
        if (o.finished || o.cancelled) throw new IllegalStateException("order " + o.id + " is closed");
        String first = str(seed.getAsJsonArray("washers").get(0).getAsJsonObject(), "id");
        if (op.equals("assign")) {
            String wid = p.get("workerId").isEmpty() ? first : p.get("workerId");
            if (washer(wid) == null) throw new IllegalStateException("unknown washer " + wid);
            o.workerId = wid;
            o.code = "C2";
        } else if (op.equals("pay")) {
            if (o.pay.equals("02")) throw new IllegalStateException("order " + o.id + " is paid");
            o.pay = "02";
            o.paidAt = System.currentTimeMillis();
            o.channel = !p.get("channel").isEmpty() ? p.get("channel") : o.channel.isEmpty() ? "微信支付" : o.channel;
        } else if (op.equals("wash")) {
            if (o.workerId == null) o.workerId = first;
            o.code = "C5";
        } else {
            if (o.workerId == null) o.workerId = first;
            o.finished = true;
            o.code = "E1";
            o.ago.add("img/before.png");
            o.end.add("img/after.png");
        }
        publish(o);
        return "ok";
    }

    Map<String, Object> upload(byte[] body, String type) {
        if (type != null && type.contains("boundary=")) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            String bound = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int h = s.indexOf("\r\n\r\n", Math.max(0, s.indexOf("filename=")));
            int e = h < 0 ? -1 : s.indexOf(bound, h);
            body = e < 0 ? new byte[0] : s.substring(h + 4, e).getBytes(StandardCharsets.ISO_8859_1);
        }
        if (body.length == 0) return no("请选择文件");
        String name = "up" + id() + ".png";
        uploads.put(name, body);
        return ok("上传成功", "url", base + "img/" + name);
    }

    void publish(Order o) {
        try {
            mqtt.publish("dxcar/order/" + o.member, o.id.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            System.err.println("mqtt publish: " + e);
        }
    }

    User byAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account)) return u;
        }
        return null;
    }

    JsonObject washer(String id) {
        return id == null ? null : find(seed.getAsJsonArray("washers"), "id", id);
    }

    // 洗手评分：已评价订单的平均分，没有评价时用种子里的分数
    double average(JsonObject w) {
        double sum = 0;
        int n = 0;
        for (Order o : orders.values()) {
            if (o.score != null && str(w, "id").equals(o.workerId)) {
                sum += o.score;
                n++;
            }
        }
        return n == 0 ? w.get("score").getAsDouble() : Math.round(sum / n * 10) / 10.0;
    }

    String channel(Order o) {
        return o.pay.equals("02") ? o.channel : "待支付";
    }

    List<String> urls(List<String> names) {
        List<String> list = new ArrayList<>();
        for (String n : names) list.add(base + n);
        return list;
    }

    long at(JsonObject coupon, String days) {
        return started + coupon.get(days).getAsLong() * DAY;
    }

    String id() {
        return String.valueOf(++seq);
    }

    // 两个 "经度,纬度" 之间的距离（公里），格式不对时为 NaN
    static double km(String a, String b) {
        try {
            String[] x = a.split(","), y = b.split(",");
            double la1 = Math.toRadians(Double.parseDouble(x[1])), la2 = Math.toRadians(Double.parseDouble(y[1]));
            double dla = la2 - la1, dlo = Math.toRadians(Double.parseDouble(y[0]) - Double.parseDouble(x[0]));
            double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(String message, Object... kv) {
        Map<String, Object> d = m("statue", 1, "message", message);
        d.putAll(m(kv));
        return d;
    }

    static Map<String, Object> no(String message) {
        return m("statue", 0, "message", message);
    }

    // 查询串和表单体合在一起；缺少的参数读作 ""
    static Map<String, String> params(String query, String form) throws IOException {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String v = super.get(key);
                return v == null ? "" : v;
            }
        };
        for (String s : ((query == null ? "" : query) + "&" + form).split("&")) {
            int i = s.indexOf('=');
            if (!s.isEmpty()) p.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
