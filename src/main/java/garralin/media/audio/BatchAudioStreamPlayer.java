/*
 * Queues AudioInputStreams and plays them in order on one SourceDataLine. The first stream fixes
 * the line's format, and later streams are converted to it. The constructor gets the line and
 * queues the first stream, but nothing plays until play() starts a PlayTask thread. That thread
 * opens the line, takes streams from the head of audio_list, writes them in whole frames, and
 * finally drains and closes the line. addAudioInputStream appends to the shared list and
 * interrupts the thread to cut short its idle wait. A thread that ends while streams are still
 * queued, and close() was not called, starts its own successor.
 */
package garralin.media.audio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import garralin.media.StreamPlayer;

/**
 * Plays queued AudioInputStreams one after another on one SourceDataLine from a background thread,
 * and stops once the queue stays empty for timeout milliseconds (a later play() starts it again)
 * or close() is called.
 */
public class BatchAudioStreamPlayer implements StreamPlayer
{
	/**
	 * Shared by callers of addAudioInputStream and the play thread. The play thread reads index 0
	 * and removes it only after the listener has been given it.
	 */
	private List audio_list = Collections.synchronizedList(new ArrayList());                          
	private AudioFormat format;
	private SourceDataLine line;
	/**
	 * Bytes per frame of format; every write to the line is a multiple of it.
	 */
	private int framesize;
	/**
	 * Room for 4096 frames; it also carries a partial frame from one read to the next.
	 */
	private byte[] buffer;
    /**
     * Whether line.start() has run in the current play thread; it is reset each time a thread
     * opens the line.
     */
    private boolean started;
    /**
     * Set by close(). The play loops check it before each stream and each read, so playback stops
     * at the next buffer and the line is then drained.
     */
    private boolean close = false;
    /**
     * The running play thread, or null. play() and the restart in PlayTask set it, and a thread
     * clears it as it ends.
     */
    private PlayTask playTask;
    /**
     * Milliseconds the thread waits on an empty queue before ending. The one-argument constructor
     * passes 0, so the thread ends as soon as the queue is empty.
     */
    private long timeout;
    private BatchAudioStreamPlayerListener listener;
    
	public BatchAudioStreamPlayer(AudioInputStream audioInputStream) throws LineUnavailableException
    {
        this(audioInputStream, 0, null);
    }
	
	public BatchAudioStreamPlayer(AudioInputStream audioInputStream, long timeout, BatchAudioStreamPlayerListener listener) throws LineUnavailableException
    {

        this.timeout = timeout;
        this.listener = listener;
		format = audioInputStream.getFormat();
		DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
		if(AudioSystem.isLineSupported(info) == false)
		{
			// Fallback when the line cannot take the stream's format: signed 16-bit little-endian
			// PCM at the same rate and channel count, converted by AudioSystem.
			AudioFormat pcm = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
			audioInputStream = AudioSystem.getAudioInputStream(pcm, audioInputStream);
			format = audioInputStream.getFormat();
			info = new DataLine.Info(SourceDataLine.class, format);
		}
		line = (SourceDataLine) AudioSystem.getLine(info);
		framesize = format.getFrameSize();
		buffer = new byte[4096 * framesize];
		// format is set by now, so the first stream matches it and is queued unconverted.
		addAudioInputStream(audioInputStream);
    }
	
	/**
	 * Starts a thread only when playTask is null, and does nothing while one is recorded. This
	 * takes the same lock as the restart in PlayTask's finally.
	 */
	public synchronized void play() throws IOException, LineUnavailableException
	{
		if(playTask == null)
		{
			playTask = new PlayTask();
			playTask.start();
		}
	}

