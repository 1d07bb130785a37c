/* Stand-in for the channel SDK service (sign-in and billing, not to be had here): the members the game3011 adapters and the menu call. */
package com.ixtalor.sdk.ui.data.model;

public class Account {
    private final int id;
    private final String username;
    private int hasPassword;

    public Account(int id, String username) {
        this.id = id;
        this.username = username;
    }

    public int getId() { return id; }
    public String getUsername() { return username; }
    public int getHasPassword() { return hasPassword; }
    public void setHasPassword(int hasPassword) { this.hasPassword = hasPassword; }
}
