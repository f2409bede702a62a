/*
 * Checks the home screen: the nine menu cells with their labels and icons in order, and the exit
 * dialog that back brings up. Cancel in that dialog only closes it, while confirm kills the
 * process without finishing the activity.
 */
package chen.dong.hai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void homeMenuShowsNineCellsWithLabelsAndIcons() throws Exception {
		Activity main = App.launch();
		assertTrue(main instanceof ActivityMain);
		GridView grid = main.findViewById(R.id.gridView1);
		String[] labels = {"关于我们", "示例动态", "网站建设", "网站优化", "网站案例", "谷歌推广", "自助建站", "联系我们", "资讯电话"};
		int[] icons = {R.drawable.i0, R.drawable.i1, R.drawable.i2, R.drawable.i3, R.drawable.i4,
				R.drawable.i5, R.drawable.i6, R.drawable.i7, R.drawable.i8};
		// Setup has laid the grid out, so all nine cells exist as children and child i is menu
		// position i.
		assertEquals(9, grid.getChildCount());
		for (int i = 0; i < 9; i++) {
			TextView label = grid.getChildAt(i).findViewById(R.id.textView_ItemText);
			ImageView icon = grid.getChildAt(i).findViewById(R.id.imageView_ItemImage);
			assertEquals(labels[i], label.getText().toString());
			// Compares the resource each icon's drawable was created from, not its pixels.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void backAsksBeforeExitCancelClosesAndConfirmKillsTheProcess() throws Exception {
		Activity main = App.launch();
		// Only key down is sent, so the dialog must appear on that alone.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs any work the click posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel must leave the process alive.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirm ends the app by killing its process, and the activity is never told to finish.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(main.isFinishing());
	}
}
