package com.taldador.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldador.exception.OAuthException;
import com.taldador.model.OAuthPair;
import com.taldador.model.OAuthRequest;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpOAuthRequesterTest {

	private final HttpOAuthRequester requester = new HttpOAuthRequester();
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This context replies with the request body it received, so a test can see exactly what
		// sendRequest posted.
		server.createContext("/echo", ex -> reply(ex, 200, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		server.createContext("/fail", ex -> reply(ex, 500, "boom"));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(HttpExchange ex, int status, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private OAuthRequest build(String url) throws OAuthException {
		// The key holds a space, and the value holds a space, '&' and a non-ASCII letter. This
		// covers both URL encoding and the UTF-8 bytes fed into the signature.
		List<OAuthPair> params = new ArrayList<OAuthPair>(Collections.singletonList(new OAuthPair("my q", "a b&\u00e9")));
		return requester.buildRequest(url, "user.get", params, "k1", "s3", "1.0");
	}

	@Test
	public void buildRequestAddsSignedParameters() throws Exception {
		OAuthRequest request = build("http://api.test/rest");
		assertEquals("POST", request.getMethod());
		assertEquals("http://api.test/rest", request.getUrl());
		Map<String, String> sorted = new TreeMap<String, String>();
		for (OAuthPair p : request.getParameters()) {
			sorted.put(p.getKey(), p.getValue());
		}
		// TreeMap sorts the keys, so this checks that exactly these six names are present.
		assertEquals(Arrays.asList("api", "key", "my q", "sign", "timestamp", "v"), new ArrayList<String>(sorted.keySet()));
		assertEquals("a b&\u00e9", sorted.get("my q"));
		assertEquals("user.get", sorted.get("api"));
		assertEquals("k1", sorted.get("key"));
		assertEquals("1.0", sorted.get("v"));
		long now = System.currentTimeMillis() / 1000L;
		assertTrue(Math.abs(now - Long.parseLong(sorted.get("timestamp"))) <= 5);

		// The sign is removed first because it is not part of the signed text. The text is each
		// sorted key followed by its value, with no separators, and the secret at the end:
		// "apiuser.get" + "keyk1" + "my qa b&é" + "timestamp<t>" + "v1.0" + "s3".
		String sign = sorted.remove("sign");
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			text.append(e.getKey()).append(e.getValue());
		}
		text.append("s3");
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
			// For a Byte argument, %x formats a negative value as unsigned, so every byte gives
			// exactly two hex digits.
			hex.append(String.format("%02x", b));
		}
		assertEquals(hex.toString(), sign);
	}

	@Test
	public void buildUrlEncodesParameters() throws Exception {
		OAuthRequest request = build("http://api.test/rest");
		List<OAuthPair> p = request.getParameters();
		// The URL keeps insertion order, not sorted order. Form encoding turns a space into '+',
		// '&' into %26, and é into %C3%A9. The timestamp and sign change on every run, so they are
		// read from positions 4 and 5.
		assertEquals("http://api.test/rest?my+q=a+b%26%C3%A9&api=user.get&key=k1&v=1.0&timestamp="
				+ p.get(4).getValue() + "&sign=" + p.get(5).getValue(), requester.buildUrl(request));
	}

	@Test
	public void sendRequestPostsQueryAndReturnsReply() throws Exception {
		OAuthRequest request = build(base + "/echo");
		String url = requester.buildUrl(request);
		assertEquals(url.substring(url.indexOf('?') + 1), requester.sendRequest(request, 5000));
	}

	@Test
	public void errorsThrowOAuthException() throws Exception {
		int closedPort;
		// The socket is closed as soon as its port is read, so connecting to that port is expected
		// to be refused.
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closedPort = s.getLocalPort();
		}
		// Three failures are covered: a malformed URL, a refused connection, and HTTP 500.
		for (String url : Arrays.asList("not a url", "http://127.0.0.1:" + closedPort + "/x", base + "/fail")) {
			OAuthRequest request = build(url);
			assertThrows(url, OAuthException.class, () -> requester.sendRequest(request, 5000));
		}
		assertThrows(OAuthException.class, () -> requester.buildRequest(base, "user.get", null, null, "s3", "1.0"));
		assertThrows(OAuthException.class, () -> new OAuthPair(null, "x"));
	}
}
