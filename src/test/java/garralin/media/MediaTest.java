/*
 * Exercises the audio players, converters and recorders on generated material: a 440 Hz tone in 8
 * kHz 16-bit mono PCM, u-law versions of it, and a three-note MIDI file. Players are checked for
 * length, position and blocking time, and the batch player for converting and queueing streams.
 * AudioUtil is checked for cutting, merging and codec round trips, and Recorder and Microphone
 * against the system's capture device.
 */
package garralin.media;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import garralin.media.audio.AudioFilter;
import garralin.media.audio.AudioPlayer;
import garralin.media.audio.AudioStreamPlayer;
import garralin.media.audio.AudioUtil;
import garralin.media.audio.BatchAudioStreamPlayer;
import garralin.media.audio.MIDIPlayer;
import garralin.media.audio.MIDIStreamPlayer;
import garralin.media.audio.Microphone;
import garralin.media.audio.Recorder;

public class MediaTest {
	/**
	 * 8000 Hz, 16 bits, one channel, signed, little-endian, so each frame is two bytes with the
	 * low byte first.
	 */
	static final AudioFormat FORMAT = new AudioFormat(8000, 16, 1, true, false);

	/** seconds of a 440 Hz tone, 8 kHz 16-bit mono */
	static AudioInputStream tone(double seconds) {
		int frames = (int) (8000 * seconds);
		byte[] data = new byte[frames * 2];
		for (int i = 0; i < frames; i++) {
			// Amplitude 8000 keeps the tone at about a quarter of the 16-bit range; the low byte
			// is stored first to match the little-endian format.
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			data[2 * i] = (byte) s;
			data[2 * i + 1] = (byte) (s >> 8);
		}
		// The frame length is given so later code can ask for it; 1 s gives 8000 frames and 16000
		// bytes.
		return new AudioInputStream(new ByteArrayInputStream(data), FORMAT, frames);
	}

	static AudioInputStream ulaw(double seconds) {
		// AudioSystem's own converter re-encodes to u-law at one byte per sample, keeping the
		// frame count.
		return AudioSystem.getAudioInputStream(AudioFormat.Encoding.ULAW, tone(seconds));
	}

