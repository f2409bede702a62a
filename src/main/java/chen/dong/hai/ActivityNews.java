/*
 * Paged news list that starts at page 1 and fetches news_url with "?pageIndex=" and the page. Each
 * page's records are appended to one list, shown between a header and a load-more footer. The
 * first load shows a progress dialog, and later pages hide the footer button and show a spinner
 * until the reply. A "nodata" reply means there are no more pages, after which the button only
 * changes its text. Tapping a row opens the news content page with the row's id.
 */
package chen.dong.hai;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import chen.dong.async.AsyncTaskHttp;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityNews extends ListActivity {
	/**
	 * Number of the page last requested.
	 */
	private int pageIndex=1;
	/**
	 * Rows from every page loaded so far, each a map with id and title; it is only appended to.
	 */
	private ArrayList<HashMap<String, Object>> arrayList=null;
	private ListView listView=null;
	private LinearLayout wait_pro=null;
	private Button btnMore=null;
	private ProgressDialog proDialog=null;
	private String webUrl=null;
	/**
	 * Set false only by a "nodata" reply, after which the footer button stops requesting.
	 */
	private Boolean hasMorePages=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.drawable.bkcolor);
		init();
	}

	private void init() {
		listView =getListView();
		setContentView(listView);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(1);
		// Header and footer occupy list positions, so row positions are offset by the one header.
		listView.addHeaderView(getLayoutInflater().inflate(R.layout.layout_head, null));
		listView.addFooterView(getLayoutInflater().inflate(R.layout.layout_load_more, null));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListView lView = (ListView)parent;
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map=(HashMap<String, Object>) lView.getItemAtPosition(position);
				// The header and footer carry no data item, so getItemAtPosition gives null for
				// them and the tap is ignored.
				if (map==null) {
					return;
				}
				Intent intent=new Intent();
				intent.putExtra("id", (String) map.get("id"));
				intent.setClass(ActivityNews.this, ActivityNewsCont.class);
				startActivity(intent);
			}
		});
		
		wait_pro=findViewById(R.id.wait_pro);
		btnMore=findViewById(R.id.button_lod_more);
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasMorePages) {
					btnMore.setVisibility(View.GONE);
					wait_pro.setVisibility(View.VISIBLE);
					// The page is raised before the request, and a failed request lowers it again.
					pageIndex++;
					loadData();
				}else {
					btnMore.setText("已经是最后一页了!");
				}
			}
		});
		
		arrayList=new ArrayList<HashMap<String,Object>>();
		// Shown only for the first page, though the callback dismisses it after every reply.
		proDialog=new ProgressDialog(this);
		proDialog.setMessage("正在加载数据...");
		proDialog.show();
		loadData();
	}
	
	private void loadData(){
		String url=getResources().getString(R.string.news_url);
    	// Rebuilt from the current pageIndex for each request, so a retried page reuses its
    	// number.
    	webUrl=url+"?pageIndex="+pageIndex;
    	
    	AsyncTaskHttp asyncTaskHttp=new AsyncTaskHttp(this, new AsyncTaskHttp.ResultCallBack() {

			@Override
			public void resultString(String contStr) {
				if (proDialog!=null) {
					proDialog.dismiss();
				}
				// Restores the footer button and hides the spinner whatever the outcome.
				btnMore.setVisibility(View.VISIBLE);
				wait_pro.setVisibility(View.GONE);
				if (contStr==null) {
					pageIndex--;
					Toast.makeText(ActivityNews.this, "内容加载失败,请检查网络是否正常!", Toast.LENGTH_LONG).show();
				}else {
					// Removes the newlines HttpUtils adds so the reply splits on the separators
					// alone.
					String cont=contStr.replace("\n", "");
					if (cont==null) {
						Toast.makeText(ActivityNews.this, "内容加载失败!", Toast.LENGTH_LONG).show();
					}else {
						// A record without "=" makes fields[1] throw.
						if (!cont.equals("nodata")) {
							// records are separated by "==", id and title by "="
							String[] records=cont.split("==");
							for (int i = 0; i < records.length; i++) {
								String[] fields=records[i].split("=");
								HashMap<String, Object> hashMap=new HashMap<String, Object>();
								hashMap.put("id", fields[0]);
								hashMap.put("title", fields[1]);
								arrayList.add(hashMap);
							}
							// A new adapter over the whole accumulated list replaces the old one
							// on every page.
							SimpleAdapter simpleAdapter=new SimpleAdapter(ActivityNews.this, arrayList, R.layout.layout_news_item, 
									new String[]{"title"},new int[]{R.id.textView_news});
							listView.setAdapter(simpleAdapter);
							// Scrolls to the first new row: with the header, 15 rows and 5 new, the
							// selection is 11.
							listView.setSelection(listView.getHeaderViewsCount()+simpleAdapter.getCount()-records.length);
						}else {
							// The footer keeps its button; the next tap shows the last-page text
							// instead of loading.
							hasMorePages=false;
							Toast.makeText(ActivityNews.this, "暂时无内容!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		},false);
		asyncTaskHttp.execute(webUrl);
	}
}
