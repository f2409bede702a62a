/*
 * Shows a text page for the id passed in the intent. It slides the layout in, builds intro_url
 * plus "?id=" and that id, and loads the body through AsyncTaskHttp with a progress dialog. It
 * then puts the text, or a failure message, into the TextView. On Back it plays a slide-out
 * animation and finishes 400 ms later from a Timer thread.
 */
package chen.dong.hai;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import chen.dong.async.AsyncTaskHttp;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityIntro extends Activity {

	private View view=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_intro);
        view=findViewById(R.id.liner_intro);
        // push_left_in plays on the root layout each time the activity is created.
        pubAnim(view, R.anim.push_left_in);
        getWindow().setBackgroundDrawableResource(R.drawable.bkcolor);
        init();
    }

    private void init() {
    	final TextView textView =findViewById(R.id.textView_intro);
    	
    	// A missing extra gives null, which string concatenation appends as the text "null".
    	String id=getIntent().getStringExtra("id");
    	String url=getResources().getString(R.string.intro_url);
    	String webUrl=url+"?id="+id;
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
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
			// finish once the slide-out animation has had time to play, then end the timer's thread
			final Timer timer=new Timer();
			TimerTask timerTask=new TimerTask() {
				public void run() {
					finish();
					timer.cancel();
				}
			};
			timer.schedule(timerTask, 400);
        	
			Animation anim =AnimationUtils.loadAnimation(ActivityIntro.this, R.anim.push_right_out);
        	view.startAnimation(anim);
		}
		// Returns false for every key, Back included, so none is reported as handled here.
		return false;
	}
    
    private void pubAnim(View view,int id){
    	Animation anim =AnimationUtils.loadAnimation(ActivityIntro.this, id);
        view.startAnimation(anim);
    }
}
