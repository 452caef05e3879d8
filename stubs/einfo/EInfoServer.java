// Stand-in for the EInfo.asmx web service, which can't be had here: a JDK HTTP server on localhost that answers
// POST /EInfo.asmx/<method> (form-encoded params) from einfo-data.json beside it, held in memory while it runs.
// The app reaches it through http.proxyHost/http.proxyPort; README.md says how to start it by hand.
package einfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EInfoServer {

    public static final String DATA = "stubs/einfo/einfo-data.json";
    private static final String PREFIX = "/EInfo.asmx/";
    // list method -> table (also the key of the rows in the answer)
    private static final Map<String, String> TABLES = Map.of("state_list", "states", "district_list", "District",
            "taluka_list", "Taluka", "wade_list", "Wade", "position_list", "Position", "registration_list", "Registration");
    // a place or position id -> the table that names it
    private static final Map<String, String> NAMED_BY = Map.of("State", "states", "District", "District",
            "Taluka", "Taluka", "Wade", "Wade", "Position", "Position");
    // request param -> field; the params ending in "id" filter the lists
    private static final Map<String, String> FIELDS = new LinkedHashMap<>();

    static {
        String[] pairs = {"rid", "RID", "stateid", "StateId", "districtid", "DistrictId", "talukaid", "TalukaId",
                "wadeid", "WadeId", "positionid", "PositionId", "fname", "FName", "mname", "MName", "lname", "LName",
                "mobile", "Mobile", "email", "Email", "address", "Address", "picode", "Picode"};
        for (int i = 0; i < pairs.length; i += 2) {
            FIELDS.put(pairs[i], pairs[i + 1]);
        }
    }

    private final JSONObject data;
    private final HttpServer server;

    public EInfoServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer;
        int status = 200;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(PREFIX.length()), params);
            if (answer == null) {
                answer = "no such method";
                status = 404;
            }
        } catch (JSONException e) {
            answer = e.toString();
            status = 500;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String answer(String method, Map<String, String> params) throws JSONException {
        JSONObject result = new JSONObject();
        if (method.equals("registration_insert")) {
            JSONArray members = data.getJSONArray("Registration");
            int rid = 0;
            for (int i = 0; i < members.length(); i++) {
                rid = Math.max(rid, members.getJSONObject(i).getInt("RID"));
            }
            JSONObject member = new JSONObject().put("RID", String.valueOf(rid + 1)).put("Contact", "");
            for (Map.Entry<String, String> field : FIELDS.entrySet()) {
                if (!field.getKey().equals("rid")) {
                    member.put(field.getValue(), params.getOrDefault(field.getKey(), ""));
                }
            }
            members.put(member);
            return new JSONArray().put(result.put("Status", "1").put("RID", String.valueOf(rid + 1))).toString();
        }
        String table = TABLES.get(method);
        if (table == null) {
            return null;
        }
        JSONArray rows = new JSONArray();
        JSONArray all = data.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            boolean match = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                String field = FIELDS.get(param.getKey());
                if (field != null && param.getKey().endsWith("id") && !param.getValue().isEmpty()
                        && !param.getValue().equals(row.optString(field))) {
                    match = false;
                }
            }
            if (match) {
                rows.put(named(row));
            }
        }
        result.put("Status", rows.length() > 0 ? "1" : "0");
        if (rows.length() > 0) {
            result.put(table, rows);
        }
        return new JSONArray().put(result).toString();
    }

    // the row with the names of its places and position, looked up from their ids
    private JSONObject named(JSONObject row) throws JSONException {
        JSONObject named = new JSONObject(row.toString());
        for (Map.Entry<String, String> kind : NAMED_BY.entrySet()) {
            String id = row.optString(kind.getKey() + "Id", null);
            JSONArray names = data.getJSONArray(kind.getValue());
            for (int i = 0; id != null && i < names.length(); i++) {
                if (id.equals(names.getJSONObject(i).getString(kind.getKey() + "Id"))) {
                    named.put(kind.getKey() + "Name", names.getJSONObject(i).getString(kind.getKey() + "Name"));
                }
            }
        }
        return named;
    }

    public static void main(String[] args) throws Exception {
        new EInfoServer(Integer.parseInt(args[0]));
        System.out.println("EInfo stand-in on localhost:" + args[0] + PREFIX);
    }
}
