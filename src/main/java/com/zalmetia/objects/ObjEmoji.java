/*
 * Named emoji category with an icon and its list of emoji strings; getEmoji in Chat uses the first
 * emoji of the first category as the default.
 */
package com.zalmetia.objects;

import java.util.ArrayList;

public class ObjEmoji {
    private String name,icon;
    ArrayList<String> arrEmojis;



    public ArrayList<String> getArrEmojis() {
        return arrEmojis;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setArrEmojis(ArrayList<String> arrEmojis) {
        this.arrEmojis = arrEmojis;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
