import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which is not to be had. It keeps the scores sent to
 * /wapsite/SubmitScore.asp while it runs and answers /wapsite/ShowScore.asp with the best `top`
 * of them, highest first, as name~~score rows; a missing row is an empty name and "null".
 * Run it with: java stubs/scoreserver/ScoreServer.java [port]
 */
public class ScoreServer {
    final List<String> names = new ArrayList<String>();
    final List<Integer> scores = new ArrayList<Integer>();
    final HttpServer server;

    public static void main(String[] args) throws IOException {
        ScoreServer stand = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Score server stand-in at http://127.0.0.1:" + stand.port());
    }

    ScoreServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wapsite/SubmitScore.asp", this::submit);
        server.createContext("/wapsite/ShowScore.asp", this::show);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    private synchronized void submit(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int score = Integer.parseInt(query.get("score"));
        int at = 0;
        while (at < scores.size() && scores.get(at) >= score)
            at++;
        names.add(at, query.get("name"));
        scores.add(at, score);
        reply(exchange, "OK");
    }

    private synchronized void show(HttpExchange exchange) throws IOException {
        int top = Integer.parseInt(query(exchange).get("top"));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < top; i++) {
            if (i > 0)
                rows.append("~~");
            rows.append(i < names.size() ? names.get(i) + "~~" + scores.get(i) : "~~null");
        }
        reply(exchange, rows.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
