package d.p.a.call;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaPlayer;

public class SoundPlayer
{
    public MediaPlayer mediaPlayer;
    public AudioTrack audioTrack;
    public Context appContext;

    public SoundPlayer(Context context)
    {
        // Keeps the application context so a player held here does not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    public void stopAudioTrack() {
        if (audioTrack != null) {
            // Each field is nulled after release, so a second stop call is a no-op, and a released
            // instance is never reused.
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
