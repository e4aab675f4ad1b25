/*
 * Stands in for the ehome server the app talks to (the dispatcher e4_05 and the merchant API under
 * /VE1.0/WebUI/api/ehomeApi/), which can't be had here. A JDK HTTP server on 127.0.0.1 keeping its
 * state in memory, loaded at start from ehome-seed.json on the class path. Requests carry the form
 * field "para" = Base64(AES(JSON)); replies are Base64(AES(JSON)). Images (seeded and uploaded) are
 * served under /img/<name>. Run alone: java ehome.stub.EhomeServer [port] (default 8096).
 */
package ehome.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

public class EhomeServer {

	public static class State {
		public List<Merchant> merchants = new ArrayList<Merchant>();
		/** Uploaded images by name, served at baseUrl + "/img/" + name (seeded ones come from the class path). */
		public Map<String, byte[]> images = new HashMap<String, byte[]>();
	}

	public static class Merchant {
		public String id, cityid, ehomemark, bankname, bankaccountname, bankcardno, settlement, shorename,
				logourl, grade, openstate, opentime, tel, address, longitude, latitude, returnpercent,
				returndescription, ehomestoreid, storedescription, servertime, service_qq, service_tel, tags;
		/** md5 of the password, the bound phone, the last verify code sent and when it expires (ms). */
		public String userpwd, phone, code;
		public long codeexpiry;
		public List<Order> orders = new ArrayList<Order>();
		public List<Statement> statements = new ArrayList<Statement>();
		public List<Comment> comments = new ArrayList<Comment>();
		public List<Message> messages = new ArrayList<Message>();
		public List<Photo> photos = new ArrayList<Photo>();
	}

	public static class Order {
		public String orderid, ordernum, orderstate, usernickname, total, join, returnpercent, returnmoney,
				wallet, payonline, payonlinetype, cash, drawtime, paytime, canceltime;
	}

	/** closed "1" settled, "0" not; its counts and sums are computed from the orders it holds. */
	public static class Statement {
		public String statementsid, closed, datetime, commission;
		public List<String> orderids = new ArrayList<String>();
	}

	public static class Comment {
		public String evaluationid, headurl, name, datetime, level, gain, content;
		public boolean read;
	}

	public static class Message {
		public String mid, title, content, datetime;
		public boolean read;
	}

	public static class Photo {
		public String picid, url;
	}

	/** Every request bean's fields in one: each endpoint reads the ones its bean has. */
	static class Request {
		String ehomemark, eid, cityid, userpwd, cid, username, phone, authcode, newpassword, statementsid,
				type, pagesize, lastid, total, join, returnpercent, returnmoney, orderid, ordernum, field,
				values, closed;
		List<Photo> picids;
	}

	static final String API = "/VE1.0/WebUI/api/ehomeApi/";
	static final byte[] KEY = "ehomeAesKey2015!".getBytes(StandardCharsets.US_ASCII);
	static final byte[] IV = "ehomeAesIv201501".getBytes(StandardCharsets.US_ASCII);

	public final State state;
	private final HttpServer http;
	private final String baseUrl;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	private int uploads;

	private EhomeServer(HttpServer http) throws IOException {
		this.http = http;
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		try (InputStream in = EhomeServer.class.getResourceAsStream("/ehome-seed.json")) {
			state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
		}
		for (Merchant m : state.merchants) {
			m.logourl = absolute(m.logourl);
			for (Photo p : m.photos) p.url = absolute(p.url);
			for (Comment c : m.comments) c.headurl = absolute(c.headurl);
		}
	}

