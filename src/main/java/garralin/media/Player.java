/*
 * Declares a seekable playback contract: length, position, play, pause, stop, skip, activity query
 * and release.
 */
package garralin.media;

public interface Player
{
  public long getLength();
  
  public void play();
  
  public void pause();
  
  public void stop();
  
  public void skip(long pos);
  
  public long getPosition();
  
  public boolean isPlaying();
  
  public void close();
}
