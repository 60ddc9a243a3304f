package api;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's API server, on this machine: a GET for a path is answered with the file
 * of that path under a folder, as JSON, or 404. Run on its own: java api.ApiServer FOLDER [PORT]
 */
public class ApiServer {
	public static HttpContext start(final File root, int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		HttpContext c = s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange x) throws IOException {
				File f = new File(root, x.getRequestURI().getPath());
				if (f.isFile()) {
					byte[] b = Files.readAllBytes(f.toPath());
					x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					x.sendResponseHeaders(200, b.length);
					x.getResponseBody().write(b);
				} else {
					x.sendResponseHeaders(404, -1);
				}
				x.close();
			}
		});
		s.start();
		return c;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
	}
}
