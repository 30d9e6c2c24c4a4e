/*
 * Caches a file-list row's title and icon views, stored as the row's tag.
 */
package velreto.app.wifishare.pro;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final FileListAdapter adapter;
	TextView titleView;
	ImageView iconView;
	
	ViewHolder (FileListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
