package com.welvinex.app.fda.assistant.data;

import java.io.Serializable;

/**
 * Serializable so an instance can be put into a Bundle or Intent as a serializable extra. All
 * fields are Strings or an int, which serialize by default.
 */
public class ShareArgs implements Serializable {
    @b.a.a.a.a_2
    private String title;

    @b.a.a.a.a_2
    private String filePath;

    @b.a.a.a.a_2
    private int count;

    @b.a.a.a.a_2
    private String cover;

    @b.a.a.a.a_2
    private String author;

    @b.a.a.a.a_2
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
