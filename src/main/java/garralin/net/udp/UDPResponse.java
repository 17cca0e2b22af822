/*
 * Builds a reply by adding entries or setting a whole Parameter, then sends it with submit.
 */
package garralin.net.udp;

import garralin.net.socket.Parameter;

public interface UDPResponse {
	public void addParameter(String key, Object value);
	public void setParameter(Parameter parameter);
	public void submit() throws Exception;
	public void submit(Parameter parameter) throws Exception;
}
