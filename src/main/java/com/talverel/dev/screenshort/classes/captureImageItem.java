package com.talverel.dev.screenshort.classes;

/**
 * One image of a grid: its caption and the path of its file.
 */
public class captureImageItem {
    /**
     * Set only in the constructor and never changed afterwards.
     */
    private String title;
    private String imagePath;

    public captureImageItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
