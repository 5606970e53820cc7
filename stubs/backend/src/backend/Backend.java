/*
 * Stand-in for the app's backend (Http.SERVER_NAME), which does not exist here.
 *
 * A small HTTP server on 127.0.0.1 that serves every endpoint the app's http classes call:
 *   <host>/api/<Method>               form POST (params in the body and/or the query string), JSON replies;
 *                                     /api/CreateOrder takes a JSON body
 *   <host>/appfiles/sms_sender.php    SMS phone of a restaurant (act=add_phone -> plain "ok", act=get_phone -> JSON)
 *   <host>/images/<file>.png          placeholder pictures, and images/small/<file>.png for the small versions
 * Its data (cities with streets and coordinates, restaurants with menus and comments, users, orders) is read
 * from data.json beside this folder at each start; everything the app sends (users, profiles, addresses,
 * orders, statuses, comments, SMS phones, visibility) is kept in memory until stop.
 *
 * Start: java -cp <android-all jar, for org.json> stubs/backend/src/backend/Backend.java [port [dataDir]]
 *        (defaults 8080 and stubs/backend; prints the base URL to put into Http.SERVER_NAME)
 * Tests: Backend b = Backend.start(0, new File("stubs/backend")); Http.SERVER_NAME = b.baseUrl(); ... b.stop();
 *
 * Accounts (password 123456 for both):
 *   user@example.com   uid "1", customer (role "1")
 *   owner@example.com  uid "2", restaurant owner (role "2") of restaurants "1" and "2"
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {
	// тексты типов доставки и статусов заказа (как в строковых ресурсах приложения)
	static final String PAID = "Платная", PAID_FREE = "Платная до суммы";
	static final String[] STATUS = {"", "Новый", "В работе", "Выполнен", "Просрочен", "Отменён"};
	static final String ORDER_DATE = "MM.dd.yyyy HH:mm:ss", COMMENT_DATE = "yyyy-MM-dd HH:mm:ss";
	static final double HOUSE_LAT = 0.0001, HOUSE_LON = 0.00005; // сдвиг координат на один номер дома
	static final int MAX_HOUSE = 100;

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final File dir;
	private final JSONArray cities, users, rests, orders;
	private String host; // Host текущего запроса, для абсолютных ссылок на картинки

	private Backend(int port, File dir) throws IOException, JSONException {
		this.dir = dir;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
		cities = data.getJSONArray("cities");
		users = data.getJSONArray("users");
		rests = data.getJSONArray("restaurants");
		orders = data.getJSONArray("orders");
		long now = System.currentTimeMillis();
		// даты в data.json заданы как "столько-то минут назад", чтобы данные всегда были свежими
		for (int i = 0; i < rests.length(); i++) {
			JSONArray comments = rests.getJSONObject(i).getJSONArray("comments");
			for (int j = 0; j < comments.length(); j++)
				comments.getJSONObject(j).put("time", now - comments.getJSONObject(j).getLong("ago_min") * 60000);
		}
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			o.put("time", now - o.getLong("ago_min") * 60000);
			JSONArray items = o.getJSONArray("items");
			for (int j = 0; j < items.length(); j++) {
				JSONObject it = items.getJSONObject(j), dish = dish(o.getString("rest_id"), it.getString("dish_id"));
				it.put("name", dish.getString("name")).put("price", dish.getDouble("price"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh copy of dataDir/data.json. */
	public static Backend start(int port, File dataDir) throws IOException {
		try {
			return new Backend(port, dataDir);
		} catch (JSONException e) {
			throw new IOException("bad data.json: " + e.getMessage(), e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/api";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Backend b = start(port, new File(args.length > 1 ? args[1] : "stubs/backend"));
		System.out.println(b.baseUrl());
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			host = ex.getRequestHeaders().getFirst("Host");
			if (path.startsWith("/images/")) {
				image(ex, path.substring("/images/".length()));
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			if (!body.startsWith("{")) // JSON тело только у CreateOrder
				form(body, p);
			if (path.equals("/appfiles/sms_sender.php")) {
				Object rez = sms(p);
				if (rez instanceof String)
					send(ex, 200, "text/plain; charset=utf-8", (String) rez);
				else
					send(ex, 200, "application/json; charset=utf-8", rez.toString());
			} else if (path.startsWith("/api/")) {
				Object rez = api(path.substring("/api/".length()), p, body);
				send(ex, rez == null ? 404 : 200, "application/json; charset=utf-8",
						rez == null ? err("Неизвестный метод").toString() : rez.toString());
			} else
				send(ex, 404, "application/json; charset=utf-8", err("Не найдено").toString());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", "{\"result\":\"error\",\"msg\":\"Ошибка сервера\"}");
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private void image(HttpExchange ex, String name) throws IOException {
		File f = new File(dir, "images/" + name);
		if (name.matches("(small/)?[\\w-]+\\.png") && f.isFile())
			send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
		else
			send(ex, 404, "text/plain; charset=utf-8", "not found");
	}

	// ---------------------------------------------------------------- API

	private Object api(String method, Map<String, String> p, String body) throws Exception {
		JSONObject u, r, o;
		switch (method) {
		case "GetUserByData":
			u = login(p);
			if (u == null)
				return err("Неверный e-mail или пароль");
			return ok().put("user_id", u.getString("id")).put("role_id", u.getString("role"));

		case "GetUsers":
			u = find(users, "id", p.get("uid"));
			if (u == null)
				return err("Пользователь не найден");
			JSONObject ju = new JSONObject();
			for (String k : new String[] {"id", "first_name", "last_name", "logo", "email", "city", "address", "house", "flat",
					"city_2", "address_2", "house_2", "flat_2", "city_3", "address_3", "house_3", "flat_3", "phone"})
				ju.put(k, u.getString(k));
			ju.put("logo", img(u.getString("logo")));
			return new JSONArray().put(ju);

		case "CreateUser":
			if (find(users, "email", p.get("email")) != null)
				return err("Пользователь с таким e-mail уже зарегистрирован");
			String name = opt(p, "name").trim();
			int sp = name.indexOf(' ');
			u = new JSONObject().put("id", nextId(users)).put("role", "1").put("email", opt(p, "email")).put("password", opt(p, "pass"))
					.put("first_name", sp < 0 ? name : name.substring(0, sp)).put("last_name", sp < 0 ? "" : name.substring(sp + 1).trim())
					.put("phone", phone(opt(p, "phone"))).put("logo", "");
			for (String s : new String[] {"", "_2", "_3"})
				for (String k : new String[] {"city", "address", "house", "flat", "city_id", "lat", "lon"})
					u.put(k + s, s.isEmpty() ? opt(p, k) : "");
			users.put(u);
			return ok();

		case "ChangeUserData":
			u = login(p);
			if (u == null)
				return err("Неверный пароль");
			if (has(p, "new_pass"))
				u.put("password", p.get("new_pass"));
			else {
				if (p.containsKey("first_name"))
					u.put("first_name", p.get("first_name"));
				if (p.containsKey("last_name"))
					u.put("last_name", p.get("last_name"));
				if (p.containsKey("fphone"))
					u.put("phone", phone(p.get("fphone")));
			}
			return ok();

		case "ChangeUserAddress":
			u = login(p);
			if (u == null)
				return err("Неверный пароль");
			for (String s : new String[] {"", "_2", "_3"})
				for (String k : new String[] {"city", "address", "house", "flat", "city_id", "lat", "lon"})
					u.put(k + s, opt(p, k + s));
			return ok();

		case "GetCity":
			JSONObject c = city(opt(p, "city_name").trim());
			return c == null ? err("Город не найден") : ok().put("id", c.getString("id"));

		case "GetAutoAddr":
			return new JSONObject().put("list", autoAddr(opt(p, "text").trim(), opt(p, "type")));

		case "GetGeocoding":
			return has(p, "address") ? geocode(p.get("address")) : reverse(Double.parseDouble(p.get("lat")),
					Double.parseDouble(p.containsKey("lng") ? p.get("lng") : p.get("lon")));

		case "GetAllRestorans":
			JSONArray list = new JSONArray();
			for (int i = 0; i < rests.length(); i++)
				if (matches(rests.getJSONObject(i), p))
					list.put(rest(rests.getJSONObject(i)));
			return list;

		case "GetRestoran":
			r = find(rests, "id", p.get("rid"));
			return r == null ? err("Ресторан не найден") : rest(r);

		case "GetRestMenu":
			r = find(rests, "id", p.get("rest_id"));
			if (r == null)
				return err("Ресторан не найден");
			JSONArray menu = new JSONArray(r.getJSONArray("menu").toString());
			for (int i = 0; i < menu.length(); i++) {
				JSONArray dishes = menu.getJSONObject(i).getJSONArray("dishes");
				for (int j = 0; j < dishes.length(); j++) {
					JSONObject d = dishes.getJSONObject(j);
					d.put("rest_id", r.getString("id")).put("logo", img(d.getString("logo")))
							.put("hit", d.optBoolean("hit")).put("new", d.optBoolean("new")).put("action", d.optBoolean("action"));
				}
			}
			return menu;

		case "GetRestComments":
			r = find(rests, "id", p.get("rest_id"));
			if (r == null)
				return err("Ресторан не найден");
			JSONArray comments = new JSONArray();
			for (int i = 0; i < r.getJSONArray("comments").length(); i++) {
				JSONObject cm = r.getJSONArray("comments").getJSONObject(i);
				comments.put(new JSONObject().put("name", cm.getString("name")).put("title", cm.getString("title"))
						.put("text", cm.getString("text")).put("rating", cm.getInt("rating")).put("date", date(COMMENT_DATE, cm.getLong("time"))));
			}
			return comments;

		case "Add_rest_comment":
			u = login(p);
			if (u == null)
				return err("Неверный e-mail или пароль");
			r = find(rests, "id", p.get("restaurant_id"));
			if (r == null)
				return err("Ресторан не найден");
			r.getJSONArray("comments").put(new JSONObject().put("name", u.getString("last_name") + " " + u.getString("first_name"))
					.put("title", opt(p, "title")).put("text", opt(p, "text")).put("rating", Integer.parseInt(p.get("rating")))
					.put("time", System.currentTimeMillis()));
			return ok();

		case "GetUserOrders":
			JSONArray uo = new JSONArray();
			for (int i = 0; i < orders.length(); i++)
				if (orders.getJSONObject(i).getString("uid").equals(p.get("user_id")))
					uo.put(userOrder(orders.getJSONObject(i)));
			return uo;

		case "GetRestorator":
			JSONArray own = new JSONArray();
			for (int i = 0; i < rests.length(); i++) {
				r = rests.getJSONObject(i);
				if (r.getString("owner").isEmpty() || !r.getString("owner").equals(p.get("id")))
					continue;
				JSONArray ro = new JSONArray();
				for (int j = 0; j < orders.length(); j++)
					if (orders.getJSONObject(j).getString("rest_id").equals(r.getString("id")))
						ro.put(ownerOrder(orders.getJSONObject(j), r));
				own.put(new JSONObject().put("id", r.getString("id")).put("name", r.getString("name")).put("logo", img(r.getString("logo")))
						.put("address", r.getString("address")).put("time_work", timeWork(r)).put("visible", r.getBoolean("visible"))
						.put("orders", ro));
			}
			return own;

		case "change_order_status":
			u = login(p);
			if (u == null)
				return err("Неверный e-mail или пароль");
			o = find(orders, "id", p.get("order_id"));
			if (o == null || !find(rests, "id", o.getString("rest_id")).getString("owner").equals(u.getString("id")))
				return err("Заказ не найден среди заказов ваших ресторанов");
			if (!opt(p, "status_id").matches("[1-5]"))
				return err("Неизвестный статус заказа");
			o.put("status_id", p.get("status_id"));
			return ok();

		case "sh_restaurant":
			u = login(p);
			if (u == null)
				return err("Неверный e-mail или пароль");
			r = find(rests, "id", p.get("restaurant_id"));
			if (r == null || !r.getString("owner").equals(u.getString("id")))
				return err("Ресторан не найден среди ваших ресторанов");
			r.put("visible", "1".equals(p.get("visible")));
			return ok();

		case "CreateOrder":
			return createOrder(new JSONObject(body));
		}
		return null;
	}

	private Object sms(Map<String, String> p) throws JSONException {
		JSONObject r = find(rests, "id", p.get("rest_id"));
		boolean mine = r != null && !r.getString("owner").isEmpty() && r.getString("owner").equals(p.get("restorator_id"));
		if ("add_phone".equals(p.get("act"))) {
			if (!mine)
				return "error: ресторан не найден";
			r.put("sms_phone", phone(opt(p, "phone")));
			return "ok";
		}
		if ("get_phone".equals(p.get("act")))
			return mine ? ok().put("phone", r.getString("sms_phone")) : err("Ресторан не найден");
		return err("Неизвестное действие");
	}

	private JSONObject createOrder(JSONObject in) throws JSONException {
		JSONArray list = in.getJSONArray("orders");
		if (list.length() == 0)
			return err("Корзина пуста");
		String uid = in.optString("uid", "0");
		if (!uid.equals("0") && find(users, "id", uid) == null)
			return err("Пользователь не найден");
		for (int i = 0; i < list.length(); i++)
			if (find(rests, "id", list.getJSONObject(i).getString("rest_id")) == null)
				return err("Ресторан не найден");
		JSONObject a = in.getJSONObject("address");
		StringBuilder addr = new StringBuilder();
		for (String part : new String[] {a.optString("city"), a.optString("street"), a.optString("house"),
				a.optString("flat").isEmpty() ? "" : "кв. " + a.optString("flat")})
			if (!part.isEmpty())
				addr.append(addr.length() > 0 ? ", " : "").append(part);
		for (int i = 0; i < list.length(); i++) {
			JSONObject in1 = list.getJSONObject(i);
			JSONArray its = new JSONArray();
			for (int j = 0; j < in1.getJSONArray("items").length(); j++) {
				JSONObject it = in1.getJSONArray("items").getJSONObject(j);
				its.put(new JSONObject().put("dish_id", it.getString("dish_id")).put("name", it.getString("name"))
						.put("price", it.getDouble("price")).put("quant", it.getInt("quant")));
			}
			orders.put(new JSONObject().put("id", nextId(orders)).put("uid", uid).put("rest_id", in1.getString("rest_id"))
					.put("status_id", "1").put("time", System.currentTimeMillis()).put("name", in.optString("name"))
					.put("phone", phone(in.optString("phone"))).put("email", in.optString("email")).put("address", addr.toString())
					.put("typedel", in1.optString("typedel")).put("delivery_id", in1.optString("delivery_id"))
					.put("late_delivery", in1.opt("late_delivery")).put("items", its));
		}
		return ok();
	}

	// ---------------------------------------------------------------- restaurants and orders

	/** Restaurant object R of the contract. */
	private JSONObject rest(JSONObject r) throws JSONException {
		JSONObject j = new JSONObject();
		for (String k : new String[] {"id", "name", "logo", "lat", "lon", "address", "rate", "rest_type", "min_price",
				"delivery_price", "free_delivery_price"})
			j.put(k, r.get(k));
		j.put("logo", img(r.getString("logo")));
		restTerms(r, j, "rest_time_work");
		return j.put("city_id", r.getString("city_id")).put("visible", r.getBoolean("visible"));
	}

	/** Hours, days off, delivery type and time: the keys R and the customer's orders share. */
	private static void restTerms(JSONObject r, JSONObject j, String timeKey) throws JSONException {
		j.put(timeKey, timeWork(r)).put("rest_day_off", new JSONArray(r.getJSONArray("day_off").toString()))
				.put("rest_delivery_type", new JSONObject().put(r.getString("delivery"), 1))
				.put("timedel", new JSONObject().put(r.getString("timedel"), 1));
	}

	private static JSONObject timeWork(JSONObject r) throws JSONException {
		return new JSONObject().put("open", r.getString("open")).put("close", r.getString("close"));
	}

	private boolean matches(JSONObject r, Map<String, String> p) throws JSONException {
		if (!r.getBoolean("visible") || has(p, "city_id") && !p.get("city_id").equals(r.getString("city_id")))
			return false;
		if (has(p, "kitchen") && !p.get("kitchen").equalsIgnoreCase(r.getString("rest_type")))
			return false;
		if (has(p, "dishPrice") && r.getDouble("min_price") > Double.parseDouble(p.get("dishPrice")))
			return false;
		if (has(p, "timeDel") && !p.get("timeDel").equalsIgnoreCase(r.getString("timedel")))
			return false;
		if (has(p, "typeDel") && !p.get("typeDel").equalsIgnoreCase(r.getString("delivery")))
			return false;
		String search = lower(opt(p, "search").trim());
		boolean found = search.isEmpty() || lower(r.getString("name")).contains(search) || lower(r.getString("rest_type")).contains(search);
		boolean type = !has(p, "typedish"), action = !"1".equals(p.get("action")), neu = !"1".equals(p.get("New")), hit = !"1".equals(p.get("hit"));
		JSONArray menu = r.getJSONArray("menu");
		for (int i = 0; i < menu.length(); i++) {
			JSONArray dishes = menu.getJSONObject(i).getJSONArray("dishes");
			boolean ofType = dishes.length() > 0 && menu.getJSONObject(i).getString("type_name").equalsIgnoreCase(opt(p, "typedish"));
			type |= ofType;
			for (int j = 0; j < dishes.length(); j++) {
				JSONObject d = dishes.getJSONObject(j);
				found |= lower(d.getString("name")).contains(search);
				action |= d.optBoolean("action");
				neu |= d.optBoolean("new");
				hit |= d.optBoolean("hit");
			}
		}
		return found && type && action && neu && hit;
	}

	/** Sum of the dishes plus delivery by the delivery type of the order (or of its restaurant). */
	private static double total(JSONObject o, JSONObject r) throws JSONException {
		double sum = 0;
		JSONArray items = o.getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			sum += items.getJSONObject(i).getDouble("price") * items.getJSONObject(i).getInt("quant");
		String type = o.optString("typedel").isEmpty() ? r.getString("delivery") : o.getString("typedel");
		if (type.equalsIgnoreCase(PAID) || type.equalsIgnoreCase(PAID_FREE) && sum < r.getDouble("free_delivery_price"))
			sum += r.getDouble("delivery_price");
		return sum;
	}

	private JSONObject userOrder(JSONObject o) throws JSONException {
		JSONObject r = find(rests, "id", o.getString("rest_id"));
		JSONArray data = new JSONArray();
		JSONArray items = o.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			data.put(new JSONObject().put("dish_id", it.getString("dish_id")).put("price", it.getDouble("price"))
					.put("name", it.getString("name")).put("quant", it.getInt("quant")));
		}
		JSONObject j = new JSONObject().put("id", o.getString("id")).put("date", date(ORDER_DATE, o.getLong("time")))
				.put("restaurant_name", r.getString("name")).put("amount", total(o, r)).put("rest_type", r.getString("rest_type"))
				.put("min_price", r.getDouble("min_price")).put("delivery_price", r.getDouble("delivery_price"))
				.put("free_delivery_price", r.getDouble("free_delivery_price")).put("data", data).put("rest_id", r.getString("id"));
		restTerms(r, j, "rest_time_work");
		return j.put("status_id", o.getString("status_id"));
	}

	private static JSONObject ownerOrder(JSONObject o, JSONObject r) throws JSONException {
		JSONArray data = new JSONArray();
		JSONArray items = o.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			data.put(new JSONObject().put("id", it.getString("dish_id")).put("name", it.getString("name"))
					.put("price", it.getDouble("price")).put("quant", it.getInt("quant")));
		}
		String status = o.getString("status_id");
		return new JSONObject().put("id", o.getString("id")).put("status_id", status).put("status", STATUS[Integer.parseInt(status)])
				.put("date", date(ORDER_DATE, o.getLong("time"))).put("address", o.getString("address")).put("phone", o.getString("phone"))
				.put("username", o.getString("name")).put("summ", total(o, r)).put("arhive", false).put("data", data);
	}

	private JSONObject dish(String restId, String dishId) throws JSONException {
		JSONArray menu = find(rests, "id", restId).getJSONArray("menu");
		for (int i = 0; i < menu.length(); i++) {
			JSONObject d = find(menu.getJSONObject(i).getJSONArray("dishes"), "dish_id", dishId);
			if (d != null)
				return d;
		}
		throw new JSONException("no dish " + dishId + " in restaurant " + restId);
	}

	// ---------------------------------------------------------------- cities, streets, geocoding

	private JSONObject city(String name) throws JSONException {
		for (int i = 0; i < cities.length(); i++)
			if (cities.getJSONObject(i).getString("name").equalsIgnoreCase(name))
				return cities.getJSONObject(i);
		return null;
	}

	/** The street name without its "ул. " / "пр. " part. */
	private static String bare(String street) {
		return street.replaceFirst("^\\S+\\.\\s*", "");
	}

	private JSONArray autoAddr(String text, String type) throws JSONException {
		JSONArray list = new JSONArray();
		String t = lower(text);
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			String cn = lower(c.getString("name"));
			if (type.equals("city") && cn.startsWith(t))
				list.put(c.getString("name"));
			if (type.equals("street") && t.startsWith(cn)) {
				String prefix = t.substring(cn.length()).replaceFirst("^[,\\s]+", "");
				JSONArray streets = c.getJSONArray("streets");
				for (int j = 0; j < streets.length(); j++) {
					String s = streets.getJSONObject(j).getString("name");
					if (lower(s).startsWith(prefix) || lower(bare(s)).startsWith(prefix))
						list.put(s);
				}
			}
		}
		return list;
	}

	/** "<house> <street> <city>": the known city at the end, a known street inside, the rest is the house. */
	private JSONObject geocode(String address) throws JSONException {
		String a = lower(address.trim());
		for (int i = 0; i < cities.length(); i++) {
			JSONObject c = cities.getJSONObject(i);
			String cn = lower(c.getString("name"));
			if (!a.endsWith(cn))
				continue;
			String rest = a.substring(0, a.length() - cn.length());
			JSONObject street = null;
			String found = "";
			JSONArray streets = c.getJSONArray("streets");
			for (int j = 0; j < streets.length(); j++)
				for (String n : new String[] {lower(streets.getJSONObject(j).getString("name")), lower(bare(streets.getJSONObject(j).getString("name")))})
					if (rest.contains(n) && n.length() > found.length()) {
						street = streets.getJSONObject(j);
						found = n;
					}
			if (street != null) {
				String house = rest.replace(found, " ").replace(",", " ").trim().split("\\s+")[0];
				String num = house.replaceFirst("^(\\d*).*", "$1");
				return place(c, street, house, num.isEmpty() ? 0 : Math.min(Integer.parseInt(num), MAX_HOUSE));
			}
		}
		return err("Адрес не найден");
	}

	/** The nearest house of a known street, up to 50 km away. */
	private JSONObject reverse(double lat, double lon) throws JSONException {
		JSONObject bestCity = null, bestStreet = null;
		int bestHouse = 0;
		double best = 50;
		for (int i = 0; i < cities.length(); i++) {
			JSONArray streets = cities.getJSONObject(i).getJSONArray("streets");
			for (int j = 0; j < streets.length(); j++) {
				JSONObject s = streets.getJSONObject(j);
				for (int h = 1; h <= MAX_HOUSE; h++) {
					double d = km(lat, lon, s.getDouble("lat") + h * HOUSE_LAT, s.getDouble("lon") + h * HOUSE_LON);
					if (d < best) {
						best = d;
						bestCity = cities.getJSONObject(i);
						bestStreet = s;
						bestHouse = h;
					}
				}
			}
		}
		return bestStreet == null ? err("Адрес не найден") : place(bestCity, bestStreet, "" + bestHouse, bestHouse);
	}

	private static JSONObject place(JSONObject city, JSONObject street, String house, int num) throws JSONException {
		return ok().put("lat", round(street.getDouble("lat") + num * HOUSE_LAT)).put("lon", round(street.getDouble("lon") + num * HOUSE_LON))
				.put("city", city.getString("name")).put("city_id", city.getString("id"))
				.put("street", street.getString("name")).put("house", house);
	}

	private static double round(double deg) {
		return Math.round(deg * 1e6) / 1e6;
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject u = find(users, "email", p.get("email"));
		return u != null && u.getString("password").equals(p.get("password")) ? u : null;
	}

	/** The element whose key equals value (e-mails ignoring case), or null. */
	private static JSONObject find(JSONArray a, String key, String value) throws JSONException {
		for (int i = 0; value != null && i < a.length(); i++)
			if (key.equals("email") ? a.getJSONObject(i).getString(key).equalsIgnoreCase(value.trim()) : a.getJSONObject(i).getString(key).equals(value))
				return a.getJSONObject(i);
		return null;
	}

	private static String nextId(JSONArray a) throws JSONException {
		int max = 0;
		for (int i = 0; i < a.length(); i++)
			max = Math.max(max, Integer.parseInt(a.getJSONObject(i).getString("id")));
		return "" + (max + 1);
	}

	private String img(String file) {
		return file.isEmpty() ? "" : "http://" + host + "/images/" + file;
	}

	/** Phones are kept without the "+38" prefix. */
	private static String phone(String s) {
		s = s.trim();
		return s.startsWith("+38") ? s.substring(3) : s;
	}

	private static String date(String format, long time) {
		return new SimpleDateFormat(format, Locale.US).format(new Date(time));
	}

	private static String lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	private static boolean has(Map<String, String> p, String key) {
		return p.get(key) != null && !p.get(key).isEmpty();
	}

	private static String opt(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", "ok");
	}

	private static JSONObject err(String msg) throws JSONException {
		return new JSONObject().put("result", "error").put("msg", msg);
	}
}