	private class PlayTask extends Thread
	{
    	public void run()
    	{
			try
			{
				line.open(format);
		        started = false;
		    	for(;;)
		        {
		    		if(close) 
		    			break;
		    		//есть ли данные
		        	if(audio_list.size() == 0)
		        	{
			    		try
			    		{
			    	    	// An interrupt from addAudioInputStream ends the sleep early. The
			    	    	// catch swallows it, skips the check below, and goes on to the queue
			    	    	// test.
			    	    	Thread.sleep(timeout);
		    	    		if(audio_list.size() == 0)
		    	    		{
		    	    			break;
		    	    		}
			    		}
			    		catch(InterruptedException ee)
			    		{
			    		}
		        	}
		        	
		        	//поток игры
		        	if(audio_list.size() > 0)
		        	{
			        	AudioInputStream audioInputStream = (AudioInputStream) audio_list.get(0);
			
			        	try
			        	{
			        		if(listener != null)
			        		{
			        			// The listener may hand back a different stream; the returned one
			        			// is the stream that is played and later closed.
			        			audioInputStream = listener.getAudioInputStream(audioInputStream);
			        		}
			        		//remove the stream being played from the queue
			        		audio_list.remove(0);
			        		int numbytes = 0;
			        		for(;;)
			        		{
			        			if(close) break;
			        			// Reads in after any leftover bytes kept from the previous pass.
			        			int bytesread = audioInputStream.read(buffer, numbytes, buffer.length - numbytes);
			        			if(bytesread == -1) break;
			        			numbytes += bytesread;
			        			if(started == false)
			        			{
			        				// The line is started on the first data this thread reads and
			        				// stays started for every later stream.
			        				line.start();
			        				started = true;
			        			}
			        			// Only whole frames go to the line. With framesize 4 and numbytes
			        			// 10, 8 bytes are written and the 2 left over move to the front of
			        			// buffer for the next read.
			        			int bytestowrite = (numbytes / framesize) * framesize;
			        			line.write(buffer, 0, bytestowrite);
			        			int remaining = numbytes - bytestowrite;
			        			if(remaining > 0)
			        			{
			        				System.arraycopy(buffer, bytestowrite, buffer, 0, remaining);
			        			}
			        			numbytes = remaining;
			        		}
			        	}
			        	finally
			        	{ 
			        		// The stream is closed on its own thread, so the play thread goes on
			        		// without waiting. This also runs when reading throws.
			        		new CloseAudioInputStreamTask(audioInputStream).start();
			        	}
		        	}
		        }
			
		        // Reached after close() or an idle timeout; drain blocks until the written bytes
		        // have played.
		        line.drain();
			}
			catch(Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
		        if(line != null)
		        {
		        	line.close();
		        }
		        // Cleared before the check below, so a stream queued after the loop's last empty
		        // test still gets a new thread.
		        playTask = null;
				if(listener != null)
				{
					listener.closed();
				}
				// A stream added while this thread was ending gets a new play thread.
				synchronized(BatchAudioStreamPlayer.this)
				{
					if(!close && playTask == null && audio_list.size() > 0)
					{
						playTask = new PlayTask();
						playTask.start();
					}
				}
			}
    	}
	}
	
	/**
	 * Closes one stream off the play thread; an IOException from close is ignored.
	 */
	private class CloseAudioInputStreamTask extends Thread
	{
		private AudioInputStream audioInputStream;
		
		public CloseAudioInputStreamTask(AudioInputStream audioInputStream)
		{
			this.audioInputStream = audioInputStream;
		}
		
    	public void run()
    	{
    		try
    		{
		    	if(audioInputStream != null)
		    	{
		    		audioInputStream.close();
		    	}
    		}
    		catch(IOException e)
    		{
    		}
    	}
	}
	
	public void close()
	{
		// Takes effect at the play thread's next check. It does not interrupt a sleep, so an idle
		// thread may first wait out timeout.
		close = true;
	}
	
	public void addAudioInputStream(AudioInputStream audioInputStream)
	{
		// Later streams are converted to the line's format, as the first one was.
		if(format != null && !audioInputStream.getFormat().matches(format))
			audioInputStream = AudioSystem.getAudioInputStream(format, audioInputStream);
		audio_list.add(audioInputStream);
		// Wakes a sleeping play thread but never starts one, so play() is needed after a thread
		// has ended.
		if(playTask != null) playTask.interrupt();
	}
	
	public interface BatchAudioStreamPlayerListener
	{
		/**
		 * Called after the line is closed, each time a play thread ends.
		 */
		public void closed();
		
		/**
		 * Called with each stream as it leaves the queue; the stream returned is the one played.
		 */
		public AudioInputStream getAudioInputStream(AudioInputStream audioInputStream);
	}
}
