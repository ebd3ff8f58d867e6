/*
 * Runs MainActivity under Robolectric against PromoServer on loopback. The tests check the header
 * and promo grid when online, taps on cells, the full-screen header when offline, the start
 * control, and broken or missing promo lists. Each test starts its own server before starting the
 * activity, because the server rewrites the promo address. goOffline is also used by
 * SecondScreenTest.
 */
package com.evnonex.photoeditorspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() {
        // The promo fetch runs inline; its onPostExecute still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Drains what the fetch posted back, so the header and grid are settled when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            // Both mobile and wifi are marked disconnected, so no connected network remains for
            // any connectivity check.
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the pool; dispatch has finished with it by then.
        event.recycle();
    }

    private static void tap(RecyclerView grid, int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the grid
        // is unscrolled.
        View cell = grid.getChildAt(position);
        // 5 px inside the cell's top-left corner in the grid's own coordinates, so
        // findChildViewUnder lands on that cell. Down then up with no move in between counts as a
        // single tap.
        touch(grid, MotionEvent.ACTION_DOWN, cell.getX() + 5, cell.getY() + 5);
        touch(grid, MotionEvent.ACTION_UP, cell.getX() + 5, cell.getY() + 5);
    }

    @Test
    public void onlineHeaderAndGridShowOtherApps() throws Exception {
        server = PromoServer.start(new File("stubs/promo"));
        MainActivity activity = start();

        CollapsingToolbarLayout header = activity.findViewById(R.id.collapsingLayout);
        // bg_half is the online header background; offline uses bg_space.
        assertEquals(R.drawable.bg_half, shadowOf(header.getBackground()).getCreatedFromResId());
        assertEquals("Try our new Apps", header.getTitle());
        assertNotNull(activity.typeface);
        assertEquals(activity.typeface, header.getCollapsedTitleTypeface());
        // The fetched list is kept in preferences "string" under "jsonstring" and must match the
        // stub file's text.
        assertEquals(new String(Files.readAllBytes(new File("stubs/promo/cross_promo_photo_apps.json").toPath())),
                activity.getSharedPreferences("string", 0).getString("jsonstring", null));

        RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Three columns, and the stub lists three apps, so exactly one full row of cells is laid
        // out.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        String[] names = {"Collage Maker", "Photo Frames", "Color Splash"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        ImageView icon = grid.getChildAt(0).findViewById(R.id.app_icon);
        // The icon comes from the adapter's own download thread, so the main looper is pumped
        // until it lands.
        SecondScreenTest.await(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void tapOpensStorePageWhenConnected() throws Exception {
        server = PromoServer.start(new File("stubs/promo"));
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);

        // Cell 1 is the second app in the stub list; its package has to appear in the opened store
        // page.
        tap(grid, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes", intent.getDataString());

        goOffline();
        // The same grid is reused after going offline, so the connection check is made at tap
        // time, not at startup.
        tap(grid, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineHeaderFillsScreenAndRefusesDrag() throws Exception {
        server = PromoServer.start(new File("stubs/promo"));
        // Offline before start, so the activity builds its offline layout from the very first
        // check.
        goOffline();
        MainActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_crosspromtion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbarView).getVisibility());
        CollapsingToolbarLayout header = activity.findViewById(R.id.collapsingLayout);
        assertEquals(R.drawable.bg_space, shadowOf(header.getBackground()).getCreatedFromResId());
        // The header is stretched to the full display height so it covers the screen.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, header.getLayoutParams().height);
        assertFalse(header.isTitleEnabled());
        assertTrue(activity.findViewById(R.id.start).isShown());

        AppBarLayout appBar = activity.findViewById(R.id.appBarLayout);
        View root = (View) appBar.getParent();
        // A drag upward from y 300 to 100 in 20 px steps on the app bar's parent. If the header
        // could be dragged, the app bar's top would move above 0.
        touch(root, MotionEvent.ACTION_DOWN, 50, 300);
        for (int y = 280; y >= 100; y -= 20) {
            touch(root, MotionEvent.ACTION_MOVE, 50, y);
        }
        touch(root, MotionEvent.ACTION_UP, 50, 100);
        assertEquals(0, appBar.getTop());
    }

    @Test
    public void startControlOpensTilesScreen() throws Exception {
        server = PromoServer.start(new File("stubs/promo"));
        MainActivity activity = start();

        activity.findViewById(R.id.start).performClick();
        assertEquals(new ComponentName(activity, SecondScreen.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void badListLeavesGridWithoutCells() throws Exception {
        // The server serves the temporary folder, so each round decides what the list request
        // returns.
        server = PromoServer.start(folder.getRoot());
        File list = new File(folder.getRoot(), "cross_promo_photo_apps.json");
        // The cases are text that is not JSON, an item with a name and package but no icon_url,
        // and no file at all, which the server answers with 404.
        String[] bodies = {"not json", "{\"item_array\":[{\"app_name\":\"A\",\"app_package\":\"a.b\"}]}", null};
        for (String body : bodies) {
            if (body != null) {
                Files.write(list.toPath(), body.getBytes());
            } else {
                list.delete();
            }
            MainActivity activity = start();
            RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);
            // The body is the assertion message, so a failure names its case. No adapter means no
            // cells were built, and the activity must still not close.
            assertNull(body, grid.getAdapter());
            assertFalse(activity.isFinishing());
            // Whatever text arrived is cached with a newline added, so "not json" is stored as
            // "not json\n". After a 404 nothing is stored.
            assertEquals(body == null ? null : body + "\n", activity.getSharedPreferences("string", 0).getString("jsonstring", null));
            // Cleared so each round's cached value comes only from that round.
            activity.getSharedPreferences("string", 0).edit().clear().commit();
        }
    }
}
