/*
 * Stand-in, not Firebase: the seed data set in stubs/seed that the Firestore, Realtime Database
 * and Storage stand-ins answer from, and the delivery of their answers later on the main thread.
 */
package com.google.firebase;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class Seed {
    private static Map<String, Object> firestore, database;

    private Seed() {
    }

    public static synchronized Map<String, Object> firestore() {
        if (firestore == null) firestore = load("firestore.json");
        return firestore;
    }

    public static synchronized Map<String, Object> database() {
        if (database == null) database = load("database.json");
        return database;
    }

    /** The file stored at a Storage path, which has no extension; fails when none is there. */
    public static Uri storageFile(String path) throws FileNotFoundException {
        URL url = Seed.class.getResource("/seed/storage/" + path + ".png");
        if (url == null) throw new FileNotFoundException("Object does not exist at location " + path);
        return Uri.parse(url.toString());
    }

    /** Runs the work on the main thread after the caller returns and completes the task with it. */
    public static <T> Task<T> later(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A copy, so that callers can't change the seed. */
    @SuppressWarnings("unchecked")
    public static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) value) list.add(copy(o));
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load(String name) {
        try (InputStream in = Seed.class.getResourceAsStream("/seed/" + name)) {
            return (Map<String, Object>) convert(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("Seed " + name + " can't be read", e);
        }
    }

    /** JSON objects as maps, arrays as ArrayList, whole numbers as Long. */
    private static Object convert(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(convert(array.get(i)));
            return list;
        }
        if (json instanceof Integer || json instanceof Long) return ((Number) json).longValue();
        return json;
    }
}
