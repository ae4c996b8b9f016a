/*
 * Plain holder for one player's id, name, photo string and number, filled through setters after
 * the no-argument constructor. Nothing in the class checks or derives values.
 */
package com.example.hmo.bns.models;

public class PlayerGame  {

    private int playerId;
    private String name_player;
    private String photo_player;
    /**
     * Kept separately from playerId; nothing here links the two.
     */
    private int numberplayer;

    public PlayerGame(){

    }


    public int getPlayerId() {
        return playerId;
    }

    public String getName_player() {
        return name_player;
    }

    public String getPhoto_player() {
        return photo_player;
    }

    public void setName_player(String name_player) {
        this.name_player = name_player;
    }

    public void setPhoto_player(String photo_player) {
        this.photo_player = photo_player;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }


    public int getNumberplayer() {
        return numberplayer;
    }

    public void setNumberplayer(int numberplayer) {
        this.numberplayer = numberplayer;
    }
}
