// Stand-in for the pay SDK's pay server: a small HTTP server on loopback at the port of the manifest's
// pay server URL. It prices the game's pay codes from its own table and never answers "pass".
package com.bx.server;

import android.content.Context;

import com.bx.sdk.config.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayServer {
	/** pay code: name, price in yuan */
	private static final String[][] TABLE = { { "0001", "开通关卡", "6.00" }, { "0002", "8000金币", "2.00" },
			{ "0003", "20000金币", "4.00" }, { "0004", "40000金币", "6.00" }, { "0005", "特价8000金币", "1.00" },
			{ "0006", "特价20000金币", "2.00" }, { "0007", "特价40000金币", "3.00" } };
	public static final String SMS_ORDER = "209";

	private static HttpServer server;
	private static KeyPair keys;
	private static String url;
	/** The private half of the key pair that it hands out (rsaPrivate), for a test that signs an Alipay answer. */
	public static String rsaPrivate;
	private static final AtomicInteger orders = new AtomicInteger();

	public static synchronized void start(Context context) throws Exception {
		if (server != null) {
			return;
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		rsaPrivate = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
		url = Config.metaData(context, "BX_PAY_URL");
		int port = new URL(url).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", PayServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) {
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = answer(request).toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	static JSONObject answer(JSONObject request) throws Exception {
		String cmdType = request.optString("cmdType");
		String payCode = request.optString("payCode");
		JSONObject reply = new JSONObject().put("type", carrier(request.optString("imsi")));
		JSONObject fee = new JSONObject();
		reply.put("fee", fee);
		if (request.has("bookNo")) {
			// an order check: no order is ever paid here
			fee.put("state", "pay");
			return reply;
		}
		String[] item = null;
		for (String[] row : TABLE) {
			if (row[0].equals(payCode)) {
				item = row;
			}
		}
		if (item == null) {
			fee.put("state", "error");
			return reply.put("sdkServerErrorMsg", "计费点" + payCode + "不存在，请联系客服");
		}
		fee.put("state", "pay");
		JSONObject parameter = new JSONObject();
		fee.put("parameter", new JSONArray().put(parameter));
		if ("208".equals(cmdType)) {
			String logCode = orderNumber();
			parameter.put("price", item[2]).put("payName", item[1]).put("descript", "战三国 " + item[1]);
			return reply.put("logCode", logCode).put("alipay", "1").put("partner", "2088000000000001")
					.put("seller", "pay@zhansanguo.example").put("notifyURL", url + "/notify")
					.put("rsaPrivate", rsaPrivate)
					.put("rsaAlipayPublic", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
		}
		parameter.put("mscCode", item[0]).put("mscName", item[1]).put("singer", "战三国");
		if (SMS_ORDER.equals(cmdType)) {
			String logCode = orderNumber();
			parameter.put("price", item[2]).put("port", "1066" + item[0])
					.put("sms", "BX#" + request.optString("appId") + "#" + item[0] + "#" + logCode);
			return reply.put("logCode", logCode);
		}
		parameter.put("pays", new JSONArray().put(new JSONObject().put("name", "wpay"))
				.put(new JSONObject().put("name", "alipay")));
		return reply;
	}

	private static String orderNumber() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orders.incrementAndGet());
	}

	private static String carrier(String imsi) {
		switch (imsi.length() < 5 ? "" : imsi.substring(0, 5)) {
		case "46001": case "46006": case "46009":
			return "cu";
		case "46003": case "46005": case "46011":
			return "ct";
		default:
			return "cm";
		}
	}
}