	static File wav(double seconds) throws Exception {
		File file = File.createTempFile("tone", ".wav");
		AudioSystem.write(tone(seconds), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	static File midi() throws Exception {
		// At 24 ticks a quarter note, the three notes start at ticks 0, 12 and 24 and each lasts
		// 10 ticks, so the last one ends at tick 34.
		Sequence sequence = new Sequence(Sequence.PPQ, 24);
		Track track = sequence.createTrack();
		for (int i = 0; i < 3; i++) {
			track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60 + i * 4, 90), i * 12));
			track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60 + i * 4, 0), i * 12 + 10));
		}
		File file = File.createTempFile("notes", ".mid");
		MidiSystem.write(sequence, 0, file);
		return file;
	}

	@Test
	public void playsWavThroughAClip() throws Exception {
		Player player = AudioUtil.createPlayer(wav(1.0));
		assertTrue(player instanceof AudioPlayer);
		// Length and position are in microseconds: one second of tone is 1,000,000.
		assertEquals(1000000, player.getLength());
		player.play();
		Thread.sleep(100);
		assertTrue(player.isPlaying());
		player.pause();
		assertFalse(player.isPlaying());
		player.skip(500000);
		assertEquals(500000, player.getPosition(), 1000);
		// A skip past the end is expected to leave the position where it was.
		player.skip(2000000);
		assertEquals(500000, player.getPosition(), 1000);
		player.stop();
		assertEquals(0, player.getPosition());
		player.close();
	}

	@Test
	public void playsMidiOnTheSequencer() throws Exception {
		Player player = AudioUtil.createPlayer(midi());
		assertTrue(player instanceof MIDIPlayer);
		assertTrue(player.getLength() > 0);
		player.play();
		assertTrue(player.isPlaying());
		player.stop();
		assertFalse(player.isPlaying());
		assertEquals(0, player.getPosition());
		player.close();

		StreamPlayer stream = AudioUtil.createStreamPlayer(midi());
		assertTrue(stream instanceof MIDIStreamPlayer);
		long start = System.currentTimeMillis();
		stream.play();
		// play blocks until the sequence ends: at the default 120 beats a minute a quarter lasts
		// 0.5 s, so tick 34 comes at about 0.71 s.
		assertTrue(System.currentTimeMillis() - start >= 500);
	}

	@Test
	public void streamsWavAtItsRate() throws Exception {
		StreamPlayer stream = AudioUtil.createStreamPlayer(wav(0.5));
		assertTrue(stream instanceof AudioStreamPlayer);
		long start = System.currentTimeMillis();
		stream.play();
		// Streaming 0.5 s of audio is expected to block close to that long, at least 400 ms.
		assertTrue(System.currentTimeMillis() - start >= 400);
	}

	@Test
	public void batchPlaysStreamsInTurnAndClosesAfterItsTimeout() throws Exception {
		final Semaphore closed = new Semaphore(0);
		final StringBuilder played = new StringBuilder();
		// u-law, which the line takes only as PCM
		BatchAudioStreamPlayer batch = new BatchAudioStreamPlayer(ulaw(0.2), 300, new BatchAudioStreamPlayer.BatchAudioStreamPlayerListener() {
			public void closed() {
				closed.release();
			}

			public AudioInputStream getAudioInputStream(AudioInputStream audioInputStream) {
				// Logs each stream the player hands over: 0.2 s is 1600 frames and 0.1 s is 800,
				// and the encoding shows the u-law input already converted to PCM.
				played.append(audioInputStream.getFrameLength()).append(audioInputStream.getFormat().getEncoding()).append(' ');
				return audioInputStream;
			}
		});
		batch.addAudioInputStream(ulaw(0.1));
		long start = System.currentTimeMillis();
		batch.play();
		assertTrue(closed.tryAcquire(5, TimeUnit.SECONDS));
		assertEquals("1600PCM_SIGNED 800PCM_SIGNED ", played.toString());
		// Playing the queued 0.3 s alone takes about 300 ms.
		assertTrue(System.currentTimeMillis() - start >= 300);
		// after its timeout it plays again when asked
		batch.addAudioInputStream(tone(0.1));
		batch.play();
		assertTrue(closed.tryAcquire(5, TimeUnit.SECONDS));
		assertEquals("1600PCM_SIGNED 800PCM_SIGNED 800PCM_SIGNED ", played.toString());
	}

	@Test
	public void cutsMergesAndConverts() throws Exception {
		File source = wav(1.0);
		assertTrue(AudioUtil.isWAVFile(source));
		assertFalse(AudioUtil.isWAVFile(midi()));

		ByteArrayOutputStream cut = new ByteArrayOutputStream();
		// The cut starts at 0.25 s and lasts 0.5 s, which is 4000 frames; its first bytes equal
		// the source's from byte 4000, which is frame 2000 at two bytes a frame.
		AudioUtil.createSubAudio(source, cut, 0.25, 0.5);
		AudioInputStream part = AudioSystem.getAudioInputStream(new ByteArrayInputStream(cut.toByteArray()));
		assertEquals(4000, part.getFrameLength());
		AudioInputStream whole = AudioSystem.getAudioInputStream(source);
		whole.skip(4000);
		byte[] expected = new byte[100];
		whole.read(expected);
		byte[] got = new byte[100];
		part.read(got);
		assertArrayEquals(expected, got);

		File merged = File.createTempFile("merged", ".wav");
		AudioUtil.mergerAudio(new AudioInputStream[] { tone(0.25), tone(0.5), tone(0.25) }, merged);
		// 0.25 + 0.5 + 0.25 s of tone at 8000 frames a second make 8000 frames.
		assertEquals(8000, AudioSystem.getAudioInputStream(merged).getFrameLength());

		// PCM through u-law and A-law and back stays within the codec's step
		File pcm = File.createTempFile("tone", ".pcm");
		AudioUtil.WAVToPCM(source, pcm);
		for (boolean aLaw : new boolean[] { true, false }) {
			File coded = File.createTempFile("tone", ".law");
			File back = File.createTempFile("back", ".pcm");
			if (aLaw) {
				AudioUtil.WAVToAlaw(source, coded);
				AudioUtil.AlawToPCM(coded, back);
			} else {
				AudioUtil.WAVToulaw(source, coded);
				AudioUtil.ulawToPCM(coded, back);
			}
			// the samples alone are coded, not the 44-byte header
			assertEquals(8000, coded.length());
			byte[] a = java.nio.file.Files.readAllBytes(pcm.toPath());
			byte[] b = java.nio.file.Files.readAllBytes(back.toPath());
			assertEquals(a.length, b.length);
			for (int i = 0; i < a.length; i += 2) {
				int x = (short) ((a[i + 1] << 8) | (a[i] & 0xFF));
				int y = (short) ((b[i + 1] << 8) | (b[i] & 0xFF));
				// Each 16-bit sample is rebuilt little-endian and may differ by at most 16 or a
				// sixteenth of its size, whichever is larger; for x = 8000 that allows 500.
				assertTrue(x + " vs " + y, Math.abs(x - y) <= Math.max(16, Math.abs(x) / 16));
			}
		}

		// the WAV writer's header matches its data
		File rewritten = File.createTempFile("rewritten", ".wav");
		AudioUtil.PCMToWAV(pcm, rewritten);
		AudioInputStream read = AudioSystem.getAudioInputStream(rewritten);
		assertEquals(FORMAT.toString(), read.getFormat().toString());
		assertEquals(8000, read.getFrameLength());
		// 44 bytes of header plus 8000 frames of 2 bytes give 16044.
		assertEquals(16044, rewritten.length());
	}

	@Test
	public void recordsASetTimeWithAFilter() throws Exception {
		final Recorder recorder = new Recorder(FORMAT);
		recorder.setAudioFilter(new AudioFilter() {
			public byte[] filter(byte[] audioData) {
				byte[] half = audioData.clone();
				for (int i = 0; i + 1 < half.length; i += 2) {
					// Each sample is read little-endian, halved and written back on a copy, so the
					// caller's array is left as it was.
					short s = (short) (((half[i + 1] << 8) | (half[i] & 0xFF)) / 2);
					half[i] = (byte) s;
					half[i + 1] = (byte) (s >> 8);
				}
				return half;
			}
		});
		final File file = File.createTempFile("recorded", ".wav");
		// rec blocks the calling thread, so another thread stops and closes the recorder after 500
		// ms.
		Thread stopper = new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				recorder.stop();
				recorder.close();
			}
		};
		stopper.start();
		recorder.rec(file);
		AudioInputStream recorded = AudioSystem.getAudioInputStream(file);
		long frames = recorded.getFrameLength();
		// 500 ms at 8000 frames a second is 4000 frames, and anything from 3000 to 6000 is
		// accepted.
		assertTrue(String.valueOf(frames), frames >= 3000 && frames <= 6000);
		byte[] data = new byte[(int) frames * 2];
		new java.io.DataInputStream(recorded).readFully(data);
		int peak = 0;
		for (int i = 0; i + 1 < data.length; i += 2)
			peak = Math.max(peak, Math.abs((short) ((data[i + 1] << 8) | (data[i] & 0xFF))));
		// the device's tone peaks at a quarter of full scale, halved by the filter
		assertTrue(String.valueOf(peak), peak > 3000 && peak <= 4200);

		final Microphone microphone = new Microphone();
		Thread off = new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				microphone.OFF();
				microphone.close();
			}
		};
		off.start();
		// ON blocks like rec, returning once the other thread switches the microphone off after
		// 300 ms.
		microphone.ON();
		assertTrue(String.valueOf(microphone.getVolume()), microphone.getVolume() > 7000);
	}
}
