package com.ralvonia.view.cycleview;

/**
 * One picture of a CycleView: its title and image address.
 */
public class CycleModel {
    private String title;
    private String imageUrl;

    public CycleModel(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
