/*
 * Stand-in for the tutorials web service (sollevia_ws_endpoint), which cannot be had here.
 *  - GET /tutorials.json?language=CODE&per_page=N: {"tutorials":[...]} with at most N tutorials of
 *    that language from stubs/tutorials/tutorials.tsv, in the shape GalleryItemsResponse reads
 *    (name, description, type, thumbnail.url, photo.url, video.url).
 *  - GET /files/NAME: the files of stubs/tutorials/ that the data names.
 * JDK only. Run: java stubs/TutorialsStub.java [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class TutorialsStub {

    private final HttpServer mServer;
    private final Path mDirectory;

    /**
     * @param directory holds tutorials.tsv (language, type, name, description, thumbnail file,
     *                  photo or video file; tab separated) and the files it names
     */
    public TutorialsStub(int port, Path directory) throws IOException {
        mDirectory = directory;
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/tutorials.json")) {
            String language = "";
            int perPage = Integer.MAX_VALUE;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("language")) {
                    language = URLDecoder.decode(keyValue[1], "UTF-8");
                } else if (keyValue.length == 2 && keyValue[0].equals("per_page")) {
                    perPage = Integer.parseInt(keyValue[1]);
                }
            }
            send(exchange, 200, "application/json", tutorials(language, perPage, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/").getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/files/[\\w.-]+") && Files.isRegularFile(mDirectory.resolve(path.substring(7)))) {
            Path file = mDirectory.resolve(path.substring(7));
            send(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String tutorials(String language, int perPage, String filesUrl) throws IOException {
        StringBuilder json = new StringBuilder("{\"tutorials\":[");
        int count = 0;
        List<String> lines = Files.readAllLines(mDirectory.resolve("tutorials.tsv"), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] f = line.split("\t");
            if (f.length == 6 && f[0].equals(language) && count < perPage) {
                json.append(count++ == 0 ? "" : ",")
                        .append("{\"name\":").append(quote(f[2]))
                        .append(",\"description\":").append(quote(f[3]))
                        .append(",\"type\":").append(quote(f[1]))
                        .append(",\"thumbnail\":{\"url\":").append(quote(filesUrl + f[4])).append('}')
                        .append(",\"").append(f[1]).append("\":{\"url\":").append(quote(filesUrl + f[5])).append("}}");
            }
        }
        return json.append("]}").toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8182;
        new TutorialsStub(port, Paths.get("stubs/tutorials")).start();
        System.out.println("Tutorials stand-in on http://localhost:" + port);
    }
}
