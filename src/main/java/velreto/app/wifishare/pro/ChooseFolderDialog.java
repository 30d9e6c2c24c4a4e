/*
 * Lets the user walk the file system from the shared folder and pick one folder. items and paths
 * are parallel lists: slot 0 leads to the parent, slot 1 is the shown folder itself, and the
 * sorted entries follow.
 */
package velreto.app.wifishare.pro;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import velreto.app.wifishare.common.ServerConfig;

/**
 * Lists folders from the shared one on; "b2" returns the shown folder's path under "path".
 */
public class ChooseFolderDialog extends ListActivity {

	private final List<String> items = new ArrayList<String>();
	private final List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ServerConfig.init(this);
		show(ServerConfig.getSharedDir());
	}

	private void show(File folder) {
		setTitle(folder.getPath());
		items.clear();
		paths.clear();
		items.add("b1");
		// At the file-system root there is no parent, so slot 0 stays on the same folder.
		paths.add(folder.getParent() == null ? folder.getPath() : folder.getParent());
		items.add("b2");
		paths.add(folder.getPath());
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				items.add(file.getName());
				paths.add(file.getPath());
			}
		}
		setListAdapter(new FileListAdapter(this, items, paths));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		File file = new File(paths.get(position));
		if (position == 1) {
			setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
			finish();
		} else if (file.isDirectory()) {
			show(file);
		}
	}
}
