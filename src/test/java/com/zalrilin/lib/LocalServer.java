/*
 * An HTTP server for tests. Each request overwrites the fields with its method, raw query,
 * User-Agent, Content-Type and body. It answers with the status and reply set beforehand. Tests
 * read the fields after the blocking call under test returns.
 */
package com.zalrilin.lib;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

/** An HTTP server on 127.0.0.1 that keeps the last request and answers status and reply. */
class LocalServer {
	final HttpServer server;
	int status = 200;
	String reply = "ok";
	String method, query, body, userAgent, contentType;

	LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			// getRawQuery keeps the percent-encoding as sent, and is null when the request has no
			// query.
			query = exchange.getRequestURI().getRawQuery();
			userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			// The \A delimiter makes next() return the whole body. An empty body has no token, so
			// the field becomes "".
			Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			body = scanner.hasNext() ? scanner.next() : "";
			byte[] out = reply.getBytes("UTF-8");
			// The length is the byte count of the UTF-8 reply, and the headers must be sent before
			// the body.
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Stops the server: its url then refuses connections. */
	void stop() {
		server.stop(0);
	}
}
