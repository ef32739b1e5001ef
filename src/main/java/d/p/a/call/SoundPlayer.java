/*
 * Plays two call sounds: a looped ring-back tone through AudioTrack and the looped default
 * ringtone through MediaPlayer. Each play method first releases any earlier instance of its own
 * kind, and each stop method releases and clears its field. The application context is kept, so
 * the object holds no activity reference.
 */
package d.p.a.call;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

public class SoundPlayer
{
    public MediaPlayer mediaPlayer;
    public AudioTrack audioTrack;
    public Context appContext;

    public SoundPlayer(Context context)
    {
        appContext = context.getApplicationContext();
    }

    /**
     * Release follows stop and the field is then nulled, so a second call does nothing.
     */
    public void stopAudioTrack() {
        if (audioTrack != null) {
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

    /**
     * Loops the ring-back tone (425 Hz, one second on and four off) on the call stream while the
     * far side rings, until stopAudioTrack.
     */
    public void playProgressTone() {
        stopAudioTrack();
        // 8000 samples per second, one channel.
        int sampleRate = 8000;
        // 16-bit samples, low byte first
        byte[] samples = new byte[sampleRate * 5 * 2];
        for (int i = 0; i < sampleRate; i++) {
            // Peak amplitude is a quarter of full scale, 32767 / 4 ≈ 8191 after truncation to
            // short.
            short sample = (short) (Math.sin(2 * Math.PI * 425 * i / sampleRate) * Short.MAX_VALUE / 4);
            samples[2 * i] = (byte) sample;
            samples[2 * i + 1] = (byte) (sample >> 8);
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples.length, AudioTrack.MODE_STATIC);
        audioTrack.write(samples, 0, samples.length);
        // Loop points are counted in frames: 80000 / 2 = 40000 frames, five seconds; a count of -1
        // loops until stopped.
        audioTrack.setLoopPoints(0, samples.length / 2, -1);
        audioTrack.play();
    }

    /**
     * Loops the default ringtone until stopMediaPlayer, unless the phone is set to silent or
     * vibrate.
     */
    public void playRingtoneIfAllowed() {
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // This return comes before stopMediaPlayer, so a ringtone that is already playing keeps
        // playing.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
            return;
        stopMediaPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            // The ring stream makes the ringer volume control the sound.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setDataSource(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            // On any failure the player is released and the field nulled, so stopMediaPlayer later
            // finds nothing to stop.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
