/*
 * Declares one step that turns a 16-bit sample into a code.
 */
package garralin.media.audio.codec;

abstract class Compressor 
{
    protected abstract int compress( short sample );

}
