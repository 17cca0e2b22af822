/*
 * Provides static helpers over Java Sound for opening, playing, slicing, joining and converting
 * audio. The player factories first probe the source as a MIDI file and fall back to sampled audio
 * when that probe throws InvalidMidiDataException. Slicing and merging build AudioInputStream
 * wrappers that AudioSystem.write serializes in a chosen file type. The raw converters either
 * strip or write a fixed 44-byte WAV header and copy bytes in buffer-sized chunks, some through
 * the codec input streams. Each converter closes the streams it wraps around the input and output,
 * so callers hand those streams over.
 */
package garralin.media.audio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.URL;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import garralin.media.Player;
import garralin.media.StreamPlayer;
import garralin.media.audio.codec.CompressInputStream;
import garralin.media.audio.codec.DecompressInputStream;
import garralin.nio.TransformUtil;
import garralin.util.BigDecimalUtil;

public class AudioUtil
{
  /**
   * The path overload builds a File and defers to the File variant, where AudioSystem picks a
   * reader from the data itself, not from the extension.
   */
  public static AudioInputStream createAudioInputStream(String path)
  throws UnsupportedAudioFileException, IOException
  {
    return createAudioInputStream(new File(path));
  }

  public static AudioInputStream createAudioInputStream(File file)
  throws UnsupportedAudioFileException, IOException
  {
    return AudioSystem.getAudioInputStream(file);
  }

  /**
   * Several parsers may examine this stream, so it must support mark and reset; otherwise
   * AudioSystem may fail with IOException.
   */
  public static AudioInputStream createAudioInputStream(InputStream inputStream)
  throws UnsupportedAudioFileException, IOException
  {
    return AudioSystem.getAudioInputStream(inputStream);
  }

  public static AudioInputStream createAudioInputStream(URL url)
  throws UnsupportedAudioFileException, IOException
  {
    return AudioSystem.getAudioInputStream(url);
  }

  public static Player createPlayer(String path)
  throws IOException, LineUnavailableException,
  MidiUnavailableException, UnsupportedAudioFileException
  {
    return createPlayer(new File(path));
  }

  /**
   * MIDI is tried first. getMidiFileFormat and getSequence throw InvalidMidiDataException for
   * non-MIDI data, and the catch then builds a sampled AudioPlayer instead. Any other exception,
   * such as an IOException, propagates without the fallback.
   */
  public static Player createPlayer(File file)
  throws IOException, LineUnavailableException, MidiUnavailableException, UnsupportedAudioFileException
  {
    try
    {
      // The probe's result is discarded, so a MIDI file is read twice: once here and once by
      // getSequence.
      MidiSystem.getMidiFileFormat(file);

      return new MIDIPlayer(MidiSystem.getSequence(file));
    }
    catch (InvalidMidiDataException midiException)
    {
      return new AudioPlayer(createAudioInputStream(file));
    }
  }

  /**
   * Both the MIDI probe and the sampled-audio fallback read the start of the same stream, so it
   * needs mark and reset support for the fallback to see the header again.
   */
  public static Player createPlayer(InputStream inputStream)
  throws IOException, LineUnavailableException, MidiUnavailableException, UnsupportedAudioFileException
  {
    try
    {
      MidiSystem.getMidiFileFormat(inputStream);
      return new MIDIPlayer(MidiSystem.getSequence(inputStream));
    }
    catch (InvalidMidiDataException midiException)
    {
      return new AudioPlayer(createAudioInputStream(inputStream));
    }
  }

  public static Player createPlayer(URL url)
  throws IOException, LineUnavailableException,
  MidiUnavailableException, UnsupportedAudioFileException
  {
    try
    {
      MidiSystem.getMidiFileFormat(url);
      return new MIDIPlayer(MidiSystem.getSequence(url));
    }
    catch (InvalidMidiDataException midiException)
    {
      return new AudioPlayer(createAudioInputStream(url));
    }
  }

