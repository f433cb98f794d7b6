/*
 * Shows each RelatedKeyWord as one line of text, its keyword, in the wordsTV view of an
 * item_search_news_related_words row; nothing else in the row is bound.
 */
package com.calvedor.ui.adapter;

import android.content.Context;

import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.calvedor.ui.model.RelatedKeyWord;

import java.util.List;

public class SearchNewsRelatedWordAdapter extends CommonAdapter<RelatedKeyWord> {

    public SearchNewsRelatedWordAdapter(Context context, List<RelatedKeyWord> datas) {
        super(context, R.layout.item_search_news_related_words, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RelatedKeyWord relatedWord, int position) {
        holder.setText(R.id.wordsTV, relatedWord.getKeyword());
    }
}
