// Replacement written for this project for the Firebase Realtime Database client (not served by
// the registry). A single-value read GETs <database url>/<path>.json on a background thread,
// parses the JSON and calls the listener on the main thread: onDataChange with the snapshot, or
// onCancelled when the request fails (I/O error, non-2xx answer, unreadable JSON).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * No segment is checked for characters that are forbidden in keys, such as '.', '#', '$', '['
     * or ']'; the real client throws DatabaseException for them, while here they pass into the
     * path and the URL.
     */
    public DatabaseReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new DatabaseReference(database, joined.toString());
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, "");
    }

    /** The last path segment, or null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Each read gets its own thread and ends in onCancelled on any I/O failure, timeout, non-2xx
     * answer or unreadable JSON. The real client instead waits for its connection or answers from
     * its cache, and calls onCancelled only when the read is refused.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                DatabaseError error;
                try {
                    final DataSnapshot snapshot = new DataSnapshot(DatabaseReference.this, read());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                    return;
                } catch (HttpError e) {
                    error = new DatabaseError(e.code == 401 || e.code == 403
                            ? DatabaseError.PERMISSION_DENIED : DatabaseError.UNKNOWN_ERROR, e.getMessage(), e.body);
                } catch (IOException e) {
                    error = new DatabaseError(DatabaseError.NETWORK_ERROR, "Network error: " + e, "");
                } catch (JSONException e) {
                    error = new DatabaseError(DatabaseError.UNKNOWN_ERROR, "Unreadable answer: " + e.getMessage(), "");
                }
                final DatabaseError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancelled(failure);
                    }
                });
            }
        }, "firebase-database-read");
        reader.setDaemon(true);
        reader.start();
    }

    private Object read() throws IOException, JSONException {
        // The request carries no auth token, so the database's rules judge it as an
        // unauthenticated read, whereas the real client reads as the signed-in user.
        HttpURLConnection connection = (HttpURLConnection) new URL(database.getUrl() + "/" + path + ".json").openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : readAll(in);
            if (!ok) {
                throw new HttpError(code, connection.getResponseMessage(), body);
            }
            return toJava(new JSONTokener(body).nextValue());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** JSON to the value types the Firebase client hands out: Map, List, String, Long, Double, Boolean. */
    private static Object toJava(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = toJava(object.get(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json;
    }

    private static class HttpError extends IOException {
        final int code;
        final String body;

        HttpError(int code, String status, String body) {
            super("HTTP " + code + " " + status + errorField(body));
            this.code = code;
            this.body = body;
        }

        /** The database's own reason, from an answer such as {"error": "Permission denied"}. */
        private static String errorField(String body) {
            try {
                return ": " + new JSONObject(body).getString("error");
            } catch (JSONException e) {
                return "";
            }
        }
    }
}
