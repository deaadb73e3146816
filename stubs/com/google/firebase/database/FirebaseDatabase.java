// Stand-in for the Firebase Realtime Database client (not served here; its server can't be had):
// a database tree kept in this process. The system property firebase.database.seed may name a
// JSON file that seeds the tree; when that file can't be read, every read answers onCancelled.
package com.google.firebase.database;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final String seed;
    JsonObject root = new JsonObject();
    String error;

    private FirebaseDatabase(String seed) {
        this.seed = seed;
        if (seed != null) {
            try {
                root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)))).getAsJsonObject();
            } catch (Exception e) {
                error = "Database can't be read: " + e;
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        String seed = System.getProperty("firebase.database.seed");
        if (instance == null || !Objects.equals(instance.seed, seed)) {
            instance = new FirebaseDatabase(seed);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
