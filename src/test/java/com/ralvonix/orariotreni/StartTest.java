package com.ralvonix.orariotreni;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsToolbarDrawerAndViaggio() {
        MainActivity main = AppFlow.startMain();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.app_bar);
        assertEquals("Viaggio", toolbar.getTitle().toString());
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.fragment_navigation_drawer);
        System.out.println(AppFlow.texts(drawer));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Viaggio);
    }
}
