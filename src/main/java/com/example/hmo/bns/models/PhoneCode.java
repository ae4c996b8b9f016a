/*
 * Holds one country dialling entry and defines value equality over all five fields, so two
 * separately read instances compare and hash alike when every field matches.
 */
package com.example.hmo.bns.models;

import java.util.Objects;

public class PhoneCode {

  private int id;
  private String country;
  private String code;
  private String iso;
  private String flag;


  public PhoneCode() {
  }

  /**
   * Compares field by field with Objects.equals, so a null string matches only another null.
   * Because of the getClass check, a subclass instance is never equal to a plain instance.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PhoneCode other = (PhoneCode) o;
    if (id != other.id) {
      return false;
    }
    if (!Objects.equals(country, other.country)) {
      return false;
    }
    if (!Objects.equals(code, other.code)) {
      return false;
    }
    if (!Objects.equals(iso, other.iso)) {
      return false;
    }
    return Objects.equals(flag, other.flag);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, combined with the usual multiply-by-31 step and 0 for nulls,
    // so equal objects get equal hashes.
    int result = id;
    result = 31 * result + (country != null ? country.hashCode() : 0);
    result = 31 * result + (code != null ? code.hashCode() : 0);
    result = 31 * result + (iso != null ? iso.hashCode() : 0);
    result = 31 * result + (flag != null ? flag.hashCode() : 0);
    return result;
  }

  public String getCode() {
    return code;
  }

  /**
   * Plain concatenation: code "44" gives "+44", and a null code gives "+null".
   */
  public String getCodePlus() {
    return "+"+code;
  }

  public String getCountry() {
    return country;
  }

  public String getFlag() {
    return flag;
  }

  public int getId() {
    return id;
  }

  public String getIso() {
    return iso;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIso(String iso) {
    this.iso = iso;
  }



}
