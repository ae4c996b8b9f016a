package com.example.hmo.bns.rooms.model;

import android.content.Context;

import com.example.hmo.bns.R;

/**
 * Only 1 maps to PRIVATE; every other int, including 0 and unknown codes, becomes PUBLIC.
 */
public enum GroupStatus {
    PRIVATE,PUBLIC;

    /**
     * convert group status from int
     * @param status
     * @return GroupStatus
     */
    public static GroupStatus fromInt( int status){
        if (status==1)
            return PRIVATE;
        return PUBLIC;
    }

    /**
     * convert group status to int
     * @return int
     */
    public int toInt(){
        if (this==PRIVATE)
            return 1;
        return 0;
    }

    public String toString(Context context){
        if (this==PRIVATE)
            return context.getString(R.string.text_private);
        return context.getString(R.string.text_public);
    }
}
