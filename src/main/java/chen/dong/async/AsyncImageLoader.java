/*
 * Returns a drawable from a cache of soft references keyed by image path. On a miss it returns
 * null and starts a new thread that downloads the image under a fixed base URL, caches it and
 * posts it to a Handler. The callback therefore runs on the thread that called loadDrawable. That
 * Handler is built on the calling thread, so that thread needs a Looper, as the UI thread has.
 */
package chen.dong.async;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

	// Written by the download threads and read on the calling thread, so every access is synchronized.
	private Map<String, SoftReference<Drawable>> imgCache=Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
	
	public Drawable loadDrawable(final String imgUrl,final ImgCallBack imgCallBack) {

		// An entry whose drawable the collector has cleared counts as a miss and is downloaded
		// again.
		if (imgCache.containsKey(imgUrl)) {
			SoftReference<Drawable> softReference=imgCache.get(imgUrl);
			Drawable cacheImage=softReference.get();
			if(cacheImage!=null){
				return cacheImage;
			}
		}

		final Handler handler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				imgCallBack.imgLoaded((Drawable)msg.obj, imgUrl);
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				Drawable drawable=HttpUtils.getDrawable("http://www.company.example/UpfilePhoto/"+imgUrl);
				imgCache.put(imgUrl, new SoftReference<Drawable>(drawable));
				Message msg=handler.obtainMessage(0, drawable);
				handler.sendMessage(msg);
			}
		}.start();
		return null;
	}

	public interface ImgCallBack{
		void imgLoaded(Drawable imgDrawable,String imgUrl);
	}
}
