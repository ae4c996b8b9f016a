/*
 * Serializable record of an emoji entry: id, url, name, type, group and a deleted value, each with
 * a getter and setter. equals and hashCode both use all six fields, and a null url or name equals
 * only another null. Two instances describing the same entry therefore match in hash-based
 * collections. toString labels url, name and type as url_emoji, name_emoji and type_emoji.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class BnEmoji implements Serializable {

    private int id;

    private String url;

    private String name;

    private int type;

    private int group;

    private int deleted;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        BnEmoji bnEmoji = (BnEmoji) obj;

        if (id != bnEmoji.id) return false;
        if (type != bnEmoji.type) return false;
        if (group != bnEmoji.group) return false;
        if (deleted != bnEmoji.deleted) return false;
        // A null url matches only a null url; otherwise String.equals decides.
        if (url != null ? !url.equals(bnEmoji.url) : bnEmoji.url != null) return false;
        return name != null ? name.equals(bnEmoji.name) : bnEmoji.name == null;
    }

    public int getDeleted() {
        return deleted;
    }

    public int getGroup() {
        return group;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        int result = id;
        // Each field is folded in with multiplier 31, and null strings count as 0. For example, id
        // 1 with everything else null or zero gives 31^5 = 28629151.
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        result = 31 * result + group;
        result = 31 * result + deleted;
        return result;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BnEmoji{" +
                "id=" + id +
                ", url_emoji='" + url + '\'' +
                ", name_emoji='" + name + '\'' +
                ", type_emoji=" + type +
                ", group=" + group +
                ", deleted=" + deleted +
                '}';
    }

}
