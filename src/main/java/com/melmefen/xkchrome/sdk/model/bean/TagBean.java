package com.melmefen.xkchrome.sdk.model.bean;

import java.io.Serializable;

/**
 * A tag (post or account tag), parsed by Gson. Serializable, as it is passed as an Intent extra.
 */
public class TagBean implements Serializable {

    private int tagId;

    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
