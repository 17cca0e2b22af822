/*
 * Holds one mutable long, starting at zero, that callers read and overwrite.
 */
package garralin.media.audio;

public class AudioLengthBean
{

  private long length = 0;

  public AudioLengthBean()
  {}

  public void setLength(long length)
  {
    this.length = length;
  }

  public long getLength()
  {
    return this.length;
  }
}
