package chen.dong.hai;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: runs the company site stand-in, launches the manifest's
 * launcher activity in Robolectric and prints what its screen shows. Run it with the README's
 * start command; its name keeps it out of a plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@ClassRule
	public static final ExternalResource SITE = App.site();

	@Test
	public void start() throws Exception {
		Activity main = App.launch();
		// Prints the activity's class and title, then one line per home cell label.
		System.out.println(main.getClass().getSimpleName() + " (" + main.getTitle() + ") shows:");
		GridView grid = main.findViewById(R.id.gridView1);
		// Only laid-out children are counted, so cells off screen are not printed.
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.textView_ItemText)).getText());
		}
	}
}
