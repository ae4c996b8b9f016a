/*
 * Row kinds; the REPLAY_ constants are the reply forms of MESSAGE, PHOTO and LINK.
 */
package com.example.hmo.bns.rooms.model;

public enum MessageType {
    HEADER, MESSAGE, PHOTO, VIDEO, ISTYPING,LINK,REPLAY_MESSAGE,REPLAY_PHOTO,REPLAY_LINK;
}
