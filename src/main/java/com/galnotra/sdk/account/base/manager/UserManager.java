/*
 * A process-wide holder of the logged-in user; nothing in it talks to the server.
 */
package com.galnotra.sdk.account.base.manager;

import com.galnotra.sdk.base.model.User;

/**
 * Holds the user that is logged in now, or null.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    /**
     * Volatile so that a user set on one thread, such as the UI thread, is seen by readers on
     * other threads, such as a polling test thread.
     */
    private volatile User currentUser;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User user) {
        currentUser = user;
    }

    public void logout() {
        currentUser = null;
    }
}
