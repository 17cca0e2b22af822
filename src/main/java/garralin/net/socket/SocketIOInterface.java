/*
 * Reads and writes one Parameter message on a stream, with or without compression.
 */
package garralin.net.socket;

import java.io.InputStream;
import java.io.OutputStream;

public interface SocketIOInterface {

  public Parameter getRequestMsg(InputStream input, boolean isCompress) throws Exception;

  public void submit(OutputStream output, boolean isCompress, Parameter parameter) throws Exception;

}
