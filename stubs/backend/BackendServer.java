package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend (https://appbackend.example/): an HTTP server on 127.0.0.1
 * that serves the ad-settings, theme, sticker and more-apps endpoints from a data folder.
 */
public class BackendServer {

    public final File dataDir;
    public final HttpServer server;

    public BackendServer(File dataDir, HttpServer server) {
        this.dataDir = dataDir;
        this.server = server;
    }

    /** Starts serving dataDir on a free port of 127.0.0.1. */
    public static BackendServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer backend = new BackendServer(dataDir, server);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        File file = new File(dataDir, path);
        byte[] body = null;
        if (path.equals("VideoMaker/getThemes.php")) {
            body = listing("themes");
        } else if (path.equals("VideoMaker/getSticker.php")) {
            body = listing("stickers");
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (path.endsWith(".php")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.endsWith(".zip") && new File(dataDir, path.substring(0, path.length() - 4)).isDirectory()) {
            body = zip(new File(dataDir, path.substring(0, path.length() - 4)));
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".php") ? "application/json" : "application/octet-stream");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** The catalogue of the folders in VideoMaker/<kind>/, sorted by name. */
    public byte[] listing(String kind) {
        File[] folders = new File(dataDir, "VideoMaker/" + kind).listFiles(File::isDirectory);
        StringBuilder json = new StringBuilder("{\"status\":\"1\",\"data\":[");
        if (folders != null) {
            Arrays.sort(folders);
            for (int i = 0; i < folders.length; i++) {
                String name = folders[i].getName();
                String base = baseUrl() + "VideoMaker/" + kind + "/" + name;
                json.append(i > 0 ? "," : "").append("{\"name\":\"").append(name).append("\",\"thumb\":\"")
                        .append(base).append("/thumb.png\",\"zip\":\"").append(base).append(".zip\"}");
            }
        }
        return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The folder's files zipped, with paths relative to the folder. */
    public static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    public static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }
}
