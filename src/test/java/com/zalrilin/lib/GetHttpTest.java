/*
 * Tests GetHttp against a LocalServer: GET puts the encoded parameters in the query and POST sends
 * them as a form body. Null-valued parameters are dropped. A refused connection keeps the last
 * status but replaces the result with a fixed message. Each test starts a fresh server and stops
 * it afterwards.
 */
package com.zalrilin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetHttpTest {
	private LocalServer server;

	@Before
	public void start() throws Exception {
		server = new LocalServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void getSendsEncodedQueryAndUserAgent() {
		GetHttp http = new GetHttp(server.url());
		http.addParams("name", "x y");
		// A null value is left out of the request, so the query holds only name.
		http.addParams("dropped", null);
		http.setUserAgent("fytx2/1.0");
		http.GetWeb();
		assertEquals("GET", server.method);
		// The space in x y is form-encoded as a plus.
		assertEquals("name=x+y", server.query);
		assertEquals("fytx2/1.0", server.userAgent);
		assertEquals(200, http.getState());
		assertEquals("ok", http.getResult());
	}

	@Test
	public void postSendsFormBody() {
		GetHttp http = new GetHttp(server.url(), 5000);
		http.addParams("a", "1");
		http.addParams("b", "x y");
		http.PostWeb();
		assertEquals("POST", server.method);
		assertNull(server.query);
		assertEquals("a=1&b=x+y", server.body);
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", server.contentType);
	}

	@Test
	public void statusOtherThan200GivesStatusLineAndRefusedKeepsState() {
		server.status = 404;
		GetHttp http = new GetHttp(server.url());
		http.GetWeb();
		assertEquals(404, http.getState());
		assertEquals("HTTP/1.1 404 Not Found", http.getResult());

		// Once stopped, the URL refuses connections. getState still gives 404 from the earlier
		// request, while getResult becomes the fixed error text.
		server.stop();
		http.GetWeb();
		assertEquals(404, http.getState());
		assertEquals("目标服务器异常", http.getResult());
	}

	@Test
	public void queryEncodesOnlyWhenAskedAndIsNullWithoutValues() {
		GetHttp http = new GetHttp(server.url());
		http.addParams("first", null);
		// With only null-valued parameters there is no query at all, not an empty string.
		assertNull(http.getQuery());
		http.addParams("a", "1");
		http.addParams("b", "x y&z");
		// Without the flag, values stay raw, so an & inside a value is not escaped. With true, the
		// space becomes + and the & becomes %26.
		assertEquals("a=1&b=x y&z", http.getQuery());
		assertEquals("a=1&b=x+y%26z", http.getQuery(true));
	}
}
