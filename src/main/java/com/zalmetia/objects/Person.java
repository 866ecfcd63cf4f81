/*
 * Chat participant with a display name, avatar URL and id; getName returns an empty string for a
 * missing or "null" name, so joined display names never show "null".
 */
package com.zalmetia.objects;

import org.json.JSONObject;

public class Person {
    public String name, ava, id;

    public Person() {
    }

    public Person(String name, String ava) {
        this.name = name;
        this.ava = ava;
    }

    public Person(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.ava = jsonObject.optString("ava");
        this.name = jsonObject.optString("name");
    }

    public String getName() {

        return name == null || name.length() <= 0 || name.equals("null") ? "" : name;

    }
}
