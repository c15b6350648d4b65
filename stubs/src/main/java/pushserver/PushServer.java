/*
 * Stand-in for the push server that ServerUtilities talks to: an HTTP server on this machine
 * that accepts the registration requests posted to /push, answers 200 and prints each one.
 * Start: java stubs/src/main/java/pushserver/PushServer.java [port]  (default 8089, as in
 * push_notification_url).
 */
package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushServer {
	/** The bodies of the requests received, in order. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/push", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			received.add(body);
			System.out.println("push server received: " + body);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("push server listening on http://localhost:" + port + "/push");
	}
}
