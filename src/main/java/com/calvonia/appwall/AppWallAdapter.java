/*
 * Binds each map in the list to one inflated row, but does not set the row's image itself: it
 * hands the image view to the hosting AppWallActivity's handler. A message with what 3 carries the
 * view, a bitmap loaded from the map's "image" path and its "packagename". A message with what 4
 * carries the view plus a placeholder drawable id in arg1. The context passed in must be an
 * AppWallActivity, since getView casts it to reach the handler.
 */
package com.calvonia.appwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvonia.adplugincore.ResUtils;
import com.calvonia.promotion.PromotionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppWallAdapter extends BaseAdapter {

	private List<Map<String, Object>> items;
	private Context context;

	public AppWallAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated, and with no parent, so
		// it is not attached here.
		if (convertView == null) { 
			int layoutId = ResUtils.getResourseIdByName(context.getApplicationContext().getPackageName(), "layout", "appwallitem");
			
			LayoutInflater inf = LayoutInflater.from(context);
			convertView = inf.inflate(layoutId, null);
		}

		int itembgId = ResUtils.getResourseIdByName(context.getApplicationContext().getPackageName(), "id", "itembackground");
		ImageView image = (ImageView) convertView.findViewById(itembgId);

		Map<String, Object> data = items.get(position);

		// A row whose map has no image path falls to the placeholder branch.
		String imagePath = (String)data.get("image");
		if (imagePath != null)
		{
			String pkgname = (String)data.get("packagename");
			

			Bitmap bitmap = PromotionHelper.loadBitmap(imagePath);
			// the activity's handler sets the bitmap on the UI thread
			List<Object> l = new ArrayList<Object>();
			l.add(image);
			l.add(bitmap);
			l.add(pkgname);

			Message msg = new Message();
			msg.what = 3;
			msg.obj = l;
			((AppWallActivity)this.context).handler.sendMessage(msg);
		} else
		{
			int bgid = ResUtils.getResourseIdByName(context.getApplicationContext().getPackageName(), "drawable", "itemplaceholder");
			
			Message msg = new Message();
			msg.what = 4;
			msg.obj = image;
			msg.arg1 = bgid;
			((AppWallActivity)this.context).handler.sendMessage(msg);
		}

		return convertView;
	}

}
