/*
 * Shows one news item's text. It reads the id extra, requests news_cont_url with "?newsID=" and
 * that id through AsyncTaskHttp with a progress dialog, and puts the body, or a failure message,
 * into the intro layout's TextView.
 */
package chen.dong.hai;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import chen.dong.async.AsyncTaskHttp;

public class ActivityNewsCont extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_intro);
		getWindow().setBackgroundDrawableResource(R.drawable.bkcolor);
		init();
	}
	
	private void init() {
    	final TextView textView =findViewById(R.id.textView_intro);
    	
    	// A missing extra gives null, appended as the text "null".
    	String newsID=getIntent().getStringExtra("id");
    	String url=getResources().getString(R.string.news_cont_url);
    	String webUrl=url+"?newsID="+newsID;
    	AsyncTaskHttp asyncTaskHttp=new AsyncTaskHttp(this, new AsyncTaskHttp.ResultCallBack() {

			@Override
			public void resultString(String string) {
				if (string==null) {
					textView.setText("加载内容失败!");
				}else {
					textView.setText(string);
				}
			}
		},true);
		asyncTaskHttp.execute(webUrl);
	}
}
