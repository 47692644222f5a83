package com.ds.sm.dialog;

/**
 * What a ResultDialog shows and shares: a title, a text (content, desc or description, as each
 * screen names it) and the address shared (url or shareUrl).
 */
public class ResultDialogData {
    String title, content, url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.content = desc;
    }

    public void setDescription(String description) {
        this.content = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareUrl(String shareUrl) {
        this.url = shareUrl;
    }
}
