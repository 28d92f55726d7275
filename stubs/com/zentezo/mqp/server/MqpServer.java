// Server stand-in: one small working replacement, on 127.0.0.1, for the servers MQP talks to (user portal,
// electricity, cable TV, payment and orders, update). Written from the app's callers; state kept in memory,
// started from mqp-server-data.json beside this file; every answer is computed from that state and the request.
package com.zentezo.mqp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zentezo.mqp.common.utils.AESCoderUtil;
import com.zentezo.mqp.network.HttpClientComponent;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MqpServer {

	public static final String ELEC = "0610SDDF00";

	private final HttpServer http;
	private final JsonObject data;
	private final Random random = new Random();
	/** 发给各手机的验证码：phone -> (type -> code) */
	private final Map<String, Map<Integer, String>> codes = new HashMap<String, Map<Integer, String>>();
	/** 每个手机查询过的号码：phone -> (type -> [userNumber]) */
	private final Map<String, Map<Integer, List<String>>> histories = new HashMap<String, Map<Integer, List<String>>>();
	private final JsonArray orders = new JsonArray();
	private final JsonArray feedback = new JsonArray();
	private final JsonArray statistics = new JsonArray();
	private String graphAnswer;
	private int flowSeq = 1000;

	private MqpServer(JsonObject data) throws Exception {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		http.start();
	}

	/** Starts the stand-in with its data file and points the app's HttpClientComponent at it. */
	public static MqpServer start() throws Exception {
		InputStream in = MqpServer.class.getResourceAsStream("/mqp-server-data.json");
		MqpServer server = new MqpServer(JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject());
		System.setProperty(HttpClientComponent.SERVER_PROPERTY, server.url());
		System.setProperty("java.awt.headless", "true");
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last code sent to a phone for a type (1 login, 2 forgotten password, 3 registration), as its SMS says. */
	public synchronized String codeSentTo(String phone, int type) {
		Map<Integer, String> sent = codes.get(phone);
		return sent == null ? null : sent.get(type);
	}

	/** The answer of the picture code last made. */
	public synchronized String pictureCode() {
		return graphAnswer;
	}

	public synchronized JsonArray feedback() {
		return feedback;
	}

	public synchronized JsonArray statistics() {
		return statistics;
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/download/")) {
			byte[] apk = ("MQP " + data.get("version").getAsString()).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			return;
		}
		String query = exchange.getRequestURI().getQuery();
		String method = query == null ? "" : query.replaceAll(".*method=([^&]*).*", "$1");
		String body = AESCoderUtil.deCodeString(new String(readAll(exchange.getRequestBody()), "UTF-8"));
		JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
		JsonObject answer;
		synchronized (this) {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), method, req);
		}
		byte[] out = AESCoderUtil.enCodeString(answer.toString()).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
	}

	private JsonObject answer(String service, String method, JsonObject req) {
		switch (service + "." + method) {
		case "user.getMsgCode": return getMsgCode(req);
		case "user.login": return login(req);
		case "user.regist": return regist(req);
		case "user.resetPwd": return resetPwd(req);
		case "user.feedBack": feedback.add(req); return ok(null);
		case "user.queryUserMsisdn": return queryUserMsisdn(req);
		case "user.getSysMessages": return getSysMessages(req);
		case "sysClient.statistics": statistics.add(req); return ok(null);
		case "sysClient.versionup": return versionup(req);
		case "calls.callsPrepaidPhone": return callsPrepaidPhone(req);
		case "pay.getBalanceOfCalls": return calls(req);
		case "pay.getBankCard": return getBankCard(req);
		case "pay.pay": return pay(req);
		case "generateGraph.": return generateGraph();
		case "elec.queryArrearsNew": return queryArrearsNew(req);
		case "elec.queryElec": return queryElec(req);
		case "elec.buildOrder": return elecBuildOrder(req);
		case "elec.getPaySet": return getPaySet(req);
		case "elec.getFreeElecBill": return getFreeElecBill(req);
		case "elec.queryUserHistory": return queryUserHistory(req);
		case "elec.delUserQueryHistory": history(str(req, "phoneNumber"), num(req, "type")).clear(); return ok(null);
		case "elec.bind": return elecBind(req);
		case "elec.deleteUser": return unbind(str(req, "phoneNumber"), ELEC, str(req, "userNumber"));
		case "elec.autoPaySet": return autoPaySet(req);
		case "guangdian.queryUserNumber": return queryUserNumber(req);
		case "guangdian.querySmartCardNum": return querySmartCardNum(req);
		case "guangdian.queryCanOrder": return queryCanOrder(req);
		case "guangdian.payMoneyQuery": return payMoneyQuery(req);
		case "guangdian.orderProduct": return orderProduct(req);
		case "guangdian.buildOrder": return tvBuildOrder(req);
		case "guangdian.queryOrderList": return queryOrderList(req);
		case "guangdian.bind": return tvBind(req);
		case "guangdian.deleteUserNumber":
			return unbind(str(req, "phoneNumber"), str(req, "serviceCode"), str(req, "userNumber"));
		case "order.getOrders": return getOrders(req);
		default: return reply(404, "未知的接口 " + service + "." + method);
		}
	}

	// ---------- user portal ----------

	private JsonObject getMsgCode(JsonObject req) {
		String phone = str(req, "phoneNumber");
		int type = num(req, "type");
		JsonObject user = user(phone);
		if (type == 3 && user != null) {
			return reply(201, "该手机号码已注册");
		}
		if (type != 3 && user == null) {
			return reply(201, "该手机号码尚未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		if (!codes.containsKey(phone)) {
			codes.put(phone, new HashMap<Integer, String>());
		}
		codes.get(phone).put(type, code);
		return ok(null);
	}

	private JsonObject login(JsonObject req) {
		String phone = str(req, "phoneNumber");
		String password = str(req, "password");
		JsonObject user = user(phone);
		if (user == null) {
			return reply(201, "该手机号码尚未注册");
		}
		if (!password.equals(str(user, "password")) && !password.equals(codeSentTo(phone, 1))) {
			return reply(202, "密码错误");
		}
		return ok(boundList(user));
	}

	private JsonObject regist(JsonObject req) {
		String phone = str(req, "phoneNumber");
		if (user(phone) != null) {
			return reply(201, "该手机号码已注册");
		}
		if (!str(req, "verifiCode").equals(codeSentTo(phone, 3))) {
			return reply(202, "验证码错误");
		}
		JsonObject user = new JsonObject();
		user.addProperty("phoneNumber", phone);
		user.addProperty("password", str(req, "password"));
		user.addProperty("bankCode", "");
		user.add("bound", new JsonArray());
		data.getAsJsonArray("users").add(user);
		return ok(boundList(user));
	}

	private JsonObject resetPwd(JsonObject req) {
		String phone = str(req, "phoneNumber");
		JsonObject user = user(phone);
		if (user == null) {
			return reply(201, "该手机号码尚未注册");
		}
		String old = str(req, "oldPassword");
		boolean byCode = "2".equals(str(req, "type"));
		if (byCode ? !old.equals(codeSentTo(phone, 2)) : !old.equals(str(user, "password"))) {
			return reply(202, byCode ? "验证码错误" : "原密码错误");
		}
		user.addProperty("password", str(req, "password"));
		return ok(null);
	}

	private JsonObject queryUserMsisdn(JsonObject req) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			if (str(req, "imsiCode").equals(str(user, "imsi"))) {
				JsonObject body = new JsonObject();
				body.addProperty("imsiCode", str(user, "imsi"));
				body.addProperty("phoneNumber", str(user, "phoneNumber"));
				return ok(body);
			}
		}
		return reply(201, "未找到该号码");
	}

	private JsonObject getSysMessages(JsonObject req) {
		int size = req.has("resultSize") ? num(req, "resultSize") : 10;
		int after = req.has("id") ? num(req, "id") : -1;
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("news")) {
			int id = e.getAsJsonObject().get("id").getAsInt();
			if ((after == -1 || id < after) && list.size() < size) {
				list.add(e);
			}
		}
		return ok("list", list);
	}

	private JsonObject versionup(JsonObject req) {
		String latest = data.get("version").getAsString();
		JsonObject body = new JsonObject();
		body.addProperty("version", latest);
		body.addProperty("downloadUrl", latest.equals(str(req, "versionNum")) ? "" : url() + "/download/mqp.apk");
		return ok(body);
	}

	// ---------- phone bill, bank card, payment ----------

	private JsonObject callsPrepaidPhone(JsonObject req) {
		String phone = str(req, "phoneNumber");
		JsonObject account = callsAccount(phone);
		if (account == null) {
			return reply(201, "该号码不能充值");
		}
		for (JsonElement e : data.getAsJsonArray("chargeCards")) {
			JsonObject card = e.getAsJsonObject();
			if (str(card, "cardPassword").equals(str(req, "cardPassword"))) {
				if (card.get("used").getAsBoolean()) {
					return reply(202, "该充值卡已使用");
				}
				card.addProperty("used", true);
				double amount = card.get("amount").getAsDouble();
				add(account, "availableAmount", amount);
				add(account, "transferAmount", amount);
				JsonObject body = account.deepCopy();
				body.addProperty("phoneNumber", phone);
				body.addProperty("operationMsisdn", str(req, "operationMsisdn"));
				return ok(body);
			}
		}
		return reply(203, "充值卡密码错误");
	}

	private JsonObject calls(JsonObject req) {
		JsonObject account = callsAccount(str(req, "phoneNumber"));
		return account == null ? reply(201, "未查询到话费账户") : ok(account);
	}

	private JsonObject getBankCard(JsonObject req) {
		JsonObject user = user(str(req, "phoneNumber"));
		JsonObject body = new JsonObject();
		body.addProperty("bankCode", user == null ? "" : str(user, "bankCode"));
		return ok(body);
	}

	private JsonObject generateGraph() {
		graphAnswer = String.valueOf(1000 + random.nextInt(9000));
		JsonObject body = new JsonObject();
		body.addProperty("imageCode", graphAnswer);
		body.addProperty("imageGraph", picture(graphAnswer));
		return ok(body);
	}

	/** The code drawn on a small PNG, Base64. */
	private static String picture(String code) {
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		g.drawString(code, 12, 22);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(png.toByteArray());
	}

	private JsonObject pay(JsonObject req) {
		JsonObject order = null;
		for (JsonElement e : orders) {
			if (str(e.getAsJsonObject(), "transactionId").equals(str(req, "flowCode"))) {
				order = e.getAsJsonObject();
			}
		}
		if (order == null) {
			return reply(30031, "订单不存在");
		}
		if (order.get("status").getAsInt() != 0) {
			return reply(30032, "该订单已支付");
		}
		double amount = order.get("amount").getAsDouble();
		int channel = num(req, "payChannel");
		JsonObject user = user(str(order, "phoneNumber"));
		if (channel == 0) {
			JsonObject account = callsAccount(str(order, "phoneNumber"));
			if (account == null || account.get("transferAmount").getAsDouble() < amount) {
				return reply(30033, "话费余额不足");
			}
			add(account, "availableAmount", -amount);
			add(account, "transferAmount", -amount);
		} else if (user == null || "".equals(str(user, "bankCode"))) {
			return reply(30034, "未绑定银行卡");
		}
		order.addProperty("status", 1);
		order.addProperty("payMode", channel);
		order.addProperty("updateTime", now());
		fulfil(order);
		return ok(null);
	}

	/** What a paid order pays for changes state. */
	private void fulfil(JsonObject order) {
		JsonObject what = order.getAsJsonObject("what");
		String kind = str(what, "kind");
		if ("elec".equals(kind)) {
			JsonObject customer = elec(str(what, "userNumber"));
			if (num(what, "billType") == 2) {
				add(customer, "deposit", order.get("amount").getAsDouble());
				return;
			}
			for (JsonObject bill : owed(customer, what)) {
				bill.addProperty("payMoney", bill.get("monthPayMoney").getAsDouble());
				bill.addProperty("monthMoney", 0);
				bill.addProperty("feeStatus", "00");
			}
		} else if ("tvRecharge".equals(kind)) {
			add(tv(str(what, "serviceCode"), str(what, "userNumber")), "balance", order.get("amount").getAsDouble());
		} else if ("tvProduct".equals(kind)) {
			JsonObject ordered = what.deepCopy();
			ordered.remove("kind");
			ordered.remove("month");
			ordered.addProperty("productID", str(what, "productId"));
			ordered.remove("productId");
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			long months = Long.parseLong(str(what, "month"));
			ordered.addProperty("deadline", day.format(new Date(System.currentTimeMillis() + months * 30L * 86400000L)));
			data.getAsJsonArray("tvOrdered").add(ordered);
		}
	}

	private JsonObject getOrders(JsonObject req) {
		String phone = str(req, "phoneNumber");
		JsonArray list = new JsonArray();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject order = orders.get(i).getAsJsonObject();
			if (phone.equals(str(order, "phoneNumber"))) {
				JsonObject row = order.deepCopy();
				row.remove("what");
				row.remove("phoneNumber");
				list.add(row);
			}
		}
		return ok("orderList", list);
	}

	/** A new unpaid order of a phone. */
	private JsonObject newOrder(String phone, String payName, String merName, double amount, JsonObject what) {
		JsonObject order = new JsonObject();
		order.addProperty("transactionId", "MQP" + (flowSeq++));
		order.addProperty("phoneNumber", phone);
		order.addProperty("payName", payName);
		order.addProperty("mercodeName", merName);
		order.addProperty("amount", amount);
		order.addProperty("status", 0);
		order.addProperty("transactionTime", now());
		order.addProperty("updateTime", now());
		order.add("what", what);
		orders.add(order);
		return order;
	}

	// ---------- electricity ----------

	private JsonObject queryArrearsNew(JsonObject req) {
		String number = str(req, "userNum");
		JsonObject customer = elec(number);
		if (customer == null) {
			return reply(201, "户号不存在");
		}
		if (customer.has("refuse")) {
			return reply(customer.get("refuse").getAsInt(), "该户号不能缴费");
		}
		remember(str(req, "phoneNumber"), number);
		JsonObject body = new JsonObject();
		body.addProperty("name", str(customer, "name"));
		body.addProperty("number", number);
		body.addProperty("elecMerName", str(customer, "elecMerName"));
		body.addProperty("status", str(customer, "status"));
		JsonArray list = new JsonArray();
		double owed = 0;
		for (JsonElement e : customer.getAsJsonArray("bills")) {
			JsonObject bill = e.getAsJsonObject();
			if ("01".equals(str(bill, "feeStatus"))) {
				owed += bill.get("monthPayMoney").getAsDouble();
				list.add(bill);
			}
		}
		body.addProperty("totalPayMoney", owed);
		body.addProperty("arrearsMoney", owed);
		body.add("list", list);
		return ok(body);
	}

	private JsonObject queryElec(JsonObject req) {
		JsonObject customer = elec(str(req, "userNum"));
		if (customer == null) {
			return reply(201, "户号不存在");
		}
		if (customer.has("refuse")) {
			return reply(customer.get("refuse").getAsInt(), "该户号不能查询");
		}
		for (JsonElement e : customer.getAsJsonArray("bills")) {
			JsonObject bill = e.getAsJsonObject();
			if (str(req, "yearMonth").equals(str(bill, "yearMonth"))) {
				JsonObject body = bill.deepCopy();
				body.addProperty("status", str(bill, "feeStatus"));
				body.addProperty("name", str(customer, "name"));
				body.addProperty("elecMerName", str(customer, "elecMerName"));
				if (!body.has("payMoney")) {
					body.addProperty("payMoney", 0);
				}
				return ok(body);
			}
		}
		return reply(202, "该月没有账单");
	}

	private JsonObject elecBuildOrder(JsonObject req) {
		String number = str(req, "userNumber");
		JsonObject customer = elec(number);
		if (customer == null) {
			return reply(201, "户号不存在");
		}
		JsonObject what = new JsonObject();
		what.addProperty("kind", "elec");
		what.addProperty("userNumber", number);
		what.addProperty("billType", num(req, "billType"));
		double amount = 0;
		if (num(req, "billType") == 2) {
			amount = req.get("payMoney").getAsDouble();
		} else {
			if (num(req, "billType") == 1) {
				what.addProperty("yearMonth", str(req, "yearMonth"));
			}
			for (JsonObject bill : owed(customer, what)) {
				amount += bill.get("monthPayMoney").getAsDouble();
			}
		}
		if (amount <= 0) {
			return reply(202, "没有需要缴纳的费用");
		}
		JsonObject order = newOrder(str(req, "phoneNumber"), "电费", str(customer, "elecMerName"), amount, what);
		return ok(orderBody(order, number, "电费"));
	}

	/** The unpaid bills of a customer that an order covers: its month, or all of them. */
	private static List<JsonObject> owed(JsonObject customer, JsonObject what) {
		List<JsonObject> bills = new ArrayList<JsonObject>();
		for (JsonElement e : customer.getAsJsonArray("bills")) {
			JsonObject bill = e.getAsJsonObject();
			if ("01".equals(str(bill, "feeStatus"))
					&& (!what.has("yearMonth") || str(what, "yearMonth").equals(str(bill, "yearMonth")))) {
				bills.add(bill);
			}
		}
		return bills;
	}

	private JsonObject getPaySet(JsonObject req) {
		JsonObject bound = bound(str(req, "phoneNumber"), ELEC, str(req, "userNumber"));
		if (bound == null || "0".equals(str(bound, "autoPayType"))) {
			return reply(20004, "未设置自动缴费");
		}
		JsonObject item = new JsonObject();
		item.addProperty("payType", str(bound, "autoPayType"));
		JsonArray list = new JsonArray();
		list.add(item);
		return ok("itemList", list);
	}

	private JsonObject getFreeElecBill(JsonObject req) {
		String phone = str(req, "phoneNumber");
		String number = str(req, "userNumber");
		if (elec(number) == null) {
			return reply(202, "户号不存在");
		}
		JsonObject bound = bound(phone, ELEC, number);
		if (num(req, "type") == 1) {
			if (bound == null) {
				bind(phone, ELEC, number);
			}
			return ok(null);
		}
		return bound == null ? reply(201, "未订阅免费月账单") : ok(null);
	}

	private JsonObject queryUserHistory(JsonObject req) {
		JsonArray list = new JsonArray();
		int type = num(req, "type");
		for (String number : history(str(req, "phoneNumber"), type)) {
			JsonObject item = new JsonObject();
			item.addProperty("userNumber", number);
			item.addProperty("userName", str(elec(number), "name"));
			list.add(item);
		}
		return ok("itemList", list);
	}

	private JsonObject elecBind(JsonObject req) {
		String phone = str(req, "phoneNumber");
		String number = str(req, "userNumber");
		if (elec(number) == null) {
			return reply(201, "户号不存在");
		}
		String old = str(req, "oldNumber");
		if (old.length() > 0) {
			unbind(phone, ELEC, old);
		}
		if (bound(phone, ELEC, number) != null) {
			return reply(202, "该户号已绑定");
		}
		bind(phone, ELEC, number);
		return ok(null);
	}

	private JsonObject autoPaySet(JsonObject req) {
		String phone = str(req, "phoneNumber");
		String number = str(req, "userNumber");
		JsonObject bound = bound(phone, ELEC, number);
		if (bound == null) {
			bound = bind(phone, ELEC, number);
		}
		if (num(req, "payType") == 2 && "".equals(str(user(phone), "bankCode"))) {
			return reply(201, "未绑定银行卡");
		}
		bound.addProperty("autoPayType", String.valueOf(num(req, "payType")));
		return ok(null);
	}

	// ---------- cable TV ----------

	private JsonObject queryUserNumber(JsonObject req) {
		JsonObject account = tv(str(req, "serviceCode"), str(req, "userNumber"));
		if (account == null) {
			return reply(201, "用户号不存在");
		}
		JsonObject body = account.deepCopy();
		body.remove("cards");
		body.add("itemList", account.getAsJsonArray("cards"));
		body.addProperty("cardNum", account.getAsJsonArray("cards").get(0).getAsString());
		return ok(body);
	}

	private JsonObject querySmartCardNum(JsonObject req) {
		JsonObject account = tv(str(req, "serviceCode"), str(req, "userNum"));
		if (account == null) {
			return reply(201, "用户号不存在");
		}
		return ok("itemList", account.getAsJsonArray("cards"));
	}

	private JsonObject queryCanOrder(JsonObject req) {
		JsonObject account = tvByCertify(str(req, "serviceCode"), str(req, "certifyNum"));
		if (account == null || !account.getAsJsonArray("cards").toString().contains("\"" + str(req, "cardNum") + "\"")) {
			return reply(201, "智能卡号不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("programs")) {
			boolean ordered = false;
			for (JsonElement o : data.getAsJsonArray("tvOrdered")) {
				ordered |= str(o.getAsJsonObject(), "cardNum").equals(str(req, "cardNum"))
						&& str(o.getAsJsonObject(), "productID").equals(str(e.getAsJsonObject(), "productId"));
			}
			if (!ordered) {
				list.add(e);
			}
		}
		return ok("itemList", list);
	}

	private JsonObject payMoneyQuery(JsonObject req) {
		JsonObject program = program(str(req, "productId"));
		if (program == null || tvByCertify(str(req, "serviceCode"), str(req, "certifyNum")) == null) {
			return reply(201, "节目或用户不存在");
		}
		JsonObject body = new JsonObject();
		body.addProperty("payMoney", price(program, Integer.parseInt(str(req, "month"))));
		return ok(body);
	}

	private JsonObject orderProduct(JsonObject req) {
		JsonObject program = program(str(req, "productId"));
		JsonObject account = tvByCertify(str(req, "serviceCode"), str(req, "certifyNum"));
		if (program == null || account == null) {
			return reply(201, "节目或用户不存在");
		}
		double amount = price(program, Integer.parseInt(str(req, "month")));
		JsonObject what = new JsonObject();
		what.addProperty("kind", "tvProduct");
		what.addProperty("serviceCode", str(req, "serviceCode"));
		what.addProperty("certifyNum", str(req, "certifyNum"));
		what.addProperty("cardNum", str(req, "cardNum"));
		what.addProperty("productId", str(program, "productId"));
		what.addProperty("productName", str(program, "productName"));
		what.addProperty("month", str(req, "month"));
		JsonObject order = newOrder(str(req, "phoneNumber"), str(program, "productName"), str(account, "merName"), amount, what);
		JsonObject body = new JsonObject();
		body.addProperty("billSerialId", str(order, "transactionId"));
		body.addProperty("project", str(program, "productName"));
		body.addProperty("merName", str(account, "merName"));
		body.addProperty("auditdept", str(account, "merName"));
		body.addProperty("payMoney", amount);
		body.addProperty("merCode", str(req, "serviceCode"));
		return ok(body);
	}

	private JsonObject tvBuildOrder(JsonObject req) {
		JsonObject account = tv(str(req, "serviceCode"), str(req, "userNumber"));
		if (account == null) {
			return reply(201, "用户号不存在");
		}
		JsonObject what = new JsonObject();
		what.addProperty("kind", "tvRecharge");
		what.addProperty("serviceCode", str(req, "serviceCode"));
		what.addProperty("userNumber", str(account, "userNumber"));
		double amount = Double.parseDouble(str(req, "amount"));
		JsonObject order = newOrder(str(req, "phoneNumber"), "有线电视费", str(account, "merName"), amount, what);
		return ok(orderBody(order, str(account, "userNumber"), "有线电视费"));
	}

	private JsonObject queryOrderList(JsonObject req) {
		JsonObject account = tv(str(req, "serviceCode"), str(req, "userNumber"));
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tvOrdered")) {
			if (account != null && str(account, "certifyNum").equals(str(e.getAsJsonObject(), "certifyNum"))) {
				list.add(e);
			}
		}
		return ok("itemList", list);
	}

	private JsonObject tvBind(JsonObject req) {
		String phone = str(req, "phoneNumber");
		String code = str(req, "serviceCode");
		String number = str(req, "number");
		if (tv(code, number) == null) {
			return reply(201, "用户号不存在");
		}
		if (num(req, "bindType") == 2) {
			unbind(phone, code, str(req, "oldNumber"));
		}
		if (bound(phone, code, number) != null) {
			return reply(202, "该用户号已绑定");
		}
		bind(phone, code, number);
		return ok(null);
	}

	// ---------- state ----------

	private JsonObject user(String phone) {
		return find("users", "phoneNumber", phone);
	}

	private JsonObject callsAccount(String phone) {
		JsonObject user = user(phone);
		return user == null || !user.has("calls") ? null : user.getAsJsonObject("calls");
	}

	private JsonObject elec(String number) {
		return find("electricity", "userNum", number);
	}

	private JsonObject program(String id) {
		return find("programs", "productId", id);
	}

	/** A cable-TV account by its user number or the customer number its screen shows. */
	private JsonObject tv(String serviceCode, String number) {
		JsonObject account = find("tv", "userNumber", number);
		if (account == null) {
			account = find("tv", "custNum", number);
		}
		return account != null && serviceCode.equals(str(account, "serviceCode")) ? account : null;
	}

	private JsonObject tvByCertify(String serviceCode, String certifyNum) {
		JsonObject account = find("tv", "certifyNum", certifyNum);
		return account != null && serviceCode.equals(str(account, "serviceCode")) ? account : null;
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject boundList(JsonObject user) {
		JsonObject body = new JsonObject();
		body.add("list", user.getAsJsonArray("bound"));
		return body;
	}

	private JsonObject bound(String phone, String serviceCode, String number) {
		JsonObject user = user(phone);
		if (user != null) {
			for (JsonElement e : user.getAsJsonArray("bound")) {
				JsonObject b = e.getAsJsonObject();
				if (serviceCode.equals(str(b, "serviceCode")) && number.equals(str(b, "userNumber"))) {
					return b;
				}
			}
		}
		return null;
	}

	private JsonObject bind(String phone, String serviceCode, String number) {
		JsonObject b = new JsonObject();
		b.addProperty("serviceCode", serviceCode);
		b.addProperty("userNumber", number);
		b.addProperty("autoPayType", "0");
		user(phone).getAsJsonArray("bound").add(b);
		return b;
	}

	private JsonObject unbind(String phone, String serviceCode, String number) {
		JsonObject b = bound(phone, serviceCode, number);
		if (b == null) {
			return reply(201, "该账号未绑定");
		}
		user(phone).getAsJsonArray("bound").remove(b);
		return ok(null);
	}

	private List<String> history(String phone, int type) {
		if (!histories.containsKey(phone)) {
			histories.put(phone, new HashMap<Integer, List<String>>());
		}
		if (!histories.get(phone).containsKey(type)) {
			histories.get(phone).put(type, new ArrayList<String>());
		}
		return histories.get(phone).get(type);
	}

	/** Electricity numbers a phone looked up, kept as history type 1. */
	private void remember(String phone, String number) {
		if (phone.length() > 0 && !history(phone, 1).contains(number)) {
			history(phone, 1).add(number);
		}
	}

	private static double price(JsonObject program, int months) {
		double month = program.get("monthPrice").getAsDouble();
		double year = program.get("yearPrice").getAsDouble();
		if (program.get("productType").getAsInt() == 1 || month == 0) {
			return year * Math.max(1, months / 12);
		}
		// 有年价的节目，整年按年价
		return year > 0 ? year * (months / 12) + month * (months % 12) : month * months;
	}

	private static JsonObject orderBody(JsonObject order, String userNumber, String project) {
		JsonObject o = new JsonObject();
		o.addProperty("userNumber", userNumber);
		o.addProperty("flowCode", str(order, "transactionId"));
		o.addProperty("merCodeName", str(order, "mercodeName"));
		o.addProperty("project", project);
		o.addProperty("amount", order.get("amount").getAsDouble());
		JsonObject body = new JsonObject();
		body.add("order", o);
		return body;
	}

	private static void add(JsonObject o, String key, double amount) {
		o.addProperty(key, (o.has(key) ? o.get(key).getAsDouble() : 0) + amount);
	}

	private static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static int num(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject ok(String key, JsonElement value) {
		JsonObject body = new JsonObject();
		body.add(key, value);
		return ok(body);
	}

	private static JsonObject ok(JsonObject body) {
		JsonObject answer = reply(200, "成功");
		if (body != null) {
			answer.add("body", body);
		}
		return answer;
	}

	private static JsonObject reply(int code, String message) {
		JsonObject head = new JsonObject();
		head.addProperty("msgCode", code);
		head.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("head", head);
		return answer;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
