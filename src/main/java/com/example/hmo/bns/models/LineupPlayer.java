/*
 * Holds one lineup slot: a position, a player number, a lineup type, the PlayerGame it refers to,
 * and whether the slot is a backup.
 */
package com.example.hmo.bns.models;

public class LineupPlayer {
    private int positionPlayer;
    private int playerNumber;
    /**
     * A boxed Boolean, so it is null until set, and unboxing it in a condition then throws
     * NullPointerException.
     */
    private Boolean backup;
    private int lineuptype;
    private PlayerGame player;


    public Boolean getBackup() {
        return backup;
    }

    public int getLineuptype() {
        return lineuptype;
    }

    public PlayerGame getPlayer() {
        return player;
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public int getPositionPlayer() {
        return positionPlayer;
    }

    public void setBackup(Boolean backup) {
        this.backup = backup;
    }

    public void setLineuptype(int lineuptype) {
        this.lineuptype = lineuptype;
    }

    public void setPlayer(PlayerGame player) {
        this.player = player;
    }

    public void setPlayerNumber(int playerNumber) {
        this.playerNumber = playerNumber;
    }

    public void setPositionPlayer(int positionPlayer) {
        this.positionPlayer = positionPlayer;
    }
}
