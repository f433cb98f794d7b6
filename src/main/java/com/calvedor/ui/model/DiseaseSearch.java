package com.calvedor.ui.model;

import java.util.List;

/**
 * 疾病（综合）搜索的结果: the medicines, questions and articles that match the keyword.
 */
public class DiseaseSearch {
    private List<Medicine> medicines;
    private List<Question> questions;
    private List<News> news;

    public List<Medicine> getMedicines() {
        return medicines;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public List<News> getNews() {
        return news;
    }
}