  public static StreamPlayer createStreamPlayer(String path)
  throws IOException, LineUnavailableException,
  MidiUnavailableException, UnsupportedAudioFileException
  {
    return createStreamPlayer(new File(path));
  }

  /**
   * Uses the same MIDI-first probe and fallback as createPlayer, but builds streaming players.
   */
  public static StreamPlayer createStreamPlayer(File file)
  throws IOException, LineUnavailableException,
  MidiUnavailableException, UnsupportedAudioFileException
  {
    try
    {
      MidiSystem.getMidiFileFormat(file);
      return new MIDIStreamPlayer(MidiSystem.getSequence(file));
    }
    catch (InvalidMidiDataException midiException)
    {
      return new AudioStreamPlayer(createAudioInputStream(file));
    }
  }

  /**
   * As with createPlayer, the stream is read by the MIDI probe before the fallback, so it must
   * support mark and reset.
   */
  public static StreamPlayer createStreamPlayer(InputStream inputStream)
  throws IOException, LineUnavailableException,
  MidiUnavailableException, UnsupportedAudioFileException
  {
    try
    {
      MidiSystem.getMidiFileFormat(inputStream);
      return new MIDIStreamPlayer(MidiSystem.getSequence(inputStream));
    }
    catch (InvalidMidiDataException midiException)
    {
      return new AudioStreamPlayer(createAudioInputStream(inputStream));
    }
  }

  public static StreamPlayer createStreamPlayer(URL url)
  throws IOException, LineUnavailableException,
  MidiUnavailableException, UnsupportedAudioFileException
  {
    try
    {
      MidiSystem.getMidiFileFormat(url);
      return new MIDIStreamPlayer(MidiSystem.getSequence(url));
    }
    catch (InvalidMidiDataException midiException)
    {
      return new AudioStreamPlayer(createAudioInputStream(url));
    }
  }

  /**
   * 根据给定音频文件创建，描述一个根据index起始，index+second长度的子音频文件的输出流.
   * 
   * @param path 路径
   * @param outputStream 要写入的文件输出流
   * @param index 起始的秒数
   * @param second 这段秒数的长度
   */
  public static void createSubAudio(String path, OutputStream outputStream, double index, double second) throws IOException, UnsupportedAudioFileException
  {
    createSubAudio(new File(path), outputStream, index, second);
  }

  /**
   * 根据给定音频文件创建，描述一个根据index起始，index+second长度的子音频文件的输出流.
   * 
   * @param file 音频文件对象
   * @param outputStream 要写入的文件输出流
   * @param index 起始的秒数
   * @param second 这段秒数的长度
   */
  public static void createSubAudio(File file, OutputStream outputStream, double index, double second) throws IOException, UnsupportedAudioFileException
  {
    // The format and the audio data are obtained in two separate calls, each reading the file's
    // header.
    createSubAudio(AudioSystem.getAudioFileFormat(file), AudioSystem.getAudioInputStream(file), outputStream, index, second);
  }

  /**
   * 根据给定音频文件创建，描述一个根据index起始，index+second长度的子音频文件的输出流.
   * 
   * @param inputStream 音频文件输入流
   * @param outputStream 要写入的文件输出流
   * @param index 起始的秒数
   * @param second 这段秒数的长度
   * @throws IOException 
   * @throws UnsupportedAudioFileException 
   */
  public static void createSubAudio(InputStream inputStream, OutputStream outputStream, double index, double second) throws UnsupportedAudioFileException, IOException
  {
    // Both calls read the stream's header, so the stream must support mark and reset for the
    // second call to start at the beginning.
    createSubAudio(AudioSystem.getAudioFileFormat(inputStream), AudioSystem.getAudioInputStream(inputStream), outputStream, index, second);
  }

