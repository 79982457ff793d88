/*
 * Local stand-in for the remote app-config server (not part of the app): serves the app config
 * JSON that ConfigLoader downloads as <package>.json, and the promo icons it names, from this
 * folder, on 127.0.0.1 only. "{base}" in a JSON file becomes this server's own address, so the
 * icon urls point back here.
 *
 * Start: java stubs/configserver/ConfigServer.java [port] [folder]   (port 8089, folder
 * stubs/configserver by default), then run the app with -Dapp.config.url=http://127.0.0.1:<port>/
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File folder = new File(args.length > 1 ? args[1] : "stubs/configserver");
		HttpServer server = start(port, folder);
		System.out.println("Config server at http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + folder);
	}

	/**
	 * Port 0 takes a free port; the server's getAddress() tells which.
	 */
	public static HttpServer start(int port, final File folder) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> serve(exchange, folder, server.getAddress().getPort()));
		server.start();
		return server;
	}

	/** /<name>.json and /icons/<name>.png, from the folder; anything else is 404. */
	private static void serve(HttpExchange exchange, File folder, int port) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		byte[] body = null;
		String type = "application/json";
		if (inFolder && file.isFile() && path.endsWith(".json")) {
			String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			body = json.replace("{base}", "http://127.0.0.1:" + port + "/").getBytes(StandardCharsets.UTF_8);
		} else if (inFolder && file.isFile() && path.startsWith("/icons/")) {
			body = Files.readAllBytes(file.toPath());
			type = "image/png";
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
