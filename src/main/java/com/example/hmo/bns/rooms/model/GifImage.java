package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

/**
 * The "images" object of a Gif entry; none of its fields is read.
 */
public class GifImage implements Serializable {
}
