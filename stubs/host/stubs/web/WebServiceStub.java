// Stand-in for the band app's web service (every Url_* path and the avatar host /Userhead/): an in-memory HTTP server on 127.0.0.1:18765.
package stubs.web;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Test API (all static, thread-safe):
 *   start() / stop()        start (idempotent; also sets http.proxyHost/Port so the fixed avatar host reaches it) / stop (then the app sees "-3")
 *   reset()                 forget all state, version back to 1
 *   addUser(id, pw, k, v..) account with profile fields (Nicname, Uweight, Uheight, Usex, Birthday, StepGoal, ...); Uweight "" = profile unfinished
 *   user(id)                the stored profile (Password, fields sent by FinishUserInfo, SleepStart/SleepStop, DeviceID, LoginCount ...) or null
 *   addHourData(id, "yyyy-MM-dd HH", steps, distance)  seed one hour; hourData(id) = uploaded hours -> {step, distance, calorie, storey, sleep}
 *   addFriend(a, b), isFriend(a, b), requests(id) = who asked id to be friends
 *   pks() = PK contests (PKID, Owner, Invitee, PKName, ActScore, StartTime, EndTime, Status 0 wait / 1 on / -1 refused)
 *   alarmXml(id), feedback() = {LoginID, Contents, ContactWay} list, setVersion(code, name, apkName) (APK served under /apk/apkName)
 * Replies: <root><result>true</result></root>, errors <root><result>false</result><code>N</code></root> (10004 no such user,
 * 10019 wrong password, 10001 account in use, 10002 bad request); lists <root><item><Field>v</Field>..</item>..</root>.
 */
public class WebServiceStub {

	public static final int PORT = 18765;
	static final String[] PROFILE = { "Email", "Mobile", "Nicname", "UheadImg", "UserScore", "UserLevel", "UserLevelEn",
			"Introduce", "Usex", "Birthday", "Uheight", "Uweight", "DeviceID", "Createdate", "LastLogindate", "LoginCount", "StepGoal" };
	static final String[] HOUR = { "step", "distance", "calorie", "storey", "sleep" };
	static final DateTimeFormatter PK_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static HttpServer server;
	static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	static final Map<String, TreeMap<String, int[]>> hours = new HashMap<>();
	static final Set<String> friends = new LinkedHashSet<>();
	static final Map<String, Set<String>> requests = new HashMap<>();
	static final List<Map<String, String>> pks = new ArrayList<>();
	static final Map<String, String> alarms = new HashMap<>();
	static final List<String[]> feedback = new ArrayList<>();
	static String[] version = { "1", "1.0", "app.apk" };
	static int pkSeq;

