/*
 * Holds the values for one share action as a serializable bean. Every field carries @Expose, so
 * Gson includes it even when set to handle only exposed fields. Title, file path, count, cover,
 * author and description can be set here. The web page URL and share type have only getters.
 */
package com.welvinex.app.fda.assistant.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ShareArgs implements Serializable {
    @Expose
    private String title;

    @Expose
    private String filePath;

    @Expose
    private int count;

    @Expose
    private String cover;

    @Expose
    private String author;

    @Expose
    private String description;

    @Expose
    private String webpageUrl;

    /**
     * Has no setter, so outside deserialization it stays at its default 0.
     */
    @Expose
    private int shareType;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public int getShareType() {
        return shareType;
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
