/*
 * Builds and sends a reply, either from accumulated parameters or from a complete Parameter.
 */
package garralin.net.socket;

public interface SocketResponse {

  public void addParameter(String name, Object value) ;

  public void setParameter(Parameter parameter);

  public void submit() throws Exception;

  public void submit(Parameter parameter)throws Exception;

}
