/*
 * Plain stand-in for the game's app server, which is not part of this project: on this machine it
 * answers the user-info request of QihooUserInfoTask (GET ?token=...&appkey=...) with a user (id,
 * name) made from that token. A test or a run starts it on the port of the setting
 * qihoo_user_info_url.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AppServer {
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/user_info", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String token = null;
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : query == null ? new String[0] : query.split("&")) {
					if (pair.startsWith("token=")) {
						token = URLDecoder.decode(pair.substring(6), "UTF-8");
					}
				}
				int status = token == null || token.isEmpty() ? 400 : 200;
				String id = status == 200 ? Integer.toString(token.hashCode() & 0x7fffffff) : "";
				byte[] body = (status == 200 ? "{\"id\":\"" + id + "\",\"name\":\"player" + id + "\"}"
						: "{\"error\":\"no token\"}").getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}
}
