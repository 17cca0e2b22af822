/*
 * Declares one transformation from a byte array of audio data to another.
 */
package garralin.media.audio;

public interface AudioFilter
{
  public byte[] filter(byte[] audioData);
}
