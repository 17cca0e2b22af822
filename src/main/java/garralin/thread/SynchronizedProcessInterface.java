package garralin.thread;

/**
 * wrap code ที่ต้องการควบคุมการ execute เพื่อส่งให้
 * SynchronizedProcessManager หรือ ReentrantLockProcessManager
 */
public interface SynchronizedProcessInterface {

	/**
	 * Runs while the manager's lock or monitor is held. The caller then waits for wakeup or a
	 * timeout.
	 */
	public void execute(SynchronizedProcessInterface spi) throws Exception;

	public Object returnValue(SynchronizedProcessInterface spi) throws Exception;
}
