/*
 * Stand-in for Google's Tasks API v1 server (tasks/v1/...), written for this project: the REST
 * calls the app's Google Tasks client makes, on task lists and tasks kept in memory, one set per
 * account. MoonServer serves it under /tasks/v1/, so the app's one server setting
 * (mooncalendar.server.url) is also the Tasks client's root URL. A request must carry the OAuth2
 * token the GoogleAuthUtil stand-in gives ("Bearer standin-oauth2." + the account name in
 * URL-safe Base64), else 401. As on Google's server: a new account starts with one list, "My
 * Tasks", which cannot be deleted; a task inserted or moved without "previous" goes first, else
 * right after "previous"; "position" is the task's place in its list as a zero-padded string;
 * status "completed" sets "completed" to the time of the change unless given, "needsAction"
 * clears it; a task without title has the title "". Lists are returned oldest first, tasks in
 * position order, in pages of maxResults (20 unless given, at most 100) with a nextPageToken while
 * more follow; "items" is left out when empty. Not served: subtasks (parent), clear.
 */
package com.fendezo.mooncalendar.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class TasksServer implements HttpHandler {

    private static final Gson GSON = new Gson();
    private static final String TOKEN_PREFIX = "Bearer standin-oauth2.";
    private static final DateTimeFormatter RFC3339 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A task list and its top-level tasks in position order. */
    private static final class TaskList {
        final String id = newId();
        String title;
        String updated = now();
        final List<JsonObject> tasks = new ArrayList<>();
    }

    /** Task lists by id, oldest first, per account. */
    private final Map<String, LinkedHashMap<String, TaskList>> accounts = new HashMap<>();
    private long etag;

    /** Thrown to answer with an error status. */
    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // The token is accepted as long as it decodes to a non-empty account name. No
            // signature, expiry or scope is checked, unlike Google's OAuth2 access tokens, which
            // expire and are bound to scopes.
            String account = auth != null && auth.startsWith(TOKEN_PREFIX) ? decode(auth.substring(TOKEN_PREFIX.length())) : null;
            if (account == null) throw new Failure(401, "Request had invalid authentication credentials.");
            String method = ex.getRequestHeaders().containsKey("X-HTTP-Method-Override")
                    ? ex.getRequestHeaders().getFirst("X-HTTP-Method-Override") : ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/tasks/v1/", "").replaceAll("/+$", "");
            synchronized (this) {
                body = answer(lists(account), method, path.split("/"), query(ex.getRequestURI().getRawQuery()),
                        readBody(ex), "http://" + ex.getRequestHeaders().getFirst("Host") + "/tasks/v1/");
            }
            if (body == null) status = 204;
        } catch (Failure e) {
            status = e.code;
            body = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = error(400, "Invalid Value: " + e);
        }
        if (status == 204) {
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object answer(LinkedHashMap<String, TaskList> lists, String method, String[] p, Map<String, String> q,
                          JsonObject in, String base) {
        // users/@me/lists[/{tasklist}]
        if (p.length >= 3 && p[0].equals("users") && p[1].equals("@me") && p[2].equals("lists")) {
            if (p.length == 3 && method.equals("GET")) {
                List<Object> items = new ArrayList<>();
                for (TaskList l : lists.values()) items.add(json(l, base));
                return page("tasks#taskLists", items, q);
            }
            if (p.length == 3 && method.equals("POST")) {
                TaskList l = new TaskList();
                l.title = string(in, "title", "");
                lists.put(l.id, l);
                return json(l, base);
            }
            if (p.length == 4) {
                TaskList l = list(lists, p[3]);
                switch (method) {
                    case "GET":
                        return json(l, base);
                    case "PUT":
                    case "PATCH":
                        l.title = string(in, "title", method.equals("PUT") ? "" : l.title);
                        l.updated = now();
                        return json(l, base);
                    case "DELETE":
                        if (lists.keySet().iterator().next().equals(l.id)) {
                            throw new Failure(400, "Invalid Value: the default list cannot be deleted");
                        }
                        lists.remove(l.id);
                        return null;
                }
            }
        }
        // lists/{tasklist}/tasks[/{task}[/move]]
        if (p.length >= 3 && p[0].equals("lists") && p[2].equals("tasks")) {
            TaskList l = list(lists, p[1]);
            if (p.length == 3 && method.equals("GET")) {
                // Only showCompleted is read. Google's other list filters (dueMin, dueMax,
                // completedMin, completedMax, updatedMin, showHidden, showDeleted) are ignored
                // here, so no other task is filtered out.
                boolean showCompleted = !"false".equals(q.get("showCompleted"));
                List<Object> items = new ArrayList<>();
                for (JsonObject t : l.tasks) {
                    if (showCompleted || !"completed".equals(t.get("status").getAsString())) items.add(json(l, t, base));
                }
                return page("tasks#tasks", items, q);
            }
            if (p.length == 3 && method.equals("POST")) {
                JsonObject t = new JsonObject();
                t.addProperty("id", newId());
                write(t, in, true);
                l.tasks.add(placeAfter(l, q.get("previous")), t);
                return json(l, t, base);
            }
            if (p.length >= 4) {
                JsonObject t = task(l, p[3]);
                if (p.length == 5 && p[4].equals("move") && method.equals("POST")) {
                    if (p[3].equals(q.get("previous"))) throw new Failure(400, "Invalid Value: previous is the task itself");
                    l.tasks.remove(t);
                    l.tasks.add(placeAfter(l, q.get("previous")), t);
                    t.addProperty("updated", now());
                    t.addProperty("etag", nextEtag());
                    return json(l, t, base);
                }
                if (p.length == 4) {
                    switch (method) {
                        case "GET":
                            return json(l, t, base);
                        case "PUT":
                        case "PATCH":
                            write(t, in, method.equals("PUT"));
                            return json(l, t, base);
                        case "DELETE":
                            // The task is removed outright, so a later request for it gives 404.
                            // Google keeps a deleted task, and a list call with showDeleted
                            // returns it marked as deleted.
                            l.tasks.remove(t);
                            return null;
                    }
                }
            }
        }
        throw new Failure(404, "Not Found");
    }

    /** Sets a task's fields from a request body: all of them (insert, update) or those given (patch). */
    private void write(JsonObject t, JsonObject in, boolean all) {
        for (String field : new String[]{"title", "notes", "due"}) {
            if (in.has(field) && !in.get(field).isJsonNull()) {
                // Here "due" keeps its time of day, rewritten in UTC with milliseconds. Google's
                // server discards the time portion of "due" and keeps only the date.
                t.addProperty(field, field.equals("due") ? time(in.get(field).getAsString()) : in.get(field).getAsString());
            } else if (all) {
                if (field.equals("title")) t.addProperty("title", ""); else t.remove(field);
            }
        }
        String status = string(in, "status", all || !t.has("status") ? "needsAction" : t.get("status").getAsString());
        if (!status.equals("needsAction") && !status.equals("completed")) throw new Failure(400, "Invalid Value: status");
        if (status.equals("completed")) {
            boolean given = in.has("completed") && !in.get("completed").isJsonNull();
            if (given) t.addProperty("completed", time(in.get("completed").getAsString()));
            else if (!t.has("completed")) t.addProperty("completed", now());
        } else {
            t.remove("completed");
        }
        t.addProperty("status", status);
        t.addProperty("updated", now());
        t.addProperty("etag", nextEtag());
    }

    /** The index after the task "previous" (0 without one). */
    private static int placeAfter(TaskList l, String previous) {
        if (previous == null || previous.isEmpty()) return 0;
        for (int i = 0; i < l.tasks.size(); i++) {
            if (l.tasks.get(i).get("id").getAsString().equals(previous)) return i + 1;
        }
        throw new Failure(400, "Invalid Value: previous task not found in the list");
    }

    private LinkedHashMap<String, TaskList> lists(String account) {
        return accounts.computeIfAbsent(account, a -> {
            LinkedHashMap<String, TaskList> lists = new LinkedHashMap<>();
            TaskList first = new TaskList();
            first.title = "My Tasks";
            lists.put(first.id, first);
            return lists;
        });
    }

    private static TaskList list(Map<String, TaskList> lists, String id) {
        TaskList l = lists.get(id);
        if (l == null) throw new Failure(404, "Not Found: task list " + id);
        return l;
    }

    private static JsonObject task(TaskList l, String id) {
        for (JsonObject t : l.tasks) {
            if (t.get("id").getAsString().equals(id)) return t;
        }
        throw new Failure(404, "Not Found: task " + id);
    }

    private Map<String, Object> json(TaskList l, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", "tasks#taskList");
        m.put("id", l.id);
        m.put("etag", "\"" + l.updated + "\"");
        m.put("title", l.title);
        m.put("updated", l.updated);
        m.put("selfLink", base + "users/@me/lists/" + l.id);
        return m;
    }

    private static JsonObject json(TaskList l, JsonObject t, String base) {
        JsonObject out = new JsonObject();
        out.addProperty("kind", "tasks#task");
        for (Map.Entry<String, JsonElement> e : t.entrySet()) out.add(e.getKey(), e.getValue());
        out.addProperty("selfLink", base + "lists/" + l.id + "/tasks/" + t.get("id").getAsString());
        out.addProperty("position", String.format("%020d", l.tasks.indexOf(t)));
        return out;
    }

    /** The page of items that pageToken (the index of its first item) and maxResults give. */
    private Map<String, Object> page(String kind, List<Object> items, Map<String, String> q) {
        // The page token is the plain index of the first item in the current list, so inserts or
        // deletes between page requests shift where the next page starts. Google's page tokens are
        // opaque strings.
        int from = Integer.parseInt(q.getOrDefault("pageToken", "0"));
        int to = Math.min(items.size(), from + Math.min(100, Integer.parseInt(q.getOrDefault("maxResults", "20"))));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("etag", nextEtag());
        if (to > from) m.put("items", items.subList(from, to));
        if (to < items.size()) m.put("nextPageToken", String.valueOf(to));
        return m;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("code", code);
        detail.put("message", message);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", detail);
        return m;
    }

    private String nextEtag() {
        return "\"" + (++etag) + "\"";
    }

    private static String string(JsonObject in, String field, String otherwise) {
        return in.has(field) && !in.get(field).isJsonNull() ? in.get(field).getAsString() : otherwise;
    }

    private static String now() {
        return RFC3339.format(Instant.now());
    }

    private static String time(String rfc3339) {
        return RFC3339.format(OffsetDateTime.parse(rfc3339).toInstant());
    }

    private static String newId() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String decode(String token) {
        try {
            String account = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            return account.isEmpty() ? null : account;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        String text = out.toString(StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
