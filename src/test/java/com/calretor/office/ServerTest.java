package com.calretor.office;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Starts the server stand-in for each test and points the app at it through office.server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("office.server", server.url());
	}

	@After
	public void stopServer() {
		System.clearProperty("office.server");
		server.stop();
	}

	/** A condition that cannot be evaluated yet (a list with no adapter yet) does not hold. */
	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (NullPointerException | IndexOutOfBoundsException e) {
			return false;
		}
	}

	/** Runs the main looper (and its delayed tasks) until the condition holds: HTTP answers arrive there. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				condition.call();
				throw new AssertionError("condition not reached in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Waits until the AsyncTasks have finished and their results have reached the screen. */
	public static void tasksDone() throws Exception {
		final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}
}
