package com.welvazo.sesler;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.AdSite;

/**
 * The app's start on its host: brings up the ad site stand-in, opens MainActivity pointed at it,
 * lets the looper and the panel's 5 s timer run, and draws the screen to target/start.png.
 * Run with: mvn -q test -Dtest=Start (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AdSite.start();
        MainActivity activity = MainActivityTest.ac(AdSite.ADDRESS + "cukur");
        MainActivityTest.resmiBekle((ImageView) activity.findViewById(R.id.reklmafis));
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();

        View ekran = activity.getWindow().getDecorView();
        Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(resim));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen drawn to target/start.png");
    }
}
