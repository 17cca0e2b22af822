/*
 * Reads a capture line in a loop and keeps the peak level of the latest chunk as volume. ON opens
 * and starts the line, then blocks the calling thread, reading chunks until the line is closed or
 * the stream ends. Each chunk goes to the optional AudioFilter, then to getLevel, then through the
 * overridable getVolume hook into the field. The loop checks isOpen on each pass, so close() from
 * another thread ends ON.
 */
package garralin.media.audio;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

public class Microphone
{
    private TargetDataLine targetDataLine;
    private short volume;
    private AudioFilter audioFilter;

    public Microphone() throws LineUnavailableException
    {
        // Signed PCM, 8000 Hz, 16-bit mono, 2-byte frames, little endian.
        this(new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 8000, 16, 1, 2, 8000, false));
    }

    public Microphone(AudioFormat audioFormat) throws LineUnavailableException
    {
        this((TargetDataLine) AudioSystem.getLine(new DataLine.Info(TargetDataLine.class, audioFormat)));
    }

    public Microphone(TargetDataLine targetDataLine)
    {
        this.targetDataLine = targetDataLine;
    }

    public void ON() throws LineUnavailableException, IOException
    {
        ON(new byte[2048], 2048); //64*32
    }

    public void ON(byte b[]) throws LineUnavailableException, IOException
    {
        ON(b, 2048); //64*32;
    }

    public void ON(int size) throws LineUnavailableException, IOException
    {
        // size sets only the BufferedInputStream's buffer; each chunk read stays 2048 bytes.
        ON(new byte[2048], size); //64*32;
    }

    public void ON(byte b[], int size) throws LineUnavailableException, IOException
    {
        targetDataLine.open(targetDataLine.getFormat());
        targetDataLine.start();
        BufferedInputStream bis = new BufferedInputStream(new AudioInputStream(targetDataLine), size);

        try
        {
            while (targetDataLine.isOpen() && bis.read(b) != -1)
            {
                if (audioFilter != null)
                	audioFilter.filter(b);
                volume = getVolume(getLevel(b));
            }
        } finally
        {
            bis.close();
        }
    }

    /**
     * Sits between the measured peak and the stored volume and returns it unchanged; subclasses
     * may rescale it.
     */
    protected short getVolume(short volume)
    {
        return volume;
    }

    /**
     * The peak of the 16-bit samples in b (the line's byte order), or of the 8-bit ones.
     */
    private short getLevel(byte b[])
    {
        AudioFormat format = targetDataLine.getFormat();
        int peak = 0;
        if (format.getSampleSizeInBits() == 16)
        {
            for (int i = 0; i + 1 < b.length; i += 2)
            {
                // The mask stops the low byte from sign-extending. Little-endian bytes 0x34, 0x12
                // give 0x1234 = 4660.
                int sample = format.isBigEndian() ? (short) ((b[i] << 8) | (b[i + 1] & 0xFF)) : (short) ((b[i + 1] << 8) | (b[i] & 0xFF));
                peak = Math.max(peak, Math.abs(sample));
            }
        }
        else
        {
            for (int i = 0; i < b.length; i++)
            {
                // 8-bit samples are read as signed bytes, so their peak is at most 128.
                peak = Math.max(peak, Math.abs(b[i]));
            }
        }
        // Math.abs(-32768) is 32768, one more than Short.MAX_VALUE, which is why the result is
        // clamped.
        return (short) Math.min(peak, Short.MAX_VALUE);
    }

    public void OFF()
    {
        targetDataLine.stop();
    }

    public void close()
    {
        targetDataLine.close();
    }

    public TargetDataLine getTargetDataLine()
    {
        return targetDataLine;
    }

    public short getVolume()
    {
        return volume;
    }

    public void setAudioFilter(AudioFilter audioFilter)
    {
        this.audioFilter = audioFilter;
    }

    public AudioFilter getAudioFilter()
    {
        return audioFilter;
    }
}
