/*
 * Checks the concurrency helpers: ThreadManager's cap on how many AbstractThreads with one id run
 * at once, and the two process managers that block until a worker calls wakeup or a timeout
 * passes. It also checks AlarmClock's start time and repeat period, and UndoManager's bounded step
 * history. Each test builds its own objects. The first uses the fixed manager ids 4711 and 4712,
 * and looks 4711 up again through ThreadManager.getThreadManager.
 */
package garralin.thread;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import garralin.timer.AlarmClock;
import garralin.undo.UndoIf;
import garralin.undo.UndoManager;

public class ThreadTest {

	@Test
	public void threadManagerKeepsToItsLimit() throws Exception {
		final AtomicInteger running = new AtomicInteger();
		final AtomicInteger most = new AtomicInteger();
		final AtomicInteger waited = new AtomicInteger();
		AbstractThread[] threads = new AbstractThread[5];
		for (int i = 0; i < threads.length; i++) {
			// All five threads share manager id 4711 with a limit of 2, so at most two bodies
			// overlap and the rest get waiting callbacks. Each body holds its slot for 100 ms, so
			// overlaps are bound to occur.
			threads[i] = new AbstractThread(4711, 2, 20) {
				public void run(int id, int thread_count) {
					most.accumulateAndGet(running.incrementAndGet(), Math::max);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					running.decrementAndGet();
				}

				public void waiting(int id, int thread_count) {
					waited.incrementAndGet();
				}
			};
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++)
			threads[i].join();
		assertEquals(2, most.get());
		assertTrue(waited.get() > 0);
		// With all threads joined, the shared manager's count is back at zero.
		assertEquals(0, ThreadManager.getThreadManager(4711).getThread_count());

		// a lowered limit still lets running threads count down
		ThreadManager manager = new ThreadManager(4712, 2, 10);
		manager.setCount(1, null);
		manager.setCount(1, null);
		// After two slots are taken, the limit is dropped below the count; releasing one must
		// still bring the count from 2 to 1.
		manager.setMax_count(1);
		manager.setCount(-1, null);
		assertEquals(1, manager.getThread_count());
	}

	/**
	 * Finishes on a separate thread and then calls wakeup on both managers, so one class serves
	 * either call below.
	 */
	static class Process implements SynchronizedProcessInterface {
		String value;

		public void execute(final SynchronizedProcessInterface spi) {
			new Thread() {
				public void run() {
					// The value is set before wakeup, so returnValue finds it once execute stops
					// waiting.
					value = "done";
					SynchronizedProcessManager.wakeup(spi);
					ReentrantLockProcessManager.wakeup(spi);
				}
			}.start();
		}

		public Object returnValue(SynchronizedProcessInterface spi) {
			return value;
		}
	}

	@Test
	public void executeWaitsForTheWakeup() throws Exception {
		assertEquals("done", SynchronizedProcessManager.execute(new Process()));
		assertEquals("done", ReentrantLockProcessManager.execute(new Process()));
		// nobody wakes it: the timeout ends the wait
		SynchronizedProcessInterface idle = new SynchronizedProcessInterface() {
			public void execute(SynchronizedProcessInterface spi) {
			}

			public Object returnValue(SynchronizedProcessInterface spi) {
				return "timeout";
			}
		};
		assertEquals("timeout", SynchronizedProcessManager.execute(idle, 50));
		assertEquals("timeout", ReentrantLockProcessManager.execute(idle, 50));
	}

	@Test
	public void alarmClockFiresAtItsTimeAndPeriod() throws Exception {
		final CountDownLatch runs = new CountDownLatch(3);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.SECOND, 1);
		// The month is passed plus one because Calendar counts months from 0. The last argument is
		// the 200 ms period.
		AlarmClock clock = new AlarmClock(new TimerTask() {
			public void run() {
				runs.countDown();
			}
		}, at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY),
				at.get(Calendar.MINUTE), at.get(Calendar.SECOND), 200);
		long start = System.currentTimeMillis();
		clock.ON();
		assertTrue(runs.await(5, TimeUnit.SECONDS));
		clock.OFF();
		// The seconds-precision start lets the first run fall anywhere in the coming second. Three
		// runs still need two 200 ms periods after it, so at least 400 ms pass, above the 300 ms
		// checked.
		assertTrue(System.currentTimeMillis() - start >= 300);
	}

	@Test
	public void undoManagerStepsWithinItsBounds() {
		final StringBuilder state = new StringBuilder();
		// With a capacity of 3, four added steps leave a step count of 3.
		UndoManager manager = new UndoManager(3);
		for (final String s : new String[] { "a", "b", "c", "d" }) {
			manager.addStep(new UndoIf() {
				public void undo() {
					state.append("<" + s);
				}

				public void redo() {
					state.append(">" + s);
				}
			});
		}
		assertEquals(3, manager.getStepSize());
		// The two undos run c and then b, after which canUndo is false and a third undo adds
		// nothing. The redos then replay c and d.
		manager.undo();
		manager.undo();
		assertFalse(manager.canUndo());
		manager.undo();
		assertEquals("<c<b", state.toString());
		manager.redo();
		manager.redo();
		assertFalse(manager.canRedo());
		assertEquals("<c<b>c>d", state.toString());
	}
}
