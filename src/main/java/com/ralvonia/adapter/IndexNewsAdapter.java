/*
 * Lists news items stored as string maps and shows each item's title and head image. Items are
 * appended one at a time through addData, and the adapter does not notify itself, so the list
 * changes on screen only after notifyDataSetChanged is called. getData returns the live backing
 * list, so edits made through it change the rows directly.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.image.ImageLoader;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 诊疗资讯列表: 每项 {id, title, head_img, url}
 */
public class IndexNewsAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

    public IndexNewsAdapter(Context context) {
        this.context = context;
    }

    public void addData(HashMap<String, String> item) {
        // No notification is sent here, so several items can be added before a single refresh.
        data.add(item);
    }

    public List<HashMap<String, String>> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_index_news, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_news_image);
        TextView title = (TextView) convertView.findViewById(R.id.tv_news_title);
        HashMap<String, String> item = data.get(position);
        // When the map has no "title" key, get returns null and TextView shows empty text.
        title.setText(item.get("title"));
        String headImg = item.get("head_img");
        // A missing key and an empty value both take the null path below.
        if (headImg != null && !headImg.isEmpty()) {
            ImageLoader.getInstance().load(context, image, headImg);
        } else {
            // The cast selects the String overload of load for the null argument.
            ImageLoader.getInstance().load(context, image, (String) null);
        }
        return convertView;
    }
}
