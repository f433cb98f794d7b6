/*
 * Lists messages stored locally in the FinalDb database messagecenter_infos, reversing the order
 * findAll returns. An empty-state layout is shown when there are none. A tap acts on the message
 * by its type and marks it read; a long press asks for confirmation and deletes it. The messages
 * list is the same instance the adapter reads, so each change goes to the database, then to that
 * list, then to notifyDataSetChanged.
 */
package com.ralvonia.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.app.util.CommonData;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.MessageCenter;
import com.ralvonia.manager.AppManager;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MyMessageCenterActivity extends BaseActivity{
	private TextView titleTV;
	private View backView;
	final String className = this.getClass().getSimpleName();
	private ListView listView;
	/**
	 * Shared with MessageAdapter; rows are addressed by list position, so this order must match
	 * what the adapter displays.
	 */
	List<MessageCenter> messages;
	private RelativeLayout emptyLayout;
	MessageAdapter adapter;
	@Override
	protected void initState() {

	}

	@Override
	protected void initExtra() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.my_message_center);
	}

	@Override
	protected void initView() {
		this.backView = findViewById(R.id.btnBack);
		this.emptyLayout = (RelativeLayout) this.findViewById(R.id.rlNotMsg);
		
		this.backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		this.titleTV = (TextView) findViewById(R.id.tv_title);
        this.titleTV.setText("消息中心");
        
        listView = (ListView) findViewById(R.id.lvMsgContent);
        try{
            // Every access opens the database under the same name, so this load and the updates
            // and deletes below work on the same stored messages.
            FinalDb db = FinalDb.create(CommonData.AppContext, "messagecenter_infos");
            messages = db.findAll(MessageCenter.class);
            if(!ListUtils.isEmpty(messages)){ //not empty
            	this.emptyLayout.setVisibility(View.GONE);
            	this.listView.setVisibility(View.VISIBLE);
            	// Reversing in place puts the last row findAll returns at the top; for example,
            	// rows A, B, C are shown as C, B, A.
            	Collections.reverse(messages);
            	adapter = new MessageAdapter(messages);
                listView.setAdapter(adapter);
            }else{
            	this.emptyLayout.setVisibility(View.VISIBLE);
            	this.listView.setVisibility(View.GONE);
            }
        }catch (Exception e) {
        	
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes messages directly, because the adapter shows that list in the
				// same order with no rows before it.
				MessageCenter messageCenter = messages.get(position);
				// The type string picks the action. news shows the content in a dialog, health
				// opens NewsDetailsActivity with the jump URL under the key url, and mall opens
				// MallActivity the same way. Any other type opens nothing but is still marked read
				// below.
				if("news".equals(messageCenter.getType())) {
					View alertView = View.inflate(MyMessageCenterActivity.this.getApplication(), R.layout.my_message_center_item_alert, null);
					TextView contentTV = (TextView) alertView.findViewById(R.id.tvMessageContent);
					contentTV.setText(messages.get(position).getContent());
					
					new AlertDialog.Builder(MyMessageCenterActivity.this).setView(alertView)
	   				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
					
				} else if("health".equals(messageCenter.getType())) {
					String url = messageCenter.getJumpUrl();
					Intent intent = new Intent(MyMessageCenterActivity.this.getApplication(), NewsDetailsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if("mall".equals(messageCenter.getType())) {
					String url = messageCenter.getJumpUrl();
					Intent intent = new Intent(MyMessageCenterActivity.this.getApplication(), MallActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				FinalDb finalDb = FinalDb.create(CommonData.AppContext, "messagecenter_infos");
				// The read state is stored as the text true or false. messageCenter is the same
				// object as messages.get(position), and it is updated in the database before the
				// adapter redraws the row without its unread dot.
				messageCenter.setRead("true");
				finalDb.update(messageCenter);
				messages.get(position).setRead("true");
				adapter.notifyDataSetChanged();
				
			}
		});
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(MyMessageCenterActivity.this)
				.setIcon(R.drawable.icon)
				.setTitle("提示")
				.setMessage("您确定要删除这条消息吗？")
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								FinalDb finalDb = FinalDb.create(CommonData.AppContext, "messagecenter_infos");
								// The database row is deleted using the object at position before
								// that position is removed from the list.
								finalDb.delete(messages.get(position));
								messages.remove(position);
								adapter.notifyDataSetChanged();
								// When the last message is deleted, the empty layout replaces the
								// list, matching what initView shows for an empty database.
								if(ListUtils.isEmpty(messages)){
									emptyLayout.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								}
							}
						}
				).show();
				// Returning true consumes the long press, so the list does not also deliver
				// an item click.
				return true;
			}
		});
	}

	@Override
	protected void initListener() {
	}
	
	private class MessageAdapter extends BaseAdapter{
		List<MessageCenter> messages;
		public MessageAdapter(List<MessageCenter> messages) {
			super();
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Both getItem and getItemId return the position itself; the click handlers read
			// messages by index rather than through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MessageCenter messageCenter = this.messages.get(position);
			// A fresh row is inflated on every call, so no state from a recycled view carries
			// over. The unread dot is made visible only when the read flag is the text false, and
			// otherwise keeps the layout's default.
			convertView = View.inflate(MyMessageCenterActivity.this.getApplication(), R.layout.my_message_center_item, null);
			ImageView isRead = (ImageView) convertView.findViewById(R.id.ivIsRead);
			ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
			TextView title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView time = (TextView) convertView.findViewById(R.id.tvTime);
			
			if("false".equals(messageCenter.getRead())) {
				isRead.setVisibility(View.VISIBLE);
			}
			// Picasso loads the icon URL into the row and uses icon_setting_logo both while
			// loading and on error; exceptions from the call are ignored.
			try {
				Picasso.with(getApplicationContext()).
				load(messageCenter.getIconUrl()).placeholder(R.drawable.icon_setting_logo).error(R.drawable.icon_setting_logo).into(icon);
			} catch (Exception e) {
			}
			title.setText(messageCenter.getTitle());
			time.setText(messageCenter.getReceiveDate());

			return convertView;
		} 
		
		
	}

}
