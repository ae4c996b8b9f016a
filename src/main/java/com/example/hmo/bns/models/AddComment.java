/*
 * Serializable bean holding the result of adding a comment: the isbanneduser, isspam, isspamuser,
 * isSpammer, isTokeninCorrect, badword and lockedaccount values, plus a message, a duration, a
 * comment id, a stop value and a User. Each member is a plain getter or setter with no checks, so
 * all interpretation happens in the code that reads it.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class AddComment implements Serializable {

    public static final long serialVersionUID = 4543631L;
    /**
     * Boxed Booleans; the banned and spammer flags start false, as a failed call leaves them unset
     * and the composers unbox them to pick the outcome. isspam has no default.
     */
    private Boolean isbanneduser = false,isspam,isspamuser = false;
    /**
     * Primitive booleans, unlike the boxed flags above, can never be null and read false until
     * set.
     */
    private boolean isTokeninCorrect=false;
    private boolean isSpammer = false;
    /**
     * Counters default to 0; idcomment also reads 0 until its setter runs.
     */
    private int badword=0;
    private int lockedaccount=0;
    private String duration,message;
    private int idcomment, stop = 0;
    private User user;


    public int getBadword() {
        return badword;
    }

    public void setBadword(int badword) {
        this.badword = badword;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getIdcomment() {
        return idcomment;
    }

    public void setIdcomment(int idcomment) {
        this.idcomment = idcomment;
    }

    public Boolean getIsbanneduser() {
        return isbanneduser;
    }

    public void setIsbanneduser(Boolean isbanneduser) {
        this.isbanneduser = isbanneduser;
    }

    /**
     * Can return null because isspam has no default, and unboxing that result without a check
     * throws.
     */
    public Boolean getIsspam() {
        return isspam;
    }

    public void setIsspam(Boolean isspam) {
        this.isspam = isspam;
    }

    public Boolean getIsspamuser() {
        return isspamuser;
    }

    public void setIsspamuser(Boolean isspamuser) {
        this.isspamuser = isspamuser;
    }

    public int getLockedaccount() {
        return lockedaccount;
    }

    public void setLockedaccount(int lockedaccount) {
        this.lockedaccount = lockedaccount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isSpammer() {
        return isSpammer;
    }

    public void setSpammer(boolean spammer) {
        isSpammer = spammer;
    }

    public boolean isTokeninCorrect() {
        return isTokeninCorrect;
    }

    public void setTokeninCorrect(boolean tokeninCorrect) {
        isTokeninCorrect = tokeninCorrect;
    }

}
