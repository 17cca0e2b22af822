/*
 * Expands a stream of 8-bit compressed samples into 16-bit little-endian PCM by table lookup. The
 * constructor picks one of two static 256-entry tables. read(byte[], int, int) reads half as many
 * source bytes as it is asked for, maps each through the table, and writes two output bytes for
 * each input byte. read(byte[]) goes through the same path, and single-byte read() always throws.
 * Every instance shares the same tables, and no code writes to them.
 */
package garralin.media.audio.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
* Decompresses 8-bit A-law or u-law data to PCM16 (PCM signed 16 bits, little endian, as a WAV
* file holds it)
*/
public class DecompressInputStream extends FilterInputStream 
{
	/**
	 * 256 entries, indexed by the unsigned compressed byte. Each entry holds a 16-bit sample with its
	 * two bytes swapped, as an unsigned int, which read splits into two bytes.
	 */
	private static int alawtable[] = 
	   {
	      33002, 33003, 33000, 33001, 33006, 33007, 33004, 33005,
	      32994, 32995, 32992, 32993, 32998, 32999, 32996, 32997,
	      16629, 49397, 16628, 49396, 16631, 49399, 16630, 49398,
	      16625, 49393, 16624, 49392, 16627, 49395, 16626, 49394,
	      170, 174, 162, 166, 186, 190, 178, 182,
	      138, 142, 130, 134, 154, 158, 146, 150,
	      213, 215, 209, 211, 221, 223, 217, 219,
	      197, 199, 193, 195, 205, 207, 201, 203,
	      43262, 47358, 35070, 39166, 59646, 63742, 51454, 55550,
	      10494, 14590, 2302, 6398, 26878, 30974, 18686, 22782,
	      43263, 47359, 35071, 39167, 59647, 63743, 51455, 55551,
	      10495, 14591, 2303, 6399, 26879, 30975, 18687, 22783,
	      41210, 57594, 8442, 24826, 41211, 57595, 8443, 24827,
	      41208, 57592, 8440, 24824, 41209, 57593, 8441, 24825,
	      20733, 28925, 4349, 12541, 53501, 61693, 37117, 45309,
	      20732, 28924, 4348, 12540, 53500, 61692, 37116, 45308,
	      32789, 32788, 32791, 32790, 32785, 32784, 32787, 32786,
	      32797, 32796, 32799, 32798, 32793, 32792, 32795, 32794,
	      49162, 16394, 49163, 16395, 49160, 16392, 49161, 16393,
	      49166, 16398, 49167, 16399, 49164, 16396, 49165, 16397,
	      86, 82, 94, 90, 70, 66, 78, 74,
	      118, 114, 126, 122, 102, 98, 110, 106,
	      43, 41, 47, 45, 35, 33, 39, 37,
	      59, 57, 63, 61, 51, 49, 55, 53,
	      22529, 18433, 30721, 26625, 6145, 2049, 14337, 10241,
	      55297, 51201, 63489, 59393, 38913, 34817, 47105, 43009,
	      22528, 18432, 30720, 26624, 6144, 2048, 14336, 10240,
	      55296, 51200, 63488, 59392, 38912, 34816, 47104, 43008,
	      24581, 8197, 57349, 40965, 24580, 8196, 57348, 40964,
	      24583, 8199, 57351, 40967, 24582, 8198, 57350, 40966,
	      45058, 36866, 61442, 53250, 12290, 4098, 28674, 20482,
	      45059, 36867, 61443, 53251, 12291, 4099, 28675, 20483
	   };