  /**
   * 根据给定音频文件创建，描述一个根据index起始，index+second长度的子音频文件的输出流.
   * 
   * @param url 音频文件地址
   * @param outputStream 要写入的文件输出流
   * @param index 起始的秒数
   * @param second 这段秒数的长度
   */
  public static void createSubAudio(URL url, OutputStream outputStream, double index, double second) throws UnsupportedAudioFileException, IOException
  {
    createSubAudio(AudioSystem.getAudioFileFormat(url), AudioSystem.getAudioInputStream(url), outputStream, index, second);
  }

  /**
   * 根据给定音频文件创建，描述一个根据index起始，index+second长度的子音频文件的输出流.
   * 
   * @param audioFileFormat 音频文件格式
   * @param inputStream 原始的音频文件输入流
   * @param outputStream 要写入的文件输出流
   * @param index 起始的秒数
   * @param second 这段秒数的长度
   */   
  public static void createSubAudio(AudioFileFormat audioFileFormat, AudioInputStream inputStream, OutputStream outputStream, double index, double second) throws IOException
  {
    try
    {
      // Only this format is used to interpret the data; the stream's own format is not consulted.
      AudioFormat audioForamt = audioFileFormat.getFormat();

      // Despite its name this holds bytes per second: frame size in bytes times frames per second,
      // with the frame rate truncated to int. For example, 16-bit stereo at 44100 Hz gives 4 ×
      // 44100 = 176400.
      int frameRate = audioForamt.getFrameSize() * (int) audioForamt.getFrameRate();
      
      // skip counts bytes, so the start time is converted with the byte rate and truncated. For
      // example, index 2.5 at 176400 bytes per second skips 441000 bytes.
      inputStream.skip((long) BigDecimalUtil.mul(index, frameRate));
      
      // compute the number of desired frames of audio
      long n = (long) BigDecimalUtil.mul(second, (int) audioForamt.getFrameRate());
      
      // create an input stream consisting of this selected portion of the sound
      AudioInputStream audioInputStream = new AudioInputStream(inputStream, audioForamt, n);
      
      try
      {
        // The slice is written in the source file's own type, so a WAVE source yields a WAVE
        // slice.
        AudioSystem.write(audioInputStream, audioFileFormat.getType(), outputStream);
      }
      finally
      {
        audioInputStream.close();
      }
    }
    finally
    {
      // Closes the source stream even when writing fails; the caller's outputStream is left open.
      inputStream.close();
    }
  }

  /**
   * 根据给定的音频文件输入流，写入一个以WAVE类型的输出音频文件.
   * 
   * @param audioInputStreames 要写入的音频文件对象
   * @param file 输出的WAVE类型的文件对象
   */
  public static void mergerAudio(AudioInputStream[] audioInputStreames, File file) throws IOException
  {
    // WAVE is the default type for both the File and the OutputStream variants.
    mergerAudio(audioInputStreames, AudioFileFormat.Type.WAVE, file);
  }

  /**
   * 根据给定的音频文件输入流，写入一个输出音频文件.
   * 
   * @param audioInputStreames 要写入的音频文件对象
   * @param audioFileFormatType 要输出的文件类型
   * @param file 输出的文件对象
   * @throws IOException 
   */
  public static void mergerAudio(AudioInputStream[] audioInputStreames, AudioFileFormat.Type audioFileFormatType, File file) throws IOException
  {
    // Closing the merged stream also closes the streams it chains, so every stream in the array is
    // consumed and closed here.
    AudioInputStream audioInputStream = createMergerAudioInputStream(audioInputStreames, audioFileFormatType);
    try
    {
      AudioSystem.write(audioInputStream, audioFileFormatType, file);
    }
    finally
    {
      audioInputStream.close();
    }
  }

  /**
   * 根据给定的音频文件输入流，写入一个以WAVE类型的输出文件流.
   * 
   * @param audioInputStreames 要写入的音频文件对象
   * @param outputStream 输出的WAVE类型的文件输出流
   */
  public static void mergerAudio(AudioInputStream[] audioInputStreames, OutputStream outputStream) throws IOException
  {
    mergerAudio(audioInputStreames, AudioFileFormat.Type.WAVE, outputStream);
  }

