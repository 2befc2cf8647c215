/*
 * Adapter for a list of apps. Each row shows an app's name and short description, an icon that
 * Picasso loads from a URL, and a download button. getView inflates a fresh row each time and
 * binds it from the entry at that position. The button tries the store app's market link for the
 * entry's package and falls back to the web store page.
 */
package com.garlator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OtherAppAdapter extends BaseAdapter {
	List<clsApps> appList = new ArrayList<clsApps>();
	Context context;
	/**
	 * Static, so each new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;
	
	public OtherAppAdapter(Context context, List<clsApps> appList) {
		super();
		this.appList = appList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return appList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the app entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView txtAppName;
		TextView txtShortDescription;
		ImageView btDownload;
		ImageView ivIcon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and the holder is never attached to the row, so every call
		// inflates and looks up a new view.
		Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.list_item, null);
		holder.txtAppName = rowView.findViewById(R.id.txtAppName);
		holder.txtShortDescription = rowView
				.findViewById(R.id.txtShortDescription);
		holder.ivIcon = rowView.findViewById(R.id.ivIcon);
		holder.btDownload = rowView.findViewById(R.id.btDownload);

		holder.txtAppName.setText(appList.get(position).getAppName());
		holder.txtShortDescription.setText(appList.get(position)
				.getAppShortDescription());
		final String appIconUrl = appList.get(position).getAppIconUrl();
		// The progress placeholder is shown until the icon has loaded.
		Picasso.with(context).load(appIconUrl)
				.placeholder(R.drawable.progress_animation)
				.into(holder.ivIcon);
		holder.btDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The list is read at click time using the captured position.
				String appPackageName = appList.get(position).getAppPackageName();

				// Open the store app, falling back to the web store page
				try {
					context.startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				}
				catch (ActivityNotFoundException anfe) {
					context.startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
				}

				// The app name is shown whichever link was opened.
				Toast.makeText(context, appList.get(position).getAppName(),
						Toast.LENGTH_LONG).show();

			}
		});
		return rowView;
	}
}
