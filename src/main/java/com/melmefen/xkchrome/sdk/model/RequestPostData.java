/*
 * Carries one post request identified by a uuid. Each constructor fills a different set of fields:
 * content type, parameters and caption; an existing PostData; only the uuid; or a
 * TeamCircleGeneralThrowable for a failed request. Fields a constructor does not set stay null,
 * and none of them change afterwards through the shown methods. equals and hashCode both use only
 * the uuid, so in a set or map two requests with the same uuid are one entry.
 */
package com.melmefen.xkchrome.sdk.model;

import com.melmefen.xkchrome.sdk.api.enity.TeamCircleGeneralThrowable;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;

import java.util.List;
import java.util.Objects;

public class RequestPostData {

    /**
     * The only field used for identity. It is final, so the hash of a stored object does not
     * change.
     */
    private final String uuid;

    private TeamCircleGeneralThrowable teamCircleGeneralThrowable;

    private String postContentType;

    private PostParameterBean postParameterBean;

    private String caption;

    private List<PollOption> pollOptionList;

    private PostData postData;

    public RequestPostData(String uuid, String postContentType, PostParameterBean postParameterBean, String caption) {
        this.uuid = uuid;
        this.postContentType = postContentType;
        this.postParameterBean = postParameterBean;
        this.caption = caption;
    }

    public RequestPostData(String uuid, PostData postData) {
        this.uuid = uuid;
        this.postData = postData;
    }

    public RequestPostData(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Records a failed request under its uuid, so it still equals any other request built with
     * that uuid.
     */
    public RequestPostData(String uuid, TeamCircleGeneralThrowable TeamCircleGeneralThrowable) {
        this.uuid = uuid;
        this.teamCircleGeneralThrowable = TeamCircleGeneralThrowable;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPostContentType() {
        return postContentType;
    }

    public PostParameterBean getPostParameterBean() {
        return postParameterBean;
    }

    public String getCaption() {
        return caption;
    }

    public PostData getPostData() {
        return postData;
    }

    public TeamCircleGeneralThrowable getTeamCircleGeneralThrowable() {
        return teamCircleGeneralThrowable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RequestPostData that = (RequestPostData) o;
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }
}
