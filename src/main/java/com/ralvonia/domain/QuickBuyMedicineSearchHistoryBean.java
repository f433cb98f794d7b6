/*
 * greenDAO entity for one keyword with a Long primary key; a null id on insert leaves SQLite to
 * assign the next row id.
 */
package com.ralvonia.domain;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 快速购药的搜索历史，保存在greenDAO数据库中
 */
@Entity
public class QuickBuyMedicineSearchHistoryBean {
    @Id
    private Long id;
    /**
     * Stored as given; duplicate keywords are not checked here.
     */
    private String keyWord;

    public QuickBuyMedicineSearchHistoryBean(Long id, String keyWord) {
        this.id = id;
        this.keyWord = keyWord;
    }

    public QuickBuyMedicineSearchHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
