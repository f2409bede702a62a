/*
 * Checks the product grid and the picture show it opens, against the CompanySite server, whose
 * product list fits in one page of up to six. Each of the five cells must show its name and either
 * its own small image or, for the product without one, the wait drawable. Clicking a cell opens a
 * flipper of large images, four times as wide, that horizontal swipes move through. Images are
 * told apart by bitmap width.
 */
package chen.dong.hai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityProductTest {

	@ClassRule
	public static final ExternalResource SITE = App.site();

	/** The stand-in's products and their small image sizes; the fifth has no image. */
	private static final String[] NAMES = {"企业官网", "网上商城", "手机网站", "品牌展示", "旧版案例"};
	/**
	 * Small image widths of the first four products in order; the large ones are four times these,
	 * e.g. 160 for the first.
	 */
	private static final int[] WIDTHS = {40, 44, 48, 52};

	private static ActivityProduct openProducts() throws Exception {
		// Home cell 4 opens the product grid.
		return App.tapHomeCell(4);
	}

	private static int width(Drawable drawable) {
		// Only loaded images are bitmaps; the wait drawables would fail this cast, so callers use
		// it only for the first four products.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getWidth();
	}

	@Test
	public void gridShowsEachProductWithItsOwnImageOrWait() throws Exception {
		GridView grid = openProducts().findViewById(R.id.gridView1);
		App.await(() -> grid.getChildCount() == 5);
		for (int i = 0; i < 5; i++) {
			ImageView image = grid.getChildAt(i).findViewById(R.id.imageView_pro);
			// Waits for each cell's image, which loads in the background.
			App.await(() -> image.getDrawable() != null);
			assertEquals(NAMES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textView_proName)).getText().toString());
			if (i < 4) {
				assertEquals(WIDTHS[i], width(image.getDrawable()));
			} else {
				assertEquals(R.drawable.wait, shadowOf(image.getDrawable()).getCreatedFromResId());
			}
		}
		// a loaded image is answered from the loader's cache at once; the grid may have asked for
		// it twice, so the cached copy need not be the one the cell shows
		View again = grid.getAdapter().getView(0, null, grid);
		assertEquals(WIDTHS[0], width(((ImageView) again.findViewById(R.id.imageView_pro)).getDrawable()));
	}

	/**
	 * Sends down, move and up at y 200 over 100 ms, with the move halfway between fromX and toX.
	 */
	private static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void aProductOpensThePictureShowOfLargeImagesFlippedByFlinging() throws Exception {
		ActivityProduct products = openProducts();
		GridView grid = products.findViewById(R.id.gridView1);
		App.await(() -> grid.getChildCount() == 5);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		PicShowActivity show = App.follow(products);
		ViewFlipper flipper = show.findViewById(R.id.flipper_pic_show);
		// There is one flipper child per product, the fifth included.
		assertEquals(5, flipper.getChildCount());
		for (int i = 0; i < 4; i++) {
			View image = flipper.getChildAt(i);
			// Each large image starts as the wait2 drawable until its download replaces it.
			App.await(() -> shadowOf(image.getBackground()).getCreatedFromResId() != R.drawable.wait2);
			assertEquals(4 * WIDTHS[i], width(image.getBackground()));
		}
		// The product without an image keeps wait2.
		assertEquals(R.drawable.wait2, shadowOf(flipper.getChildAt(4).getBackground()).getCreatedFromResId());

		// A 200 px swipe to the left shows the next child and one to the right goes back, while a
		// 50 px swipe changes nothing.
		fling(show, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		fling(show, 100, 300);
		assertEquals(0, flipper.getDisplayedChild());
		fling(show, 150, 100);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void aFailedListFetchShowsTheNetworkToast() throws Exception {
		// With the proxy at port 1 the list fetch fails, and the network toast shows.
		assertEquals("内容加载失败,请检查网络是否正常!", App.toastWithSiteDown(ActivityProductTest::openProducts));
	}
}
