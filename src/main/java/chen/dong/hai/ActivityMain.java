/*
 * Home screen: a grid of nine entries, each a map with an icon, a label and an id, shown through a
 * SimpleAdapter. Tapping an entry reads its id. Id 8 opens the news list and 9 the product grid,
 * and every other id opens the intro page with that id as an extra. Back asks for confirmation in
 * a dialog. Its positive button kills the process, and its negative button closes the dialog.
 */
package chen.dong.hai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMain extends Activity {
	
	private GridView gridView;
	/**
	 * Id of the last tapped entry; written and read only inside the click listener.
	 */
	private String id=null;

   	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
	    getWindow().setBackgroundDrawableResource(R.drawable.bkcolor);
	    init();
    }

   	private void init() {
   		gridView = findViewById(R.id.gridView1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GridView gridView=(GridView)parent;
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hashMap=(HashMap<String, Object>)gridView.getItemAtPosition(position);
				// Ids are stored as Strings, so toString returns them unchanged.
				ActivityMain.this.id=hashMap.get("id").toString();
				Intent intent;
				// "8" opens the news list, "9" the product grid, the rest an intro page
				if (!ActivityMain.this.id.equals("8") && !ActivityMain.this.id.equals("9")) {
					intent =new Intent(ActivityMain.this,ActivityIntro.class);
					intent.putExtra("id", ActivityMain.this.id);
				}else {
					if (ActivityMain.this.id.equals("8")) {
						intent=new Intent(ActivityMain.this,ActivityNews.class);
					}else {
						intent=new Intent(ActivityMain.this,ActivityProduct.class);
					}
				}
				startActivity(intent);
			}
		});
   		
   		 // In each map, itemImage and itemText feed the cell views through the adapter's from/to
   		 // arrays, while id is used only by the click dispatch.
   		 ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String,Object>>();  
   		 
		 HashMap<String, Object> map = new HashMap<String, Object>();  
         map.put("itemImage", R.drawable.i0);  
         map.put("itemText", "关于我们");  
         map.put("id", "1");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i1);  
         map.put("itemText", "示例动态");  
         // Ids do not follow grid order (this second cell is 8 and the fifth is 9), so a position
         // cannot stand in for an id.
         map.put("id", "8");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i2);  
         map.put("itemText", "网站建设");  
         map.put("id", "2");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i3);  
         map.put("itemText", "网站优化");  
         map.put("id", "3");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i4);  
         map.put("itemText", "网站案例");  
         map.put("id", "9");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i5);  
         map.put("itemText", "谷歌推广");  
         map.put("id", "4");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i6);  
         map.put("itemText", "自助建站");  
         map.put("id", "5");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i7);  
         map.put("itemText", "联系我们");  
         map.put("id", "6");
		 lst.add(map);  
		 
		 map = new HashMap<String, Object>();  
		 map.put("itemImage", R.drawable.i8);  
         map.put("itemText", "资讯电话");  
         map.put("id", "7");
		 lst.add(map);  
		 
		 // The from and to arrays pair by index: itemImage goes to imageView_ItemImage and
		 // itemText to textView_ItemText.
		 SimpleAdapter adapter=new SimpleAdapter(this, lst, 
				 R.layout.layout_gridview_item, new String[]{"itemImage","itemText"},
				 new int[]{R.id.imageView_ItemImage,R.id.textView_ItemText});
		 gridView.setAdapter(adapter);
   	}
   	
   	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays false for every key except a first Back press, so those keys are reported as not
		// handled.
		boolean b=false;
		if (keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount()== 0){
			final AlertDialog isExit = new AlertDialog.Builder(this).create();
    		isExit.setTitle("示例科技提示");
    		isExit.setMessage("确定要退出吗?");
    		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which){
        			switch (which){
    				case AlertDialog.BUTTON_POSITIVE:
    					// Ends the whole process at once, without calling finish on this activity.
    					android.os.Process.killProcess(android.os.Process.myPid());
    					break;
    				case AlertDialog.BUTTON_NEGATIVE:
    					isExit.cancel();
    					break;
    				default:
    					break;
    				}
    			}
        	};
        	// setButton fills the positive button and setButton2 the negative one, which is how
        	// the switch tells the two apart.
        	isExit.setButton("确定", listener);
        	isExit.setButton2("取消", listener);
        	isExit.show();
        	b=true;
		}
		return b;
	}
}
