/*
 * Checks the intro screen against the CompanySite HTTP server that runs for the whole class. It
 * covers the text fetched for an id while a progress dialog shows, the failure text for an id the
 * server lacks, and the animated exit on back. Every wait goes through App.await, which idles the
 * main looper so that background results reach the views.
 */
package chen.dong.hai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ActivityIntroTest {

	/**
	 * Starts once before the first test and stops after the last; starting it also makes it the
	 * JVM's HTTP proxy, so the app's requests reach it.
	 */
	@ClassRule
	public static final ExternalResource SITE = App.site();

	/**
	 * Opens the intro directly with an id extra, skipping the home menu, so any id can be tried.
	 */
	private static ActivityIntro intro(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityIntro.class).putExtra("id", id);
		return Robolectric.buildActivity(ActivityIntro.class, intent).setup().get();
	}

	@Test
	public void aboutUsShowsTheSitesTextBehindAProgressDialog() throws Exception {
		ActivityIntro intro = App.tapHomeCell(0);
		assertEquals("1", intro.getIntent().getStringExtra("id"));
		// Read right after setup and before any waiting, so the latest dialog is the one shown
		// while loading.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);

		TextView text = intro.findViewById(R.id.textView_intro);
		App.await(() -> text.getText().length() > 0);
		// The server sends intro/1.txt byte for byte, so the view must hold exactly its UTF-8
		// text.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/site/intro/1.txt")), StandardCharsets.UTF_8),
				text.getText().toString());
		assertFalse(progress.isShowing());
	}

	@Test
	public void anIdTheSiteDoesNotKnowShowsTheFailureText() throws Exception {
		// There is no intro/99.txt, so the server answers 404.
		TextView text = (TextView) intro("99").findViewById(R.id.textView_intro);
		App.await(() -> text.getText().length() > 0);
		assertEquals("加载内容失败!", text.getText().toString());
	}

	@Test
	public void backSlidesOutAndEndsTheIntro() throws Exception {
		ActivityIntro intro = intro("2");
		// Back is sent as down then up; the animation is checked at once, but finishing is awaited
		// because it comes only after the looper runs further.
		intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNotNull(intro.findViewById(R.id.liner_intro).getAnimation());
		App.await(intro::isFinishing);
	}
}
