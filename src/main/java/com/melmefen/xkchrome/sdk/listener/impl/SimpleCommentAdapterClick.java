/*
 * Gives empty bodies to the YouTube and child-comment callbacks of
 * CommentAdapter.OnCommentAdapterClickListener, so a subclass overrides only the events it
 * handles, and any event it leaves alone is silently dropped. Because the class is abstract, any
 * interface methods not covered here are left for the subclass to implement.
 */
package com.melmefen.xkchrome.sdk.listener.impl;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmefen.xkchrome.sdk.adapter.CommentAdapter;
import com.melmefen.xkchrome.sdk.model.CommentData;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;

import java.util.ArrayList;

public abstract class SimpleCommentAdapterClick implements CommentAdapter.OnCommentAdapterClickListener {
    @Override
    public void onYoutubeVideo(String dataUrl, String youtubeVideoId) {

    }

    @Override
    public void onChildPreviewVideo(CommentData parentCommentData, CommentData childCommentData, int groupPosition, int position, VideoData videoData) {

    }

    @Override
    public void onChildPreviewImage(CommentData parentCommentData, CommentData childCommentData, int groupPosition, int position, ArrayList<PhotoData> photoDetailDataList, int photoPosition) {

    }

    @Override
    public void onChildPreviewGif(CommentData parentCommentData, CommentData childCommentData, int groupPosition, int position, String gifUrl) {

    }

    @Override
    public void onChildYoutubeVideo(String youtubeVideoUrl, String youtubeVideoId) {

    }

    @Override
    public void onChildLongClick(CommentData parentCommentData, CommentData childCommentData, int groupPosition, int position) {

    }

    /**
     * Receives the nested RecyclerView and the child CommentAdapter along with the clicked view,
     * so an override can act on the child list directly; by default nothing happens.
     */
    @Override
    public void onChildItemChildClick(RecyclerView rv, CommentAdapter childCommentAdapter, View view, CommentData childCommentData, int position) {

    }

    @Override
    public void onChildItemLongClick(RecyclerView rv, CommentAdapter childCommentAdapter, View view, CommentData childCommentData, int position) {

    }
}