  /**
   * 根据给定的音频文件输入流，写入一个输出文件流.
   * 
   * @param audioInputStreames 要写入的音频文件对象
   * @param audioFileFormatType 要输出的文件类型
   * @param outputStream 输出的文件输出流
   * @throws IOException 
   */
  public static void mergerAudio(AudioInputStream[] audioInputStreames, AudioFileFormat.Type audioFileFormatType, OutputStream outputStream) throws IOException
  {
    AudioInputStream audioInputStream = createMergerAudioInputStream(audioInputStreames, audioFileFormatType);
    try
    {
      // Unlike the File variant, the caller's outputStream stays open afterwards.
      AudioSystem.write(audioInputStream, audioFileFormatType, outputStream);
    }
    finally
    {
      audioInputStream.close();
    }
  }

  /**
   * 根据给定的音频文件创建一个合并后的AudioInputStream.
   * 
   * @param audioInputStreames 要读取的音频文件输入流
   * @param audioFileFormatType 输出的文件格式
   */
  private static AudioInputStream createMergerAudioInputStream(AudioInputStream[] audioInputStreames, AudioFileFormat.Type audioFileFormatType)
  {
    // A single stream is returned as it is, without wrapping. An empty array reaches the indexing
    // below and throws ArrayIndexOutOfBoundsException.
    if (audioInputStreames.length == 1)
    {
      return audioInputStreames[0];
    }
    
    // Accumulates the total frame count while the chain below is built.
    AudioLengthBean audioLengthBean = new AudioLengthBean();

    // Arguments are evaluated left to right, so the chain builder fills audioLengthBean before
    // getLength() is read. The first stream's format labels all the bytes, because the chained
    // data is concatenated raw.
    return new AudioInputStream(createMergerAudioSequenceInputStream(audioInputStreames, 0, audioLengthBean), audioInputStreames[0].getFormat(), audioLengthBean.getLength());
  }

  /**
   * 根据给定的音频文件对象创建一个相对应的序列输入流，并统计总帧数.
   * 
   * @param audioInputStreames 音频文件输入流对象
   * @param index 初始索引
   * @param audioLengthBean 音频文件长度的统计
   * @return 创建好的有声音内容的序列输入流
   */
  private static SequenceInputStream createMergerAudioSequenceInputStream(AudioInputStream[] audioInputStreames, int index, AudioLengthBean audioLengthBean)
  {
    // The base case is reached when index and index + 1 are the last two elements. For example,
    // with frame lengths 100, 200 and 300, index 0 adds 100 and recurses, then index 1 adds 200 +
    // 300, for a total of 600. The result nests to the right: Seq(A, Seq(B, C)).
    if (index + 1 == audioInputStreames.length - 1)
    {
      audioLengthBean.setLength(audioLengthBean.getLength() + audioInputStreames[index].getFrameLength() + audioInputStreames[(index + 1)].getFrameLength());
      return new SequenceInputStream(audioInputStreames[index], audioInputStreames[(index + 1)]);
    }
    
    audioLengthBean.setLength(audioLengthBean.getLength() + audioInputStreames[index].getFrameLength());
    return new SequenceInputStream(audioInputStreames[index], createMergerAudioSequenceInputStream(audioInputStreames, index + 1, audioLengthBean));
  }

  /**
   * 判断一个音频文件是否是一个WAVE类型的格式.
   * 
   * @param file 要判断的文件
   * @return 如果是WAVE格式的文件，则返回true;否则返回false。    
   */
  public static boolean isWAVFile(File file)
  {
    try
    {
      // Any failure, including unreadable, missing or unsupported data, is swallowed and reported
      // as false.
      return AudioSystem.getAudioFileFormat(file).getType().equals(AudioFileFormat.Type.WAVE);
    }
    catch (Exception e) {}
    return false;
  }

