// Stand-in for a sound device (this machine has no sound card): the mixer of SoundMixerProvider and its lines.
// Output lines consume bytes at the format's rate; the input line gives a quiet 440 Hz tone at that rate.
package standin.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

public class SoundMixer implements Mixer {
	private static final int NS = AudioSystem.NOT_SPECIFIED;

	private static final AudioFormat[] FORMATS = {
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, false),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 16, NS, NS, NS, true),
			new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NS, 8, NS, NS, NS, false),
			new AudioFormat(AudioFormat.Encoding.PCM_UNSIGNED, NS, 8, NS, NS, NS, false) };

	private static final Line.Info[] SOURCES = { new DataLine.Info(SourceDataLine.class, FORMATS, NS, NS),
			new DataLine.Info(Clip.class, FORMATS, NS, NS) };

	private static final Line.Info[] TARGETS = { new DataLine.Info(TargetDataLine.class, FORMATS, NS, NS) };

	private final Mixer.Info info = new Mixer.Info("Stand-in sound device", "garralin", "plays and records nothing", "1.0") {
	};

	public Mixer.Info getMixerInfo() {
		return info;
	}

	public Line.Info[] getSourceLineInfo() {
		return SOURCES.clone();
	}

	public Line.Info[] getTargetLineInfo() {
		return TARGETS.clone();
	}

	public Line.Info[] getSourceLineInfo(Line.Info request) {
		return matching(SOURCES, request);
	}

	public Line.Info[] getTargetLineInfo(Line.Info request) {
		return matching(TARGETS, request);
	}

	private static Line.Info[] matching(Line.Info[] infos, Line.Info request) {
		List found = new ArrayList();
		for (int i = 0; i < infos.length; i++) {
			if (request.matches(infos[i])) {
				found.add(infos[i]);
			}
		}
		return (Line.Info[]) found.toArray(new Line.Info[found.size()]);
	}

	public boolean isLineSupported(Line.Info request) {
		return getSourceLineInfo(request).length > 0 || getTargetLineInfo(request).length > 0;
	}

	public Line getLine(Line.Info request) throws LineUnavailableException {
		if (!isLineSupported(request)) {
			throw new IllegalArgumentException("line not supported: " + request);
		}
		AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
		if (request instanceof DataLine.Info && ((DataLine.Info) request).getFormats().length > 0) {
			AudioFormat asked = ((DataLine.Info) request).getFormats()[0];
			if (asked.getSampleRate() != NS && asked.getChannels() != NS) {
				format = asked;
			}
		}
		Class type = request.getLineClass();
		if (Clip.class.isAssignableFrom(type)) {
			return new StandInClip(format);
		}
		if (TargetDataLine.class.isAssignableFrom(type)) {
			return new StandInTargetLine(format);
		}
		return new StandInSourceLine(format);
	}

	public int getMaxLines(Line.Info request) {
		return isLineSupported(request) ? NS : 0;
	}

	/**
	 * Open lines are not tracked, so this gives an empty array even while lines are open, whereas
	 * a Java Sound mixer lists its open source lines here; getTargetLines below does the same.
	 */
	public Line[] getSourceLines() {
		return new Line[0];
	}

	public Line[] getTargetLines() {
		return new Line[0];
	}

	/**
	 * This and unsynchronize do nothing, while a Java Sound mixer throws IllegalArgumentException
	 * for lines it cannot synchronize, which isSynchronizationSupported reports here for all
	 * lines.
	 */
	public void synchronize(Line[] lines, boolean maintainSync) {
	}

	public void unsynchronize(Line[] lines) {
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	public void open() {
	}

	public void close() {
	}

	public boolean isOpen() {
		return true;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("no control " + control);
	}

	public void addLineListener(LineListener listener) {
	}

	public void removeLineListener(LineListener listener) {
	}

	/**
	 * What the three lines share: format, open and running state, and the frame position kept by
	 * the clock.
	 */
	abstract static class StandInLine implements DataLine {
		protected AudioFormat format;
		protected boolean open;
		protected boolean running;
		/** frames passed before the current run */
		protected long frames;
		/** when the current run started, in nanoseconds */
		protected long startedAt;

		StandInLine(AudioFormat format) {
			this.format = format;
		}

		protected float frameRate() {
			return format.getFrameRate() > 0 ? format.getFrameRate() : format.getSampleRate();
		}

		protected int frameSize() {
			return format.getFrameSize() > 0 ? format.getFrameSize() : 1;
		}

		protected synchronized long elapsedFrames() {
			if (!running) {
				return frames;
			}
			return frames + (long) ((System.nanoTime() - startedAt) / 1e9 * frameRate());
		}

		/** Waits until the clock has passed the given frame. */
		protected void waitFor(long frame) {
			long ahead = frame - elapsedFrames();
			if (running && ahead > 0) {
				try {
					Thread.sleep((long) (ahead * 1000 / frameRate()) + 1);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		public void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
			open(format);
		}

		protected void checkFrames(int len) {
			if (len % frameSize() != 0) {
				throw new IllegalArgumentException("non-integral number of frames: " + len);
			}
		}

		public synchronized void open(AudioFormat format) throws LineUnavailableException {
			this.format = format;
			open();
		}

		public synchronized void open() throws LineUnavailableException {
			if (!open) {
				open = true;
				frames = 0;
			}
		}

		public synchronized void close() {
			stop();
			open = false;
		}

		public synchronized void start() {
			if (open && !running) {
				startedAt = System.nanoTime();
				running = true;
			}
		}

		public synchronized void stop() {
			if (running) {
				frames = elapsedFrames();
				running = false;
			}
		}

		public boolean isOpen() {
			return open;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isActive() {
			return running;
		}

		public AudioFormat getFormat() {
			return format;
		}

		/**
		 * Drain and flush do nothing for the clip and the target line, whereas in Java Sound drain
		 * blocks until queued data is played and flush discards it.
		 */
		public void drain() {
		}

		public void flush() {
		}

		public int getBufferSize() {
			return (int) frameRate() * frameSize() / 2;
		}

		public int available() {
			return getBufferSize();
		}

		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		public long getLongFramePosition() {
			return elapsedFrames();
		}

		public long getMicrosecondPosition() {
			return (long) (getLongFramePosition() * 1e6 / frameRate());
		}

		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		public Line.Info getLineInfo() {
			return new DataLine.Info(getClass().getInterfaces()[0], format);
		}

		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no control " + control);
		}

		/**
		 * Listeners are dropped, so no LineEvent for open, close, start or stop is ever sent,
		 * unlike Java Sound lines, which notify their registered listeners.
		 */
		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	static class StandInSourceLine extends StandInLine implements SourceDataLine {
		private long written;

		StandInSourceLine(AudioFormat format) {
			super(format);
		}

		/** Takes the bytes at the format's rate: returns once the clock has reached their end. */
		public int write(byte[] b, int off, int len) {
			checkFrames(len);
			written += len / frameSize();
			waitFor(written - getBufferSize() / frameSize());
			return len;
		}

		public void drain() {
			waitFor(written);
		}
	}

	static class StandInTargetLine extends StandInLine implements TargetDataLine {
		private long read;

		StandInTargetLine(AudioFormat format) {
			super(format);
		}

		/**
		 * Gives the bytes at the format's rate. Once the line is stopped or closed it gives -1, so a
		 * stream read from it ends.
		 */
		public int read(byte[] b, int off, int len) {
			checkFrames(len);
			if (!running) {
				// A Java Sound target line that is stopped or closed returns the count of bytes
				// read so far, never -1 as here.
				return -1;
			}
			int count = len / frameSize();
			waitFor(read + count);
			int bytes = format.getSampleSizeInBits() / 8;
			for (int i = 0; i < count; i++) {
				// a quiet 440 Hz tone, a quarter of full scale
				double value = 0.25 * Math.sin(2 * Math.PI * 440 * (read + i) / frameRate());
				for (int c = 0; c < format.getChannels(); c++) {
					int at = off + (i * format.getChannels() + c) * bytes;
					if (bytes == 2) {
						int sample = (int) (value * 32767);
						b[at + (format.isBigEndian() ? 0 : 1)] = (byte) (sample >> 8);
						b[at + (format.isBigEndian() ? 1 : 0)] = (byte) sample;
					} else {
						int sample = (int) (value * 127);
						b[at] = (byte) (AudioFormat.Encoding.PCM_UNSIGNED.equals(format.getEncoding()) ? sample + 128 : sample);
					}
				}
			}
			read += count;
			return len;
		}
	}

	static class StandInClip extends StandInLine implements Clip {
		private int frameLength;

		StandInClip(AudioFormat format) {
			super(format);
		}

		public void open(AudioFormat format, byte[] data, int offset, int bufferSize) throws LineUnavailableException {
			this.format = format;
			frameLength = bufferSize / frameSize();
			open();
		}

		public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			byte[] bytes = out.toByteArray();
			open(stream.getFormat(), bytes, 0, bytes.length);
		}

		public int getFrameLength() {
			return frameLength;
		}

		public long getMicrosecondLength() {
			return (long) (frameLength * 1e6 / frameRate());
		}

		public long getLongFramePosition() {
			return Math.min(elapsedFrames(), frameLength);
		}

		public synchronized void setFramePosition(int frames) {
			this.frames = Math.max(0, Math.min(frames, frameLength));
			startedAt = System.nanoTime();
		}

		public void setMicrosecondPosition(long microseconds) {
			setFramePosition((int) (microseconds * frameRate() / 1e6));
		}

		/**
		 * Loop points and loop are ignored, so the clip's clock runs through its frames once,
		 * while a Java Sound Clip repeats the loop range the given number of times.
		 */
		public void setLoopPoints(int start, int end) {
		}

		public void loop(int count) {
		}

		/** Plays while the clock has not passed the end of the data. */
		public boolean isActive() {
			return running && elapsedFrames() < frameLength;
		}
	}
}
