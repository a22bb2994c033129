package grapevine;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays the program's WAV sounds. Playing does not wait for the sound to end; each clip closes
 * itself when it stops.
 */
public class AudioPlayer {

    public AudioPlayer(){
    }

    /**
     * Returns as soon as playback starts. A file AudioSystem can't read throws before any clip is
     * taken.
     */
    public void playFileUsingClip(File Fwav) throws Exception{
        AudioInputStream ais = AudioSystem.getAudioInputStream(Fwav);
        final Clip clip = AudioSystem.getClip();
        try{
            clip.addLineListener(new LineListener(){
                public void update(LineEvent e){
                    // Closing on STOP frees the line once the sound has ended, so nothing else has
                    // to keep the clip.
                    if(e.getType() == LineEvent.Type.STOP)
                        clip.close();
                }
            });
            // Open loads the whole sound into the clip, so the stream can be closed before start.
            clip.open(ais);
        }finally{
            ais.close();
        }
        clip.start();
    }
}
