package garralin.nio;

/**
 * Numbers to bytes, little-endian (lowest byte first), as WAV headers hold them.
 */
public class TransformUtil
{
  public static byte[] intToByteArray(int value)
  {
    return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
  }

  public static byte[] shortToByteArray(short value)
  {
    return new byte[] {(byte) value, (byte) (value >> 8)};
  }
}
