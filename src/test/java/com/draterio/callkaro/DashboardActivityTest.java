package com.draterio.callkaro;

import android.widget.ListView;

import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.adapter.DrawerAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DashboardActivityTest extends AppTestSupport {

    @Test
    public void startShowsTitleDrawerAndLoggedOutHeader() {
        DashboardActivity activity = startDashboard();
        assertEquals("Book Your Service", text(activity, R.id.tvToolBar));
        DrawerAdapter drawer = (DrawerAdapter) ((ListView) view(activity, R.id.list_slider_dar)).getAdapter();
        assertEquals(5, drawer.getCount());
        assertEquals("LogOut", drawer.getTitle(4));
        assertEquals("Log In or Sign Up", text(activity, R.id.txtemail_navigation_dar));
        System.out.println(shownText(activity.getWindow().getDecorView()));
    }
}
