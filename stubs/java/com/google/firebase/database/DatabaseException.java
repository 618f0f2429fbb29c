// Replacement written for this project for the Firebase Realtime Database client (not served by
// the registry): the unchecked exception the client throws.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
