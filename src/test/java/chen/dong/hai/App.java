package chen.dong.hai;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import site.CompanySite;

/**
 * Drives the app as Android joins it: the launcher activity that the manifest names, then each
 * activity that the one before starts, with the company site stand-in behind the app's HTTP.
 */
final class App {

	private App() {
	}

	/** A class rule that runs the company site stand-in behind the app's HTTP for a test class. */
	static ExternalResource site() {
		return new ExternalResource() {
			private HttpServer server;

			@Override
			protected void before() throws Throwable {
				server = CompanySite.start();
			}

			@Override
			protected void after() {
				// stop(0) closes the server without waiting for exchanges still open.
				server.stop(0);
			}
		};
	}

	/** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
	static Activity launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("chen.dong.hai");
		// Fails the test when the manifest names no launcher activity for this package.
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	/** Launches the app, taps the home menu's cell at position and starts what it opens. */
	static <T extends Activity> T tapHomeCell(int position) throws Exception {
		Activity main = launch();
		GridView grid = main.findViewById(R.id.gridView1);
		// getChildAt only sees laid-out cells, so the cell must be on screen, or it is null.
		grid.performItemClick(grid.getChildAt(position), position, position);
		return follow(main);
	}

	/** Starts the activity that from has just asked for, with its intent. */
	static <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) throws Exception {
		// The started class is loaded by name, so it must be on the test classpath.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs open with the app's HTTP pointed at a closed port and returns the toast that then shows. */
	static String toastWithSiteDown(Callable<?> open) throws Exception {
		// Port 1 on the loopback proxy host takes no connections, so each request fails. The old
		// port is put back even if open throws.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			open.call();
			// The fetch fails on a background thread; its toast only shows once the main looper
			// runs.
			await(() -> ShadowToast.getTextOfLatestToast() != null);
			return ShadowToast.getTextOfLatestToast();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Lets the main looper run the app's background results until done holds, for at most 10 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Wall-clock deadline of 10 s. Between checks it sleeps 20 ms and idles the main looper,
		// so results posted by background work get to run.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
