/*
 * Mutable holder for a user's name and numeric _id, filled through setters after the no-argument
 * constructor.
 */
package edu.calsavan.frvm.sistemas.beans;

public class User {
    private String username;
    private int _id;

    public User() {
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
