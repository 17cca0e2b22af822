/*
 * Declares a single play operation allowed to throw any checked exception.
 */
package garralin.media;

public interface StreamPlayer
{
  public void play() throws Exception;
}
