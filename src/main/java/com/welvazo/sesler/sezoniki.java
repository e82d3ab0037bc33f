/*
 * Lists the second season's ten tracks in a grid and works like the first-season screen: a tap
 * copies the index-matched resource, file name, title and the tag "iki" into soundplay's static
 * fields, starts it and closes this screen. For example, position 9 passes R.raw.ynirapp,
 * "ynirapp.mp3", "Yeni Rap" and "iki". The three arrays are paired only by index, so they must
 * keep the same order and length.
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

public class sezoniki extends Activity {

    GridView gridView;
    Gridadapter gridadapter;
    /**
     * Assigned by reklamyukleyici and not shown anywhere in this class.
     */
    public static InterstitialAd interstitialAd;
    String [] isim={"Aliço","Bıçak Sırtı","Karakuzular-1","Çeto","Cumali","Cumali-Yıldız Buluşma","Karakuzular-2","Çatışma","Çukura Giriş","Yeni Rap"};


    int [] muzikler= {R.raw.alico,R.raw.bicksrti,R.raw.bumerang,R.raw.ctoo,R.raw.cumali,R.raw.cmaliyldiz,R.raw.karakuzular,R.raw.ksirga,R.raw.tehlike,R.raw.ynirapp};
    String [] sonbitis = {"alico.3gpp","bicksrti.3gpp","bumerang.3gpp","ctoo.3gpp","cumali.3gpp","cmaliyldiz.3gpp","karakuzular.3gpp","ksirga.3gpp","tehlike.3gpp","ynirapp.mp3"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sezoniki);

        final AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        reklamyukleyici();

        // Shows the interstitial loaded by MainActivity, only if MainActivity has run since the
        // process started and the ad has finished loading.
        if(MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()){
            MainActivity.interstitialAd.show();
        }

        gridView =findViewById(R.id.gridview1);
        gridadapter = new Gridadapter(this,isim);
        gridView.setAdapter(gridadapter);





        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent(sezoniki.this, soundplay.class);
                soundplay.music=muzikler[position];
                soundplay.sonunasibitio=sonbitis[position];
                soundplay.muzikismi=isim[position];
                soundplay.who="iki";
                startActivity(intent);
                // Closing this screen means back from soundplay cannot return to this list through
                // the stack.
                finish();

            }
        });

    }



    @Override
    public void onBackPressed() {
        // super finishes this screen, and a new MainActivity is started because the home screen
        // finished itself when it opened this one.
        super.onBackPressed();
        Intent intent = new Intent(sezoniki.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void reklamyukleyici(){ //Geçiş reklamı yükleniyor

        // Each onCreate replaces this static reference with a new ad that has not loaded yet.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADD_ID");

        AdRequest adRequest = new AdRequest
                .Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        interstitialAd.loadAd(adRequest);

    }



}
