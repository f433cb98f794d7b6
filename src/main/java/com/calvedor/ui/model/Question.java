package com.calvedor.ui.model;

/**
 * 搜索结果中的问答: id is the numeric id of the question, as text.
 */
public class Question {
    private String id;
    private String title;
    private String content;
    private String pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
