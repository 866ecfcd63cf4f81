/*
 * Holds one Messenger conversation and can change its colour and emoji. A Chat is built either
 * from a Graph-style JSON thread or from one scraped HTML conversation entry. Missing names,
 * participants and avatars are filled in later by asynchronous Graph lookups or a background page
 * scrape, which report through OnInfo. Colour and emoji changes are POSTed as forms using the
 * WebView's facebook.com cookies. getFbid picks the target id for those posts, using the other
 * user for one-to-one chats and otherwise the thread.
 */
package com.zalmetia.objects;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zalmetia.messengercolor.Emojis;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Chat {

    /**
     * Empty strings and the literal "null" both mean absent here, which is why the getters test
     * for both.
     */
    public String thread_fbid, other_user_fbid, name = "Unknown", snippet, custom_color, image_src, emoji;
    public int unread_count, message_count;
    /**
     * Raw participant ids as given in the JSON, possibly prefixed with "fbid:"; only their count
     * is used for display.
     */
    public ArrayList<String> participants;
    /**
     * Resolved participants, filled in asynchronously, so they may still be placeholders without a
     * name when first read.
     */
    public ArrayList<Person> oParticipants;
    public interface OnInfo {
        void onInfo(GraphResponse response);
    }


    /**
     * Fields are copied at once, but name and participant details may arrive after the constructor
     * returns. onInfo fires once for each successful lookup, so callers should refresh then.
     */
    public Chat(JSONObject data, final OnInfo onInfo) {
        thread_fbid = data.optString("thread_fbid");
        other_user_fbid = data.optString("other_user_fbid");
        name = data.optString("name");
        snippet = data.optString("snippet");
        custom_color = data.optString("custom_color");
        image_src = data.optString("image_src");
        unread_count = data.optInt("unread_count");
        message_count = data.optInt("message_count");
        JSONArray jParticipants = data.optJSONArray("participants");
        emoji = "";
        if (data.optJSONObject("custom_like_icon") != null) {
            emoji = data.optJSONObject("custom_like_icon").optString("emoji");
        }
        participants = new ArrayList<>();
        oParticipants = new ArrayList<>();
        // An empty or "null" other user id marks a group thread, whose members come from the
        // participants array.
        if (other_user_fbid == null || other_user_fbid.length() <= 0 || other_user_fbid.equals("null")) {
            for (participantIndex = 0; participantIndex < jParticipants.length(); participantIndex++) {
                participants.add(jParticipants.optString(participantIndex));
                if (name == null || name.length() <= 0) {
                    // Only the first three members are looked up. Because name stays fixed for the
                    // whole loop, the placeholder added here sits at the same index as
                    // participantIndex.
                    if (oParticipants.size() < 3) {
                        oParticipants.add(new Person());
                        final String userId = jParticipants.optString(participantIndex).replace("fbid:", "");
                        getUser(userId, new OnInfo() {
                            // Copies the shared loop counter when this callback is created;
                            // reading the field later would give its final value instead.
                            private int participantIndex = Chat.this.participantIndex;
                            @Override
                            public void onInfo(GraphResponse response) {

                                Log.e("GROUP-----", " " + response.getRawResponse() + " " + userId + " " + ((response.getError() != null) ? response.getError().getErrorMessage() : ""));
                                if (response.getJSONObject() == null) {
                                    Log.e("a", "b");
                                }
                                if (response.getRawResponse() != null && response.getRawResponse().length() > 0) {
                                    try {
                                        // Fills the placeholder added for this index;
                                        // getJSONObject may be null, and the resulting exception
                                        // is caught below.
                                        oParticipants.get(participantIndex).name = response.getJSONObject().getString("name");
                                        oParticipants.get(participantIndex).ava = "https://graph.facebook.com/" + userId + "/picture?type=large";
                                        if (onInfo != null) {
                                            onInfo.onInfo(response);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                    }
                }
            }
        }


        unread_count = data.optInt("unread_count");
        // A one-to-one thread with no name gets the other user's name from Graph.
        if (name.length() <= 0) {
            if (other_user_fbid.length() > 0 && !other_user_fbid.equals("null")) {
                getUser(other_user_fbid, new OnInfo() {
                    @Override
                    public void onInfo(GraphResponse response) {
                        Log.e("USER", " " + response.getRawResponse() + " " + other_user_fbid);
                        // The avatar URL is set whether or not the lookup succeeded, since it only
                        // needs the id.
                        image_src = "https://graph.facebook.com/" + other_user_fbid + "/picture?type=large";
                        try {
                            if (response.getJSONObject() != null) {
                                name = response.getJSONObject().getString("name");
                                if (onInfo != null) {
                                    onInfo.onInfo(response);
                                }
                            } else {
                                // A Graph error, as for an unknown or deactivated user, has no object.
                                name = "Inactive account";
                            }
                        } catch (Exception e) {
                            name = "Inactive account";
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a chat from a mobile inbox entry whose first link points at the thread and whose
     * first span holds the last message.
     */
    public Chat(Element conversation, final OnInfo onInfo, String userId) {
        Element user = conversation.select("a").first();
        Element lastMess = conversation.select("span").first();

        // Strips the link prefix and the cid.c./cid.g. kind marker, leaving the bare thread id.
        thread_fbid = user.attr("href").replace("/messages/read/?tid=", "").replace("cid.c.", "").replace("cid.g.", "");
        if (thread_fbid.contains("&")) {
            thread_fbid = thread_fbid.substring(0, thread_fbid.indexOf("&"));
        }
        name = user.text();
        snippet = lastMess.text();

        if (user.attr("href").contains("cid.c")) {
            // One-to-one thread ids join both user ids with an encoded colon. For example, with
            // "111%3A222" and userId "111", this gives "222". With userId "222", the check below
            // switches to "111".
            other_user_fbid = thread_fbid.substring(thread_fbid.indexOf("%3A") + 3);
            if (other_user_fbid.equals(userId)) {
                other_user_fbid = thread_fbid.substring(0, thread_fbid.indexOf("%3A"));
            }
            image_src = "https://graph.facebook.com/" + other_user_fbid + "/picture?type=large";
        } else {
            if (user.attr("href").contains("cid.g")) {
                getGroup(thread_fbid, onInfo);
            }
        }
        // An empty colour makes getColor return the default blue.
        custom_color = "";
    }

    /**
     * The new emoji is stored locally before the request, so it stays set even when the call
     * fails. The result is true only if the POST and reading its reply throw nothing.
     */
    public boolean changeEmoji(String emoji, String userId, String fb_dtsg) {
        StringBuilder stringBuilder = new StringBuilder();
        String cookies = CookieManager.getInstance().getCookie("https://www.facebook.com");
        try {
            this.emoji = emoji;
            URL url = new URL("https://www.facebook.com/messaging/save_thread_emoji/?source=thread_settings&dpr=1.5");
            URLConnection con = url.openConnection();
            con.addRequestProperty("Cookie", cookies);
            con.addRequestProperty("Host", "www.facebook.com");
            con.addRequestProperty("Referer", "https://www.facebook.com/");
            con.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:52.0) Gecko/20100101 Firefox/52.0");
            // fb_dtsg and userId come from the caller's logged-in session; getFbid decides whether
            // the user or the thread is targeted.
            String urlParameters = "emoji_choice=" + URLEncoder.encode(this.emoji, "UTF-8") + "&thread_or_other_fbid=" + getFbid() + "&__user=" + userId + "&__a=1&fb_dtsg=" + fb_dtsg;
            con.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(urlParameters.getBytes());
            wr.flush();
            wr.close();
            byte[] buffer = new byte[1024];
            InputStream inputStream = con.getInputStream();
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                stringBuilder.append(new String(buffer, 0, len));
            }
            inputStream.close();
            Log.e("z", " " + stringBuilder.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getEmoji(Context context){
        // Falls back to the first emoji of the first Emojis category.
        return emoji != null && emoji.length() > 0 && !emoji.equals("null") ? emoji : Emojis.getEmo(context).get(0).getArrEmojis().get(0);
    }

    /**
     * Stores and sends the colour as six hex digits, dropping alpha.
     */
    public boolean changeColor(int color, String userId, String fb_dtsg) {
        StringBuilder stringBuilder = new StringBuilder();
        String cookies = CookieManager.getInstance().getCookie("https://www.facebook.com");
        try {
            String hex = Integer.toHexString(color);
            // An ARGB int such as 0xff0084ff gives "ff0084ff", which is cut to "0084ff". A small
            // value such as 0xff gives "ff", which is padded to "0000ff".
            if (hex.length() > 6) {
                hex = hex.substring(hex.length() - 6, hex.length());
            } else {
                while (hex.length() < 6) {
                    hex = "0" + hex;
                }
            }
            custom_color = "#" + hex;

            URL url = new URL("https://www.facebook.com/messaging/save_thread_color/?source=thread_settings&dpr=1.5");
            URLConnection con = url.openConnection();
            con.addRequestProperty("Cookie", cookies);
            con.addRequestProperty("Host", "www.facebook.com");
            con.addRequestProperty("Referer", "https://www.facebook.com/");
            con.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:52.0) Gecko/20100101 Firefox/52.0");
            // "%23" is the URL-encoded "#", so the server receives "#0084ff".
            String urlParameters = "color_choice=%23" + hex + "&thread_or_other_fbid=" + getFbid() + "&__user=" + userId + "&__a=1&fb_dtsg=" + fb_dtsg;
            con.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(urlParameters.getBytes());
            wr.flush();
            wr.close();
            byte[] buffer = new byte[1024];
            InputStream inputStream = con.getInputStream();
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                stringBuilder.append(new String(buffer, 0, len));
            }
            inputStream.close();
            Log.e("z", " " + stringBuilder.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks Graph asynchronously for a user's id, name and picture and passes the raw response,
     * errors included, to onInfo.
     */
    private void getUser(String user, final OnInfo onInfo) {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), user, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (onInfo != null) {
                    onInfo.onInfo(response);
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,picture");
        request.setParameters(bundle);
        request.executeAsync();
    }

    public String getColorString() {
        // "#0084ff" is the default when no custom colour is set.
        return custom_color != null && custom_color.length() > 0 && !custom_color.equals("null") ? custom_color : "#0084ff";
    }

    public int getColor() {
        // Only "#rrggbb" is parsed; any other length gives the same default blue, fully opaque.
        if (custom_color.length() != 7) {
            return 0xff0084ff;
        } else {
            String color = custom_color.replace("#", "");
            // For example, "#ff0000" gives r=255, g=0, b=0, and Color.rgb returns it opaque.
            int r = Integer.parseInt(color.substring(0, 2), 16);
            int g = Integer.parseInt(color.substring(2, 4), 16);
            int b = Integer.parseInt(color.substring(4, 6), 16);
            return Color.rgb(r, g, b);
        }
    }

    public String getOther_user_fbid() {
        if (other_user_fbid == null) {
            other_user_fbid = "";
        }
        // Removes the "fbid:" prefix and turns a "null" value into an empty string.
        return other_user_fbid.replace("fbid:", "").replace("null", "");
    }

    public String getThread_fbid() {
        return thread_fbid.replace("fbid:", "").replace("null", "");
    }

    public String getFbid() {
        // One-to-one chats are addressed by the other user's id; groups fall back to the thread
        // id.
        if (getOther_user_fbid().length() > 0) {
            return getOther_user_fbid();
        } else {
            return getThread_fbid();
        }
    }

    /**
     * Loop counter for the JSON constructor, kept as a field so that each lookup callback can copy
     * its own index.
     */
    private int participantIndex;

    /**
     * Scrapes the mobile participants page on a new thread. On success it calls onInfo with null
     * from that thread, so the callback must not expect a response or the main thread. On failure
     * onInfo is never called.
     */
    private void getGroup(final String id, final OnInfo onInfo) {
        oParticipants = new ArrayList<>();
        new Thread() {
            @Override
            public void run() {
                String cookies = CookieManager.getInstance().getCookie("https://www.facebook.com");
                try {
                    Map<String, String> cookiesMap = new HashMap<>();
                    // Turns the cookie header "a=b; c=d" into a map for Jsoup, keeping only the
                    // text between the first and second "=" of each pair.
                    for (String cook : cookies.split(";")) {
                        String[] strings = cook.split("=");
                        cookiesMap.put(strings[0], strings[1]);
                    }

                    String urlGetMessageDetails = "https://m.facebook.com/messages/participants/?tid=cid.g." + id;

                    Document document = Jsoup.connect(urlGetMessageDetails)
                            .timeout(6 * 1000)
                            .cookies(cookiesMap)
                            .header("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:57.0) Gecko/20100101 Firefox/57.0")
                            .header("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                            .maxBodySize(0)
                            .get();
                    // Participant avatars; static images are UI icons, not people
                    for (Element img : document.select("img")) {
                        if (!img.attr("src").contains("static")) {
                            oParticipants.add(new Person(img.attr("alt"), img.attr("src")));
                        }
                    }

                    onInfo.onInfo(null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public String getAva() {
        return image_src != null && image_src.length() > 0 && !image_src.equals("null") ? image_src : "";
    }

    /**
     * An explicit name wins. Otherwise the resolved names are joined, so five members with three
     * looked up gives "A, B, C…".
     */
    public String getDisplayName() {
        if (name.length() > 0) {
            return name;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (oParticipants.size() > 0) {
            stringBuilder.append(oParticipants.get(0).getName());
        }
        for (int i = 1; i < oParticipants.size(); i++) {
            stringBuilder.append(", ").append(oParticipants.get(i).getName());
        }
        if (participants.size() > 3) {
            stringBuilder.append("\u2026");
        }
        return stringBuilder.toString();
    }
}
