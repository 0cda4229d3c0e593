package com.draterio.callkaro;

import com.draterio.callkaro.activity.DashboardActivity;

import org.junit.Test;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the app as its launcher does, under Robolectric, against the API server stand-in on
 * loopback, and prints what the dashboard's screen shows. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestSupport {
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void start() {
        HTTP_LOG.setLevel(Level.WARNING);
        System.out.println("API server stand-in at " + API_SERVER.url());
        placeDevice("Patia", "Patia, Bhubaneswar, Odisha 751024");
        final DashboardActivity activity = startDashboard();
        waitUntil(() -> categoryRow(activity, 0) != null && text(activity, R.id.etLocation).length() > 0);
        System.out.println("==== The dashboard's screen ====");
        System.out.print(shownText(activity.getWindow().getDecorView()));
        System.out.println("================================");
    }
}
