/*
 * Lists the first season's 24 tracks in a grid. A tap stores that track's raw resource, file name,
 * title and the tag "bir" in soundplay's static fields, starts it and closes this screen. isim,
 * muzikler and sonbitis are parallel arrays: index i of each must describe the same track, and the
 * last two need at least as many entries as isim, because the grid is sized from isim. For
 * example, tapping cell 2 passes R.raw.beyefendi, "beyefendi.3gpp", "Beyefendi" and "bir".
 */
package com.welvazo.sesler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class sezonbir extends Activity {

    GridView gridView;
    Gridadapter gridadapter;
    /**
     * Loaded by reklamyukleyici but never shown in this class.
     */
    public static InterstitialAd interstitialAd;
    String [] isim={"Ailem İçin","Vartolu Ayrılık Hasreti","Beyefendi","Celasun","Değmen Benim Yaslı Gönlüme","Derindeyim","Elvis","Emrah Amir","Entrika","Gamzendeki Çukur","Geçmişim","Gerilim","Gömün Beni Çukura","Gölge","Heyecanı Yok","Hüzün Ve Acı","Jenerik","Kalbim Çukurda","Saadet","Sirlar","Yamaç-Sena Birliktelik","Ya sidi","Yeralti","Zalim Zalim"};

    int [] muzikler = {
            R.raw.ailemicin,
            R.raw.vartoluayrilikhasreti,
            R.raw.beyefendi,
            R.raw.celas,
            R.raw.benmyaslignlum,
            R.raw.derindym,
            R.raw.elvis,
            R.raw.emrahamir,
            R.raw.entrika,
            R.raw.gamzendekicukur,
            R.raw.gecmisim,
            R.raw.gerilim,
            R.raw.gmnbnickra,
            R.raw.glgeler,
            R.raw.heycniyk,
            R.raw.huzunveaci,
            R.raw.zenerik,
            R.raw.klbimckrda,
            R.raw.saadet,
            R.raw.sirlar,
            R.raw.senayamacask,
            R.raw.ysdi,
            R.raw.yeralti,
            R.raw.zlim};

    /**
     * Each entry is the matching muzikler resource name plus an extension, in the same order as
     * the other arrays.
     */
    String [] sonbitis = {"ailemicin.3gpp","vartoluayrilikhasreti.mp3","beyefendi.3gpp",
            "celas.mp3",
            "benmyaslignlum.mp3",
            "derindym.mp3",
            "elvis.3gpp",
            "emrahamir.3gpp",
            "entrika.3gpp",
            "gamzendekicukur.mp3",
            "gecmisim.3gpp",
            "gerilim.3gpp",
            "gmnbnickra.mp3",
            "glgeler.3gpp",
            "heycniyk.mp3",
            "huzunveaci.3gpp",
            "zenerik.3gpp",
            "klbimckrda.mp3",
            "saadet.3gpp",
            "sirlar.3gpp",
            "senayamacask.3gpp",
            "ysdi.mp3",
            "yeralti.3gpp",
            "zlim.mp3"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sezonbir);

        final AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Starts a fresh load each time the screen is created, replacing the previous static
        // reference.
        reklamyukleyici();

        // Shows MainActivity's interstitial, not the one loaded just above; if it has not finished
        // loading, or MainActivity has not run since the process started, nothing is shown.
        if(MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()){
            MainActivity.interstitialAd.show();
        }

        gridView =findViewById(R.id.gridview1);
        gridadapter = new Gridadapter(this,isim);
        gridView.setAdapter(gridadapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent= new Intent(sezonbir.this, soundplay.class);
                // Static fields rather than intent extras carry the choice, so they are set before
                // startActivity so that they hold this track when soundplay is created.
                soundplay.music=muzikler[position];
                soundplay.sonunasibitio=sonbitis[position];
                soundplay.muzikismi=isim[position];
                soundplay.who="bir";
                startActivity(intent);
                // Finishing here means soundplay is not stacked above a live season list.
                finish();

            }
        });


    }


    @Override
    public void onBackPressed() {
        // super finishes this screen; a new MainActivity is then started because the home screen
        // finished itself when it opened this one.
        super.onBackPressed();
        Intent intent = new Intent(sezonbir.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void reklamyukleyici(){ //Geçiş reklamı yükleniyor

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADD_ID");

        AdRequest adRequest = new AdRequest
                .Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        interstitialAd.loadAd(adRequest);

    }

}
