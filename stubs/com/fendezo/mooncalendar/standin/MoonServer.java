/*
 * Stand-in for the app's moon-data backend, written for this project, computing the data on this
 * machine. One small HTTP server (JDK com.sun.net.httpserver, bound to 127.0.0.1) answers every
 * endpoint of the app's Retrofit services by path; point the app at it with the system property
 * mooncalendar.server.url = url(). All values are computed here (see MoonAstro); no network use.
 */
package com.fendezo.mooncalendar.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.shredzone.commons.suncalc.MoonPhase;
import org.shredzone.commons.suncalc.MoonTimes;

public final class MoonServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter RFC1123 = DateTimeFormatter.RFC_1123_DATE_TIME;
    private static final DateTimeFormatter NEXT_FMT =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).withZone(ZoneId.of("GMT"));

    private static final String[] PHASE_TITLES = {"New Moon phase", "Crescent Moon phase",
            "First Quarter Moon phase", "Gibbous Moon phase", "Full Moon phase", "Disseminating Moon phase",
            "Last Quarter Moon phase", "Balsamic Moon phase"};
    private static final String[] PHASE_TEXT = {
            "A fresh cycle begins: name one clear intention and keep it close.",
            "Momentum is building; take a first concrete step toward what you planted.",
            "A point of decision: push through resistance and commit to action.",
            "Refine and adjust, the details you polish now pay off soon.",
            "What was building comes to light: celebrate, give thanks and let go of what is complete.",
            "Share what you have learned and pass some of the light on.",
            "Clear out what no longer fits; a release now makes room.",
            "Slow down, rest and restore before the next cycle begins."};
    private static final String[] ELEMENT = {"a fire", "an earth", "an air", "a water"};
    private static final String[] SIGN_MOOD = {"quick and bold", "steady and sensual", "curious and chatty",
            "tender and protective", "warm and expressive", "practical and precise", "gracious and social",
            "intense and private", "open and optimistic", "serious and ambitious", "independent and inventive",
            "dreamy and intuitive"};
    private static final String[] SIGN_FOCUS = {"starting something new", "comfort, good food and money matters",
            "messages, reading and short trips", "home and family", "play, romance and creative work",
            "routines, health and tidying up", "partnerships and finding balance", "deep talks and letting go",
            "learning and looking far ahead", "work, plans and structure", "friends, groups and new ideas",
            "rest, art and quiet reflection"};
    private static final String[] HOUSE_TOPIC = {"self and appearance", "money and values",
            "communication and siblings", "home and roots", "creativity and pleasure", "health and daily work",
            "partnerships", "shared resources and change", "travel and learning", "career and reputation",
            "friends and hopes", "rest and the inner life"};

    private final HttpServer server;
    private final ExecutorService pool;

    private MoonServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "moon-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        // Google's Tasks API, for the Tasks client pointed at the same server (see TasksServer)
        server.createContext("/tasks/v1/", new TasksServer());
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static MoonServer start() {
        return start(0);
    }

    public static MoonServer start(int port) {
        try {
            return new MoonServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("moon server could not start", e);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:41234/" (the value for mooncalendar.server.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        MoonServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod())) {
                status = 405;
                body = error("method not allowed: " + ex.getRequestMethod());
            } else {
                switch (path) {
                    case "calendar_iphone5": body = calendar(q); break;
                    case "getFullReportForDayWithBaseDate": body = report(q); break;
                    case "userInfo4": body = userInfo(q); break;
                    case "moon_rise_and_set_2025": body = riseAndSet(q); break;
                    case "widget_info":
                    case "current_moon_info": body = currentMoonInfo(); break;
                    default: status = 404; body = error("not found: /" + path);
                }
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- endpoints ----

    /** GET calendar_iphone5?timeZone=&year= : every day of the year, values at local noon. */
    private static Object calendar(Map<String, String> q) {
        ZoneId zone = zone(q.getOrDefault("timeZone", "UTC"));
        int year = q.containsKey("year") ? (int) num(q, "year") : LocalDate.now(zone).getYear();
        if (year < 1900 || year > 2200) throw new IllegalArgumentException("year out of range: " + year);

        // Local dates on which a principal phase happens (sd)
        Map<LocalDate, String> special = new HashMap<>();
        long from = LocalDate.of(year, 1, 1).atStartOfDay(zone).toEpochSecond() - 2 * 86400;
        long to = LocalDate.of(year + 1, 1, 1).atStartOfDay(zone).toEpochSecond();
        Object[][] phases = {{MoonPhase.Phase.NEW_MOON, "new"}, {MoonPhase.Phase.FIRST_QUARTER, "first"},
                {MoonPhase.Phase.FULL_MOON, "full"}, {MoonPhase.Phase.LAST_QUARTER, "last"}};
        for (Object[] p : phases) {
            for (long t = from; ; ) {
                ZonedDateTime at = MoonAstro.nextPhase(t, (MoonPhase.Phase) p[0]);
                if (at.toEpochSecond() >= to) break;
                special.put(at.withZoneSameInstant(zone).toLocalDate(), (String) p[1]);
                t = at.toEpochSecond() + 86400;
            }
        }

        List<Object> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            List<Object> days = new ArrayList<>();
            LocalDate first = LocalDate.of(year, m, 1);
            for (LocalDate d = first; d.getMonthValue() == m; d = d.plusDays(1)) {
                long noon = d.atTime(12, 0).atZone(zone).toEpochSecond();
                long start = d.atStartOfDay(zone).toEpochSecond();
                long end = d.plusDays(1).atStartOfDay(zone).toEpochSecond() - 1;
                days.add(obj("bd", noon,
                        "md", deg(MoonAstro.elongation(noon)),
                        "pd", round(MoonAstro.perigeePercent(noon), 1),
                        "mss", MoonAstro.moonSign(start),
                        "mse", MoonAstro.moonSign(end),
                        "sd", special.get(d)));
            }
            months.add(obj("name", first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "position", m - 1, "days", days));
        }
        return obj("data", obj("year", obj("name", String.valueOf(year), "months", months)));
    }

    /** GET getFullReportForDayWithBaseDate?params=&date=&birthdate=&current= : phase, sign and daily rows. */
    private static Object report(Map<String, String> q) {
        long now = Instant.now().getEpochSecond();
        long t = q.containsKey("date") ? seconds(num(q, "date")) : now;
        if ("1".equals(q.get("current"))) t = now; // "today": the report is for this moment
        double elong = MoonAstro.elongation(t);
        int sign = MoonAstro.moonSign(t);
        String signName = cap(MoonAstro.SIGNS[sign]);
        boolean exactNew = MoonAstro.nextPhase(t - 43200, MoonPhase.Phase.NEW_MOON).toEpochSecond() < t + 43200;
        boolean exactFull = MoonAstro.nextPhase(t - 43200, MoonPhase.Phase.FULL_MOON).toEpochSecond() < t + 43200;
        // Eight 45-degree bands from new (the app's moonPhaseFromPercent bands), except that the day
        // of an exact new or full moon (within 12 h) is called New / Full, like the calendar's "sd".
        int phase = exactNew ? 0 : exactFull ? 4 : Math.min(7, (int) (elong / 45.0));

        String phaseText = String.format(Locale.ROOT, "The Moon is %d%% lit and %s. %s",
                Math.round(MoonAstro.illuminatedPercent(t)), elong < 180 ? "waxing" : "waning", PHASE_TEXT[phase]);
        if (exactFull || phase == 4)
            phaseText += (exactFull ? " The Moon is full today." : "") + " Treat yourself to a full moon bath tonight.";
        else if (exactNew || phase == 0)
            phaseText += (exactNew ? " The Moon is new today." : "") + " A warm cup of moon milk before bed helps you settle.";

        StringBuilder daily = new StringBuilder(String.format(Locale.ROOT, "%s Moon in %s: a good day for %s.",
                PHASE_TITLES[phase].replace(" Moon phase", ""), signName, SIGN_FOCUS[sign]));
        long[] natal = parseHouseString(q.get("params")); // {birth epoch s, lat*1e4, lon*1e4} or null
        if (natal != null) {
            int house = house(sign, natal[0], natal[1] / 1e4, natal[2] / 1e4);
            daily.append(String.format(Locale.ROOT, " For you it lights up your %s house of %s.",
                    ordinal(house), HOUSE_TOPIC[house - 1]));
        }
        Long birth = natal != null ? Long.valueOf(natal[0]) : null;
        if (q.containsKey("birthdate")) birth = seconds(num(q, "birthdate"));
        if (birth != null) {
            double rel = MoonAstro.norm(MoonAstro.moonLongitude(t) - MoonAstro.moonLongitude(birth));
            if (rel < 12 || rel > 348) daily.append(" The Moon returns to its place at your birth: a day to check in with your needs.");
            else if (Math.abs(rel - 180) < 12) daily.append(" The Moon opposes your natal Moon, so feelings may pull two ways; go gently.");
        }

        List<Object> rows = new ArrayList<>();
        rows.add(obj("forecast", phaseText, "symbol", String.valueOf(deg(elong)),
                "title", PHASE_TITLES[phase], "type", "phase"));
        rows.add(obj("forecast", "The Moon is in " + signName + ", " + ELEMENT[sign % 4] + " sign: the mood is "
                        + SIGN_MOOD[sign] + ", good for " + SIGN_FOCUS[sign] + ".",
                "symbol", MoonAstro.SIGNS[sign], "title", "Moon in " + signName, "type", "sign"));
        rows.add(obj("forecast", daily.toString(), "symbol", MoonAstro.SIGNS[sign],
                "title", "Daily forecast", "type", "daily"));
        return obj("data", rows);
    }

    /**
     * GET userInfo4?birthdate=&lat=&lon=&year= . birthdate is the birth wall-clock time written as
     * if it were UTC; offset is the place's solar time zone (round(lon / 15) hours, no daylight
     * saving: a documented simplification) in seconds, which the app subtracts again. Houses are
     * whole-sign houses from the birth ascendant, listed at every moon sign change from 1 January of
     * the requested year (at most 10 years back) to the end of next year.
     */
    private static Object userInfo(Map<String, String> q) {
        if (!q.containsKey("birthdate")) throw new IllegalArgumentException("birthdate is required");
        double lat = q.containsKey("lat") ? num(q, "lat") : 0, lon = q.containsKey("lon") ? num(q, "lon") : 0;
        long offset = Math.round(lon / 15.0) * 3600;
        long birth = seconds(num(q, "birthdate")) - offset;
        int nowYear = LocalDate.now(ZoneOffset.UTC).getYear();
        int year = q.containsKey("year") ? (int) num(q, "year") : nowYear;
        year = Math.max(nowYear - 10, Math.min(nowYear, year));
        long from = LocalDate.of(year, 1, 1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        long to = LocalDate.of(nowYear + 2, 1, 1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();

        int ascSign = (int) (MoonAstro.ascendant(birth, lat, lon) / 30.0);
        List<Object> houses = new ArrayList<>();
        for (long[] c : MoonAstro.changes(from, to, MoonAstro::moonSign))
            houses.add(obj("date", rfc(c[0]), "house", ordinal((int) ((c[1] - ascSign + 12) % 12) + 1)));

        // Transits: the Moon conjunct / opposite the natal Moon, and conjunct the natal Sun
        double natalMoon = MoonAstro.moonLongitude(birth), natalSun = MoonAstro.sunLongitude(birth);
        List<long[]> events = new ArrayList<>();
        for (long[] c : MoonAstro.changes(from, to, s -> (int) (MoonAstro.norm(MoonAstro.moonLongitude(s) - natalMoon) / 180)))
            events.add(new long[]{c[0], c[1]});             // 0 = conjunct, 1 = opposite
        for (long[] c : MoonAstro.changes(from, to, s -> (int) (MoonAstro.norm(MoonAstro.moonLongitude(s) - natalSun) / 180)))
            if (c[1] == 0) events.add(new long[]{c[0], 2}); // 2 = conjunct natal Sun
        events.sort((a, b) -> Long.compare(a[0], b[0]));
        String[] names = {"Moon conj Moon", "Moon opp Moon", "Moon conj Sun"};
        List<Object> transits = new ArrayList<>();
        for (long[] e : events) transits.add(obj("date", rfc(e[0]), "type", names[(int) e[1]]));

        String houseString = String.format(Locale.ROOT, "%d,%.4f,%.4f", birth, lat, lon);
        return obj("data", obj("houses", houses, "transits", transits,
                "house_string", houseString, "offset", String.valueOf(offset)));
    }

    /** GET moon_rise_and_set_2025?lat=&lon= : every moonrise and moonset of 2025 (UTC) at the place. */
    private static Object riseAndSet(Map<String, String> q) {
        if (!q.containsKey("lat") || !(q.containsKey("lon") || q.containsKey("lng")))
            throw new IllegalArgumentException("lat and lon are required");
        double lat = num(q, "lat"), lon = q.containsKey("lon") ? num(q, "lon") : num(q, "lng");
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new IllegalArgumentException("bad coordinates");
        List<long[]> found = new ArrayList<>();
        for (ZonedDateTime d = ZonedDateTime.of(2025, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC); d.getYear() == 2025; d = d.plusDays(1)) {
            MoonTimes mt = MoonTimes.compute().on(d).at(lat, lon).oneDay().execute();
            if (mt.getRise() != null) found.add(new long[]{mt.getRise().toEpochSecond(), 0});
            if (mt.getSet() != null) found.add(new long[]{mt.getSet().toEpochSecond(), 1});
        }
        found.sort((a, b) -> Long.compare(a[0], b[0]));
        List<Object> events = new ArrayList<>();
        long[] last = null;
        for (long[] e : found) {
            if (last != null && last[1] == e[1] && Math.abs(e[0] - last[0]) < 3600) continue; // window overlap
            if (e[0] >= 1767225600L) continue; // 2026-01-01T00:00Z
            events.add(obj("type", e[1] == 0 ? "Moonrise" : "Moonset", "date", e[0]));
            last = e;
        }
        return obj("data", obj("moon_events", events));
    }

    /** GET current_moon_info and widget_info: the Moon now and the next full moon. */
    private static Object currentMoonInfo() {
        long now = Instant.now().getEpochSecond();
        ZonedDateTime full = MoonAstro.nextPhase(now, MoonPhase.Phase.FULL_MOON);
        return obj("data", obj("current_moon_info", obj(
                "moon_degrees", deg(MoonAstro.moonLongitude(now)),
                "moon_sun_degrees", deg(MoonAstro.elongation(now)),
                "phase", round(MoonAstro.illuminatedPercent(now), 1),
                "timestamp", String.valueOf(now),
                "next", obj("date", NEXT_FMT.format(full), "type", "full"))));
    }

    // ---- helpers ----

    /** Whole-sign house (1..12) of a sign for a birth moment and place. */
    private static int house(int sign, long birth, double lat, double lon) {
        int asc = (int) (MoonAstro.ascendant(birth, lat, lon) / 30.0);
        return (sign - asc + 12) % 12 + 1;
    }

    /** house_string "birthEpochSec,lat,lon" (as userInfo4 writes it) to {birth, lat*1e4, lon*1e4}; null if absent or unreadable. */
    private static long[] parseHouseString(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length != 3) return null;
        try {
            return new long[]{Long.parseLong(p[0].trim()), Math.round(Double.parseDouble(p[1]) * 1e4),
                    Math.round(Double.parseDouble(p[2]) * 1e4)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? part : part.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
            if (!v.isEmpty() && !"null".equals(v)) q.put(k, v);
        }
        return q;
    }

    private static double num(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            throw new IllegalArgumentException("bad number for " + key + ": " + q.get(key));
        }
    }

    /** Epoch seconds; a value that is clearly in milliseconds is scaled down. */
    private static long seconds(double v) {
        return (long) (Math.abs(v) > 1e11 ? v / 1000 : v);
    }

    private static ZoneId zone(String id) {
        try {
            return ZoneId.of(id);
        } catch (RuntimeException e) {
            return TimeZone.getTimeZone(id).toZoneId(); // lenient: unknown ids become GMT
        }
    }

    private static String rfc(long epochSec) {
        return RFC1123.format(Instant.ofEpochSecond(epochSec).atZone(ZoneOffset.UTC));
    }

    private static String ordinal(int n) {
        return n + (n == 1 ? "st" : n == 2 ? "nd" : n == 3 ? "rd" : "th");
    }

    private static String cap(String s) {
        return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    private static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    /** An angle rounded to 0.01 degree, kept in [0, 360) (the app indexes signs by deg / 30). */
    private static double deg(double v) {
        return MoonAstro.norm(round(v, 2));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> error(String message) {
        return obj("error", message);
    }
}
