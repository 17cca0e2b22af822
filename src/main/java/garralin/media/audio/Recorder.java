/*
 * Records a capture line into a file or an OutputStream in audioFileFormatType, which is WAVE
 * unless set otherwise. Each rec opens and starts the line through startTargetDataLine. It then
 * wraps the line in the AudioInputStream from createAudioInputStream, whose reads pass through the
 * optional AudioFilter. That stream goes to AudioSystem.write, which blocks the caller until the
 * stream reports its end. stop and close act on the same line and are meant for another thread.
 */
package garralin.media.audio;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

public class Recorder
{
	private TargetDataLine targetDataLine;
	private AudioFileFormat.Type audioFileFormatType;
	private AudioFilter audioFilter;
	
	public Recorder() throws LineUnavailableException
	{
		this(new Microphone());
	}
	
	public Recorder(Microphone microphone)
	{
		// Shares the microphone's line instead of getting a new one.
		this(microphone.getTargetDataLine());
	}
	
	public Recorder(AudioFormat audioFormat) throws LineUnavailableException
	{
		this((TargetDataLine) AudioSystem.getLine(new DataLine.Info(TargetDataLine.class, audioFormat)));
	}
	
	public Recorder(TargetDataLine targetDataLine)
	{
		this(targetDataLine, AudioFileFormat.Type.WAVE);
	}
	
	public Recorder(TargetDataLine targetDataLine, AudioFileFormat.Type audioFileFormatType)
	{
		this.targetDataLine = targetDataLine;
		setAudioFileFormatType(audioFileFormatType);
	}
	
	public void setAudioFileFormatType(AudioFileFormat.Type audioFileFormatType)
	{
		this.audioFileFormatType = audioFileFormatType;
	}
	
	public AudioFileFormat.Type getAudioFileFormatType()
	{
		return audioFileFormatType;
	}
	
	public void rec(String file) throws LineUnavailableException, IOException
	{
		rec(new File(file));
	}
	
	public void rec(final File file) throws LineUnavailableException, IOException
	{
		startTargetDataLine();
       	AudioInputStream audioInputStream = createAudioInputStream();
       	try
		{
       		// Blocks until the stream ends; the stream is closed even if writing throws.
       		AudioSystem.write(audioInputStream, audioFileFormatType, file);
		}
		finally
		{
	    	audioInputStream.close();
		}
	}

	public void rec(final OutputStream outputStream) throws LineUnavailableException, IOException
	{
		try
		{
			startTargetDataLine();
	       	AudioInputStream audioInputStream = createAudioInputStream();
	       	try
			{
	       		AudioSystem.write(audioInputStream, audioFileFormatType, outputStream);
	       		outputStream.flush();
			}
			finally
			{
		    	audioInputStream.close();
			}
		}
		finally
		{
			// The caller's stream is closed too, whether or not the recording succeeded.
			outputStream.close();
		}
	}

	protected void startTargetDataLine() throws LineUnavailableException
	{
		// Both rec methods call this before creating the stream; the line opens with the format it
		// already has.
		targetDataLine.open(targetDataLine.getFormat());
		targetDataLine.start();
	}
	
	/**
	 * audioFilter is read on every call, so a filter set during recording applies from the next
	 * read onward. It gets b after the read, and what it returns is what is written.
	 */
	protected AudioInputStream createAudioInputStream()
	{
		return new AudioInputStream(targetDataLine)
	       	{
				public int read(byte b[], int off, int len) throws IOException 
				{
					int n = super.read(b, off, len);
					if (audioFilter != null && n > 0)
					{
						// With off 100 and n 50, the filter is given all of b, and bytes 100 to
						// 149 of its result are copied back into b.
						System.arraycopy(audioFilter.filter(b), off, b, off, n);
					}
					return n;
				}
			};
	}
	
	public void stop()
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
	
	public void setAudioFilter(AudioFilter audioFilter)
	{
		this.audioFilter = audioFilter;
	}
	
	public AudioFilter getAudioFilter()
	{
		return audioFilter;
	}
}
