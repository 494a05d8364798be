package com.brametix.descriptor.web;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the vendor's update feed (the web sync server), which cannot be had here. It serves
 * one feed file, in the XML form of websync_local.xml, over HTTP on the loopback address; the
 * webSyncUrl of websync_local.xml points at this machine. Every path answers with the file as it
 * is on disk at the time of the request.
 */
public class WebSyncFeedServer {

	private final HttpServer server;

	public WebSyncFeedServer(int port, File feedFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(feedFile.toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
