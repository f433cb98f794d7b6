/*
 * Binds each News item to an item_search_news_news row. The picture loads through Glide with the
 * default medicine drawable as placeholder and error image, then the title and content are set.
 */
package com.calvedor.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.calvedor.ui.model.News;

import java.util.List;

public class SearchNewsNewsAdapter extends CommonAdapter<News> {

    public SearchNewsNewsAdapter(Context context, List<News> datas) {
        super(context, R.layout.item_search_news_news, datas);
    }

    @Override
    protected void convert(ViewHolder holder, News news, int position) {
        // Glide is given the inherited adapter context rather than the row view's context, so
        // image requests follow that context.
        Glide.with(context)
                .load(news.getPic())
                .placeholder(R.drawable.default_medicine)
                .error(R.drawable.default_medicine)
                .into(holder.getImageView(R.id.newsPicIV));
        holder.setText(R.id.newsTitleTV, news.getTitle());
        holder.setText(R.id.newsContentTV, news.getContent());
    }
}
