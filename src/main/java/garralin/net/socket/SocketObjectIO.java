/*
 * Encodes each message with Java serialization of the parameter HashMap, optionally wrapped in
 * GZip through the library's reader and writer helpers. Both sides must use the same compression
 * flag, because a compressed message travels as a serialized byte array and not as the map itself.
 */
package garralin.net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import garralin.serializable.GZipObjectReader;
import garralin.serializable.GZipObjectWriter;

public class SocketObjectIO implements SocketIOInterface {

  public Parameter getRequestMsg(InputStream input, boolean isCompress) throws IOException, ClassNotFoundException{
    Parameter parameter = new Parameter();
    if (isCompress) {
      // Compressed input is read as a byte array first and then unpacked into the HashMap.
      parameter.setParameters((HashMap) GZipObjectReader.getObject((byte[]) new ObjectInputStream(input).readObject()));
    } else {
      parameter.setParameters((HashMap) new ObjectInputStream(input).readObject());
    }
    return parameter;
  }

  public void submit(OutputStream output, boolean isCompress, Parameter parameter) throws IOException{
    // A new ObjectOutputStream for each message writes its own stream header, which the new
    // ObjectInputStream created for each read expects; the flush sends the whole message out.
    ObjectOutputStream objectOutputStream = new ObjectOutputStream(output);
    if (isCompress) {
      objectOutputStream.writeObject(GZipObjectWriter.getBytes(parameter.toHashMap()));
    } else {
      objectOutputStream.writeObject(parameter.toHashMap());
    }
    objectOutputStream.flush();
  }

}
