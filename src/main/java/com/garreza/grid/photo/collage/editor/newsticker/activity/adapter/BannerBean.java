/*
 * Holds one banner entry as plain strings and two flags, plus a list of child entries of the same
 * type, so entries can nest into groups. Each field has a getter and a setter that store or return
 * it with no checks. Being Serializable lets a whole entry be written with Java serialization,
 * children included, provided the assigned list implementation is itself serializable.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {
   private String group;
   private String type;
   private boolean ad;
   private boolean buy;
   private String size;
   private String number;
   private String color;
   private String icon;
   private String name;
   private String save;
   private String online;
   private String link;
   /**
    * Child entries. This stays null until setList is called, and getList hands back this same list
    * object, so changes made through it show up here.
    */
   private List<BannerBean> list;

   public String getColor() {
      return color;
   }

   public String getGroup() {
      return group;
   }

   public String getIcon() {
      return icon;
   }

   public String getLink() {
      return link;
   }

   public List<BannerBean> getList() {
      return list;
   }

   public String getName() {
      return name;
   }

   public String getNumber() {
      return number;
   }

   public String getOnline() {
      return online;
   }

   public String getSave() {
      return save;
   }

   public String getSize() {
      return size;
   }

   public String getType() {
      return type;
   }

   public boolean isAd() {
      return false;
   }

   public boolean isBuy() {
      return false;
   }

   public void setAd(boolean ad) {
      this.ad = ad;
   }

   public void setBuy(boolean buy) {
      this.buy = buy;
   }

   public void setColor(String color) {
      this.color = color;
   }

   public void setGroup(String group) {
      this.group = group;
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }

   public void setLink(String link) {
      this.link = link;
   }

   /**
    * Keeps the caller's list by reference and does not copy it.
    */
   public void setList(List<BannerBean> list) {
      this.list = list;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setNumber(String number) {
      this.number = number;
   }

   public void setOnline(String online) {
      this.online = online;
   }

   public void setSave(String save) {
      this.save = save;
   }

   public void setSize(String size) {
      this.size = size;
   }

   public void setType(String type) {
      this.type = type;
   }

   /**
    * Prints every field, reading both flag fields directly rather than through isAd and isBuy. The
    * list is appended through its own toString, which calls toString on each child, so nested
    * entries print recursively and a null list prints as null.
    */
   public String toString() {
      return "BannerBean{group='" + this.group + '\'' + ", type='" + this.type + '\'' + ", ad=" + this.ad + ", buy=" + this.buy + ", size='" + this.size + '\'' + ", number='" + this.number + '\'' + ", color='" + this.color + '\'' + ", icon='" + this.icon + '\'' + ", name='" + this.name + '\'' + ", save='" + this.save + '\'' + ", online='" + this.online + '\'' + ", link='" + this.link + '\'' + ", list=" + this.list + '}';
   }
}
