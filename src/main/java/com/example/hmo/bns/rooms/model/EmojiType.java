/*
 * Kinds of emoji content; toInt maps EMOJI to 1, STICKER to 2 and GIF to 3.
 */
package com.example.hmo.bns.rooms.model;

public enum  EmojiType {
    EMOJI,
    GIF,
    STICKER,
    ;

    public int toInt() {
        if (this == EMOJI) return 1;
        else if (this == STICKER) return 2;
        else if (this == GIF) return 3;

        return -1;
    }
}
