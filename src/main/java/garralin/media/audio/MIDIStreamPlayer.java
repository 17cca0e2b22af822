package garralin.media.audio;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;

import garralin.media.StreamPlayer;

/**
 * Plays a MIDI Sequence once on the default sequencer. play returns when the sequence has ended,
 * and closes the sequencer.
 */
public class MIDIStreamPlayer implements StreamPlayer
{
  /** The meta event type that marks the end of a track. */
  private static final int END_OF_TRACK = 47;

  private Sequence sequence;

  public MIDIStreamPlayer(Sequence sequence)
  {
    this.sequence = sequence;
  }

  public void play() throws MidiUnavailableException, InvalidMidiDataException, InterruptedException
  {
    final Sequencer sequencer = MidiSystem.getSequencer();
    sequencer.open();
    try
    {
      sequencer.setSequence(sequence);
      final Object end = new Object();
      sequencer.addMetaEventListener(new MetaEventListener()
      {
        public void meta(MetaMessage meta)
        {
          if (meta.getType() == END_OF_TRACK)
          {
            synchronized (end)
            {
              end.notifyAll();
            }
          }
        }
      });
      synchronized (end)
      {
        sequencer.start();
        while (sequencer.isRunning())
        {
          end.wait(100);
        }
      }
    }
    finally
    {
      sequencer.close();
    }
  }
}
