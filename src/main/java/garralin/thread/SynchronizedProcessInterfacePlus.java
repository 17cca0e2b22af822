/*
 * Callback pair whose execute result tells the managers whether to wait before returnValue.
 */
package garralin.thread;

public interface SynchronizedProcessInterfacePlus {

	public boolean execute(SynchronizedProcessInterfacePlus spip) throws Exception;

	public Object returnValue(SynchronizedProcessInterfacePlus spip) throws Exception;
}
