/*
 * Drives MainActivity through its labels, permission requests, write-settings prompt, links,
 * season buttons and the panel it fills from a web address. Every test builds the screen through
 * ac, which sets the public field URL_adresi before setup; ULASILAMAZ gives an address that can't
 * be reached, and AdSite.ADDRESS plus a page name gives the local HTTPS site started once for the
 * class. Permissions, app-op modes and network state are set on the shared application before ac,
 * because the activity reads them while it is being set up. Tests that wait for the panel's image
 * use resmiBekle, which polls and idles the main looper.
 */
package com.welvazo.sesler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.AdSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A local address where nothing listens: the site can't be reached. */
    static final String ULASILAMAZ = "https://localhost:1/cukur";

    /**
     * Runs once before the class's tests; AdSite.start returns at once when the site already runs,
     * so other classes may call it too.
     */
    @BeforeClass
    public static void site() throws Exception {
        AdSite.start();
    }

    /**
     * The address goes on the controller's instance after buildActivity and before setup, because
     * setup runs create, start and resume, and a field set afterwards would come too late for
     * them.
     */
    static MainActivity ac(String adres) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().URL_adresi = adres;
        return controller.setup().get();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String yazi(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Grants on the application's shadow, so the grant holds for every activity built afterwards
     * in the same test.
     */
    private static void izinVer(String... izinler) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(izinler);
    }

    @Test
    public void opensWithSeasonButtonsRatingPrivacyAndHiddenPanel() {
        MainActivity activity = ac(ULASILAMAZ);
        assertEquals("1. Sezon", yazi(activity, R.id.button));
        assertEquals("2. Sezon", yazi(activity, R.id.button2));
        assertEquals("Uygulamayı Oyla", yazi(activity, R.id.button3));
        assertEquals("Gizlilik Politikası", yazi(activity, R.id.textView3));
        // Against an unreachable address the panel stays invisible while the progress bar still
        // shows; the last test checks that the bar hides later.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklam).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void asksForEachMissingPermission() {
        // With nothing granted, all three permissions must be asked for together, in this order,
        // under request code 3.
        String[] istenen = {Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowActivity.PermissionsRequest son = shadowOf(ac(ULASILAMAZ)).getLastRequestedPermission();
        assertEquals(3, son.requestCode);
        assertArrayEquals(istenen, son.requestedPermissions);

        izinVer(Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With WRITE_SETTINGS and WRITE_EXTERNAL_STORAGE granted and READ_EXTERNAL_STORAGE still
        // missing, the last request must carry code 2.
        assertEquals(2, shadowOf(ac(ULASILAMAZ)).getLastRequestedPermission().requestCode);

        izinVer(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once all three are granted no request is made at all.
        assertNull(shadowOf(ac(ULASILAMAZ)).getLastRequestedPermission());
    }

    @Test
    public void writeSettingsScreenOpensOnlyWhereTheAppMayNotWrite() {
        izinVer(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity izinli = ac(ULASILAMAZ);
        // With every permission granted and the app op at its default, neither a toast nor a
        // started activity is expected.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(izinli).getNextStartedActivity());

        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for the WRITE_SETTINGS op, keyed by this process's uid and the app's
        // package, makes the system report that the app may not write settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "com.welvazo.sesler", AppOpsManager.MODE_ERRORED);
        MainActivity izinsiz = ac(ULASILAMAZ);
        // Only the start of the toast text is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Uygulamanın seslerini"));
        Intent ayar = shadowOf(izinsiz).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ayar.getAction());
        // The data URI names the app's package, so the settings screen opens on this app's entry.
        assertEquals("package:com.welvazo.sesler", ayar.getDataString());
    }

    @Test
    public void privacyLinkAndRatingOpenTheirPages() {
        MainActivity activity = ac(ULASILAMAZ);
        // Cleared first so each read below returns the intent of the click just made.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.textView3).performClick();
        Intent gizlilik = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gizlilik.getAction());
        assertEquals("https://gizlilik.example/ana-sayfa", gizlilik.getDataString());
        activity.findViewById(R.id.button3).performClick();
        Intent oyla = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, oyla.getAction());
        // The rating link must carry the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.welvazo.sesler", oyla.getDataString());
    }

    @Test
    public void seasonButtonsOpenTheGridsAndFinish() {
        // Each row pairs a season button with the grid class it must open.
        Object[][] beklenen = {{R.id.button, sezonbir.class}, {R.id.button2, sezoniki.class}};
        for (Object[] b : beklenen) {
            MainActivity activity = ac(ULASILAMAZ);
            shadowOf(activity).clearNextStartedActivities();
            activity.findViewById((Integer) b[0]).performClick();
            // The button must start that class and finish the start screen.
            assertEquals(((Class<?>) b[1]).getName(), acilan(activity));
            assertTrue(activity.isFinishing());
        }
    }

    /** The class of the next activity that the given one started. */
    static String acilan(Activity activity) {
        // Throws NullPointerException when nothing was started, which fails the calling test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lets Glide's background fetch finish and post its result to the main looper. */
    static void resmiBekle(ImageView resim) throws InterruptedException {
        // Polls at most 200 times at 50 ms, about 10 s, stopping early once the image has a
        // drawable; each round idles the main looper so results posted there are delivered. It
        // returns quietly on timeout, so callers assert the drawable themselves.
        for (int i = 0; i < 200 && resim.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void panelShowsSiteImageAndItsTapOpensTheLinkAndCloses() throws Exception {
        // The cukur page on the local site gives the panel an image and a link.
        MainActivity activity = ac(AdSite.ADDRESS + "cukur");
        // With a reachable site the panel shows and the progress bar hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reklam).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
        ImageView resim = activity.findViewById(R.id.reklmafis);
        resmiBekle(resim);
        assertNotNull(resim.getDrawable());

        // Cleared so the only started activity read next is the one the tap causes.
        shadowOf(activity).clearNextStartedActivities();
        resim.performClick();
        // The tap opens the page's link and also hides the panel.
        assertEquals("https://reklam.example/kampanya", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklam).getVisibility());
    }

    @Test
    public void panelWithoutLinkOnlyClosesOnTap() {
        // On the baglantisiz page a tap starts nothing, yet the panel must still hide.
        MainActivity activity = ac(AdSite.ADDRESS + "baglantisiz");
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.reklmafis).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklam).getVisibility());
    }

    @Test
    public void closeMarkClosesThePanel() {
        MainActivity activity = ac(AdSite.ADDRESS + "cukur");
        // The close mark hides both the panel and itself.
        activity.findViewById(R.id.kapaicon).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklam).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.kapaicon).getVisibility());
    }

    @Test
    public void withoutNetworkThePanelClosesAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is set before ac, so the activity finds no connection while it is
        // set up.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = ac(AdSite.ADDRESS + "cukur");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklam).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void unreachableSiteLeavesPanelHiddenAndTimerClosesProgressAfterFiveSeconds() throws Exception {
        MainActivity activity = ac(ULASILAMAZ);
        // Sleeps past the five seconds with a 0.5 s margin, then idles the main looper so whatever
        // the timer posted there runs.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklam).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
    }
}
