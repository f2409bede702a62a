/*
 * Fills each grid cell with a product's name and image, inflating layout_grid_item only when no
 * recycled view is passed and keeping the child lookups in a holder stored as the view's tag.
 * Images come through an AsyncImageLoader owned by the adapter. A cached drawable is set at once.
 * Otherwise the callback later searches the grid for the view tagged with the image URL and sets
 * the drawable, or the wait image. The grid passed in must therefore be the one that shows this
 * adapter.
 */
package chen.dong.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import chen.dong.async.AsyncImageLoader;
import chen.dong.entity.EntityProduct;
import chen.dong.hai.R;

import java.util.ArrayList;

public class AdapterProduct extends ArrayAdapter<EntityProduct> {

	/**
	 * One loader per adapter, so its image cache is shared by every cell of this grid.
	 */
	private AsyncImageLoader asyncImageLoader;
	private GridView gridView; 
	/**
	 * The same list handed to the super constructor; getView reads rows from it by position.
	 */
	private ArrayList<EntityProduct> arrayList=null;
	
	public AdapterProduct(Activity activity,ArrayList<EntityProduct> data,GridView gridView) {
		super(activity,0, data);
		this.gridView=gridView;
		asyncImageLoader = new AsyncImageLoader();
		arrayList=data;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity)getContext();
		View rowView = convertView;
		
		ViewHolder viewHolder = null;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.layout_grid_item, null);
			viewHolder=new ViewHolder();
			viewHolder.textView=rowView.findViewById(R.id.textView_proName);
			viewHolder.imageView=rowView.findViewById(R.id.imageView_pro);
			rowView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder)rowView.getTag();
		}
		EntityProduct entityProduct=arrayList.get(position);
		viewHolder.textView.setText(entityProduct.getName());
		
		ImageView imageView = viewHolder.imageView;	
		// the URL tag lets the callback find the view that still shows this image
		imageView.setTag(entityProduct.getImgUrl());
		Drawable cacheImage=asyncImageLoader.loadDrawable(entityProduct.getImgUrl(), new AsyncImageLoader.ImgCallBack(){
			@Override
			public void imgLoaded(Drawable imgDrawable, String imgUrl) {
				// Gives null when no view in the grid still carries this URL, for example after
				// the cell was reused for another product, and the result is then dropped.
				ImageView imgView=gridView.findViewWithTag(imgUrl);
				if (imgView!=null) {
					// A failed download arrives as a null drawable and is shown as the wait image.
					if (imgDrawable!=null) {
						imgView.setImageDrawable(imgDrawable);
					}else {
						imgView.setImageResource(R.drawable.wait);
					}
				}
			}
		});
		// A non-null return means a cache hit; on a miss the image is set later by the callback.
		if (cacheImage!=null) {
			imageView.setImageDrawable(cacheImage);
		}
		return rowView;
	}

	private static class ViewHolder {  
		public ImageView imageView;  
		public TextView textView;
    }  
}
