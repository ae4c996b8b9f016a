/*
 * Holds a tagged user's name, email and id; getEmail and getId read userEmail and userId, and the
 * package-private fields can also be set directly from this package.
 */
package com.example.hmo.bns.models;

public class Tagusername {
    String username;
    String userEmail;
    int userId;

    public String getEmail() {
        return userEmail;
    }

    public int getId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setEmail(String email) {
        this.userEmail = email;
    }

    public void setId(int id) {
        this.userId = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
