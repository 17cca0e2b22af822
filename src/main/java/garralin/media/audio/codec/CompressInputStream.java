package garralin.media.audio.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compresses PCM16 (signed 16 bits, in the byte order DecompressInputStream gives back: low
 * byte first, as in WAV data) to 8-bit A-law or u-law; the twin of DecompressInputStream.
 */
public class CompressInputStream extends FilterInputStream
{
	private Compressor compressor = null;

	public CompressInputStream( final InputStream in, final boolean useALaw ) throws IOException
	{
		super( in );
		compressor = useALaw ? (Compressor) new ALawCompressor() : new ULawCompressor();
	}

	public int read() throws IOException
	{
		// A single byte cannot be read, because each output byte takes two input bytes.
		throw new IOException(getClass().getName() + ".read() :\n\tDo not support simple read().");
	}

	public int read( final byte[] b ) throws IOException
	{
		return this.read( b, 0, b.length );
	}

	/**
	 * Reads two input bytes for each compressed byte it gives.
	 */
	public int read( final byte[] b, int off, int len ) throws IOException
	{
		final byte[] inb = new byte[len << 1];
		int count = in.read( inb );
		if( count == -1 )
		{
			return -1;
		}
		// A sample split between two reads is completed here.
		while( (count & 1) == 1 )
		{
			int n = in.read( inb, count, 1 );
			if( n == -1 )
			{
				count--;
				break;
			}
			count += n;
		}
		for( int i = 0; i < count; i += 2 )
		{
			final short sample = (short) ((inb[i] & 0xFF) | (inb[i + 1] << 8));
			b[off++] = (byte) compressor.compress( sample );
		}
		return count >> 1;
	}

	/**
	 * The segment ends of the A-law code, for 13-bit magnitudes.
	 */
	private static final int[] seg_aend = { 0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF };

	/**
	 * The segment ends of the u-law code, for 14-bit biased magnitudes.
	 */
	private static final int[] seg_uend = { 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF };

	private static int segment( int value, int[] ends )
	{
		for( int i = 0; i < ends.length; i++ )
		{
			if( value <= ends[i] )
			{
				return i;
			}
		}
		return ends.length;
	}

	/**
	 * ITU-T G.711 A-law.
	 */
	static class ALawCompressor extends Compressor
	{
		protected int compress( short sample )
		{
			int pcm = sample >> 3;
			int mask;
			if( pcm >= 0 )
			{
				mask = 0xD5;
			}
			else
			{
				mask = 0x55;
				pcm = -pcm - 1;
			}
			int seg = segment( pcm, seg_aend );
			if( seg >= 8 )
			{
				return 0x7F ^ mask;
			}
			int aval = seg << 4;
			aval |= seg < 2 ? (pcm >> 1) & 0xF : (pcm >> seg) & 0xF;
			return aval ^ mask;
		}
	}

	/**
	 * ITU-T G.711 u-law.
	 */
	static class ULawCompressor extends Compressor
	{
		private static final int BIAS = 0x84;

		private static final int CLIP = 8159;

		protected int compress( short sample )
		{
			int pcm = sample >> 2;
			int mask;
			if( pcm < 0 )
			{
				pcm = -pcm;
				mask = 0x7F;
			}
			else
			{
				mask = 0xFF;
			}
			if( pcm > CLIP )
			{
				pcm = CLIP;
			}
			pcm += BIAS >> 2;
			int seg = segment( pcm, seg_uend );
			if( seg >= 8 )
			{
				return 0x7F ^ mask;
			}
			return ((seg << 4) | ((pcm >> (seg + 1)) & 0xF)) ^ mask;
		}
	}
}
