/*
 * Lists question subjects, each row showing an icon, a title and a grid of item names, taken from
 * parallel arrays in AskContants indexed by row position. Tapping a row title or a grid cell opens
 * AskDoctorSubjectsDetailsActivity with the row index as "subjectNumber". A title tap also sets
 * "isNews" to true, while a cell tap passes the cell index as "subjectNumberItems". LvAdapter
 * builds each row and gives its grid a GvAdapter over that row's items.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.util.AskContants;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

/**
 * 问诊副页（问题列表）
 */
public class AskDoctorSubjectsActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleText;
	private ListView subjectList;
	final String tag = getClass().getSimpleName();

	private int[] icons;
	private String[] subjectNames;
	private String[][] subjectItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.ask_doctor_subjects);
	}

	@Override
	protected void initView() {
		this.backButton = (ImageView) findViewById(R.id.btnBack);
		this.titleText = (TextView) findViewById(R.id.tv_title);
		this.titleText.setText("科室问题");
		// getCount uses icons.length, so subjectNames and subjectItems need an entry for every
		// index below that length.
		this.icons = AskContants.icons;
		this.subjectNames = AskContants.subjectNames;
		this.subjectItems = AskContants.subjectItems;
		this.subjectList = (ListView) findViewById(R.id.lvSubjects);
		LvAdapter lvAdapter = new LvAdapter();
		subjectList.setAdapter(lvAdapter);
	}

	@Override
	protected void initListener() {
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
	}

	@Override
	protected void loadData() {
	}

	class LvAdapter extends BaseAdapter {
		/**
		 * Reassigned on every getView call to the holder of the row being bound.
		 */
		ViewHolder holder = null;

		class ViewHolder {
			LinearLayout titleLayout;
			ImageView icon;
			TextView subjectTitle;
			GridView gridView;
		}

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int position) {
			return icons.length;
		}

		@Override
		public long getItemId(int position) {
			return icons.length;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row keeps its ViewHolder in the view tag, so the child lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				this.holder = new ViewHolder();
				convertView = View.inflate(getApplication(),
						R.layout.ask_doctor_subjects_item, null);
				this.holder.titleLayout = (LinearLayout) convertView
						.findViewById(R.id.llTitle);
				this.holder.icon = (ImageView) convertView
						.findViewById(R.id.ivIcon);
				this.holder.subjectTitle = (TextView) convertView
						.findViewById(R.id.tvSubjects);
				this.holder.gridView = (GridView) convertView
						.findViewById(R.id.gvSubjectItems);
				convertView.setTag(holder);
			} else {
				this.holder = (ViewHolder) convertView.getTag();
			}
			this.holder.icon.setImageResource(icons[position]);
			this.holder.subjectTitle.setText(subjectNames[position]);
			final String[] items = subjectItems[position];
			// A new listener is set on each bind, so a recycled row always opens the subject it
			// currently shows.
			this.holder.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplication(),
							AskDoctorSubjectsDetailsActivity.class);
					Log.i("dev", "POSTION======" + position);
					Toast.makeText(AskDoctorSubjectsActivity.this,
							"POSTION=" + position +"", Toast.LENGTH_SHORT).show();
					intent.putExtra("subjectNumber", position);
					intent.putExtra("isNews", true);
					startActivity(intent);
				}
			});
			this.holder.gridView.setAdapter(new GvAdapter(items));
			// The row index is stored as the grid's id because the cell listener's own position
			// parameter is the cell index. With parent.getId(), row 2, cell 4 sends subjectNumber
			// 2 and subjectNumberItems 4.
			this.holder.gridView.setId(position);
			this.holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getApplication(),
							AskDoctorSubjectsDetailsActivity.class);
					int ID = parent.getId();
					Log.i("dev", "POSTION======" + ID);
					Toast.makeText(AskDoctorSubjectsActivity.this,
							"POSTION=" + ID + "", Toast.LENGTH_SHORT).show();
					intent.putExtra("subjectNumber", ID);
					intent.putExtra("subjectNumberItems", position);// items的位置
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	protected void showNoNetwork() {
	}

	@Override
	protected void hideNoNetwork() {
	}

	/**
	 * Feeds one subject's item names to its grid, one text cell per name.
	 */
	class GvAdapter extends BaseAdapter {
		String[] items;

		public GvAdapter(String[] items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items.length;
		}

		@Override
		public long getItemId(int position) {
			return items.length;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call and ignores convertView, hence the ViewHolder lint
			// suppression above.
			convertView = View
					.inflate(getApplication(),
							R.layout.ask_doctor_subjects_item_gridview, null);
			TextView textView = (TextView) convertView
					.findViewById(R.id.tvGridViewItem);
			textView.setText(items[position]);
			return convertView;
		}
	}
}
