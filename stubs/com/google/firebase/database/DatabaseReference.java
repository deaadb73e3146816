// Stand-in for the Firebase Realtime Database client (not served here), see FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the value, turned into a tree with Gson, at this path; null removes the node. */
    public void setValue(Object value) {
        String[] names = names();
        JsonObject parent = database.root;
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement next = parent.get(names[i]);
            if (!(next instanceof JsonObject)) {
                next = new JsonObject();
                parent.add(names[i], next);
            }
            parent = (JsonObject) next;
        }
        if (value == null) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], new Gson().toJsonTree(value));
        }
    }

    /** Answers once, on the main looper, with what is stored at this path. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (database.error != null) {
                listener.onCancelled(new DatabaseError(database.error));
                return;
            }
            JsonElement node = database.root;
            for (String name : names()) {
                node = node instanceof JsonObject ? ((JsonObject) node).get(name) : null;
            }
            listener.onDataChange(new DataSnapshot(node));
        });
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
