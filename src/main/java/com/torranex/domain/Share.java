/*
 * Plain holder of public strings for a share: image, several URLs, description, title and name.
 */
package com.torranex.domain;

public class Share {
   public String img;
   public String url;
   public String sendUrl;
   public String shareUrl;
   public String desc;
   public String title;
   public String name;
   public String link;

}
