package com.garvalix.labs.androidquran.model;

/**
 * An audio of the download queue; it is saved as "<id>.mp3" and fetched by its file name.
 */
public class Audio {
    private int id;
    private String title;
    private String name;
    private String category;
    private String fileName;

    public Audio(int id, String title, String name, String category, String fileName) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.category = category;
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getFileName() {
        return fileName;
    }
}
