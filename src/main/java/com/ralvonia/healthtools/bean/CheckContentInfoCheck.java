/*
 * One check item in a combined check, with a numeric id and a name; the fields are public and also
 * have plain accessors.
 */
package com.ralvonia.healthtools.bean;

/**
 * 组合检查中的一个检查项目
 */
public class CheckContentInfoCheck {

    public long id;
    public String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
