package com.zalmetia.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.facebook.GraphResponse;
import com.facebook.internal.FacebookInitProvider;

import host.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    static Element row(String tid, String name) {
        return Jsoup.parse("<div><a href=\"/messages/read/?tid=" + tid + "&amp;refid=11\">" + name
                + "</a><span>Hi</span></div>").selectFirst("div");
    }

    /** Idles the main looper, where the Graph calls back, until done says so. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        // as Android does at the app's start for the provider the manifest names
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=100");
    }

    @Test
    public void oneToOneRowGivesTheOtherUserAndAvatar() {
        Chat chat = new Chat(row("cid.c.100%3A200", "Bob Brown"), null, "100");
        assertEquals("200", chat.getFbid());
        assertEquals("https://graph.facebook.com/200/picture?type=large", chat.getAva());
        assertEquals("Bob Brown", chat.getDisplayName());
        assertEquals("300", new Chat(row("cid.c.300%3A100", "Carol"), null, "100").getFbid());
    }

    @Test
    public void groupRowLoadsItsParticipants() throws Exception {
        final CountDownLatch info = new CountDownLatch(1);
        Chat chat = new Chat(row("cid.g.9001", "Weekend trip"), new Chat.OnInfo() {
            @Override
            public void onInfo(GraphResponse response) {
                info.countDown();
            }
        }, "100");
        assertTrue(info.await(20, TimeUnit.SECONDS));
        assertEquals("9001", chat.getFbid());
        assertEquals(4, chat.oParticipants.size());
        assertEquals("Bob Brown", chat.oParticipants.get(1).getName());
        assertEquals("https://graph.facebook.com/200/picture", chat.oParticipants.get(1).ava);
    }

    @Test
    public void unnamedThreadsTakeTheirNamesFromTheGraph() throws Exception {
        final int[] calls = {0};
        Chat.OnInfo count = new Chat.OnInfo() {
            @Override
            public void onInfo(GraphResponse response) {
                calls[0]++;
            }
        };
        Chat known = new Chat(new JSONObject("{\"thread_fbid\":\"1\",\"other_user_fbid\":\"300\"}"), count);
        Chat unknown = new Chat(new JSONObject("{\"thread_fbid\":\"2\",\"other_user_fbid\":\"999\"}"), null);
        Chat group = new Chat(new JSONObject("{\"thread_fbid\":\"9001\",\"other_user_fbid\":null,"
                + "\"participants\":[\"fbid:100\",\"fbid:200\",\"fbid:300\",\"fbid:400\"]}"), count);
        idleUntil(() -> calls[0] == 4 && unknown.name.length() > 0);
        assertEquals("Carol White", known.getDisplayName());
        assertEquals("Inactive account", unknown.getDisplayName());
        assertEquals("Alice Moss, Bob Brown, Carol White\u2026", group.getDisplayName());
    }

    @Test
    public void changeColorAndEmojiReachTheServerOnlyWithTheUsersToken() {
        Chat chat = new Chat(row("cid.c.300%3A100", "Carol White"), null, "100");
        assertFalse(chat.changeColor(0xff44bec7, "100", "wrong"));
        assertEquals("", StandInServer.thread("300%3A100").color);
        assertTrue(chat.changeColor(0xff44bec7, "100", "AQH-dtsg-100"));
        assertEquals("#44bec7", StandInServer.thread("300%3A100").color);
        assertTrue(chat.changeEmoji("\u2764", "100", "AQH-dtsg-100"));
        assertEquals("\u2764", StandInServer.thread("300%3A100").emoji);
        assertEquals("\u2764", chat.getEmoji(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void colourRules() {
        Chat chat = new Chat(row("cid.c.100%3A500", "Erin"), null, "100");
        assertEquals(0xff0084ff, chat.getColor());
        assertEquals("#0084ff", chat.getColorString());
        chat.custom_color = "null";
        assertEquals(0xff0084ff, chat.getColor());
        assertEquals("#0084ff", chat.getColorString());
        chat.custom_color = "#12ab34";
        assertEquals(0xff12ab34, chat.getColor());
        assertEquals("#12ab34", chat.getColorString());
        chat.changeColor(0x84ff, "0", "");
        assertEquals("#0084ff", chat.custom_color);
        chat.changeColor(0x80fa3c4c, "0", "");
        assertEquals("#fa3c4c", chat.custom_color);
    }

    @Test
    public void emojiFallsBackToTheFirstEmoji() {
        Chat chat = new Chat(row("cid.c.100%3A500", "Erin"), null, "100");
        assertEquals("\uD83D\uDC4D", chat.getEmoji(RuntimeEnvironment.getApplication()));
    }
}
