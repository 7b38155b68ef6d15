// Host side (stand-in for the app maker's promoted-apps server, which cannot be had here): HTTP on
// 127.0.0.1 that answers a POST with form field app_id by the JSON in the data file
// stubs/promoted-apps/app_<app_id>.json, or an empty list for an app_id it has no file for.
package com.pelnotra.bassbooster.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class PromotedAppsServer {
    private static HttpServer server;
    private static final AtomicInteger requests = new AtomicInteger();

    /**
     * How many requests it has answered.
     */
    public static int requests() {
        return requests.get();
    }

    /**
     * The address the app is to poll; the server starts on first use.
     */
    public static synchronized String url() throws IOException {
        if (server == null) {
            final File data = new File(System.getProperty("promotedApps", "stubs/promoted-apps"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String appId = "";
                    try (InputStream in = exchange.getRequestBody()) {
                        for (String field : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                            if (field.startsWith("app_id=")) {
                                appId = URLDecoder.decode(field.substring(7), "UTF-8");
                            }
                        }
                    }
                    File answer = new File(data, "app_" + appId.replaceAll("[^0-9A-Za-z_-]", "") + ".json");
                    byte[] body = "POST".equals(exchange.getRequestMethod()) && answer.isFile() ? Files.readAllBytes(answer.toPath())
                            : "{\"msg\":\"No apps\",\"info\":[],\"status_code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
                    requests.incrementAndGet();
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adsremover/index.php/adsremover/get_app_data";
    }
}
