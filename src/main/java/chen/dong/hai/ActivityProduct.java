/*
 * Loads page 1 of the product list from pro_url with a progress dialog. Each record is parsed into
 * an EntityProduct with a name and an image path, and AdapterProduct shows them in a grid and
 * fetches the images. The raw reply, with newlines removed, is kept in cont. Tapping any cell,
 * whatever its position, opens PicShowActivity with that whole string as the "data" extra. A null
 * reply or "nodata" only shows a toast.
 */
package chen.dong.hai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import chen.dong.adapter.AdapterProduct;
import chen.dong.async.AsyncTaskHttp;
import chen.dong.entity.EntityProduct;

import java.util.ArrayList;

public class ActivityProduct extends Activity {
	
	private GridView gridView=null;
	private ArrayList<EntityProduct> arrayList=null;
	/**
	 * Stays 1; only the first page is requested here.
	 */
	private int pageIndex=1;
	/**
	 * Null until a reply arrives, so a tap before then passes null as the extra.
	 */
	private String cont=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grid);
		getWindow().setBackgroundDrawableResource(R.drawable.bkcolor);
		
		gridView=findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ActivityProduct.this, PicShowActivity.class);
				intent.putExtra("data", cont);
				startActivity(intent);
			}
		});
		arrayList=new ArrayList<EntityProduct>();
		
		String url=getResources().getString(R.string.pro_url);
    	final String webUrl=url+"?pageIndex="+pageIndex;
    	AsyncTaskHttp asyncTaskHttp=new AsyncTaskHttp(this, new AsyncTaskHttp.ResultCallBack() {

			@Override
			public void resultString(String contStr) {
				if (contStr==null) {
					Toast.makeText(ActivityProduct.this, "内容加载失败,请检查网络是否正常!", Toast.LENGTH_LONG).show();
				}else {
					cont=contStr.replace("\n", "");
					if (cont==null) {
						Toast.makeText(ActivityProduct.this, "内容加载失败!", Toast.LENGTH_LONG).show();
					}else {
						if (!cont.equals("nodata")) {
							// records are separated by "==", name and image path by "="
							String[] records=cont.split("==");
							for (int i = 0; i < records.length; i++) {
								String[] fields=records[i].split("=");
								EntityProduct entityProduct=new EntityProduct();
								entityProduct.setName(fields[0]);
								// The image path is relative; AsyncImageLoader prefixes its base
								// URL when downloading.
								entityProduct.setImgUrl(fields[1]);
								arrayList.add(entityProduct);
							}
							// The adapter gets the grid so its image callbacks can find cells by
							// their URL tag.
							AdapterProduct adapterProduct=new AdapterProduct(ActivityProduct.this, arrayList, gridView);
							gridView.setAdapter(adapterProduct);
						}else {
							Toast.makeText(ActivityProduct.this, "暂时无内容!", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		},true);
		asyncTaskHttp.execute(webUrl);
	}
}
