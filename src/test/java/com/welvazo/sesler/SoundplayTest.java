/*
 * Tests soundplay, the screen that plays one raw track and offers it as ringtone, notification
 * sound, alarm or share. soundplay takes its track from static fields that a grid sets before
 * starting it, so telefon fills them for the first season's Celasun track before every test.
 * telefon also gives every media player a one-second duration, gives the copy's path a duration in
 * the metadata retriever, and registers a fresh MediaStoreProvider under the media authority,
 * whose rows the tests then read. Most tests build the screen with ac, tap its buttons and inspect
 * the player, the copied file on external storage, the stored rows, the latest toast and the
 * started intents.
 */
package com.welvazo.sesler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SoundplayTest {

    /**
     * Replaced in each telefon call, so rows never carry over between tests.
     */
    private MediaStoreProvider medya;
    /**
     * Absolute path of the copy: the external storage root, the cukur_muzikleri folder, then the
     * track's file name.
     */
    private String dosya;

    /** The track that sezonbir hands over for "Celasun", and the host as a phone would have it. */
    @Before
    public void telefon() {
        // These four values match the first season's Celasun cell in GridTest; the back test
        // changes who afterwards.
        soundplay.music = R.raw.celas;
        soundplay.sonunasibitio = "celas.mp3";
        soundplay.muzikismi = "Celasun";
        soundplay.who = "bir";
        Context context = RuntimeEnvironment.getApplication();
        // Every source reports 1000 ms and no preparation delay, so the player can prepare and
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        dosya = Environment.getExternalStorageDirectory().getPath() + "/cukur_muzikleri/celas.mp3";
        // The duration is keyed by the copy's path, so only that file reports one; the last test
        // relies on another path having none.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(dosya)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        medya = new MediaStoreProvider();
        // Registered under the media authority that MediaStore URIs use, so the screen's inserts
        // and deletes reach this provider.
        ShadowContentResolver.registerProviderInternal("media", medya);
    }

    private static soundplay ac() {
        return Robolectric.buildActivity(soundplay.class).setup().get();
    }

    @Test
    public void playsAtOnceAndTheImagePausesAndResumes() {
        soundplay activity = ac();
        ImageView oynat = activity.findViewById(R.id.imageView2);
        // Playback starts during setup, with the stop icon shown.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.stopicon, shadowOf(oynat.getDrawable()).getCreatedFromResId());
        // Each tap toggles between paused with the play icon and playing with the stop icon.
        oynat.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playicon, shadowOf(oynat.getDrawable()).getCreatedFromResId());
        oynat.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.stopicon, shadowOf(oynat.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekBarShowsAndSetsTheMusicVolume() {
        AudioManager ses = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 4 is set before the screen is built, so the bar's starting position must come
        // from the stream.
        ses.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        SeekBar bar = ac().findViewById(R.id.seekBar);
        // The bar spans the music stream's range, so one progress step is one volume step.
        assertEquals(ses.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(4, bar.getProgress());
        // setProgress reports fromUser as false, so the screen must apply the value whatever its
        // source; 9 also requires a stream maximum of at least 9.
        bar.setProgress(9);
        assertEquals(9, ses.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ringtoneNotificationAndAlarmButtonsCopyRegisterAndSetTheDefault() throws Exception {
        // Each row holds a button, the RingtoneManager type it sets, the one media-store flag it
        // must raise and the toast it shows.
        Object[][] dugmeler = {
                {R.id.button3, RingtoneManager.TYPE_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "Zil sesi olarak ayarlandı."},
                {R.id.button4, RingtoneManager.TYPE_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION, "Bildirim sesi olarak ayarlandı."},
                {R.id.button5, RingtoneManager.TYPE_ALARM, MediaStore.Audio.Media.IS_ALARM, "Alarm sesi olarak ayarlandı."}};
        soundplay activity = ac();
        byte[] ham;
        // The raw resource's bytes are what the copy and the stored size are compared with.
        try (InputStream in = activity.getResources().openRawResource(R.raw.celas)) {
            ham = in.readAllBytes();
        }
        for (Object[] d : dugmeler) {
            activity.findViewById((Integer) d[0]).performClick();
            // Tapped twice: the second copy must replace the first file and its row, so one row
            // remains, not two.
            activity.findViewById((Integer) d[0]).performClick();
            assertArrayEquals(ham, Files.readAllBytes(Paths.get(dosya)));
            List<ContentValues> satirlar = medya.rows();
            // One row even after two taps of each button means every tap must remove the earlier
            // row for this path before adding its own.
            assertEquals(1, satirlar.size());
            ContentValues satir = satirlar.get(0);
            assertEquals(dosya, satir.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals("Celasun", satir.getAsString(MediaStore.MediaColumns.TITLE));
            // SIZE must equal the length of the raw bytes, the whole file.
            assertEquals(Long.valueOf(ham.length), satir.getAsLong(MediaStore.MediaColumns.SIZE));
            assertEquals("audio/mp3", satir.getAsString(MediaStore.MediaColumns.MIME_TYPE));
            // 1000 is the duration telefon gave this path.
            assertEquals(Integer.valueOf(1000), satir.getAsInteger(MediaStore.Audio.Media.DURATION));
            for (String bayrak : new String[] {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
                    MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_MUSIC}) {
                // Only the button's own flag is true and the other three, IS_MUSIC included, are
                // false; the flag name serves as the assertion message.
                assertEquals(bayrak, bayrak.equals(d[2]), satir.getAsBoolean(bayrak));
            }
            // The default for the button's type is read back from the system settings.
            Uri varsayilan = RingtoneManager.getActualDefaultRingtoneUri(activity, (Integer) d[1]);
            // the default points at the row that stays, not at the deleted one
            assertEquals("audio/mp3", activity.getContentResolver().getType(varsayilan));
            assertEquals(d[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aCopyThatCannotBeWrittenIsNeitherRegisteredNorReportedAsSet() throws Exception {
        // klasor is the cukur_muzikleri folder; its parent is made first so createNewFile can
        // succeed.
        File klasor = new File(dosya).getParentFile();
        klasor.getParentFile().mkdirs();
        // a file where the folder should be, so the copy cannot be written
        assertTrue(klasor.createNewFile());
        soundplay activity = ac();
        // All three buttons are tried against the blocked path.
        for (int dugme : new int[] {R.id.button3, R.id.button4, R.id.button5}) {
            activity.findViewById(dugme).performClick();
        }
        // Neither a row nor a toast: a failed copy must stop before registering or announcing it.
        assertTrue(medya.rows().isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareSendsTheCopiedFileAsAudioThatOtherAppsCanRead() throws Exception {
        soundplay activity = ac();
        activity.findViewById(R.id.button6).performClick();
        Intent secici = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        Intent paylas = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, paylas.getAction());
        assertEquals("audio/*", paylas.getType());
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((paylas.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = paylas.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI, not a file path.
        assertEquals("content", uri.getScheme());
        try (InputStream gelen = activity.getContentResolver().openInputStream(uri);
                InputStream ham = activity.getResources().openRawResource(R.raw.celas)) {
            // Reading through the URI must yield the raw resource's bytes, so the shared file is a
            // full copy.
            assertArrayEquals(ham.readAllBytes(), gelen.readAllBytes());
        }
    }

    @Test
    public void backStopsTheSoundAndOpensTheGridItCameFrom() {
        // who selects the grid to return to: bir for sezonbir, iki for sezoniki.
        for (String[] b : new String[][] {{"bir", sezonbir.class.getName()}, {"iki", sezoniki.class.getName()}}) {
            soundplay.who = b[0];
            soundplay activity = ac();
            // The shadow is taken before back so the released player's state can still be read.
            ShadowMediaPlayer oynatici = shadowOf(activity.mediaPlayer);
            activity.onBackPressed();
            // END is the state a player reaches after release.
            assertEquals(ShadowMediaPlayer.State.END, oynatici.getState());
            assertEquals(b[1], MainActivityTest.acilan(activity));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void recreatingTheScreenReleasesTheOldPlayer() {
        ActivityController<soundplay> ekran = Robolectric.buildActivity(soundplay.class).setup();
        ShadowMediaPlayer eski = shadowOf(ekran.get().mediaPlayer);
        // recreate destroys this instance and builds a new one; the old player must be released
        // and the new one playing.
        ekran.recreate();
        assertEquals(ShadowMediaPlayer.State.END, eski.getState());
        assertTrue(ekran.get().mediaPlayer.isPlaying());
    }

    @Test
    public void mimeTypeFollowsTheSuffix() {
        soundplay activity = ac();
        // .3gpp must give audio/3gpp, .mp3 gives audio/mp3, and .3gp falls to audio/mpeg.
        assertEquals("audio/3gpp", activity.uzantibulma("a.3gpp"));
        assertEquals("audio/mp3", activity.uzantibulma("a.mp3"));
        assertEquals("audio/mpeg", activity.uzantibulma("a.3gp"));
    }

    @Test
    public void durationOfAFileWithoutOneThrows() {
        try {
            // yok.mp3 has no duration in the metadata retriever, so surebulma must throw
            // NumberFormatException.
            ac().surebulma(Environment.getExternalStorageDirectory().getPath() + "/cukur_muzikleri/yok.mp3");
            fail("no NumberFormatException");
        } catch (NumberFormatException beklenen) {
            // as surebulma's comment says
        }
    }
}
