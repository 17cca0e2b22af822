/*
 * Wraps the default MIDI sequencer as a Player, opening it and loading the sequence in the
 * constructor. pause and stop both halt the sequencer, but only stop rewinds to 0, so play after
 * pause resumes where it halted.
 */
package garralin.media.audio;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import garralin.media.Player;

/**
 * Plays a MIDI Sequence on the default sequencer. Length and positions are in microseconds.
 */
public class MIDIPlayer implements Player
{
  private Sequencer sequencer;

  public MIDIPlayer(Sequence sequence) throws MidiUnavailableException, InvalidMidiDataException
  {
    this.sequencer = MidiSystem.getSequencer();
    // The sequencer stays open from here until close.
    this.sequencer.open();
    this.sequencer.setSequence(sequence);
  }

  public long getLength()
  {
    return this.sequencer.getMicrosecondLength();
  }

  public void play()
  {
    this.sequencer.start();
  }

  public void pause()
  {
    this.sequencer.stop();
  }

  public void stop()
  {
    this.sequencer.stop();
    this.sequencer.setMicrosecondPosition(0L);
  }

  public void skip(long pos)
  {
    // Positions outside 0..length are ignored, as in AudioPlayer.
    if ((pos < 0L) || (pos > getLength()))
    {
      return;
    }
    // For a sequence 3,000,000 µs long, skip(3000000) is accepted and skip(3000001) is ignored.
    this.sequencer.setMicrosecondPosition(pos);
  }

  public long getPosition()
  {
    return this.sequencer.getMicrosecondPosition();
  }

  public boolean isPlaying()
  {
    // Also false once the sequence has played to its end.
    return this.sequencer.isRunning();
  }

  public void close()
  {
    this.sequencer.close();
  }
}
