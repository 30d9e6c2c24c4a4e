/*
 * Supplies rows for a file list, each showing a name and icon taken from parallel item and path
 * lists. Items "b1" and "b2" get fixed labels and icons (the up_level and select_this strings);
 * every other row shows its path's file name with a folder or file icon. Rows are recycled, with
 * their child views cached in a holder stored as the row's tag.
 */
package velreto.app.wifishare.pro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * paths needs at least as many entries as items, because getCount uses items while getView
	 * also indexes paths at the same position.
	 */
	private List items;
	private List paths;
	private Bitmap firstItemIcon;
	private Bitmap secondItemIcon;
	private Bitmap folderIcon;
	private Bitmap fileIcon;

	/**
	 * All four icons are decoded once here, so getView only assigns the shared bitmaps.
	 */
	public FileListAdapter(Context context, List items, List paths) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.paths = paths;
		Resources res = context.getResources();
		firstItemIcon = BitmapFactory.decodeResource(res,
				R.drawable.first_item_icon);
		secondItemIcon = BitmapFactory.decodeResource(res,
				R.drawable.second_item_icon);
		folderIcon = BitmapFactory.decodeResource(res, R.drawable.folder_icon);
		fileIcon = BitmapFactory.decodeResource(res, R.drawable.file_icon);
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
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; its holder goes into the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fileitem, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.filename);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Built for every row, so paths needs a non-null entry even at the b1 and b2 positions.
		File file = new File((String) paths.get(position));
		// "b1" and "b2" mark the two special entries at the top of the list
		if (items.get(position).equals("b1")) {
			holder.titleView.setText(R.string.up_level);
			holder.iconView.setImageBitmap(firstItemIcon);
		} else {
			if (items.get(position).equals("b2")) {
				holder.titleView.setText(R.string.select_this);
				holder.iconView.setImageBitmap(secondItemIcon);
			} else {
				holder.titleView.setText(file.getName());

				// isDirectory is also false for a missing path, so such rows get the file icon.
				if (file.isDirectory()) {
					holder.iconView.setImageBitmap(folderIcon);
				} else {
					holder.iconView.setImageBitmap(fileIcon);
				}
			}
		}
		return convertView;
	}

	
}
