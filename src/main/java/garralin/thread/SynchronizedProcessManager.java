package garralin.thread;

/**
 * ใช้ synchronize ควบคุมการ execute ของ code
 */
public class SynchronizedProcessManager {


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 */
	public static Object execute(SynchronizedProcessInterface spi) throws Exception {
		// เอา lock ออก
		synchronized (spi) {
			// process
			spi.execute(spi);
			// The spi object itself is the monitor, and wait releases it. A wakeup during
			// spi.execute blocks until this wait starts. A wakeup sent before execute enters is
			// lost, and any other code synchronizing on spi shares this monitor.
			spi.wait();
			return spi.returnValue(spi);
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 * @param timeout long ms
	 */
	public static Object execute(SynchronizedProcessInterface spi, long timeout) throws Exception {
		// เอา lock ออก
		synchronized (spi) {
			// process
			spi.execute(spi);
			// Object.wait(0) waits with no time limit. A negative timeout throws
			// IllegalArgumentException.
			spi.wait(timeout);
			return spi.returnValue(spi);
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 * @param timeout long ms
	 * @param nanos int nanoseconds
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterface spi,
	                             long timeout,
	                             int nanos) throws Exception {
		// เอา lock ออก
		synchronized (spi) {
			// process
			spi.execute(spi);
			// nanos must be 0–999999, or Object.wait throws IllegalArgumentException.
			spi.wait(timeout, nanos);
			return spi.returnValue(spi);
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 */
	public static void wakeup(SynchronizedProcessInterface spi) {
		// เอา lock ออก
		synchronized (spi) {
			// Wakes one arbitrary waiter. When several execute calls share the same object, only
			// wakeupAll releases them all.
			spi.notify();
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 */
	public static void wakeupAll(SynchronizedProcessInterface spi) {
		// เอา lock ออก
		synchronized (spi) {
			spi.notifyAll();
		}
	}


	/**
	 * ถ้า method execute() นี้ return false จะไม่ wait() จะ return ได้เลย
	 * @param spip SynchronizedProcessInterfacePlus
	 */
	public static Object execute(SynchronizedProcessInterfacePlus spip) throws Exception {
		// เอา lock ออก
		synchronized (spip) {
			// process
			if (spip.execute(spip)) spip.wait();
			// Reached after notify, after the timeout, or at once when execute returned false.
			return spip.returnValue(spip);
		}
	}


	/**
	 * ถ้า method execute() นี้ return false จะไม่ wait() จะ return ได้เลย
	 * @param spip SynchronizedProcessInterfacePlus
	 * @param timeout long ms
	 */
	public static Object execute(SynchronizedProcessInterfacePlus spip, long timeout) throws Exception {
		// เอา lock ออก
		synchronized (spip) {
			// process
			if (spip.execute(spip)) spip.wait(timeout);
			return spip.returnValue(spip);
		}
	}


	/**
	 * ถ้า method execute() นี้ return false จะไม่ wait() จะ return ได้เลย
	 * @param spip SynchronizedProcessInterfacePlus
	 * @param timeout long ms
	 * @param nanos int nanoseconds
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterfacePlus spip,
	                             long timeout,
	                             int nanos) throws Exception {
		// เอา lock ออก
		synchronized (spip) {
			// process
			if (spip.execute(spip)) spip.wait(timeout, nanos);
			return spip.returnValue(spip);
		}
	}


	/**
	 * 
	 * @param spip SynchronizedProcessInterfacePlus
	 */
	public static void wakeup(SynchronizedProcessInterfacePlus spip) {
		// เอา lock ออก
		synchronized (spip) {
			spip.notify();
		}
	}


	/**
	 * 
	 * @param spip SynchronizedProcessInterfacePlus
	 */
	public static void wakeupAll(SynchronizedProcessInterfacePlus spip) {
		// เอา lock ออก
		synchronized (spip) {
			spip.notifyAll();
		}
	}


}