	/**
	 * Same layout as alawtable; used when useALaw is false.
	 */
	private static int ulawtable[] = 
	   {
	      33922, 33926, 33930, 33934, 33938, 33942, 33946, 33950,
	      33954, 33958, 33962, 33966, 33970, 33974, 33978, 33982,
	      33985, 33987, 33989, 33991, 33993, 33995, 33997, 33999,
	      34001, 34003, 34005, 34007, 34009, 34011, 34013, 34015,
	      1249, 1250, 1251, 1252, 1253, 1254, 1255, 1256,
	      1257, 1258, 1259, 1260, 1261, 1262, 1263, 1264,
	      50416, 17649, 50417, 17650, 50418, 17651, 50419, 17652,
	      50420, 17653, 50421, 17654, 50422, 17655, 50423, 17656,
	      42232, 58616, 9465, 25849, 42233, 58617, 9466, 25850,
	      42234, 58618, 9467, 25851, 42235, 58619, 9468, 25852,
	      38140, 46332, 54524, 62716, 5373, 13565, 21757, 29949,
	      38141, 46333, 54525, 62717, 5374, 13566, 21758, 29950,
	      36094, 40190, 44286, 48382, 52478, 56574, 60670, 64766,
	      3327, 7423, 11519, 15615, 19711, 23807, 27903, 31999,
	      35071, 37119, 39167, 41215, 43263, 45311, 47359, 49407,
	      51455, 53503, 55551, 57599, 59647, 61695, 63743, 0,
	      31869, 31865, 31861, 31857, 31853, 31849, 31845, 31841,
	      31837, 31833, 31829, 31825, 31821, 31817, 31813, 31809,
	      31806, 31804, 31802, 31800, 31798, 31796, 31794, 31792,
	      31790, 31788, 31786, 31784, 31782, 31780, 31778, 31776,
	      64542, 64541, 64540, 64539, 64538, 64537, 64536, 64535,
	      64534, 64533, 64532, 64531, 64530, 64529, 64528, 64527,
	      15375, 48142, 15374, 48141, 15373, 48140, 15372, 48139,
	      15371, 48138, 15370, 48137, 15369, 48136, 15368, 48135,
	      23559, 7175, 56326, 39942, 23558, 7174, 56325, 39941,
	      23557, 7173, 56324, 39940, 23556, 7172, 56323, 39939,
	      27651, 19459, 11267, 3075, 60418, 52226, 44034, 35842,
	      27650, 19458, 11266, 3074, 60417, 52225, 44033, 35841,
	      29697, 25601, 21505, 17409, 13313, 9217, 5121, 1025,
	      62464, 58368, 54272, 50176, 46080, 41984, 37888, 33792,
	      30720, 28672, 26624, 24576, 22528, 20480, 18432, 16384,
	      14336, 12288, 10240, 8192, 6144, 4096, 2048, 0 
	   };
	
	/**
	 * Fixed once in the constructor to one of the two static tables.
	 */
	private int table[] = null;
   
   public DecompressInputStream( final InputStream in, final boolean useALaw ) throws IOException 
   {
	   super( in );
	   table = useALaw ? alawtable : ulawtable;
   }
   
   public int read() throws IOException 
   {
	   // Each input byte yields two output bytes, so a one-byte read cannot be served.
	   throw new IOException(getClass().getName() + ".read() :\n\tDo not support simple read().");         
   }
   
   public int read( final byte[] b ) throws IOException 
   {
	   return this.read( b, 0, b.length );
   }
   
   /**
	* Returns 16 bits, little endian, signed samples.
	*/
   public int read( final byte[] b, int off, int len ) throws IOException 
   {         
	   // Asks for half of len because each source byte becomes two. With len 100, up to 50 bytes
	   // are read; an odd len of 7 reads at most 3.
	   final byte[] inb = new byte[len >> 1];
	   // The source may return fewer bytes than asked, so the loop runs over this count only.
	   len = in.read( inb );
	   if( len == -1 ) 
	   {
	   	return -1;
	   }
	   
	   for( int i = 0; i < len; i++ ) 
	   {
		   // The mask turns a negative byte into an index from 128 to 255.
		   final int value = table[inb[i]&0xFF];
		   // The entry's high byte is the sample's low byte, so the output is little endian.
		   b[off++] = (byte) ((value >> 8 & 0xFF));
		   // An entry 0x1234 is written as 0x12, then 0x34.
		   b[off++] = (byte) (value & 0xFF);
	   }
	   // Output bytes written: with 30 source bytes read, 60 bytes go into b from off.
	   return len<<1;
   }

}