  /**
   * 判断一个音频文件是否是一个WAVE类型的格式.
   * 
   * @param inputStream 要判断的输入流
   * @return 如果是WAVE格式的文件，则返回true;否则返回false。    
   */
  public static boolean isWAVFile(InputStream inputStream)
  {
    try
    {
      // Reading the header consumes bytes unless the stream supports mark and reset, so the stream
      // may not be usable afterwards.
      return AudioSystem.getAudioFileFormat(inputStream).getType().equals(AudioFileFormat.Type.WAVE);
    }
    catch (Exception e) {}
    return false;
  }

  public static boolean isWAVFile(URL url)
  {
    try
    {
      return AudioSystem.getAudioFileFormat(url).getType().equals(AudioFileFormat.Type.WAVE);
    }
    catch (Exception e) {}
    return false;
  }

  /**
   * 将WAV格式文件转换为PCM格式文件.
   * 
   * @param src WAV路径
   * @param des PCM路径
   */
  public static void WAVToPCM(String src, String des) throws IOException
  {
    // These convenience overloads supply a 2048-byte copy buffer. The buffer only sets the chunk
    // size of each read and write.
    WAVToPCM(src, des, new byte[2048]);
  }

  public static void WAVToPCM(String src, String des, byte[] buffer) throws IOException
  {
    WAVToPCM(new File(src), new File(des), buffer);
  }

  public static void WAVToPCM(File src, File des) throws IOException
  {
    WAVToPCM(src, des, new byte[2048]);
  }

  public static void WAVToPCM(File src, File des, byte[] buffer) throws IOException
  {
    // The file streams opened here are closed by the stream variant when it finishes.
    WAVToPCM(new FileInputStream(src), new FileOutputStream(des), buffer);
  }

  public static void WAVToPCM(InputStream inputStream, OutputStream outputStream) throws IOException
  {
    WAVToPCM(inputStream, outputStream, new byte[2048]);
  }

