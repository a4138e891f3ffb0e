/*
 * Stand-in for the SDK's server, which is not part of this project: a small HTTP server on this
 * machine for the channel to talk to. See the README.
 */
package com.pritatix.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Takes form bodies signed with signKey: sign is the MD5, in hex, of "key=value&..." in key order
 * followed by "key=" and signKey. POST /login/verify verifies a login (uid and session given, for
 * the channel's app appId); POST /order/generate makes an order with a new pritatixNo. Each answer
 * is JSON: code "0" with the result, or another code with msg when the request is refused.
 */
public class SdkServer {
	private final HttpServer server;
	private final String signKey;
	private final String appId;
	private final AtomicLong orders = new AtomicLong();

	public SdkServer(int port, String signKey, String appId) throws IOException {
		this.signKey = signKey;
		this.appId = appId;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/login/verify", exchange -> answer(exchange, false));
		server.createContext("/order/generate", exchange -> answer(exchange, true));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, boolean order) throws IOException {
		Map<String, String> fields = new TreeMap<>();
		try (InputStream in = exchange.getRequestBody()) {
			for (String pair : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("&")) {
				String[] field = pair.split("=", 2);
				fields.put(field[0], field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
			}
		}
		JSONObject answer = new JSONObject();
		try {
			String sign = fields.remove("sign");
			if (!sign(fields).equals(sign)) {
				answer.put("code", "1001").put("msg", "签名错误");
			} else if (order) {
				answer.put("code", "0").put("pritatixNo", "PT" + System.currentTimeMillis() + orders.incrementAndGet());
			} else if (isBlank(fields.get("uid")) || isBlank(fields.get("session"))) {
				answer.put("code", "1002").put("msg", "登录信息不全");
			} else if (!appId.equals(fields.get("appId"))) {
				answer.put("code", "1003").put("msg", "应用不符");
			} else {
				answer.put("code", "0").put("uid", fields.get("uid"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String sign(Map<String, String> sortedFields) throws IOException {
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> field : sortedFields.entrySet()) {
			plain.append(field.getKey()).append('=').append(field.getValue()).append('&');
		}
		plain.append("key=").append(signKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
