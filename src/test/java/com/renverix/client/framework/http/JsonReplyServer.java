/*
 * handle runs on the server's own thread, so the responder map and the status are kept concurrent
 * and volatile for tests that change them from the test thread. It cuts the action from the path,
 * decodes the query into a map, asks the responder registered for that action, and writes the
 * answer as UTF-8 with httpStatus. reply is shorthand for a fixed answer, and stop must be called
 * when a test ends.
 */
package com.renverix.client.framework.http;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ITaskResultReceiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test helper: a loopback HTTP server answering /app/<action> with the reply its Responder gives
 * for the decoded query, and the setting that points CorrectApplication at it.
 */
public class JsonReplyServer implements HttpHandler {

	public interface Responder {
		String reply(Map<String, String> query);
	}

	public final Map<String, Responder> actions = new ConcurrentHashMap<String, Responder>();
	/**
	 * Volatile because tests set it on their own thread while handle reads it on the server's.
	 */
	public volatile int httpStatus = 200;
	private final HttpServer server;

	public JsonReplyServer() throws IOException {
		// Port 0 lets the system pick a free port; the real port is read back for the property
		// below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/", this);
		server.start();
		// Set after start so the base URL carries the port actually bound; the app's requests then
		// arrive under the /app/ context.
		System.setProperty("correctedu.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
	}

	public void reply(String action, final String json) {
		actions.put(action, new Responder() {
			@Override
			public String reply(Map<String, String> query) {
				return json;
			}
		});
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		// For a request to /app/noticeList the action is noticeList.
		String action = exchange.getRequestURI().getPath().substring("/app/".length());
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				// The limit of 2 keeps any later '=' in the value: a=b=c maps a to b=c.
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		Responder responder = actions.get(action);
		// An unknown action is answered with an empty body, not an error status.
		byte[] body = (responder == null ? "" : responder.reply(query)).getBytes(StandardCharsets.UTF_8);
		// In the HttpServer API, -1 announces no body and 0 would mean chunked, so an empty reply
		// is sent with -1.
		exchange.sendResponseHeaders(httpStatus, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Records what reaches a receiver. */
	public static class Receiver implements ITaskResultReceiver {
		public final List<AActionTask> tasks = new ArrayList<AActionTask>();
		public final List<Object> results = new ArrayList<Object>();

		@Override
		public void onUIReusltReceived(AActionTask task, Object resultData) {
			tasks.add(task);
			results.add(resultData);
		}

		@Override
		public void onProgressChanged(AActionTask task, long current, long max, Object attach) {
		}
	}
}
