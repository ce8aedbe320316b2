/*
 * Exercises ServiceUtils' GET, POST and URL building against real local HTTP servers. GET uses the
 * shared server from App.api and a port with no listener, and POST uses a one-off HttpServer whose
 * handler records the method, path and body it receives.
 */
package com.rendatro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rendatro.cld.App;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceUtilsTest {

	@Test
	public void getGivesTheBodyOfA200AndNothingElse() throws Exception {
		String base = "http://127.0.0.1:" + App.api().getAddress().getPort();
		assertTrue(ServiceUtils.getServiceByGet(base + "/search?q=pulse&limit=5").contains("\"title\":\"Pulse\""));
		// A path the server does not answer with 200 gives an empty string instead of throwing.
		assertEquals("", ServiceUtils.getServiceByGet(base + "/nothing/here"));

		int port;
		// Binding and closing a ServerSocket on port 0 yields a free port with no listener, so the
		// connection is refused and reported as REFUSE_CONNECTION through FTExceptions.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		try {
			ServiceUtils.getServiceByGet("http://127.0.0.1:" + port + "/search");
			fail();
		} catch (FTExceptions e) {
			assertEquals(ErrorCode.REFUSE_CONNECTION, e.getErrorCodes());
		}
	}

	@Test
	public void postSendsThePairsAsJsonToTheMethod() throws Exception {
		// The array lets the handler lambda store what the test then reads: slot 0 holds method
		// and path, slot 1 the body.
		final String[] seen = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				seen[0] = exchange.getRequestMethod() + " " + exchange.getRequestURI();
				seen[1] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			byte[] reply = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
			// The reply is sent with its exact length so the returned string can be compared
			// whole.
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("name", "a b"));
			// Base URL and method name join to POST /songs, and the pairs arrive as a JSON object
			// whose "name" value keeps its space unencoded.
			Parameter parameter = new Parameter("http://127.0.0.1:" + server.getAddress().getPort(), "songs", pairs);
			assertEquals("{\"ok\":true}", ServiceUtils.getServiceByPost(parameter));
			assertEquals("POST /songs", seen[0]);
			assertEquals("a b", new JSONObject(seen[1]).getString("name"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void convertUrlAddsTheEncodedQueryOnlyWhenAsked() {
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("a b", "x&y"));
		pairs.add(new BasicNameValuePair("n", "1"));
		Parameter parameter = new Parameter("http://host/api", "list", pairs);
		// Without the query flag only base and method are joined with a slash; with it, pairs are
		// form-encoded, so a space becomes + and & becomes %26. A null parameter gives an empty
		// string.
		assertEquals("http://host/api/list", ServiceUtils.convertURL(parameter, false, ServiceUtils.CONTENT_TYPE_TEXT));
		assertEquals("http://host/api/list?a+b=x%26y&n=1",
				ServiceUtils.convertURL(parameter, true, ServiceUtils.CONTENT_TYPE_TEXT));
		assertEquals("", ServiceUtils.convertURL(null, true, ServiceUtils.CONTENT_TYPE_TEXT));
	}
}
