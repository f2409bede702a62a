package chen.dong.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import chen.dong.hai.R;

/**
 * Runs one GET for params[0] and hands the body, or null on failure, to the callback. If showDialog
 * is true it shows a progress dialog until then.
 */
public class AsyncTaskHttp extends AsyncTask<String, Integer, String> {
    private ResultCallBack resultCallBack;
    private ProgressDialog pDialog;
    private Boolean showDialog=null;

	public AsyncTaskHttp(Context context,ResultCallBack resultCallBack,Boolean showDialog) {
        // showDialog is unboxed, so passing null throws here.
        if (showDialog) {
            pDialog=new ProgressDialog(context);
            pDialog.setProgressStyle(R.style.style_pro);
            pDialog.setMessage("正在加载当中...");
            pDialog.show();
		}
        this.resultCallBack=resultCallBack;
        this.showDialog=showDialog;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpUtils.getString(params[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		// The callback runs before the dialog is dismissed.
		resultCallBack.resultString(result);
        if (showDialog) {
            pDialog.dismiss();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	
	public interface ResultCallBack{
		void resultString(String string);
	}
}