	public static EhomeServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		EhomeServer server = new EhomeServer(http);
		http.createContext(API, server::api);
		http.createContext("/img/", server::image);
		http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		EhomeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8096);
		System.out.println(server.baseUrl());
	}

	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	public String lastCode(String phone) {
		for (Merchant m : state.merchants) if (m.phone.equals(phone)) return m.code;
		return null;
	}

	// ---- HTTP ----

	private void api(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(API.length(), path.lastIndexOf('.'));
		byte[] body = readAll(ex.getRequestBody());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> fields = new HashMap<String, String>();
		List<Object[]> files = new ArrayList<Object[]>(); // {filename, bytes}
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		Object reply;
		try {
			Request r = gson.fromJson(crypt(Cipher.DECRYPT_MODE, fields.get("para")), Request.class);
			reply = answer(name, r, files);
		} catch (Exception e) {
			e.printStackTrace();
			reply = reply("4000");
		}
		byte[] out = crypt(Cipher.ENCRYPT_MODE, gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		byte[] bytes = state.images.get(name);
		if (bytes == null) {
			InputStream in = EhomeServer.class.getResourceAsStream("/img/" + name);
			if (in != null) bytes = readAll(in);
		}
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			String type = URLConnection.guessContentTypeFromName(name);
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
		}
		ex.close();
	}

	/** Splits a multipart body: text parts go to fields, parts with a filename to files. */
	static void multipart(byte[] body, String boundary, Map<String, String> fields, List<Object[]> files) {
		// ISO-8859-1 maps each byte to one char and back, so file bytes survive the split.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary)) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) continue;
			String head = part.substring(0, end);
			String data = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			if (filename != null) {
				files.add(new Object[] { filename, data.getBytes(StandardCharsets.ISO_8859_1) });
			} else if (name != null) {
				fields.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** AES/CBC/PKCS5Padding with the protocol's key and IV; encrypt gives Base64, decrypt takes it. */
	static String crypt(int mode, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- endpoints ----

	private Object answer(String name, Request r, List<Object[]> files) {
		Merchant m;
		switch (name) {
		case "e4_05": // dispatcher
			m = find(r.username, null, null);
			return m == null ? reply("3101") : reply("1000", "serveraddress", baseUrl);
		case "e1_01": // login
			m = find(r.ehomemark, null, null);
			if (m == null) return reply("3101");
			if (!m.userpwd.equals(r.userpwd)) return reply("3102");
			JsonObject profile = new JsonObject();
			profile.addProperty("ecode", "1000");
			for (Map.Entry<String, JsonElement> e : gson.toJsonTree(m).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonPrimitive() && !Arrays.asList("userpwd", "phone", "code", "codeexpiry").contains(e.getKey())) {
					profile.add(e.getKey(), e.getValue());
				}
			}
			profile.addProperty("servertime", now());
			return profile;
		case "e4_03": // send verify code
			for (Merchant x : state.merchants) {
				if (x.phone.equals(r.phone)) {
					x.code = String.format("%06d", random.nextInt(1000000));
					x.codeexpiry = System.currentTimeMillis() + 300000;
					System.out.println("SMS to " + x.phone + ": verify code " + x.code);
					return reply("1000", "eid", x.id);
				}
			}
			return reply("3101");
		case "e4_04": // reset password
			for (Merchant x : state.merchants) {
				if (x.id.equals(r.eid) && x.phone.equals(r.phone) && x.code != null && x.code.equals(r.authcode)
						&& System.currentTimeMillis() < x.codeexpiry) {
					x.userpwd = r.newpassword;
					return reply("1000");
				}
			}
			return reply("3006");
		}
		m = find(r.ehomemark, r.eid, r.cityid);
		if (m == null) return reply("3101");
		switch (name) {
		case "e1_02": { // orders
			boolean ofStatement = "0".equals(r.type) && r.statementsid != null && !"0".equals(r.statementsid);
			Statement st = ofStatement ? statement(m, r.statementsid) : null;
			List<Order> list = new ArrayList<Order>();
			for (Order o : m.orders) {
				String s = o.orderstate;
				if (ofStatement ? st != null && st.orderids.contains(o.orderid)
						: "1".equals(r.type) ? s.equals("4") : "2".equals(r.type) ? s.equals("1") : s.equals("2") || s.equals("3")) {
					list.add(o);
				}
			}
			return list("order_info", page(list, o -> o.orderid, r));
		}
		case "e1_07": // order counts
			return reply("1000", "waittopay", String.valueOf(count(m, "1")), "waittocancel", String.valueOf(count(m, "4")));
		case "e1_03": { // create order
			Order o = new Order();
			o.orderid = nextId(m.orders, x -> x.orderid);
			o.ordernum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.orderid;
			o.orderstate = "1";
			o.usernickname = "";
			o.total = money(r.total);
			o.join = money(r.join);
			o.returnpercent = r.returnpercent.replace("%", "").trim();
			o.returnmoney = money(r.returnmoney);
			o.wallet = "0.00";
			o.payonline = "0";
			o.payonlinetype = "";
			o.cash = "0";
			o.drawtime = now();
			m.orders.add(o);
			return reply("1000", "orderid", o.orderid, "ordernum", o.ordernum);
		}
		case "e1_04": // approve refund
		case "e1_06": { // refuse refund
			Order o = order(m, r.orderid, "4");
			if (o == null) return reply("3007");
			if (name.equals("e1_04")) {
				o.orderstate = "3";
				o.canceltime = now();
			} else {
				o.orderstate = "2";
			}
			return reply("1000");
		}
		case "e1_05": { // cancel unpaid order
			Order o = order(m, r.orderid, "1");
			if (o == null) return reply("3007");
			m.orders.remove(o);
			return reply("1000");
		}
		case "e2_01":
			return reply("1000", "messagecount", String.valueOf(m.messages.stream().filter(x -> !x.read).count()));
		case "e2_02":
			return reply("1000", "commentcount", String.valueOf(m.comments.stream().filter(x -> !x.read).count()));
		case "e2_07": {
			List<Message> list = page(m.messages, x -> x.mid, r);
			for (Message x : list) x.read = true;
			return list("message_info", list);
		}
		case "e4_01": {
			List<Comment> list = page(m.comments, x -> x.evaluationid, r);
			for (Comment x : list) x.read = true;
			return list("evaluation", list);
		}
		case "e2_03":
			return reply("1000", "urls", m.photos);
		case "e2_06":
			for (Object[] file : files) {
				Photo p = new Photo();
				p.picid = nextId(m.photos, x -> x.picid);
				p.url = store(file);
				m.photos.add(p);
			}
			return reply("1000");
		case "e2_09":
			for (Photo gone : r.picids) m.photos.removeIf(p -> p.picid.equals(gone.picid));
			return reply("1000");
		case "e2_10":
			return reply("1000", "headurl", m.logourl);
		case "e2_11":
			for (Object[] file : files) m.logourl = store(file);
			return reply("1000");
		case "e2_04":
			return saveField(m, r.field, r.values);
		case "e3_01": {
			BigDecimal open = BigDecimal.ZERO, closed = BigDecimal.ZERO;
			for (Statement st : m.statements) {
				BigDecimal amount = sum(m, st, o -> o.total);
				if ("1".equals(st.closed)) closed = closed.add(amount);
				else open = open.add(amount);
			}
			return reply("1000", "tocloseamount", money(open.toString()), "closedamount", money(closed.toString()));
		}
		case "e3_02": {
			List<Statement> of = new ArrayList<Statement>();
			for (Statement st : m.statements) if (st.closed.equals(r.closed)) of.add(st);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Statement st : page(of, x -> x.statementsid, r)) {
				Map<String, Object> c = new LinkedHashMap<String, Object>();
				c.put("statementsid", st.statementsid);
				c.put("datetime", st.datetime);
				c.put("ordercount", String.valueOf(st.orderids.size()));
				c.put("amount", money(sum(m, st, o -> o.total).toString()));
				c.put("online", money(sum(m, st, o -> o.payonline).toString()));
				c.put("wallet", money(sum(m, st, o -> o.wallet).toString()));
				c.put("returnmoney", money(sum(m, st, o -> o.returnmoney).toString()));
				c.put("commission", st.commission);
				list.add(c);
			}
			return list("statements", list);
		}
		}
		return reply("3000");
	}

	private Object saveField(Merchant m, String field, String values) {
		switch (field) {
		case "tel": m.tel = values; break;
		case "description": m.storedescription = values; break;
		case "state": m.openstate = values; break;
		case "openhours": m.opentime = values.replace('|', '-'); break;
		case "returndescription": m.returndescription = values; break;
		case "address": { // {address:<text>,longitude:<lng>,latitude:<lat>}, not JSON
			String s = values.trim().replaceAll("^\\{|\\}$", "");
			int lng = s.lastIndexOf(",longitude:"), lat = s.lastIndexOf(",latitude:");
			m.address = s.substring("address:".length(), lng);
			m.longitude = s.substring(lng + ",longitude:".length(), lat);
			m.latitude = s.substring(lat + ",latitude:".length());
			break;
		}
		default: return reply("3000");
		}
		return reply("1000");
	}

	// ---- helpers ----

	/** The merchant by account, and by id and city when given (the identity every later call carries). */
	private Merchant find(String ehomemark, String eid, String cityid) {
		for (Merchant m : state.merchants) {
			if (m.ehomemark.equals(ehomemark) && (eid == null || m.id.equals(eid)) && (cityid == null || m.cityid.equals(cityid))) return m;
		}
		return null;
	}

	private static Statement statement(Merchant m, String id) {
		for (Statement st : m.statements) if (st.statementsid.equals(id)) return st;
		return null;
	}

	private static Order order(Merchant m, String id, String state) {
		for (Order o : m.orders) if (o.orderid.equals(id) && o.orderstate.equals(state)) return o;
		return null;
	}

	private static int count(Merchant m, String state) {
		int n = 0;
		for (Order o : m.orders) if (o.orderstate.equals(state)) n++;
		return n;
	}

	private static BigDecimal sum(Merchant m, Statement st, Function<Order, String> value) {
		BigDecimal total = BigDecimal.ZERO;
		for (Order o : m.orders) if (st.orderids.contains(o.orderid)) total = total.add(new BigDecimal(value.apply(o)));
		return total;
	}

	/** Newest first (the state lists are oldest first); after the item whose id is lastid; at most pagesize. */
	private static <T> List<T> page(List<T> items, Function<T, String> id, Request r) {
		List<T> all = new ArrayList<T>(items);
		Collections.reverse(all);
		int from = 0;
		if (r.lastid != null && !"0".equals(r.lastid)) {
			from = all.size();
			for (int i = 0; i < all.size(); i++) if (id.apply(all.get(i)).equals(r.lastid)) from = i + 1;
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Integer.parseInt(r.pagesize))));
	}

	private static <T> String nextId(List<T> items, Function<T, String> id) {
		int max = 0;
		for (T x : items) max = Math.max(max, Integer.parseInt(id.apply(x)));
		return String.valueOf(max + 1);
	}

	/** Keeps an uploaded file in memory under a new name and answers its URL. */
	private String store(Object[] file) {
		String filename = (String) file[0];
		String name = "up" + (++uploads) + (filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg");
		state.images.put(name, (byte[]) file[1]);
		return baseUrl + "/img/" + name;
	}

	private String absolute(String url) {
		return url == null || url.startsWith("http") ? url : baseUrl + "/" + url;
	}

	static String money(String amount) {
		return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	static Map<String, Object> reply(String ecode, Object... pairs) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("ecode", ecode);
		for (int i = 0; i < pairs.length; i += 2) reply.put((String) pairs[i], pairs[i + 1]);
		return reply;
	}

	static Map<String, Object> list(String key, List<?> items) {
		return items.isEmpty() ? reply("3007") : reply("1000", key, items);
	}
}
