/*
 * Builds the home screen: a banner ad, an interstitial kept in a static field for the season
 * screens, permission and write-settings prompts, links to a privacy page and the store listing,
 * and two buttons that replace this screen with a season list. It also downloads a promo page with
 * Jsoup, loads the page's image into an overlay with Glide, and hides that overlay through kapama
 * when there is no network, when the close icon or the image is tapped, or when no image has
 * arrived five seconds after start.
 */
package com.welvazo.sesler;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.jsoup.Jsoup;

public class MainActivity extends AppCompatActivity {

    Button button1sezon;
    Button button2sezon;
    TextView textView;
    Button oyla;
    ImageView reklmresim;
    ImageView kaparesm;
    ProgressBar progressBar;
    RelativeLayout relativeLayout;
    /**
     * Static so that sezonbir and sezoniki can show it. It is only assigned in reklamyukleyici, so
     * it is null when the system restores a season screen in a new process.
     */
    public static InterstitialAd interstitialAd;

    /**
     * reklamresmicek downloads this page three times: once to read the status code, then twice
     * with Jsoup for the link and the image.
     */
    public String URL_adresi = "https://reklam.example/cukur";

    /**
     * Request codes, one for each check in izinal; every request sends the whole
     * PERMISSIONS_STORAGE array whichever check failed, so up to three prompts can be issued in a
     * row.
     */
    private static final int yazma = 1;
    private static final int okuma = 2;
    private static final int ayarlama = 3;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_SETTINGS,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Turns on the platform's default StrictMode checks before any other work in this screen
        // runs.
        StrictMode.enableDefaults();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final AdView adView = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loading starts here and runs in the background; a season screen shows this ad only if
        // loading has finished by the time it opens.
        reklamyukleyici(); //Reklam metotu çalıştırılıyor

        izinal(MainActivity.this);// Okuma yazma ayarlama izinlerinin istenmesi


        // On API 23 and up without the write-settings grant, this opens the system settings page
        // on top of this screen during startup.
        ayarizinkontrol(); //Ayar yazma izni kontrol ediliyor

        button1sezon = findViewById(R.id.button);

        button2sezon = findViewById(R.id.button2);

        textView = findViewById(R.id.textView3);

        textView.setOnClickListener(new View.OnClickListener() { // Dip taraftaki gizlilik politikası url linki yönlendirme kodlaması
            @Override
            public void onClick(View view) {
                String url = "https://gizlilik.example/ana-sayfa";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        oyla = findViewById(R.id.button3);

        oyla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "https://play.google.com/store/apps/details?id=com.welvazo.sesler";
                Intent j = new Intent(Intent.ACTION_VIEW);
                j.setData(Uri.parse(uri));
                startActivity(j);
            }
        });

