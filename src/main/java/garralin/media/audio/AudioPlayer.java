/*
 * Plays sampled audio held entirely in memory by a Java Sound Clip. The constructor opens the clip
 * from the given stream, decoding it to 16-bit signed little-endian PCM first when no Clip
 * supports the stream's own format. It then closes the stream and records the clip length in
 * microseconds. Every Player method after that delegates to the clip, and extra accessors expose
 * its gain, pan and other controls.
 */
package garralin.media.audio;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import garralin.media.Player;

public class AudioPlayer implements Player
{
  /**
   * Filled by the constructor and used by every later method.
   */
  private Clip clip;

  /**
   * Clip duration in microseconds, read once after opening; skip checks requested positions
   * against it.
   */
  private long audioLength;

  public AudioPlayer(AudioInputStream audioInputStream) throws IOException, LineUnavailableException
  {
    try
    {
      AudioFormat format = audioInputStream.getFormat();
      DataLine.Info info = new DataLine.Info(Clip.class, audioInputStream.getFormat());

      // The conversion keeps sample rate and channel count and changes only the sample encoding.
      if (!AudioSystem.isLineSupported(info))
      {
        // convert to 16-bit signed little-endian PCM
        AudioFormat pcm = new AudioFormat
            (format.getSampleRate(), 16, format.getChannels(), true, false);
        
        audioInputStream = AudioSystem.getAudioInputStream(pcm, audioInputStream);
        
        format = audioInputStream.getFormat();
        info = new DataLine.Info(SourceDataLine.class, format);
      }

      this.clip = AudioSystem.getClip();
      // Opening loads the stream's audio data into the clip, which is why the stream can be closed
      // straight afterwards.
      this.clip.open(audioInputStream);
    }
    finally
    {
      // Runs whether opening succeeds or throws, so the stream (the converted one if conversion
      // happened) is closed on every path.
      audioInputStream.close();
    }
    this.audioLength = this.clip.getMicrosecondLength();
  }

  public long getLength()
  {
    return this.audioLength;
  }

  public void play()
  {
    this.clip.start();
  }

  public void pause()
  {
    // Stopping a Clip keeps its current position, so a later play resumes from there.
    this.clip.stop();
  }

  public void stop()
  {
    this.clip.stop();
    // Rewinding after stopping is what makes stop differ from pause.
    this.clip.setMicrosecondPosition(0L);
  }

  public void skip(long pos)
  {
    // Out-of-range positions are ignored without error: with a 5,000,000 µs clip, skip(-1) and
    // skip(6000000) do nothing, while skip(5000000) seeks to the very end.
    if ((pos < 0L) || (pos > this.audioLength))
    {
      return;
    }
    this.clip.setMicrosecondPosition(pos);
  }

  public long getPosition()
  {
    return this.clip.getMicrosecondPosition();
  }

  public boolean isPlaying()
  {
    // Reports whether the line is actively doing I/O, not merely started.
    return this.clip.isActive();
  }

  public void close()
  {
    if (this.clip != null) this.clip.close();
  }

  public FloatControl getGainControl()
  {
    // Line.getControl throws IllegalArgumentException when the clip has no such control, and this
    // applies to the pan lookup below too.
    return (FloatControl)this.clip.getControl(FloatControl.Type.MASTER_GAIN);
  }

  public FloatControl getPanControl()
  {
    return (FloatControl)this.clip.getControl(FloatControl.Type.PAN);
  }

  public Control getControl(Control.Type control)
  {
    return this.clip.getControl(control);
  }

  public Clip getClip()
  {
    return this.clip;
  }
}
