package game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the game's own server (cash, invite, PvP, rank, mail, chat, word filter ...), on this machine.
 * It answers each POST /<action> from what it was sent: {"code":0,"msg":"ok","data":<the values it got>},
 * or {"code":1,"msg":"missing <name>"} when a value is empty; a GET (the CD key redemption: the config's
 * address with the key appended) answers {"code":0,"msg":"ok","data":{"cdkey":<the key>}}, or code 1 for an
 * empty key. An upload (upLoadFile) gets a record id made from the file's content. It holds a word list
 * (wordFilterUpdate) and a device blacklist (getBlackConfig). Run beside the app: java -cp target/classes:<deps> game.server.GameServerStandIn [port]
 */
public class GameServerStandIn {
    public final List<String> words = new ArrayList<>();
    public final Set<String> blacklist = new HashSet<>();
    private final HttpServer server;

    public GameServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        String answer;
        try {
            JSONObject sent = exchange.getRequestMethod().equals("GET")
                    ? new JSONObject().put("cdkey", action.substring(action.lastIndexOf('/') + 1))
                    : new JSONObject(read(exchange.getRequestBody()));
            String missing = null;
            for (Iterator<String> it = sent.keys(); it.hasNext(); ) {
                String name = it.next();
                if (sent.isNull(name) || sent.get(name).toString().isEmpty()) {
                    missing = name;
                }
            }
            if (missing != null) {
                answer = new JSONObject().put("code", 1).put("msg", "missing " + missing).toString();
            } else {
                if (action.equals("wordFilterUpdate")) {
                    sent.put("words", new JSONArray(words));
                } else if (action.equals("getBlackConfig")) {
                    sent.put("black", blacklist.contains(sent.optString("deviceId")));
                } else if (action.equals("upLoadFile")) {
                    // the upload's record id, made from the file's content
                    sent.put("recordId", java.util.UUID.nameUUIDFromBytes(sent.getString("file").getBytes(StandardCharsets.UTF_8)).toString());
                }
                answer = new JSONObject().put("code", 0).put("msg", "ok").put("data", sent).toString();
            }
        } catch (JSONException e) {
            answer = "{\"code\":1,\"msg\":\"bad request\"}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        GameServerStandIn standIn = new GameServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("game server stand-in at " + standIn.url());
    }
}
