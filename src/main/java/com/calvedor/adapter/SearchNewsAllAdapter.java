/*
 * A RecyclerView adapter over a list of mixed Objects. Each row picks its layout by which
 * delegate's instanceof test it passes: Medicine, Question or News. Each delegate binds one
 * layout, loading the picture through Glide with a fallback drawable and setting the texts.
 * getOneItemClass reads the first item's class to tell which kind of result the list holds.
 */
package com.calvedor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.ralvonia.ui.widget.recyclerview.base.ItemViewDelegate;
import com.ralvonia.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 分类搜索结果列表: medicines, questions or articles, each in its own row layout. The page hands
 * over the whole list it has gathered, so addDatas shows that list rather than appending to it.
 */
public class SearchNewsAllAdapter extends MultiItemTypeAdapter<Object> {

    /**
     * Delegates are registered in this order, and each one tests a different class, so no item
     * matches two of them.
     */
    public SearchNewsAllAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(new MedicineDelegate());
        addItemViewDelegate(new QuestionDelegate());
        addItemViewDelegate(new NewsDelegate());
    }

    @Override
    public void addDatas(List<Object> datas) {
        // Replaces the data with the given list, so calling it twice with growing lists never
        // duplicates rows.
        setDatas(datas);
    }

    /**
     * The class of the items shown (they are all of one class), or null when none is shown.
     */
    public Class getOneItemClass() {
        List<Object> items = getDatas();
        // A null or empty list gives null, so callers must allow for null before comparing
        // classes.
        if (items == null || items.isEmpty()) {
            return null;
        }
        // Only the first item is read, so the answer holds for the whole list only while the list
        // has a single class.
        return items.get(0).getClass();
    }

    private class MedicineDelegate implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_news_medicine;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Medicine;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            Medicine medicine = (Medicine) item;
            // The same drawable serves while loading and on failure, so a row with a missing or
            // broken picture still shows the default medicine image.
            Glide.with(context).load(medicine.getPic())
                    .error(R.drawable.default_medicine)
                    .placeholder(R.drawable.default_medicine)
                    .into(holder.getImageView(R.id.medicinePicIV));
            holder.setText(R.id.medicineNameTV, medicine.getName());
            holder.setText(R.id.medicinePriceTV, "¥" + StringUtils.numberFormat(medicine.getPrice()));
            // Both prices are prefixed with ¥ after numberFormat.
            holder.setText(R.id.medicineMarketPriceTV, "¥" + StringUtils.numberFormat(medicine.getMarketPrice()));
            ((TextView) holder.getView(R.id.medicineMarketPriceTV)).getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The effect text is shown after the label "主治：".
            holder.setText(R.id.medicineEffectTV, "主治：" + medicine.getEffect());
        }
    }

    private class QuestionDelegate implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_news_question;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Question;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            // Unlike the other two delegates, this one sets the title before the picture and uses
            // the doctor default image as its fallback.
            Question question = (Question) item;
            holder.setText(R.id.questionTitleTV, question.getTitle());
            Glide.with(context).load(question.getPic())
                    .error(R.drawable.send_mind_doctor_default)
                    .placeholder(R.drawable.send_mind_doctor_default)
                    .into(holder.getImageView(R.id.questionPicIV));
            holder.setText(R.id.questionContentTV, question.getContent());
        }
    }

    private class NewsDelegate implements ItemViewDelegate<Object> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_search_news_news;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof News;
        }

        @Override
        public void convert(ViewHolder holder, Object item, int position) {
            News news = (News) item;
            // News rows reuse the medicine default image as their placeholder and error image.
            Glide.with(context).load(news.getPic())
                    .error(R.drawable.default_medicine)
                    .placeholder(R.drawable.default_medicine)
                    .into(holder.getImageView(R.id.newsPicIV));
            holder.setText(R.id.newsTitleTV, news.getTitle());
            holder.setText(R.id.newsContentTV, news.getContent());
        }
    }
}
