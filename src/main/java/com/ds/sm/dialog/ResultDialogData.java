package com.ds.sm.dialog;

/**
 * What a ResultDialog shows and shares: a title, a text (content/desc/description name the same
 * thing) and the page a share links to (url/shareUrl).
 */
public class ResultDialogData {
    String title;
    String description;
    String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDesc(String desc) {
        this.description = desc;
    }

    public void setContent(String content) {
        this.description = content;
    }

    public void setShareUrl(String shareUrl) {
        this.url = shareUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
