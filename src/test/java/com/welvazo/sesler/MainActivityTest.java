package com.welvazo.sesler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.AdSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void site() throws Exception {
        AdSite.start();
    }

    private static MainActivity ac(String sayfa) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().URL_adresi = AdSite.ADDRESS + sayfa;
        return controller.setup().get();
    }

    @Test
    public void opensWithSeasonsRatingPrivacyAndHiddenPanel() {
        MainActivity activity = ac("cukur");
        assertEquals("1. Sezon", ((TextView) activity.findViewById(R.id.button)).getText().toString());
        assertEquals("2. Sezon", ((TextView) activity.findViewById(R.id.button2)).getText().toString());
        assertEquals("Uygulamayı Oyla", ((TextView) activity.findViewById(R.id.button3)).getText().toString());
        assertEquals("Gizlilik Politikası", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reklam).getVisibility());
    }
}
