/*
 * Checks the two season grids that the start screen's buttons open. The helper sezon builds
 * MainActivity against an unreachable address, clicks a season button, reads the intent that click
 * started and builds that activity with the same intent, so each grid begins from the path a user
 * takes. The tests read cells straight from the grid's adapter, tap a cell to see what it stores
 * in soundplay's static fields, and press back to see which screen is started. One test instead
 * builds each grid class directly, with no start screen before it.
 */
package com.welvazo.sesler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /** Opens a season grid as the start screen's button does. */
    private static Activity sezon(int dugme) throws ClassNotFoundException {
        MainActivity ana = MainActivityTest.ac(MainActivityTest.ULASILAMAZ);
        // Drops whatever setup already started, such as the write-settings screen, so the next
        // read returns the activity that the button starts.
        shadowOf(ana).clearNextStartedActivities();
        ana.findViewById(dugme).performClick();
        Intent intent = shadowOf(ana).getNextStartedActivity();
        // Turns the started component's class name into a class Robolectric can build; asSubclass
        // throws ClassCastException if the button started something that is not an Activity.
        Class<? extends Activity> ekran = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the button's own intent keeps any extras it carries; setup runs create, start
        // and resume.
        return Robolectric.buildActivity(ekran, intent).setup().get();
    }

    @Test
    public void gridsShowOneCellPerTrackWithIconAndName() throws Exception {
        // Each row holds the season button, the expected cell count and the names of the first and
        // last cells: 24 cells for the first season, 10 for the second.
        Object[][] beklenen = {{R.id.button, 24, "Ailem İçin", "Zalim Zalim"}, {R.id.button2, 10, "Aliço", "Yeni Rap"}};
        for (Object[] b : beklenen) {
            GridView grid = sezon((Integer) b[0]).findViewById(R.id.gridview1);
            int adet = (Integer) b[1];
            assertEquals(adet, grid.getAdapter().getCount());
            // A null convertView makes the adapter inflate a fresh cell, so the grid needs no
            // layout pass.
            View ilk = grid.getAdapter().getView(0, null, grid);
            assertEquals(b[2], ((TextView) ilk.findViewById(R.id.textView2)).getText().toString());
            // The first cell of both seasons must show the same icon resource.
            assertEquals(R.drawable.cukuranaicon1,
                    shadowOf(((ImageView) ilk.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
            // Index adet - 1 is the last cell, for example 23 for the first season's 24 cells.
            View son = grid.getAdapter().getView(adet - 1, null, grid);
            assertEquals(b[3], ((TextView) son.findViewById(R.id.textView2)).getText().toString());
        }
    }

    @Test
    public void gridsOpenWhenRestoredWithoutTheStartScreen() {
        // Clearing the static field that MainActivity would have set lets the test build each grid
        // directly, without the start screen running first.
        MainActivity.interstitialAd = null;
        for (Class<? extends Activity> ekran : Arrays.asList(sezonbir.class, sezoniki.class)) {
            GridView grid = Robolectric.buildActivity(ekran).setup().get().findViewById(R.id.gridview1);
            assertTrue(grid.getAdapter().getCount() > 0);
        }
    }

    @Test
    public void tappedCellHandsSoundScreenItsTrackAndBackOpensStart() throws Exception {
        // Each row holds the season button, the tapped position, and what soundplay's static
        // fields must then hold: raw resource, copy's file name, title and the season tag that
        // back uses.
        Object[][] beklenen = {{R.id.button, 3, R.raw.celas, "celas.mp3", "Celasun", "bir"},
                {R.id.button2, 9, R.raw.ynirapp, "ynirapp.mp3", "Yeni Rap", "iki"}};
        for (Object[] b : beklenen) {
            Activity activity = sezon((Integer) b[0]);
            GridView grid = activity.findViewById(R.id.gridview1);
            int konum = (Integer) b[1];
            // performItemClick calls the grid's item click listener with this cell, passing the
            // position as both position and id.
            grid.performItemClick(grid.getAdapter().getView(konum, null, grid), konum, konum);
            assertEquals(b[2], soundplay.music);
            assertEquals(b[3], soundplay.sonunasibitio);
            assertEquals(b[4], soundplay.muzikismi);
            assertEquals(b[5], soundplay.who);
            assertEquals(soundplay.class.getName(), MainActivityTest.acilan(activity));
            // The grid must finish when it starts soundplay.
            assertTrue(activity.isFinishing());

            // A fresh grid is opened because the first one is already finishing.
            Activity geri = sezon((Integer) b[0]);
            // Back from a grid must start MainActivity, not only finish.
            geri.onBackPressed();
            assertEquals(MainActivity.class.getName(), MainActivityTest.acilan(geri));
        }
    }
}
