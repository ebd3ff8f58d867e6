package com.evnonex.photoeditorspace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsHeaderAndPromoGrid() throws Exception {
        server = PromoServer.start(new File("stubs/promo"));
        MainActivity activity = start();
        CollapsingToolbarLayout header = activity.findViewById(R.id.collapsingLayout);
        assertEquals("Try our new Apps", header.getTitle());
        RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
