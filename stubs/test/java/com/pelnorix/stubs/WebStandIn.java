/*
 * Stand-in for Google's KML export server and icon server, which can't be reached here: a small
 * HTTP proxy on this machine. Pointed at by http.proxyHost/http.proxyPort, it gets
 * "GET http://HOST/PATH?QUERY" and answers with the file ROOT/HOST/PATH, 404 where there is none.
 */
package com.pelnorix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class WebStandIn {
	private final HttpServer server;

	/** Serves the folder root on a free port of the loopback address and points the JVM's HTTP proxy at it. */
	public WebStandIn(final File root) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			File file = new File(root, uri.getHost() + uri.getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
