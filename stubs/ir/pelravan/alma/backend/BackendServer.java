// Stand-in for the app's backend API (Constants.SERVER_API): the endpoints the app calls, written
// from its callers. Catalogue and plans come from data files; users and bought plans are stored in
// users.json and plans.json in the data folder. check_pay would ask the store, so it always refuses.
package ir.pelravan.alma.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BackendServer {
    private static final String API = "/api/";
    private static final String UPLOAD = "/storage/app/public/";
    private final HttpServer server;
    private final File dir;
    private final Gson gson = new Gson();

    public BackendServer(int port, File dataDir) throws IOException {
        dir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, this::api);
        server.createContext(UPLOAD, this::upload);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        new BackendServer(Integer.parseInt(args[0]), new File(args[1])).start();
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        JsonObject out;
        int code = 200;
        try {
            JsonObject in = gson.fromJson(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            out = handle(ex.getRequestURI().getPath().substring(API.length()), in == null ? new JsonObject() : in);
            if (out == null) {
                code = 404;
                out = fail("not found");
            }
        } catch (RuntimeException e) {
            code = 500;
            out = fail(e.toString());
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject handle(String path, JsonObject in) throws IOException {
        String mobile = str(in, "mobile");
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        switch (path) {
            case "foods":
                JsonObject catalogue = read("catalogue.json").getAsJsonObject();
                catalogue.addProperty("status", true);
                return catalogue;
            case "updates":
                JsonObject c = read("catalogue.json").getAsJsonObject();
                r.add("app_version", c.get("app_version"));
                r.add("db_version", c.get("db_version"));
                return r;
            case "Users/check_user": {
                List<String> errors = mobileErrors(mobile);
                if (!errors.isEmpty())
                    return fail(errors.toArray(new String[0]));
                r.addProperty("login", findUser(mobile) != null);
                return r;
            }
            case "Users/register": {
                List<String> errors = mobileErrors(mobile);
                if (errors.isEmpty() && findUser(mobile) != null)
                    errors.add("این شماره موبایل قبلا ثبت شده است");
                String password = str(in, "password");
                if (password.isEmpty())
                    errors.add("وارد کردن رمز عبور الزامی است");
                else if (!password.equals(str(in, "password_confirmation")))
                    errors.add("رمز عبور و تکرار آن یکسان نیستند");
                if (!errors.isEmpty())
                    return fail(errors.toArray(new String[0]));
                JsonArray users = list("users.json");
                JsonObject user = in.deepCopy();
                user.remove("password_confirmation");
                long id = nextId(users);
                user.addProperty("id", id);
                users.add(user);
                write("users.json", users);
                r.addProperty("id", id);
                return r;
            }
            case "Users/login": {
                JsonObject user = findUser(mobile);
                if (user == null)
                    return fail("کاربری با این شماره موبایل ثبت نشده است");
                if (!str(user, "password").equals(str(in, "password")))
                    return fail("رمز عبور اشتباه است");
                r.add("id", user.get("id"));
                return r;
            }
            case "Users/getRegimes": {
                JsonObject user = findUser(mobile);
                JsonArray history = new JsonArray();
                if (user == null || !str(user, "password").equals(str(in, "pass"))
                        || user.get("id").getAsLong() != in.get("customer_id").getAsLong()) {
                    r = fail("اطلاعات حساب کاربری معتبر نیست");
                } else {
                    for (JsonElement plan : list("plans.json")) {
                        if (plan.getAsJsonObject().get("customer_id").getAsLong() == user.get("id").getAsLong())
                            history.add(plan);
                    }
                }
                r.add("history", history);
                return r;
            }
            case "myRegime": {
                JsonObject plan = null;
                for (JsonElement p : list("plans.json")) {
                    if (p.getAsJsonObject().get("id").getAsLong() == in.get("id").getAsLong())
                        plan = p.getAsJsonObject();
                }
                if (plan == null)
                    return fail("برنامه غذایی یافت نشد");
                File file = new File(dir, "regime_" + str(plan, "my_package") + ".json");
                if (!file.isFile())
                    return fail("این بسته برنامه غذایی ندارد");
                int bmr = in.get("bmr").getAsInt();
                for (JsonElement e : read(file.getName()).getAsJsonObject().getAsJsonArray("ranges")) {
                    JsonObject range = e.getAsJsonObject();
                    if (bmr < range.get("from").getAsInt() || bmr > range.get("to").getAsInt())
                        continue;
                    JsonArray regimes = new JsonArray();
                    TreeSet<Integer> weeks = new TreeSet<>();
                    for (JsonElement item : range.getAsJsonArray("regimes")) {
                        JsonObject regime = item.getAsJsonObject().deepCopy();
                        regime.add("bmr_id", range.get("bmr_id"));
                        regimes.add(regime);
                        weeks.add(regime.get("week").getAsInt());
                    }
                    r.add("regimes", regimes);
                    r.addProperty("weeks", joinWeeks(weeks));
                    return r;
                }
                return fail("برنامه ای برای این میزان کالری وجود ندارد");
            }
            case "check_pay":
                return fail("پرداخت توسط فروشگاه تایید نشد");
            case "Users/saveRegime": {
                boolean known = false;
                for (JsonElement u : list("users.json")) {
                    known |= u.getAsJsonObject().get("id").getAsLong() == in.get("customer_id").getAsLong();
                }
                if (!known)
                    return fail("کاربر یافت نشد");
                JsonArray plans = list("plans.json");
                JsonObject plan = in.deepCopy();
                long id = nextId(plans);
                plan.addProperty("id", id);
                plans.add(plan);
                write("plans.json", plans);
                r.addProperty("id", id);
                return r;
            }
            default:
                return null;
        }
    }

    private void upload(HttpExchange ex) throws IOException {
        File file = new File(dir, ex.getRequestURI().getPath().substring(UPLOAD.length())).getCanonicalFile();
        if (!"GET".equals(ex.getRequestMethod()) || !file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "video/mp4", Files.readAllBytes(file.toPath()));
    }

    private static List<String> mobileErrors(String mobile) {
        List<String> errors = new ArrayList<>();
        if (mobile.isEmpty())
            errors.add("وارد کردن شماره موبایل الزامی است");
        else if (!mobile.matches("09[0-9]{9}"))
            errors.add("شماره موبایل باید ۱۱ رقم و با ۰۹ شروع شود");
        return errors;
    }

    private static JsonObject fail(String... errors) {
        JsonObject r = new JsonObject();
        r.addProperty("status", false);
        JsonArray list = new JsonArray();
        for (String e : errors)
            list.add(e);
        r.add("error", list);
        return r;
    }

    private static String joinWeeks(TreeSet<Integer> weeks) {
        StringBuilder sb = new StringBuilder();
        for (int w : weeks)
            sb.append(sb.length() == 0 ? "" : ",").append(w);
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject findUser(String mobile) throws IOException {
        for (JsonElement u : list("users.json")) {
            if (str(u.getAsJsonObject(), "mobile").equals(mobile))
                return u.getAsJsonObject();
        }
        return null;
    }

    private static long nextId(JsonArray items) {
        long max = 0;
        for (JsonElement e : items)
            max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    private JsonElement read(String name) throws IOException {
        return gson.fromJson(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8), JsonElement.class);
    }

    private JsonArray list(String name) throws IOException {
        return new File(dir, name).isFile() ? read(name).getAsJsonArray() : new JsonArray();
    }

    private void write(String name, JsonElement json) throws IOException {
        Files.write(new File(dir, name).toPath(), gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