        button1sezon.setOnClickListener(new View.OnClickListener() { //1. sezon butonunun tıklanınca 1.sezon bölümlerinin göründüğü sekmeye yönlendiriyor
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, sezonbir.class);
                startActivity(intent);
                // Finishing removes the home screen from the back stack, so the season screens
                // start a new MainActivity on back, which runs all of onCreate again, including ad
                // loads and the promo download.
                finish();
            }
        });

        button2sezon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {  //buton tıklanınca 2.sezon bölümlerinin sekmesi gösteriliyor

                Intent intent = new Intent(MainActivity.this, sezoniki.class);
                startActivity(intent);
                finish();
            }
        });

        reklmresim=findViewById(R.id.reklmafis);
        kaparesm =findViewById(R.id.kapaicon);
        progressBar =findViewById(R.id.progressBar2);
        relativeLayout =findViewById(R.id.reklam);

        // Must run after the four views above are looked up, because it and reklamresmicek use them.
        kapamabaslangic(); // Reklam alanı başlangıçta gizleniyor

        reklamresmicek(); // site üzerindeki resmi reklamı çekme metotu çalıştırılıyor

        kaparesm.setOnClickListener(new View.OnClickListener() { // X resmini butona kaydettik tıklanmasını yaptık ve uygun bir metota yönlendirdik
            @Override
            public void onClick(View view) {
                kapama();
            }
        });


        // The five-second wait runs off the UI thread, and the check is posted back because views
        // may only be touched on the UI thread; an interrupt ends the wait early and skips the
        // check.
        Thread zamanlayici = new Thread(){ //uygulama açıldıktan sonra çalışan thread metotu ile birlikte 5 sn sonra eğer resim yoksa otomatik kapama metotu çalışacak
            public void run(){
                try{
                    this.sleep(5000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(reklmresim.getDrawable()==null){
                                kapama();
                            }
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();

                }
            }
        };

        zamanlayici.start();

    }


    // Yazma, okuma ve ayarlama izinleri verilmemişse istenir
    public static void izinal(Activity activity) {
        // Check if we have write permission
        int permissionyazma = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS);
        int permissionokuma = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionayarlama = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Each check is independent, so a missing permission triggers its own request even when
        // another request was just made.
        if (permissionyazma != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,yazma);
        }
        if(permissionokuma != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, okuma);
        }
        if(permissionayarlama != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, ayarlama);
        }
    }


    /**
     * TargetApi only silences lint; the SDK_INT check below is what keeps canWrite from running
     * below API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void ayarizinkontrol() {        /* Android 6.0 ve üzeri için */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Toast.makeText(this, "Uygulamanın seslerini cihazınızda uygulayabilmeniz için lütfen öncelikle uygulamaya izin veriniz. ", Toast.LENGTH_SHORT).show();
                degistirmeizni();
            }
        }
    }

    private void degistirmeizni() {
        Intent pushintent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the write-settings page for this app instead of the general list.
        pushintent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivity(pushintent);
    }


    public void reklamyukleyici(){ //Geçiş reklamı yükleniyor

        // Each run of onCreate replaces the static reference with a new, unloaded ad, so the
        // season screens see isLoaded() false until this one finishes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADD_ID");

        AdRequest adRequest = new AdRequest
                .Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();

        interstitialAd.loadAd(adRequest);

    }

    public void reklamresmicek(){

        // Only checks that an active network exists, not that the page can be reached.
        if(isNetworkConnected()) {
            try {
                final URL url = new URL(URL_adresi);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Only the status is needed here; any code other than 200 skips the Jsoup work and
                // leaves the overlay as kapamabaslangic set it.
                int code = urlConnection.getResponseCode();
                urlConnection.disconnect();
                if (code == HttpsURLConnection.HTTP_OK) {

                    // The selector matches elements whose class attribute is exactly that string,
                    // and attr gives the value from the first match that has it, or an empty
                    // string when none does.
                    final String baglantilnki = Jsoup.connect(URL_adresi).get().select("table[class=sites-layout-name-one-column sites-layout-hbox] a[href]").attr("href");
                    String imghref = Jsoup.connect(URL_adresi).get().select("table[class=sites-layout-name-one-column sites-layout-hbox] img[src]").attr("src");
                    // Glide loads asynchronously and binds the request to this activity, so the
                    // image can appear after this method returns.
                    Glide.with(this).load(imghref).into(reklmresim);
                    reklmresim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // With an empty link, for example when the page has no matching
                            // anchor, a tap only closes the overlay.
                            if (baglantilnki != null && !baglantilnki.isEmpty()) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(baglantilnki));
                                startActivity(i);
                                kapama();
                            }
                            else {
                                kapama();
                            }
                        }
                    });
                progressBar.setVisibility(progressBar.INVISIBLE);
                    // When the call above did not set an image synchronously, acma reveals the
                    // overlay so the image shows once loading ends; the timer in onCreate hides it
                    // again if it is still empty.
                    if(reklmresim.getDrawable()==null){
                        acma();
                    }


                }
            } catch (Exception e) {
                // Malformed URL, I/O and parse failures are only printed, which leaves the overlay
                // hidden.
                e.printStackTrace();
            }
        }
        else{
            kapama();
        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means there is no default network at all.
        return cm.getActiveNetworkInfo() != null;
    }

    public void  acma(){
        // Leaves the progress bar as it is, so a spinner that is still visible stays visible next
        // to the image.
        relativeLayout.setVisibility(relativeLayout.VISIBLE);
        reklmresim.setVisibility(reklmresim.VISIBLE);
        kaparesm.setVisibility(kaparesm.VISIBLE);


    }

    public void  kapamabaslangic(){
        // Unlike kapama, this leaves the progress bar alone so that it can show while the download
        // runs; INVISIBLE keeps the overlay's layout space.
        relativeLayout.setVisibility(relativeLayout.INVISIBLE);
        reklmresim.setVisibility(reklmresim.INVISIBLE);
        kaparesm.setVisibility(kaparesm.INVISIBLE);
    }

    public void kapama(){
        relativeLayout.setVisibility(relativeLayout.INVISIBLE);
        progressBar.setVisibility(progressBar.INVISIBLE);
        reklmresim.setVisibility(reklmresim.INVISIBLE);
        kaparesm.setVisibility(kaparesm.INVISIBLE);
    }

}
