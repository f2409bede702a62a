/*
 * Checks the news list against the CompanySite server, which sends pages of five id=title records
 * joined by "==" and sends "nodata" past the last page. It covers paging with the more button, the
 * spinner shown while loading, the network toast when the server can't be reached, retrying a
 * failed page, and opening a row's body. Expected values come from news.txt, whose lines hold a
 * tab-separated id, title and body.
 */
package chen.dong.hai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewsTest {

	@ClassRule
	public static final ExternalResource SITE = App.site();

	private static List<String> news() throws Exception {
		return Files.readAllLines(Paths.get("stubs/site/news.txt"), StandardCharsets.UTF_8);
	}

	private static ActivityNews openNews() throws Exception {
		// Home cell 1 opens the news list.
		return App.tapHomeCell(1);
	}

	/** The titles that the list shows, header and footer left out. */
	private static List<Object> titles(ListView list) {
		List<Object> titles = new ArrayList<Object>();
		// Rows run from just after the header views to just before the footer views; each item is
		// a map with a title key.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((Map<?, ?>) list.getItemAtPosition(i)).get("title"));
		}
		return titles;
	}

	/** The first count titles of the stand-in's news. */
	private static List<Object> expectedTitles(int count) throws Exception {
		// Column 1 of each line is the title.
		return news().subList(0, count).stream().map(line -> line.split("\t")[1]).collect(Collectors.toList());
	}

	@Test
	public void moreAppendsEachPageUntilNodataThenSaysLastPage() throws Exception {
		ActivityNews news = openNews();
		ListView list = news.getListView();
		App.await(() -> list.getAdapter() != null);
		// Page 1 gives the first five records.
		assertEquals(expectedTitles(5), titles(list));

		Button more = news.findViewById(R.id.button_lod_more);
		more.performClick();
		// While a page loads, the button is hidden and the spinner is shown.
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.wait_pro).getVisibility());
		// Twelve rows are ten records plus the list's header and footer rows, as the titles check
		// then confirms.
		App.await(() -> list.getCount() == 12);
		assertEquals(expectedTitles(10), titles(list));
		// The first row of the new page is selected: data index 5, just after the header views.
		assertEquals(list.getHeaderViewsCount() + 5, list.getSelectedItemPosition());
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.wait_pro).getVisibility());

		more.performClick();
		// Page 3 adds two records for 14 rows; page 4 gets nodata, which shows the empty toast and
		// adds nothing.
		App.await(() -> list.getCount() == 14);
		more.performClick();
		App.await(() -> "暂时无内容!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(14, list.getCount());
		more.performClick();
		// A click after the empty page changes the button's text to the last-page message.
		assertEquals("已经是最后一页了!", more.getText().toString());
	}

	@Test
	public void aFailedFetchShowsTheNetworkToast() throws Exception {
		// toastWithSiteDown points the HTTP proxy at port 1, so the first fetch fails.
		assertEquals("内容加载失败,请检查网络是否正常!", App.toastWithSiteDown(ActivityNewsTest::openNews));
	}

	@Test
	public void aFailedMoreGivesTheButtonBackAndRetriesTheSamePage() throws Exception {
		ActivityNews news = openNews();
		ListView list = news.getListView();
		App.await(() -> list.getAdapter() != null);
		Button more = news.findViewById(R.id.button_lod_more);
		// After the failed page, the button must come back and the spinner must be hidden.
		App.toastWithSiteDown(() -> more.performClick());
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(View.GONE, news.findViewById(R.id.wait_pro).getVisibility());

		more.performClick();
		// Reaching 12 rows with titles 1 to 10 shows that the retry asked for page 2 again, not
		// page 3.
		App.await(() -> list.getCount() == 12);
		assertEquals(expectedTitles(10), titles(list));
	}

	@Test
	public void aRowOpensItsNewsBodyAndTheHeaderNothing() throws Exception {
		ActivityNews news = openNews();
		ListView list = news.getListView();
		App.await(() -> list.getAdapter() != null);
		// Position 0 is the header, and clicking it starts nothing.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(news).getNextStartedActivity());

		// Position 3, just past the header, is the third news record.
		list.performItemClick(null, 3, 3);
		ActivityNewsCont body = App.follow(news);
		String[] third = news().get(2).split("\t");
		assertEquals(third[0], body.getIntent().getStringExtra("id"));
		TextView text = body.findViewById(R.id.textView_intro);
		App.await(() -> text.getText().length() > 0);
		// The body screen shows the record's third column followed by a newline.
		assertEquals(third[2] + "\n", text.getText().toString());
	}
}
