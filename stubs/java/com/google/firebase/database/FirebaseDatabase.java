// Replacement written for this project for the Firebase Realtime Database client, which the
// registry does not serve. It reads nodes over the database's REST interface: GET <url>/<path>.json.
// The database URL is the string resource "firebase_database_url" of the running application,
// overridden by the system property "firebase.database.url" when that is set (runs and tests).
package com.google.firebase.database;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        String url = databaseUrl();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase(url);
            INSTANCES.put(url, database);
        }
        return database;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    String getUrl() {
        return url;
    }

    private static String databaseUrl() {
        String url = System.getProperty("firebase.database.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        Context app;
        try {
            // The running Application, as the platform's ActivityThread knows it (device and
            // Robolectric alike); a library has no other way to reach it without being handed one.
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to get FirebaseDatabase instance: no application", e);
        }
        int id = app == null ? 0
                : app.getResources().getIdentifier("firebase_database_url", "string", app.getPackageName());
        if (id == 0) {
            throw new DatabaseException("Failed to get FirebaseDatabase instance: no database URL."
                    + " Set the string resource firebase_database_url or -Dfirebase.database.url");
        }
        return app.getString(id);
    }
}
