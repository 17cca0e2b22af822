package garralin.media.audio;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import garralin.media.StreamPlayer;

/**
 * Plays one AudioInputStream through a SourceDataLine as it is read, without loading it whole.
 * play returns when the stream has been played, and closes the stream and the line.
 */
public class AudioStreamPlayer implements StreamPlayer
{
  private AudioInputStream audioInputStream;

  private AudioFormat format;

  private SourceDataLine line;

  public AudioStreamPlayer(AudioInputStream audioInputStream) throws LineUnavailableException
  {
    format = audioInputStream.getFormat();
    DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
    // As in AudioPlayer, a format the line cannot take is decoded to 16-bit signed little-endian
    // PCM at the same rate and channel count.
    if (!AudioSystem.isLineSupported(info))
    {
      AudioFormat pcm = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
      audioInputStream = AudioSystem.getAudioInputStream(pcm, audioInputStream);
      format = audioInputStream.getFormat();
      info = new DataLine.Info(SourceDataLine.class, format);
    }
    this.audioInputStream = audioInputStream;
    this.line = (SourceDataLine) AudioSystem.getLine(info);
  }

  public void play() throws IOException, LineUnavailableException
  {
    try
    {
      line.open(format);
      line.start();
      int framesize = format.getFrameSize();
      byte[] buffer = new byte[4096 * framesize];
      int numbytes = 0;
      int bytesread;
      while ((bytesread = audioInputStream.read(buffer, numbytes, buffer.length - numbytes)) != -1)
      {
        numbytes += bytesread;
        // Only whole frames go to the line; a partial frame waits for the next read.
        int bytestowrite = (numbytes / framesize) * framesize;
        line.write(buffer, 0, bytestowrite);
        numbytes -= bytestowrite;
        System.arraycopy(buffer, bytestowrite, buffer, 0, numbytes);
      }
      line.drain();
    }
    finally
    {
      line.close();
      audioInputStream.close();
    }
  }
}
