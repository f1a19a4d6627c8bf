package com.melmefen.xkchrome.sdk.model.event;

import com.melmefen.xkchrome.sdk.model.bean.SimplePostBean;

/**
 * Posted when a post is added to or removed from the favourites.
 */
public class CollectStatus {

    private final SimplePostBean simplePostBean;

    private final boolean collect;

    public CollectStatus(SimplePostBean simplePostBean, boolean collect) {
        this.simplePostBean = simplePostBean;
        this.collect = collect;
    }

    public SimplePostBean getSimplePostBean() {
        return simplePostBean;
    }

    public boolean isCollect() {
        return collect;
    }
}
