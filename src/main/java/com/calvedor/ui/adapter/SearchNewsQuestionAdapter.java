/*
 * Binds each Question to an item_search_news_question row by setting its title and content text.
 * The picture loads with Glide, and send_mind_doctor_default is both the placeholder and the error
 * image.
 */
package com.calvedor.ui.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.recyclerview.CommonAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;
import com.calvedor.ui.model.Question;

import java.util.List;

public class SearchNewsQuestionAdapter extends CommonAdapter<Question> {

    public SearchNewsQuestionAdapter(Context context, List<Question> datas) {
        super(context, R.layout.item_search_news_question, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Question question, int position) {
        holder.setText(R.id.questionTitleTV, question.getTitle());
        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still pending.
        Glide.with(context)
                .load(question.getPic())
                .placeholder(R.drawable.send_mind_doctor_default)
                .error(R.drawable.send_mind_doctor_default)
                .into(holder.getImageView(R.id.questionPicIV));
        holder.setText(R.id.questionContentTV, question.getContent());
    }
}
