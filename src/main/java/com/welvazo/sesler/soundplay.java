/*
 * Plays one raw sound resource picked through static fields set before launch (music,
 * sonunasibitio, muzikismi, who). A seek bar sets the music stream volume, and buttons install the
 * sound as ringtone, notification or alarm, or share it. Each install button copies the resource
 * into the cukur_muzikleri folder on external storage with dosyayaz. Then sondislem registers that
 * copy in MediaStore, using metadata from surebulma and uzantibulma, and makes it the default for
 * one RingtoneManager type. Back releases the player and opens sezonbir or sezoniki, depending on
 * who.
 */
package com.welvazo.sesler;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class soundplay extends Activity implements OnSeekBarChangeListener{
	Button zilsesi,bildirim,alarm,paylas;
	ImageView oynat;
	SeekBar seekBar;
	AudioManager audioManager;
	/**
	 * Static fields are read in onCreate and the click handlers, so they must be set before this
	 * activity starts; MediaPlayer.create uses music at once.
	 */
	public static int music;
	public static String sonunasibitio,muzikismi,who;
	MediaPlayer mediaPlayer;
	File dosyaadresi;
	/**
	 * Static, so a later reklamyukleyici call replaces the ad held here.
	 */
	public static InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundplay);
		AdView mAdView = findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		
		// Must run before any ringtone click, because that handler calls interstitialAd.isLoaded()
		// and would have no object without this.
		reklamyukleyici();
		
		
		// Every button writes into this one folder, so it is created here once, before any click
		// can happen.
		String path = Environment.getExternalStorageDirectory().getPath();
		 dosyaadresi=new File(path,"cukur_muzikleri");
		 if(!dosyaadresi.exists()){
			 dosyaadresi.mkdirs();
		 }
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The seek bar runs from 0 to the stream's maximum, so progress equals a volume index;
		// with a maximum of 15 and volume 7, the thumb starts at 7 of 15.
		int maxsistemses = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int simdikises = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 zilsesi=findViewById(R.id.button3);
		 bildirim=findViewById(R.id.button4);
		 alarm=findViewById(R.id.button5);
		 paylas=findViewById(R.id.button6);
		 oynat=findViewById(R.id.imageView2);
		seekBar=findViewById(R.id.seekBar);
		 
		oynat.setImageResource(R.drawable.stopicon);
		 
		 seekBar.setMax(maxsistemses);
		 seekBar.setProgress(simdikises);
		// The listener is attached after setProgress, so setting the starting value does not call
		// setStreamVolume.
		seekBar.setOnSeekBarChangeListener(this);
		// Playback starts as soon as the screen opens, which is why the stop icon is shown above.
		mediaPlayer = MediaPlayer.create(this,music);
		mediaPlayer.start();
		zilsesi.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				InputStream ins=null;
				try {
					
				// copy the raw sound into the external folder before registering it
				 ins=getResources().openRawResource(music);
				
				// The buffer is sized from available() and the loop reads the stream until it
				// returns -1.
				int size=ins.available();
				byte[] buffer=new byte[size];
				while(ins.read(buffer)!=-1){}
				dosyayaz(buffer, dosyaadresi.toString()+"/"+sonunasibitio);
				Log.i("setring","success");
			
				 
				}
				catch(IOException e){Log.i("setring",e.getMessage()); return;}
				finally{
					try {
						if(ins!=null){
							ins.close();
						}
					
					} catch (IOException e) {
						Log.i("setring",e.getMessage());
					}
				}
			 // Duration and size are read from the copy just written, and the MIME type comes from
			 // its extension; the three flags are in the order ringtone, alarm, notification.
			 sondislem(RingtoneManager.TYPE_RINGTONE,dosyaadresi.toString()+"/"+sonunasibitio, muzikismi, surebulma(dosyaadresi.toString()+"/"+sonunasibitio), new File(dosyaadresi.toString()+"/"+sonunasibitio).length(), uzantibulma(dosyaadresi.toString()+"/"+sonunasibitio), true, false,false);
			// The interstitial is shown only if its load has finished; otherwise nothing is shown.
			if(interstitialAd.isLoaded()){
			interstitialAd.show();
			}
			Toast.makeText(soundplay.this, "Zil sesi olarak ayarlandı.", Toast.LENGTH_LONG).show();
				
			
			}
		});
		
		bildirim.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				InputStream ins=null;
				try {
					
				
				 ins=getResources().openRawResource(music);
				
				int size=ins.available();
				byte[] buffer=new byte[size];
				while(ins.read(buffer)!=-1){}
				dosyayaz(buffer, dosyaadresi.toString()+"/"+sonunasibitio);
				Log.i("setring","success");
			
				 
				}
				catch(IOException e){Log.i("setring",e.getMessage()); return;}
				finally{
					try {
						if(ins!=null){
							ins.close();
						}
					
					} catch (IOException e) {
						Log.i("setring",e.getMessage());
					}
				}
			 // The notification flag is the last of the three, so the pattern is false, false,
			 // true.
			 sondislem(RingtoneManager.TYPE_NOTIFICATION,dosyaadresi.toString()+"/"+sonunasibitio, muzikismi, surebulma(dosyaadresi.toString()+"/"+sonunasibitio), new File(dosyaadresi.toString()+"/"+sonunasibitio).length(), uzantibulma(dosyaadresi.toString()+"/"+sonunasibitio), false, false,true);
		
			Toast.makeText(soundplay.this, "Bildirim sesi olarak ayarlandı.", Toast.LENGTH_LONG).show();

			}
		});
		
		alarm.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				InputStream ins=null;
				try {
					
				
				 ins=getResources().openRawResource(music);
				
				int size=ins.available();
				byte[] buffer=new byte[size];
				while(ins.read(buffer)!=-1){}
				dosyayaz(buffer, dosyaadresi.toString()+"/"+sonunasibitio);
				Log.i("setring","success");
			
				 
				}
				catch(IOException e){Log.i("setring",e.getMessage()); return;}
				finally{
					try {
						if(ins!=null){
							ins.close();
						}
					
					} catch (IOException e) {
						Log.i("setring",e.getMessage());
					}
				}
			 // The alarm flag is the middle one, giving false, true, false.
			 sondislem(RingtoneManager.TYPE_ALARM,dosyaadresi.toString()+"/"+sonunasibitio, muzikismi, surebulma(dosyaadresi.toString()+"/"+sonunasibitio), new File(dosyaadresi.toString()+"/"+sonunasibitio).length(), uzantibulma(dosyaadresi.toString()+"/"+sonunasibitio), false, true,false);
			
			Toast.makeText(soundplay.this, "Alarm sesi olarak ayarlandı.", Toast.LENGTH_LONG).show();

			}
		});
		
		paylas.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The copy in cukur_muzikleri is what is shared, so it is written first, and other
				// apps read it through the FileProvider's content uri.
				try (InputStream ins=getResources().openRawResource(music)) {
					byte[] buffer=new byte[ins.available()];
					while(ins.read(buffer)!=-1){}
					dosyayaz(buffer, dosyaadresi.toString()+"/"+sonunasibitio);
				}
				catch(IOException e){Log.i("setring",e.getMessage()); return;}
				// FileProvider only builds this uri if a provider with the package name plus
				// ".fileprovider" authority covers the folder.
				Uri uri = FileProvider.getUriForFile(soundplay.this, getPackageName()+".fileprovider", new File(dosyaadresi, sonunasibitio));
				
				Intent share = new Intent(Intent.ACTION_SEND);
				// Without this grant, the receiving app could not open the content uri.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				share.setType("audio/*");
				share.putExtra(Intent.EXTRA_STREAM, uri);

				startActivity(Intent.createChooser(share, "Çukur Dizisi Müzikleri..."));
				
			}
		});
		oynat.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// The icon shows the state: the play icon while paused, the stop icon while
				// playing.
				if(mediaPlayer.isPlaying()){
					if (mediaPlayer != null) {
						mediaPlayer.pause();
						oynat.setImageResource(R.drawable.playicon);
								
					}
				}
				else{
					if(mediaPlayer != null){
						mediaPlayer.start();
						oynat.setImageResource(R.drawable.stopicon);
					}
				}
				
			}
		});
	}
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is used directly as the volume index; flags of 0 show no system volume panel.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		
	}

	/**
	 * Empty because only progress changes matter; the interface requires both methods.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Back has released it already; a rotation or a finish without back has not.
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	public void onBackPressed(){
		super.onBackPressed();
		// The player is set to null after release, so onDestroy does not release it a second time.
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
		// who picks the screen to go back to; if it matches neither branch, only the default back
		// action runs.
		if(who=="bir"){
		startActivity(new Intent(soundplay.this,sezonbir.class));
		finish();
		}
		if(who=="iki"){
			startActivity(new Intent(soundplay.this,sezoniki.class));
			finish();
		}
	}
	/**
	 * The parameter zilsesi is a RingtoneManager type and hides the button field of the same name.
	 * The DATA column stores the file path, so deleting by that path first keeps one row per file.
	 * The uri returned by insert becomes the default sound for that type.
	 */
	public void sondislem(int zilsesi,String dosyaad,String basl,int sure,long boyut,String uzanti1,boolean isringtone,boolean isalarm,boolean isbildirim){
		ContentValues content=new ContentValues();
		content.put(MediaStore.MediaColumns.DATA, dosyaad);
		content.put(MediaStore.MediaColumns.TITLE, basl);
		content.put(MediaStore.MediaColumns.SIZE, boyut);
		content.put(MediaStore.MediaColumns.MIME_TYPE, uzanti1);
		content.put(MediaStore.Audio.Media.ARTIST, "Çukur Dizisi Müzikleri");
		content.put(MediaStore.Audio.Media.DURATION, sure);
		content.put(MediaStore.Audio.Media.IS_RINGTONE, isringtone);
		content.put(MediaStore.Audio.Media.IS_NOTIFICATION, isbildirim);
		content.put(MediaStore.Audio.Media.IS_ALARM, isalarm);
		content.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		// getContentUriForPath picks the internal or external audio table from the path's storage
		// location.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(dosyaad);
		// remove any earlier entry for the same file before inserting it again
		getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
				new String[]{new File(dosyaad).getAbsolutePath()});
		Uri newUri = getContentResolver().insert(uri, content);
		RingtoneManager.setActualDefaultRingtoneUri(soundplay.this,zilsesi,newUri);
	}
	/**
	 * The plain file path is parsed as a Uri with no scheme, and the retriever returns the
	 * duration in milliseconds as text; "183000" becomes 183000.
	 */
	public int surebulma(String adres){
		Uri durationUri = Uri.parse(adres);

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		retriever.setDataSource(soundplay.this, durationUri);

		// parseInt below turns this text into the int returned to the caller.
		String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (IOException e) {}

		return Integer.parseInt(durationStr);
	}
	/**
	 * Matching is by case-sensitive ending: "a.mp3" gives "audio/mp3", "a.3gpp" gives
	 * "audio/3gpp", and "a.MP3" or "a.ogg" fall through to "audio/mpeg".
	 */
	public String uzantibulma(String uzan){
		String uzantiliz;
		if(uzan.endsWith(".3gpp")){
			uzantiliz="audio/3gpp";
		}
		else if(uzan.endsWith(".mp3")){
			uzantiliz="audio/mp3";
		}
		else{
			uzantiliz="audio/mpeg";
		}
		
		return uzantiliz;
	}
    /**
     * The parent folder must already exist; onCreate makes it.
     */
    public void dosyayaz(byte[] data,String paths) throws IOException{   
     	File file=new File(paths);
     	// If the file already exists, the stream below truncates it, so the file always holds
     	// only the new bytes. IOExceptions go back to the callers, which then register nothing.
     	file.createNewFile();
     	FileOutputStream fos=new FileOutputStream(file);
     	fos.write(data);
     	fos.close();
     }
    
    /**
     * A new interstitial is built and its load started on each call; isLoaded() stays false until
     * that load finishes.
     */
    public void reklamyukleyici() {
    	
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
			interstitialAd.loadAd(adRequest);
		
	}

}
