/*
 * Tests that GetPushChannelId posts the member's id, account and password, together with the push
 * ids from the bind, to a local HTTPS server listening on /member/updBaiduChannelId. It also
 * checks that a request without a password posts nothing and that a failed bind leaves the ids
 * empty. The server records each URL-decoded request body in posts.
 */
package com.veldebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.pushservice.PushManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private HttpsServer server;
	/**
	 * Bodies are decoded before they are stored, so assertions compare plain text such as
	 * "CustomerAccount=wang".
	 */
	private final List<String> posts = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// the member server, api.example, is 127.0.0.1 in the tests' hosts file; its key is the
		// tests' default key store, which their client trusts
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/member/updBaiduChannelId", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				posts.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
				// Every request is answered with status 200 and the one-byte body "1".
				byte[] reply = "1".getBytes();
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void channelIdOfTheBindIsPostedWithTheMember() throws Exception {
		Game.start();
		Game.send("GetPushChannelId", "{\"userId\":\"7\",\"userName\":\"wang\",\"userPwd\":\"secret\"}");
		// Exactly one post must have arrived by the time send returns.
		assertEquals(1, posts.size());
		String post = posts.get(0);
		// The regex fixes the six fields in this order and requires numeric channel and user ids.
		assertTrue(post, post.matches("CustomerId=7&CustomerAccount=wang&CustomerPassword=secret"
				+ "&BaiduChannelId=\\d+&BaiduUserId=\\d+&DeviceType=android"));
		// The posted ids are the ones PushReceiver stored from the bind.
		assertTrue(post.contains("BaiduChannelId=" + veldebex.channelId + "&BaiduUserId=" + veldebex.pushUserId));
	}

	@Test
	public void withoutPasswordNothingIsPosted() throws Exception {
		Game.start();
		Game.send("GetPushChannelId", "{\"userId\":\"7\",\"userName\":\"wang\"}");
		assertTrue(posts.isEmpty());
	}

	@Test
	public void failedBindSetsNoIds() {
		// The ids are cleared first, so empty values afterwards show that no bind wrote them.
		veldebex.channelId = "";
		veldebex.pushUserId = "";
		PushManager.startWork(RuntimeEnvironment.getApplication(), 0, null);
		Game.idle();
		assertEquals("", veldebex.channelId);
		assertEquals("", veldebex.pushUserId);
	}
}