	public static synchronized void start() {
		// each Robolectric sandbox loads its own copy of this class: the copy a test starts takes the port over
		Object old = System.getProperties().get("stubs.web.server");
		if (server != null && old == server) {
			return;
		}
		if (old instanceof HttpServer) {
			((HttpServer) old).stop(0);
		}
		server = null;
		// another test JVM may hold the port for a while: wait for it (up to 3 minutes)
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (Exception e) {
				if (i > 900) {
					throw new IllegalStateException(e);
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
			}
		}
		server.createContext("/", WebServiceStub::handle);
		server.start();
		System.getProperties().put("stubs.web.server", server);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + PORT);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			System.getProperties().remove("stubs.web.server", server);
			server = null;
		}
	}

	public static synchronized void reset() {
		users.clear();
		hours.clear();
		friends.clear();
		requests.clear();
		pks.clear();
		alarms.clear();
		feedback.clear();
		version = new String[] { "1", "1.0", "app.apk" };
	}

	public static synchronized void addUser(String id, String pw, String... fields) {
		Map<String, String> u = newUser(id, pw);
		for (int i = 0; i + 1 < fields.length; i += 2) {
			u.put(fields[i], fields[i + 1]);
		}
	}

	public static synchronized Map<String, String> user(String id) {
		return users.containsKey(id) ? new HashMap<>(users.get(id)) : null;
	}

	public static synchronized void addHourData(String id, String hour, int steps, int distance) {
		hours.computeIfAbsent(id, k -> new TreeMap<>()).put(hour, new int[] { steps, distance, 0, 0, 0 });
	}

	public static synchronized Map<String, int[]> hourData(String id) {
		return new TreeMap<>(hours.getOrDefault(id, new TreeMap<>()));
	}

	public static synchronized void addFriend(String a, String b) {
		friends.add(a + "|" + b);
		friends.add(b + "|" + a);
	}

	public static synchronized boolean isFriend(String a, String b) {
		return friends.contains(a + "|" + b);
	}

	public static synchronized Set<String> requests(String id) {
		return new LinkedHashSet<>(requests.getOrDefault(id, Collections.emptySet()));
	}

	public static synchronized List<Map<String, String>> pks() {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> pk : pks) {
			list.add(new HashMap<>(pk));
		}
		return list;
	}

	public static synchronized String alarmXml(String id) {
		return alarms.get(id);
	}

	public static synchronized List<String[]> feedback() {
		return new ArrayList<>(feedback);
	}

	public static synchronized void setVersion(int code, String name, String apkName) {
		version = new String[] { "" + code, name, apkName };
	}

	static Map<String, String> newUser(String id, String pw) {
		Map<String, String> u = new HashMap<>();
		for (String f : PROFILE) {
			u.put(f, "");
		}
		u.put("Password", pw);
		u.put("Email", id);
		u.put("Nicname", id.contains("@") ? id.substring(0, id.indexOf('@')) : id);
		u.put("UheadImg", "head" + (users.size() + 1) + ".png");
		u.put("UserScore", "0");
		u.put("UserLevel", "1");
		u.put("UserLevelEn", "Lv1");
		u.put("Createdate", LocalDate.now().toString());
		u.put("LoginCount", "0");
		u.put("StepGoal", "10000");
		users.put(id, u);
		return u;
	}

	static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<>();
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = kv.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
			byte[] reply;
			String type = "text/xml; charset=utf-8";
			int status = 200;
			String name = path.substring(path.lastIndexOf('/') + 1);
			synchronized (WebServiceStub.class) {
				if (path.contains("/Userhead/")) {
					reply = avatar(name);
					type = "image/png";
				} else if (path.startsWith("/apk/")) {
					reply = name.equals(version[2]) ? ("APK " + version[1] + "\n").repeat(4096).getBytes() : null;
					type = "application/vnd.android.package-archive";
				} else {
					String xml = answer(name, p);
					reply = xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
				}
			}
			if (reply == null) {
				status = 404;
				reply = new byte[0];
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	static String ok() {
		return "<root><result>true</result></root>";
	}

	static String fail(String code) {
		return "<root><result>false</result><code>" + code + "</code></root>";
	}

	static String items(List<Map<String, String>> list) {
		StringBuilder sb = new StringBuilder("<root>");
		for (Map<String, String> m : list) {
			sb.append("<item>");
			for (Map.Entry<String, String> e : m.entrySet()) {
				sb.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
			}
			sb.append("</item>");
		}
		return sb.append("</root>").toString();
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static String answer(String name, Map<String, String> p) {
		String id = p.getOrDefault("LoginID", "");
		Map<String, String> u = users.get(id);
		switch (name) {
		case "UseReguserUrl":
			if (id.isEmpty() || p.getOrDefault("Password", "").isEmpty()) {
				return fail("10002");
			}
			if (u != null) {
				return fail("10001");
			}
			u = newUser(id, p.get("Password"));
			if (!p.getOrDefault("Nicname", "").isEmpty()) {
				u.put("Nicname", p.get("Nicname"));
			}
			return ok();
		case "UpdateSoft":
			return "<root><VersionCode>" + version[0] + "</VersionCode><VersionName>" + esc(version[1]) + "</VersionName><Url>http://127.0.0.1:"
					+ PORT + "/apk/" + version[2] + "</Url></root>";
		case "FriendSearch": {
			String key = p.getOrDefault("SearchKey", "").trim().toLowerCase();
			List<Map<String, String>> list = new ArrayList<>();
			for (String other : users.keySet()) {
				if (!key.isEmpty() && (other.toLowerCase().contains(key) || users.get(other).get("Nicname").toLowerCase().contains(key))) {
					list.add(friendRow(other));
				}
			}
			return items(list);
		}
		case "PKUserDelete":
			return pks.removeIf(pk -> pk.get("PKID").equals(p.get("PKID"))
					&& (pk.get("Owner").equals(p.get("DeleteUserID")) || pk.get("Invitee").equals(p.get("DeleteUserID")))) ? ok() : fail("10002");
		}
		if (u == null) {
			return name.equals("GetUserInfo") ? "<root></root>" : fail("10004");
		}
		switch (name) {
		case "UserLoginUrl":
			if (!u.get("Password").equals(p.get("Password"))) {
				return fail("10019");
			}
			u.put("LoginCount", "" + (num(u.get("LoginCount")) + 1));
			u.put("LastLogindate", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
			return ok();
		case "GetUserInfo": {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("LoginID", id);
			for (String f : PROFILE) {
				m.put(f, u.get(f));
			}
			return items(List.of(m));
		}
		case "FinishUserInfo":
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (!e.getValue().isEmpty() && !e.getKey().equals("verCode") && !e.getKey().equals("LoginID")) {
					u.put(e.getKey(), e.getValue());
				}
			}
			return ok();
		case "SetUSleepTime":
			u.put("SleepStart", p.get("StartTime"));
			u.put("SleepStop", p.get("EndTime"));
			return ok();
		case "GetUSleepTime":
			return u.get("SleepStart") == null ? "<root></root>"
					: "<root><StartTime>" + u.get("SleepStart") + "</StartTime><EndTime>" + u.get("SleepStop") + "</EndTime></root>";
		case "SyncData": {
			TreeMap<String, int[]> h = hours.computeIfAbsent(id, k -> new TreeMap<>());
			Matcher item = Pattern.compile("<item>(.*?)</item>", Pattern.DOTALL).matcher(p.getOrDefault("DataXML", ""));
			while (item.find()) {
				Map<String, String> f = new HashMap<>();
				Matcher tag = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(item.group(1));
				while (tag.find()) {
					f.put(tag.group(1), tag.group(2).trim());
				}
				String[] t = f.getOrDefault("acttime", "").split("[ :]");
				if (t.length < 2) {
					return fail("10002");
				}
				int[] v = new int[HOUR.length];
				for (int i = 0; i < v.length; i++) {
					v[i] = num(f.get(HOUR[i]));
				}
				h.put(t[0] + " " + String.format("%02d", num(t[1])), v);
			}
			if (!p.getOrDefault("DeviceID", "").isEmpty()) {
				u.put("DeviceID", p.get("DeviceID"));
			}
			return ok();
		}
		case "UserSportsData":
			return trend(id, LocalDate.parse(p.get("StartDate").substring(0, 10)), LocalDate.parse(p.get("EndDate").substring(0, 10)),
					num(p.get("sType")));
		case "GetSleepData":
			return sleep(id, u, LocalDate.parse(p.get("Starttime").substring(0, 10)), LocalDate.parse(p.get("Endtime").substring(0, 10)));
		case "FriendList": {
			List<String> ids = new ArrayList<>();
			ids.add(id);
			for (String other : users.keySet()) {
				if (isFriend(id, other)) {
					ids.add(other);
				}
			}
			ids.sort((a, b) -> weekSteps(b) - weekSteps(a));
			List<Map<String, String>> list = new ArrayList<>();
			for (String other : ids) {
				list.add(friendRow(other));
			}
			return items(list);
		}
		case "FriendAdd": {
			String f = p.getOrDefault("FriendLoginID", "");
			if (!users.containsKey(f) || f.equals(id) || isFriend(id, f)) {
				return fail("10002");
			}
			requests.computeIfAbsent(f, k -> new LinkedHashSet<>()).add(id);
			return ok();
		}
		case "FriendApplyList": {
			List<Map<String, String>> list = new ArrayList<>();
			for (String from : requests.getOrDefault(id, Collections.emptySet())) {
				list.add(row("LoginID", from, "Nicname", users.get(from).get("Nicname")));
			}
			return items(list);
		}
		case "FriendConfirm": {
			String f = p.getOrDefault("FriendUID", "");
			if (!requests.getOrDefault(id, Collections.emptySet()).remove(f)) {
				return fail("10002");
			}
			addFriend(id, f);
			return ok();
		}
		case "FriendDelete": {
			String f = p.getOrDefault("FriendUID", "");
			friends.remove(id + "|" + f);
			friends.remove(f + "|" + id);
			requests.getOrDefault(id, new LinkedHashSet<>()).remove(f);
			requests.getOrDefault(f, new LinkedHashSet<>()).remove(id);
			return ok();
		}
		case "GetTop3Ranking": {
			List<String> ids = new ArrayList<>(users.keySet());
			ids.sort((a, b) -> weekSteps(b) - weekSteps(a));
			List<Map<String, String>> list = new ArrayList<>();
			for (String other : ids.subList(0, Math.min(3, ids.size()))) {
				Map<String, String> o = users.get(other);
				list.add(row("LoginID", other, "Nicname", o.get("Nicname"), "Usex", o.get("Usex"), "Step", "" + weekSteps(other),
						"UheadImg", o.get("UheadImg"), "IsFriend", other.equals(id) || isFriend(id, other) ? "True" : "False"));
			}
			return items(list);
		}
		case "PKAdd": {
			String to = p.getOrDefault("InviteUser", "");
			try {
				if (!users.containsKey(to) || to.equals(id)
						|| !LocalDateTime.parse(p.get("StartTime"), PK_TIME).isBefore(LocalDateTime.parse(p.get("EndTime"), PK_TIME))) {
					return fail("10002");
				}
			} catch (Exception e) {
				return fail("10002");
			}
			pks.add(row("PKID", "" + (++pkSeq), "Owner", id, "Invitee", to, "PKName", p.getOrDefault("PKName", ""), "ActScore",
					p.getOrDefault("ActScore", ""), "StartTime", p.get("StartTime"), "EndTime", p.get("EndTime"), "Status", "0"));
			return ok();
		}
		case "NewPKItemList": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> pk : pks) {
				boolean own = pk.get("Owner").equals(id);
				if (own || pk.get("Invitee").equals(id)) {
					String comp = own ? pk.get("Invitee") : pk.get("Owner");
					LocalDateTime end = LocalDateTime.parse(pk.get("EndTime"), PK_TIME);
					long left = Math.max(0, java.time.Duration.between(LocalDateTime.now(), end).toHours());
					String status = pk.get("Status").equals("1") && !LocalDateTime.now().isBefore(end) ? "2" : pk.get("Status");
					list.add(row("PKID", pk.get("PKID"), "PKName", pk.get("PKName"), "PKStatus", status, "MyName", u.get("Nicname"), "MySteps",
							"" + pkSteps(id, pk), "CompID", comp, "CompName", users.get(comp).get("Nicname"), "CompSteps", "" + pkSteps(comp, pk),
							"vScore", pk.get("ActScore"), "RemainingTime", "" + left));
				}
			}
			return items(list);
		}
		case "PkMessage": {
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> pk : pks) {
				if (pk.get("Invitee").equals(id) && pk.get("Status").equals("0")) {
					list.add(row("LoginID", pk.get("Owner"), "PKID", pk.get("PKID"), "PKName", pk.get("PKName")));
				}
			}
			return items(list);
		}
		case "PkMessageConfirmNews":
			for (Map<String, String> pk : pks) {
				if (pk.get("PKID").equals(p.get("PKID")) && pk.get("Invitee").equals(id) && pk.get("Status").equals("0")) {
					pk.put("Status", "1".equals(p.get("CType")) ? "1" : "-1");
					return ok();
				}
			}
			return fail("10002");
		case "Set_Alarm_clock":
			alarms.put(id, p.getOrDefault("DataXML", ""));
			return ok();
		case "Get_Alarm_clock":
			return alarms.getOrDefault(id, "<clock></clock>");
		case "SuggesSend":
			feedback.add(new String[] { id, p.get("Contents"), p.get("ContactWay") });
			return ok();
		}
		return null;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static Map<String, String> friendRow(String id) {
		Map<String, String> o = users.get(id);
		return row("LoginID", id, "Nicname", o.get("Nicname"), "UheadImg", o.get("UheadImg"), "Step", "" + weekSteps(id), "UserLevelEn",
				o.get("UserLevelEn"), "UserScore", o.get("UserScore"));
	}

	/** sum of field f over the hours from (inclusive) to to (exclusive), keys "yyyy-MM-dd HH" */
	static int sum(String id, int f, String from, String to) {
		int s = 0;
		for (int[] v : hours.getOrDefault(id, new TreeMap<>()).subMap(from, to).values()) {
			s += v[f];
		}
		return s;
	}

	static int weekSteps(String id) {
		return sum(id, 0, LocalDate.now().minusDays(6).toString(), LocalDate.now().plusDays(1).toString());
	}

	static int pkSteps(String id, Map<String, String> pk) {
		return sum(id, 0, pk.get("StartTime").substring(0, 13), pk.get("EndTime").substring(0, 13));
	}

	/** sType 4: every hour of every day, 1: days, 2: weeks from Monday, 3: months; acttime is the first hour/day of the period */
	static String trend(String id, LocalDate start, LocalDate end, int type) {
		List<Map<String, String>> list = new ArrayList<>();
		LocalDate d = type == 2 ? start.minusDays(start.getDayOfWeek().getValue() - 1) : type == 3 ? start.withDayOfMonth(1) : start;
		while (!d.isAfter(end)) {
			LocalDate next = type == 2 ? d.plusWeeks(1) : type == 3 ? d.plusMonths(1) : d.plusDays(1);
			for (int h = 0; h < (type == 4 ? 24 : 1); h++) {
				String from = type == 4 ? d + String.format(" %02d", h) : d.toString();
				String to = type == 4 ? d + String.format(" %02d!", h) : next.toString();
				Map<String, String> m = new LinkedHashMap<>();
				for (int f = 0; f < HOUR.length; f++) {
					m.put(HOUR[f], "" + sum(id, f, from, to));
				}
				m.put("acttime", from);
				list.add(m);
			}
			d = next;
		}
		return items(list);
	}

	/**
	 * One record per night that has uploaded hours: from the sleep start hour (the evening before when start > stop)
	 * to the stop hour of day D. Per clock hour: Rolls = steps, Hour = 3 deep (no steps), 2 light (up to 50), 1 awake, 0 outside.
	 */
	static String sleep(String id, Map<String, String> u, LocalDate start, LocalDate end) {
		int from = u.get("SleepStart") == null ? 22 : num(u.get("SleepStart")) % 24;
		int to = u.get("SleepStop") == null ? 7 : num(u.get("SleepStop")) % 24;
		TreeMap<String, int[]> h = hours.getOrDefault(id, new TreeMap<>());
		List<Map<String, String>> list = new ArrayList<>();
		for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
			LocalDateTime t0 = (from > to ? d.minusDays(1) : d).atTime(from, 0);
			LocalDateTime t1 = d.atTime(to, 0);
			int[] level = new int[24];
			int[] rolls = new int[24];
			int count = 0;
			boolean any = false;
			for (LocalDateTime t = t0; t.isBefore(t1); t = t.plusHours(1)) {
				int[] v = h.get(t.toLocalDate() + String.format(" %02d", t.getHour()));
				any |= v != null;
				int steps = v == null ? 0 : v[0];
				rolls[t.getHour()] = steps;
				level[t.getHour()] = steps == 0 ? 3 : steps <= 50 ? 2 : 1;
				count += steps <= 50 ? 1 : 0;
			}
			if (any) {
				list.add(row("Date", d.toString(), "Date_Start", t0.toString().replace('T', ' ') + ":00", "Date_Stop",
						t1.toString().replace('T', ' ') + ":00", "SleepCout", "" + count, "Hour", join(level), "Rolls", join(rolls)));
			}
		}
		return items(list);
	}

	static String join(int[] a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(i == 0 ? "" : ",").append(a[i]);
		}
		return sb.toString();
	}

	/** a plain square PNG, its colour taken from the file name */
	static byte[] avatar(String name) throws Exception {
		boolean known = false;
		for (Map<String, String> u : users.values()) {
			known |= name.equals(u.get("UheadImg"));
		}
		if (!known) {
			return null;
		}
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
