// Host glue, not the project's code: a Robolectric shadow of the Facebook SDK's private
// GraphRequest.createConnection. The SDK asks for chunked streaming mode on every connection,
// which the JDK's HttpURLConnection (Robolectric's host) refuses on a GET; Android's does not.
// This opens the same connection with the same headers, without that mode.
package host;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
