// Replacement for the app's content server, which can't be had: a small HTTP server on loopback
// that serves a catalogue folder (one folder per category, holding its mp3 files) as the XML
// that GetCategoriesTask and AllCategoriesParser read, and serves the mp3 files themselves.
//   GET /categories         all categories
//   GET /categories/<name>  that category alone (404 when there is none)
//   GET /sounds/<category>/<file>.mp3
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ContentServer {

    /** The port that the app's url_all_categories and url_one_categories name. */
    public static final int PORT = 8089;

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/catalogue");
        start(PORT, folder);
        System.out.println("Serving " + folder + " on http://127.0.0.1:" + PORT + "/categories");
    }

    public static HttpServer start(int port, File catalogue) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/categories", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/categories".length()).replaceFirst("^/", "");
            File named = new File(catalogue, name);
            File[] categories = name.isEmpty() ? sorted(catalogue.listFiles(File::isDirectory))
                    : named.isDirectory() ? new File[]{named} : null;
            if (categories == null) {
                send(exchange, 404, "text/plain", "no such category".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/sounds/";
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<categories>\n");
            for (File category : categories) {
                xml.append("<category nameCategory=\"").append(category.getName())
                        .append("\" displayNameCategory=\"").append(category.getName()).append("\">\n");
                for (File sound : sorted(category.listFiles((dir, file) -> file.endsWith(".mp3")))) {
                    xml.append("<rington name=\"").append(sound.getName().replaceFirst("\\.mp3$", ""))
                            .append("\" path=\"").append(base).append(category.getName()).append('/')
                            .append(sound.getName()).append("\"/>\n");
                }
                xml.append("</category>\n");
            }
            xml.append("</categories>\n");
            send(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/sounds/", exchange -> {
            File sound = new File(catalogue, exchange.getRequestURI().getPath().substring("/sounds/".length()));
            if (sound.isFile()) {
                send(exchange, 200, "audio/mpeg", Files.readAllBytes(sound.toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such sound".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static File[] sorted(File[] files) {
        File[] result = files == null ? new File[0] : files;
        Arrays.sort(result);
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
