/*
 * Serializable record of one ticket: its text, a time string, the owning User, integer type and
 * state codes, and seen, clicked and canRate flags. A static helper joins the ids of a ticket list
 * into one comma-separated string.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Ticket implements Serializable {
    /**
     * Fixed stream identifier; changing it breaks deserialization of previously serialized
     * tickets.
     */
    public static final long serialVersionUID = 195637;
    /**
     * id of ticket
     */
    private int id;
    /**
     * type and state both default to 0 until set.
     */
    private int type=0;
    private String textticket;
    private int state=0;
    private String temps;
    private User user;
    private boolean seen = false;
    private boolean clicked = false;
    private boolean canRate = false;

    /**
     * Each element is handled in its own try block, so one that throws, such as a null entry, is
     * skipped rather than aborting the join. For example, [null, ticket 5, ticket 8] gives "5,8",
     * and an empty list gives "".
     */
    public static String ticketlistToString(ArrayList<Ticket> tickets) {
        String ids = "";
        for (Ticket c:
                tickets) {
            try {
                if (ids.isEmpty()) {
                ids += c.getId();
            } else {
                    ids += "," + c.getId();
            }
            } catch (Exception e) {

            }
        }
        return ids;

    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getTemps() {
        return temps;
    }

    public String getTextticket() {
        return textticket;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public boolean isCanRate() {
        return canRate;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setCanRate(boolean canRate) {
        this.canRate = canRate;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public void setTextticket(String textticket) {
        this.textticket = textticket;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
