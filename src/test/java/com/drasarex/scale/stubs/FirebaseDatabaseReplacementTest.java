/*
 * Answers from a local HTTP server, points the Realtime Database replacement at it through a
 * system property, and reads two nodes once each: the known node must give a snapshot with typed
 * child values, the other a permission-denied error from its 401 reply.
 */
package com.drasarex.scale.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drasarex.scale.TestDevice;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The Realtime Database replacement reads a node's JSON over HTTP and reports a refused read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseDatabaseReplacementTest {
    private final Object[] result = new Object[1];

    @Test
    public void readsNodeAndReportsRefusedRead() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean known = exchange.getRequestURI().getPath().equals("/cfg.json");
            byte[] body = (known ? "{\"url\":\"http://h/\",\"count\":5}"
                    : "{\"error\":\"Permission denied\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("firebase.database.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            read("cfg");
            DataSnapshot snapshot = (DataSnapshot) result[0];
            assertEquals("http://h/", snapshot.child("url").getValue(String.class));
            assertEquals(Integer.valueOf(5), snapshot.child("count").getValue(Integer.class));
            assertEquals(5L, snapshot.child("count").getValue());

            read("secret");
            DatabaseError error = (DatabaseError) result[0];
            assertEquals(DatabaseError.PERMISSION_DENIED, error.getCode());
            assertTrue(error.getMessage(), error.getMessage().contains("Permission denied"));
        } finally {
            System.clearProperty("firebase.database.url");
            server.stop(0);
        }
    }

    private void read(String node) throws InterruptedException {
        result[0] = null;
        FirebaseDatabase.getInstance().getReference().getRoot().child(node).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                result[0] = error;
            }
        });
        TestDevice.waitFor(() -> result[0] != null);
    }
}
