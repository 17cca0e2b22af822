package garralin.thread;

/**
 * abstract class ความสามารถของ class นี้ คือ ถ้าโปรแกรมต้องการ run thread
 * หลายๆ thread พร้อมๆ กัน สามารถควบคุมได้ว่าให้ run พร้อมๆ กันกี่ thread.
 * และ สามารถแบ่ง thread เป็นกลุ่ม ๆ ตาม id.
 */
public abstract class AbstractThread extends Thread {

	/**
	 * สำหรับ control จำนวน thread
	 */
	protected ThreadManager threadManager;

	/**
	 * กำหนดจำนวน thread ได้
	 * 
	 * @param id
	 *            int
	 */
	public AbstractThread(int id) {
		// max_count 0 means no limit in ThreadManager.setCount. If a manager already exists for
		// this id, its own limits are kept and these arguments are ignored.
		this(id, 0);
	}

	/**
	 * กำหนดจำนวน thread ได้
	 * 
	 * @param id
	 *            int
	 * @param max_count
	 *            int
	 */
	public AbstractThread(int id, int max_count) {
		this(id, max_count, 1000);
	}

	/**
	 * กำหนดจำนวน thread ได้
	 * 
	 * @param id
	 *            int
	 * @param max_count
	 *            int
	 * @param waitingMillis
	 *            long
	 */
	public AbstractThread(int id, int max_count, long waitingMillis) {
		// ดึง ThreadManager ตาม id (สร้างใหม่ถ้ายังไม่มี)
		threadManager = ThreadManager.addThreadManager(id, max_count, waitingMillis);
	}

	@Override
	public void run() {
		try {
			// set เพิ่ม 1 ก่อน run thread จริง
			threadManager.setCount(1, this);
			// setCount(1) may sleep until a slot frees. The count passed on is read after the
			// increment, without the lock.
			run(threadManager.getId(), threadManager.getThread_count());
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// set ลด 1 หลัง thread ทำงานเสร็จ
			try {
				// The slot is released in finally, so it is freed even when run(id, thread_count)
				// throws.
				threadManager.setCount(-1, this);
			} catch (Exception ex2) {
				ex2.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * @param id
	 *            int
	 * @param thread_count
	 *            int
	 */
	public abstract void run(int id, int thread_count);

	/**
	 * method นี้ ทำงานตอน thread รอคิว
	 * 
	 * @param id
	 *            int
	 * @param thread_count
	 *            int
	 */
	public void waiting(int id, int thread_count) {}
}
