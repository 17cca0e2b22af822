// Stand-in for a sound device (this machine has no sound card): a Java Sound MixerProvider whose one mixer gives
// a Clip, a SourceDataLine and a TargetDataLine that keep the format's rate in real time but play and record nothing.
package standin.sound;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SoundMixerProvider extends MixerProvider {
	private static final SoundMixer MIXER = new SoundMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { MIXER.getMixerInfo() };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info.equals(MIXER.getMixerInfo())) {
			return MIXER;
		}
		throw new IllegalArgumentException("not this provider's mixer: " + info);
	}
}
