// Host program, not the project's code: the start command (see README). Runs the app's launcher
// under Robolectric, the Android host here, with the stand-in server running and a user signed in
// as the login page leaves it (the session cookie), and prints what the screen shows.
package host;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.zalmetia.messengercolor.MainActivity;
import com.zalmetia.messengercolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        // Android starts the providers that the manifest names; Robolectric does not.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=100; xs=session-100");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.lvChats);
        for (int i = 0; i < 500 && (i < 50 || list.getAdapter().getCount() == 0); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            int color = ((ColorDrawable) row.findViewById(R.id.viewColor).getBackground()).getColor();
            System.out.println(text(row, R.id.txtName) + " | " + text(row, R.id.txtSnippet) + " | "
                    + String.format("#%06x", color & 0xffffff) + " | " + text(row, R.id.txtEmoji));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
