/*
 * Shows a list of TagBean chips and keeps the chosen tags in a map keyed by tag id. Callers change
 * the selection through addSelectedTag and removeSelectedTag, and read it through isExistTag and
 * getSelectedTagList. convert reads that map to pick each chip's background, so after a selection
 * change the caller must refresh the rows before the change shows. Colours depend on the theme
 * held by ThemeRepository.
 */
package com.melmefen.xkchrome.sdk.adapter;

import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.PostTagData;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class SelectPostTagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {
    /**
     * Keyed by tag id, so adding the same id twice leaves one entry: the bean that was put last.
     */
    private HashMap<Integer, TagBean> selectedTagMap = new HashMap<>();

    public SelectPostTagAdapter() {
        super(R.layout.rv_item_select_post_tag);
    }

    @Override
    protected void convert(BaseViewHolder holder, TagBean tagBean) {
        TextView tvPostPag = (TextView) holder.getView(R.id.tvPostPag);
        // In the dark theme the text stays white whether or not the tag is selected, and only the
        // background changes.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            tvPostPag.setTextColor(getContext().getResources().getColor(R.color.white));
            if (selectedTagMap.get(tagBean.getTagId()) != null && tagBean.getTagId() == selectedTagMap.get(tagBean.getTagId()).getTagId()) {
                tvPostPag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_selected_tag));
            } else {
                tvPostPag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_dark_select_tag));
            }
        } else {
            tvPostPag.setTextColor(getContext().getResources().getColor(R.color.white));
            // A tag counts as selected when the map holds an entry under its id.
            if (selectedTagMap.get(tagBean.getTagId()) != null && tagBean.getTagId() == selectedTagMap.get(tagBean.getTagId()).getTagId()) {
                tvPostPag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_selected_tag));
                tvPostPag.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                tvPostPag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_light_select_tag));
                tvPostPag.setTextColor(getContext().getResources().getColor(R.color.light_secondary_text_color));
            }

        }
        tvPostPag.setText(tagBean.getTagName());
    }

    public void addSelectedTag(TagBean bean) {
        if (selectedTagMap != null) {
            selectedTagMap.put(bean.getTagId(), bean);
        }

    }

    public void removeSelectedTag(int tagId) {
        if (selectedTagMap != null) {
            selectedTagMap.remove(tagId);
        }
    }

    public boolean isExistTag(int tagId) {
        if (selectedTagMap != null) {
            return selectedTagMap.containsKey(tagId);
        }
        return false;
    }

    /**
     * Builds a new list of PostTagData from the selected beans. The order follows HashMap
     * iteration, not the order in which tags were added.
     */
    public ArrayList<PostTagData> getSelectedTagList() {
        if (selectedTagMap != null) {
            ArrayList<PostTagData> list = new ArrayList<>();
            Collection<TagBean> tagCollection = selectedTagMap.values();
            for (TagBean tag : tagCollection) {
                list.add(new PostTagData(tag.getTagId(), tag.getTagName()));
            }
            return list;
        }
        return null;
    }
}
