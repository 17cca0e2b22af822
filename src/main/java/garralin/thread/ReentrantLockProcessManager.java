package garralin.thread;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ใช้ java.util.concurrent.locks.ReentrantLock และ Condition ควบคุมการ execute ของ code
 * (lock และ condition เก็บใน map ตาม process)
 */
public class ReentrantLockProcessManager {

	/**
	 * Raw maps keyed by the process object. An entry exists only while an execute call for that
	 * object is running or waiting, so wakeup can find its lock and condition.
	 */
	private static final ConcurrentHashMap lock_map = new ConcurrentHashMap();

	private static final ConcurrentHashMap condition_map = new ConcurrentHashMap();

	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterface spi) throws Exception {
		// A new lock is made on every call. A second execute on the same object replaces both
		// entries, and wakeup then reaches only the later call.
		Lock lock = new ReentrantLock(false);
		Condition condition = lock.newCondition();
		// The lock is taken before the entries are stored and is held through spi.execute until
		// await releases it. A wakeup that finds the entries blocks on lock() until this call is
		// waiting, so the signal is not lost.
		lock.lock();
		try {
			lock_map.put(spi, lock);
			try {
				condition_map.put(spi, condition);
				try {
					// process
					spi.execute(spi);
					// Returns after a signal. returnValue is read without checking any condition.
					condition.await();
					return spi.returnValue(spi);
				} finally {
					// The entries are removed before unlock, so a late wakeup finds nothing and
					// returns instead of signalling a finished call.
					condition_map.remove(spi);
				}
			} finally {
				lock_map.remove(spi);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 * @param timeout long ms
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterface spi, long timeout) throws Exception {
		Lock lock = new ReentrantLock(false);
		Condition condition = lock.newCondition();
		lock.lock();
		try {
			lock_map.put(spi, lock);
			try {
				condition_map.put(spi, condition);
				try {
					// process
					spi.execute(spi);
					// The boolean from await is ignored. returnValue is read both after a signal
					// and after the timeout runs out.
					condition.await(timeout, TimeUnit.MILLISECONDS);
					return spi.returnValue(spi);
				} finally {
					condition_map.remove(spi);
				}
			} finally {
				lock_map.remove(spi);
			}
		} finally {
			lock.unlock();
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterface spi,
	                             long timeout,
	                             TimeUnit timeUnit) throws Exception {
		Lock lock = new ReentrantLock(false);
		Condition condition = lock.newCondition();
		lock.lock();
		try {
			lock_map.put(spi, lock);
			try {
				condition_map.put(spi, condition);
				try {
					// process
					spi.execute(spi);
					condition.await(timeout, timeUnit);
					return spi.returnValue(spi);
				} finally {
					condition_map.remove(spi);
				}
			} finally {
				lock_map.remove(spi);
			}
		} finally {
			lock.unlock();
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 */
	public static void wakeup(SynchronizedProcessInterface spi) {
		// เอา lock ออก
		Lock lock = (Lock)lock_map.get(spi);
		// With no stored entry (no execute running for this object) it returns silently, and the
		// wakeup is dropped.
		if (lock == null) return ;
		Condition condition = (Condition)condition_map.get(spi);
		if (condition == null) return ;
		lock.lock();
		try {
			// Each execute has its own condition with at most one waiter, so signal and signalAll
			// act the same here.
			condition.signal();
		} finally {
			lock.unlock();
		}
	}


	/**
	 * 
	 * @param spi SynchronizedProcessInterface
	 */
	public static void wakeupAll(SynchronizedProcessInterface spi) {
		// เอา lock ออก
		Lock lock = (Lock)lock_map.get(spi);
		if (lock == null) return ;
		Condition condition = (Condition)condition_map.get(spi);
		if (condition == null) return ;
		lock.lock();
		try {
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}


	/**
	 * ถ้า method execute() นี้ return false จะไม่ wait() จะ return ได้เลย
	 * @param spip SynchronizedProcessInterfacePlus
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterfacePlus spip) throws Exception {
		// Same protocol as the SynchronizedProcessInterface overloads, except that the wait is
		// skipped when execute returns false.
		Lock lock = new ReentrantLock(false);
		Condition condition = lock.newCondition();
		lock.lock();
		try {
			lock_map.put(spip, lock);
			try {
				condition_map.put(spip, condition);
				try {
					// process
					if (spip.execute(spip)) condition.await();
					return spip.returnValue(spip);
				} finally {
					condition_map.remove(spip);
				}
			} finally {
				lock_map.remove(spip);
			}
		} finally {
			lock.unlock();
		}
	}


	/**
	 * ถ้า method execute() นี้ return false จะไม่ wait() จะ return ได้เลย
	 * @param spip SynchronizedProcessInterfacePlus
	 * @param timeout long ms
	 * @throws java.lang.Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterfacePlus spip, long timeout) throws Exception {
		Lock lock = new ReentrantLock(false);
		Condition condition = lock.newCondition();
		lock.lock();
		try {
			lock_map.put(spip, lock);
			try {
				condition_map.put(spip, condition);
				try {
					// process
					if (spip.execute(spip)) condition.await(timeout, TimeUnit.MILLISECONDS);
					// Reached after a signal, after the timeout, or at once when execute returned
					// false.
					return spip.returnValue(spip);
				} finally {
					condition_map.remove(spip);
				}
			} finally {
				lock_map.remove(spip);
			}
		} finally {
			lock.unlock();
		}
	}


	/**
	 * ถ้า method execute() นี้ return false จะไม่ wait() จะ return ได้เลย
	 * @param spip SynchronizedProcessInterfacePlus
	 * @throws Exception
	 * @return Object
	 */
	public static Object execute(SynchronizedProcessInterfacePlus spip,
	                             long timeout,
	                             TimeUnit timeUnit) throws Exception {
		Lock lock = new ReentrantLock(false);
		Condition condition = lock.newCondition();
		lock.lock();
		try {
			lock_map.put(spip, lock);
			try {
				condition_map.put(spip, condition);
				try {
					// process
					if (spip.execute(spip)) condition.await(timeout, timeUnit);
					return spip.returnValue(spip);
				} finally {
					condition_map.remove(spip);
				}
			} finally {
				lock_map.remove(spip);
			}
		} finally {
			lock.unlock();
		}
	}


	/**
	 * 
	 * @param spip SynchronizedProcessInterfacePlus
	 */
	public static void wakeup(SynchronizedProcessInterfacePlus spip) {
		// เอา lock ออก
		Lock lock = (Lock)lock_map.get(spip);
		if (lock == null) return ;
		Condition condition = (Condition)condition_map.get(spip);
		if (condition == null) return ;
		lock.lock();
		try {
			condition.signal();
		} finally {
			lock.unlock();
		}
	}


	/**
	 * 
	 * @param spip SynchronizedProcessInterfacePlus
	 */
	public static void wakeupAll(SynchronizedProcessInterfacePlus spip) {
		// เอา lock ออก
		Lock lock = (Lock)lock_map.get(spip);
		if (lock == null) return ;
		Condition condition = (Condition)condition_map.get(spip);
		if (condition == null) return ;
		lock.lock();
		try {
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}


}