  /**
   * 将WAV格式文件转换为PCM格式文件.
   * 
   * @param inputStream WAV文件输入流
   * @param outputStream PCM文件输出流
   * @throws IOException 
   */
  public static void WAVToPCM(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException
  {
    // Every byte after the first 44 is copied unchanged; the header is neither parsed nor checked.
    BufferedInputStream in = new BufferedInputStream(inputStream);
    try
    {
      BufferedOutputStream out = new BufferedOutputStream(outputStream);
      try
      {
        // skip the 44-byte WAV header
        in.skip(44L);

        int nBytesRead = 0;
        // read returns -1 only at end of stream, and each chunk is written with its actual length.
        // A zero-length buffer would make read return 0 forever.
        while ((nBytesRead = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, nBytesRead);
        }
        out.flush();
      }
      finally
      {
        // Closing the buffered wrappers also closes the caller's streams, so they cannot be
        // reused.
        out.close();
      }
    }
    finally
    {
      in.close();
    }
  }

  /**
   * 将WAV格式文件转换为Alaw格式文件.
   * 
   * @param src WAV路径
   * @param des Alaw路径
   */
  public static void WAVToAlaw(String src, String des) throws IOException
  {
    WAVToAlaw(src, des, new byte[2048]);
  }

  public static void WAVToAlaw(String src, String des, byte[] buffer) throws IOException
  {
    WAVToAlaw(new File(src), new File(des), buffer);
  }

  public static void WAVToAlaw(File src, File des) throws IOException
  {
    WAVToAlaw(src, des, new byte[2048]);
  }

  public static void WAVToAlaw(File src, File des, byte[] buffer) throws IOException
  {
    WAVToAlaw(new FileInputStream(src), new FileOutputStream(des), buffer);
  }

  public static void WAVToAlaw(InputStream inputStream, OutputStream outputStream) throws IOException
  {
    WAVToAlaw(inputStream, outputStream, new byte[2048]);
  }

  /**
   * 将WAV格式文件转换为Alaw格式文件.
   * 
   * @param inputStream WAV文件输入流
   * @param outputStream Alaw文件输出流
   * @throws IOException 
   */
  public static void WAVToAlaw(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException
  {
    // true selects A-law in the shared helper; WAVToulaw passes false.
    WAVToAlowOrulaw(inputStream, outputStream, buffer, true);
  }

  /**
   * 将WAV格式文件转换为ulaw格式文件.
   * 
   * @param src WAV路径
   * @param des ulaw路径
   */
  public static void WAVToulaw(String src, String des) throws IOException
  {
    WAVToulaw(src, des, new byte[2048]);
  }

  public static void WAVToulaw(String src, String des, byte[] buffer) throws IOException
  {
    WAVToulaw(new File(src), new File(des), buffer);
  }

  public static void WAVToulaw(File src, File des) throws IOException
  {
    WAVToulaw(src, des, new byte[2048]);
  }

  public static void WAVToulaw(File src, File des, byte[] buffer) throws IOException
  {
    WAVToulaw(new FileInputStream(src), new FileOutputStream(des), buffer);
  }

  public static void WAVToulaw(InputStream inputStream, OutputStream outputStream) throws IOException
  {
    WAVToulaw(inputStream, outputStream, new byte[2048]);
  }

  /**
   * 将WAV格式文件转换为ulaw格式文件.
   * 
   * @param inputStream WAV文件输入流
   * @param outputStream ulaw文件输出流
   * @throws IOException 
   */
  public static void WAVToulaw(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException
  {
    WAVToAlowOrulaw(inputStream, outputStream, buffer, false);
  }

  /**
   * 将WAV格式文件转换为Alaw或ulaw格式文件.
   * 
   * @param inputStream WAV文件输入流
   * @param outputStream Alaw或ulaw文件输出流
   * @param useALaw true： 使用alaw
   * @throws IOException 
   */
  private static void WAVToAlowOrulaw(InputStream inputStream, OutputStream outputStream, byte[] buffer, boolean useALaw) throws IOException
  {
    // skip the 44-byte WAV header
    inputStream.skip(44L);
    // The header is skipped on the raw stream before wrapping, so CompressInputStream's first read
    // starts right after the 44 bytes, and useALaw is passed on unchanged.
    BufferedInputStream in = new BufferedInputStream(new CompressInputStream(inputStream, useALaw));
    try
    {
      BufferedOutputStream out = new BufferedOutputStream(outputStream);
      try
      {
        int nBytesRead;
        while ((nBytesRead = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, nBytesRead);
        }
        out.flush();
      }
      finally
      {
        // Both the output and the buffered input wrapper are closed even if copying throws.
        out.close();
      }
    }
    finally
    {
      in.close();
    }
  }

  /**
   * 将Alaw格式文件转换为PCM格式文件.
   * 
   * @param src Alaw路径
   * @param des PCM路径
   */
  public static void AlawToPCM(String src, String des) throws IOException
  {
    AlawToPCM(src, des, new byte[2048]);
  }

  public static void AlawToPCM(String src, String des, byte[] buffer) throws IOException
  {
    AlawToPCM(new File(src), new File(des), buffer);
  }

  public static void AlawToPCM(File src, File des) throws IOException
  {
    AlawToPCM(src, des, new byte[2048]);
  }

  public static void AlawToPCM(File src, File des, byte[] buffer) throws IOException
  {
    AlawToPCM(new FileInputStream(src), new FileOutputStream(des), buffer);
  }

  public static void AlawToPCM(InputStream inputStream, OutputStream outputStream) throws IOException
  {
    AlawToPCM(inputStream, outputStream, new byte[2048]);
  }

  /**
   * 将Alaw格式文件转换为PCM格式文件.
   * 
   * @param inputStream Alaw文件输入流
   * @param outputStream PCM文件输出流
   * @throws IOException 
   */
  public static void AlawToPCM(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException
  {
    AlawOrulawToPCM(inputStream, outputStream, buffer, true);
  }

  /**
   * 将ulaw格式文件转换为PCM格式文件.
   * 
   * @param src ulaw路径
   * @param des PCM路径
   */
  public static void ulawToPCM(String src, String des) throws IOException
  {
    ulawToPCM(src, des, new byte[2048]);
  }

  public static void ulawToPCM(String src, String des, byte[] buffer) throws IOException
  {
    ulawToPCM(new File(src), new File(des), buffer);
  }

  public static void ulawToPCM(File src, File des) throws IOException
  {
    ulawToPCM(src, des, new byte[2048]);
  }

  public static void ulawToPCM(File src, File des, byte[] buffer) throws IOException
  {
    ulawToPCM(new FileInputStream(src), new FileOutputStream(des), buffer);
  }

  public static void ulawToPCM(InputStream inputStream, OutputStream outputStream) throws IOException
  {
    ulawToPCM(inputStream, outputStream, new byte[2048]);
  }

  /**
   * 将ulaw格式文件转换为PCM格式文件.
   * 
   * @param inputStream ulaw文件输入流
   * @param outputStream PCM文件输出流
   * @throws IOException 
   */
  public static void ulawToPCM(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException
  {
    AlawOrulawToPCM(inputStream, outputStream, buffer, false);
  }

  /**
   * 将ulaw或Alaw格式文件转换为PCM格式文件.
   * 
   * @param inputStream ulaw或Alaw文件输入流
   * @param outputStream PCM文件输出流
   * @param useALaw true： 使用alaw
   * @throws IOException 
   */
  private static void AlawOrulawToPCM(InputStream inputStream, OutputStream outputStream, byte[] buffer, boolean useALaw) throws IOException
  {
    // No header is skipped here: the whole input, from its first byte, is fed through
    // DecompressInputStream.
    BufferedInputStream in = new BufferedInputStream(new DecompressInputStream(inputStream, useALaw));
    try
    {
      BufferedOutputStream out = new BufferedOutputStream(outputStream);
      try
      {
        int nBytesRead = 0;
        while ((nBytesRead = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, nBytesRead);
        }
        out.flush();
      }
      finally
      {
        out.close();
      }
    }
    finally
    {
      in.close();
    }
  }

  /**
   * 将PCM格式文件转换为WAV格式文件.
   * 
   * @param src PCM路径
   * @param des WAV路径
   */
  public static void PCMToWAV(String src, String des) throws IOException
  {
    PCMToWAV(src, des, new byte[2048]);
  }

  public static void PCMToWAV(String src, String des, byte[] buffer) throws IOException
  {
    PCMToWAV(new File(src), new File(des), buffer);
  }

  public static void PCMToWAV(File src, File des) throws IOException
  {
    PCMToWAV(src, des, new byte[2048]);
  }

  public static void PCMToWAV(File src, File des, byte[] buffer) throws IOException
  {
    FileInputStream in = new FileInputStream(src);
    // available() on a freshly opened FileInputStream gives the bytes remaining, and that is used
    // as the data size; the size must fit in an int.
    PCMToWAV(in, new FileOutputStream(des), in.available(), buffer);
  }

  public static void PCMToWAV(InputStream inputStream, OutputStream outputStream, int size) throws IOException
  {
    PCMToWAV(inputStream, outputStream, size, new byte[2048]);
  }

  /**
   * 将PCM格式文件转换为WAV格式文件.
   * 
   * @param inputStream PCM文件输入流
   * @param outputStream WAV文件输出流
   * @param size PCM文件大小
   */
  public static void PCMToWAV(InputStream inputStream, OutputStream outputStream, int size, byte[] buffer) throws IOException
  {
    // The defaults describe mono 16-bit audio at 8000 samples per second, which matches 8000 × 2
    // bytes = 16000 bytes per second.
    PCMToWAV(inputStream, outputStream, size, buffer, (short) 1, 8000, 16000, (short) 16);
  }

  public static void PCMToWAV(InputStream inputStream, OutputStream outputStream, int size, byte[] buffer, int samples_per_second, int bytes_per_second) throws IOException
  {
    // A consistent header needs bytes_per_second equal to samples_per_second × 2 for mono 16-bit
    // audio; for example, 16000 Hz needs 32000.
    PCMToWAV(inputStream, outputStream, size, buffer, (short) 1, samples_per_second, bytes_per_second, (short) 16);
  }

  /**
   * 将PCM格式文件转换为WAV格式文件.
   * 
   * @param inputStream PCM文件输入流
   * @param outputStream WAV文件输出流
   * @param size PCM文件大小
   * @param buffer 缓存
   * @param channels 通道
   * @param samples_per_second 采样率
   * @param bytes_per_second 每秒字节数
   * @param bits_in_a_sample 用多少位来表示一个采样值
   * @throws IOException 
   */
  public static void PCMToWAV(InputStream inputStream, OutputStream outputStream, int size, byte[] buffer,
                              short channels, int samples_per_second, int bytes_per_second, short bits_in_a_sample)
    throws IOException
  {
    // The 44-byte header is written before any data is read, so size must already be the exact
    // number of PCM bytes to follow.
    BufferedInputStream in = new BufferedInputStream(inputStream);
    try
    {
      DataOutputStream out = new DataOutputStream(outputStream);
      try
      {

        // The RIFF size counts everything after its own 8-byte prefix: 4 for "WAVE", 8 + 16 for
        // the fmt chunk and 8 for the data prefix give 36, plus the data. For example, 16000 data
        // bytes give 16036.
        int file_length = 36 + size;

        out.writeBytes("RIFF");
        // RIFF stores these integers little-endian, so the header is valid only if TransformUtil
        // produces bytes in that order; only the first 4 (or 2) bytes of each array are written.
        out.write(TransformUtil.intToByteArray(file_length), 0, 4);
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");

        // The PCM fmt body is 2 + 2 + 4 + 4 + 2 + 2 = 16 bytes: tag, channels, sample rate, byte
        // rate, block align and bits.
        int format_chunk_length = 16;
        out.write(TransformUtil.intToByteArray(format_chunk_length), 0, 4);

        // A format tag of 1 marks uncompressed PCM.
        short format_tag = 1;
        // This is bytes per frame, and integer division drops partial bytes: 2 channels × (16 / 8)
        // = 4, while 12-bit samples give 1 byte per channel.
        short block_align = (short) (channels * (bits_in_a_sample / 8));
        out.write(TransformUtil.shortToByteArray(format_tag), 0, 2);
        out.write(TransformUtil.shortToByteArray(channels), 0, 2);
        out.write(TransformUtil.intToByteArray(samples_per_second), 0, 4);
        out.write(TransformUtil.intToByteArray(bytes_per_second), 0, 4);
        out.write(TransformUtil.shortToByteArray(block_align), 0, 2);
        out.write(TransformUtil.shortToByteArray(bits_in_a_sample), 0, 2);

        out.writeBytes("data");
        // The data length field holds the declared size, not the count of bytes actually copied
        // below.
        out.write(TransformUtil.intToByteArray(size), 0, 4);

        int nBytesRead = 0;
        while ((nBytesRead = in.read(buffer)) != -1)
        {
          out.write(buffer, 0, nBytesRead);
        }
        out.flush();
      }
      finally
      {
        // Closing the DataOutputStream also closes the caller's outputStream.
        out.close();
      }
    }
    finally
    {
      in.close();
    }
  }
}
