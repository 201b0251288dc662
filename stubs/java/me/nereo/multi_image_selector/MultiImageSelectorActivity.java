// A stand-in for the MultiImageSelector library's MultiImageSelectorActivity, for this project's
// build and tests. It lists the image files found through MediaStore (or, when MediaStore lists
// none, under external storage) in a plain check-mark list built in code, lets the user tick up
// to EXTRA_SELECT_COUNT of them (one in single mode), and returns their paths as an
// ArrayList<String> under EXTRA_RESULT. EXTRA_SHOW_CAMERA is accepted; this stand-in offers no
// camera.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

	/** Result: ArrayList<String> of the chosen file paths. */
	public static final String EXTRA_RESULT = "select_result";
	/** boolean: offer the camera. */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** int: the most files that may be chosen, 9 if not given. */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** int: MODE_MULTI (default) or single choice for any other value. */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final int MODE_MULTI = 1;

	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;
	private Button okButton;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean multi = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
		maxCount = multi ? getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9) : 1;
		setTitle("选择图片");

		// Runs synchronously in onCreate, unlike the library, which loads images through a loader
		// off the main thread.
		findImages();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, paths));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In single mode a tap only ticks the file and the user still presses the button,
				// whereas the library's single mode returns as soon as an image is tapped.
				if (listView.isItemChecked(position) && checkedPaths().size() > maxCount) {
					listView.setItemChecked(position, false);
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片",
							Toast.LENGTH_SHORT).show();
				}
				updateButton();
			}
		});
		layout.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		okButton = new Button(this);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_RESULT, checkedPaths());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(okButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		updateButton();
	}

	private ArrayList<String> checkedPaths() {
		ArrayList<String> result = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++) {
			if (checked.get(i)) {
				result.add(paths.get(i));
			}
		}
		return result;
	}

	private void updateButton() {
		int count = checkedPaths().size();
		okButton.setText("完成(" + count + "/" + maxCount + ")");
		okButton.setEnabled(count > 0);
	}

	private void findImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					paths.add(path);
				}
			}
		} catch (RuntimeException e) {
			// No media provider: the files are looked for on storage below.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (paths.isEmpty()) {
			addImageFiles(Environment.getExternalStorageDirectory());
		}
	}

	private void addImageFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				addImageFiles(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
				paths.add(file.getAbsolutePath());
			}
		}
	}
}
