package garralin.thread;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * code ใช้คำนวนจำนวน thread
 */
public class ThreadManager {

	/**
	 * Registry from id to manager, guarded by idMapLock.
	 */
	private static HashMap idMap = new HashMap();

	private static Lock idMapLock = new ReentrantLock(false);

	/**
	 * set ThreadManager เข้า idMap ตาม id ที่กำหนด
	 * @param id int
	 * @param max_count int
	 * @return ThreadManager
	 */
	public static ThreadManager addThreadManager(int id, int max_count) {
		return addThreadManager(id, max_count, 1000);
	}

	/**
	 * set ThreadManager เข้า idMap ตาม id ที่กำหนด
	 * @param id int
	 * @param max_count int
	 * @param waitingMillis long
	 * @return ThreadManager
	 */
	public static ThreadManager addThreadManager(int id, int max_count, long waitingMillis) {
		idMapLock.lock();
		try {
			// An existing manager is returned unchanged. max_count and waitingMillis only apply
			// when the id is new.
			ThreadManager threadManager = (ThreadManager)idMap.get(id);
			if (threadManager == null) {
				idMap.put(id, threadManager = new ThreadManager(id, max_count, waitingMillis));
			}
			return threadManager;
		} finally {
			idMapLock.unlock();
		}
	}


	/**
	 * set ThreadManager เข้า idMap ตาม id ที่กำหนด
	 * @param id int
	 * @param threadManager ThreadManager
	 */
	public static void setThreadManager(int id, ThreadManager threadManager) {
		idMapLock.lock();
		try {
			// Replaces any existing entry. Threads that already hold the old manager keep counting
			// on it.
			idMap.put(id, threadManager);
		} finally {
			idMapLock.unlock();
		}
	}

	/**
	 * ดึง ThreadManager
	 * @param id int
	 * @return ThreadManager
	 */
	public static ThreadManager getThreadManager(int id) {
		idMapLock.lock();
		try {
			return (ThreadManager)idMap.get(id);
		} finally {
			idMapLock.unlock();
		}
	}


	/**
	 * ลบ ThreadManager
	 * @param id int
	 */
	public static void removeThreadManager(int id) {
		idMapLock.lock();
		try {
			// Threads already holding this manager keep using it. A later add creates a new one
			// with its count at 0.
			idMap.remove(id);
		} finally {
			idMapLock.unlock();
		}
	}


	/**
	 * ลบ ThreadManager ทั้งหมด
	 */
	public static void clearThreadManager() {
		idMapLock.lock();
		try {
			idMap.clear();
		} finally {
			idMapLock.unlock();
		}
	}


	// ----------------------------------------------------

	/**
	 * id ของ manager
	 */
	private int id;

	/**
	 * lock set, ดึง max_count,thread_count
	 */
	private Lock lock = new ReentrantLock(false);

	/**
	 * นับจำนวน thread ทำงานพร้อมๆ กัน
	 */
	private int thread_count = 0;

	/**
	 * จำนวน thread สูงสุดที่ run พร้อมกัน
	 */
	private int max_count;

	/**
	 * กรณี thread_count >= max_count thread จะ sleep เท่า waitingMillis ms.
	 */
	private long waitingMillis;

	/**
	 * กำหนดจำวน thread ได้
	 * @param id int
	 * @param max_count int
	 */
	public ThreadManager(int id, int max_count) {
		this(id, max_count, 1000);
	}

	/**
	 * กำหนดจำวน thread ได้
	 * @param id int
	 * @param max_count int
	 * @param waitingMillis long
	 */
	public ThreadManager(int id, int max_count, long waitingMillis) {
		this.id = id;
		setMax_count(max_count);
		setWaitingMillis(waitingMillis);
	}

	/**
	 * id ของ manager
	 * @return int
	 */
	public int getId() {
		return id;
	}

	/**
	 * ดูจำนวน thread attribute นี้ กำหนดภายใน method setCount()
	 * @return int
	 */
	public int getThread_count() {
		// Read without the lock, so the value may already have changed.
		return thread_count;
	}


	/**
	 * กรณี thread_count >= max_count thread จะ sleep เท่า
	 * waitingMillis ms.
	 * @param max_count int
	 */
	public void setMax_count(int max_count) {
		this.max_count = max_count;
		// Negative values become 0, and setCount treats 0 as no limit.
		if (this.max_count < 0)
			this.max_count = 0;
	}


	/**
	 * เรียก method setCount(int value) แล้ว thread_count ได้เกิน
	 * max_count จะ sleep เท่า waitingMillis ms.
	 * @return int
	 */
	public int getMax_count() {
		return max_count;
	}


	/**
	 * มิลลิวินาที.
	 * @param waitingMillis long
	 */
	public void setWaitingMillis(long waitingMillis) {
		this.waitingMillis = waitingMillis;
		// Negative values become 0. A wait of 0 makes a blocked thread retry without pausing.
		if (this.waitingMillis < 0)
			this.waitingMillis = 0;
	}


	/**
	 * ms.
	 * @return long
	 */
	public long getWaitingMillis() {
		return waitingMillis;
	}


	/**
	 * กำหนดจำนวน thread.
	 * @param value int บวก,ลบ เอาเอง. ถ้าบวก thread_count เกิน
	 *        max_count thread จะ sleep เท่า waitingMillis แล้ว loop
	 *        เช็คตอน thread ตัวอื่น ลง.
	 * @param abstractThread AbstractThread
	 * @throws Exception
	 */
	public void setCount(int value, final AbstractThread abstractThread) throws Exception {
		boolean reset = false;
		try {
			this.lock.lock();
			// Blocks only when the manager is full and max_count is not 0, and a decrement always
			// passes, also when max_count was lowered below the count. For example, with max 2
			// and count 2, +1 waits, while -1 gives 1.
			if ((thread_count >= max_count) &&
			    value != -1 &&
			    max_count != 0) {
				reset = true;
			} else {
				this.thread_count += value;
			}
		} finally {
			// The lock is released before any waiting, so sleeping threads do not block
			// decrements.
			this.lock.unlock();
			if (reset) {
				while (true) {
					// Checked without the lock. The recursive setCount rechecks under the lock, so
					// a racing thread may loop again, adding a stack frame each time.
					if (this.thread_count < this.max_count || this.max_count == 0) {
						// ลองใหม่เมื่อมี thread ว่าง
						this.setCount(value, abstractThread);
						break;
					} else {
						// method ทำงานตอน thread รอคิว execute
						abstractThread.waiting(this.id, this.thread_count);
						// Polling, not signalling: a freed slot is noticed up to waitingMillis
						// later.
						Thread.sleep(this.waitingMillis);
					}
				}
			}
		}
	}
}
