/*
 * start binds a server and returns it; the caller must stop it. It also writes the list address
 * into the static AdUtils.CROSS_PROMO_URL. The adapter resolves relative icon URLs against that
 * address too, so start must run before the activity is created.
 */
package com.evnonex.photoeditorspace;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the promo server: serves the files of one folder on loopback, 404 for any other
 * path, and points AdUtils.CROSS_PROMO_URL at its cross_promo_photo_apps.json.
 */
public class PromoServer {

    public static HttpServer start(final File folder) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 takes the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request path is joined to the folder, so a request for /icons/a.png reads
            // folder/icons/a.png.
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // -1 tells HttpServer there is no body. It is sent for the 404 and also for an empty
            // file, which still gets 200.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The field is static and never reset here, so the last server started is the one all
        // later code in the JVM talks to.
        AdUtils.CROSS_PROMO_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/cross_promo_photo_apps.json";
        return server;
    }
}
