/*
 * Shows post tags as theme-colored chips and tracks the selected tags in a map keyed by tag id.
 * The host adds, removes and queries selections through the map methods and reads the chosen tags
 * back as PostTagData. None of these methods refresh the list, so the host must notify the adapter
 * for backgrounds to change.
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
import java.util.HashMap;

public class PostTagAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    /**
     * Selected tags keyed by tag id. Adding an existing id replaces the stored bean, so each tag
     * appears at most once.
     */
    private HashMap<Integer, TagBean> selectedTagMap = new HashMap<>();
    public PostTagAdapter() {
        super(R.layout.rv_item_post_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TagBean item) {
        TextView tvPostTag = helper.getView(R.id.tvPostPag);
        // Text color follows the theme. A selected chip uses the same selected background in both
        // themes, and only unselected chips change background with the theme.
        if(ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK){
            tvPostTag.setTextColor(getContext().getResources().getColor(R.color.white));
            if(selectedTagMap.get(item.getTagId()) != null && item.getTagId() == selectedTagMap.get(item.getTagId()).getTagId()){
                tvPostTag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_selected_tag));
            }else{
                tvPostTag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_dark_tag));
            }
        }else{
            tvPostTag.setTextColor(getContext().getResources().getColor(R.color.light_secondary_text_color));
            if(selectedTagMap.get(item.getTagId()) != null && item.getTagId() == selectedTagMap.get(item.getTagId()).getTagId()){
                tvPostTag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_selected_tag));
            }else{
                tvPostTag.setBackground(getContext().getResources().getDrawable(R.drawable.bg_light_tag));
            }
        }
        tvPostTag.setText(item.getTagName());
    }

    /**
     * Keys by the bean's own tag id, so a later isExistTag or removeSelectedTag must pass that
     * same id.
     */
    public void addSelectedTag(TagBean tagBean){
        if(selectedTagMap != null){
            selectedTagMap.put(tagBean.getTagId(),tagBean);
        }
    }

    /**
     * Removing an absent id leaves the map unchanged.
     */
    public void removeSelectedTag(int key){
        if(selectedTagMap != null){
            selectedTagMap.remove(key);
        }
    }

    public boolean isExistTag(int key){
        if(selectedTagMap != null){
            if(selectedTagMap.containsKey(key)){
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * The list follows HashMap iteration order, not selection order. It is empty, not null, when
     * nothing is selected.
     */
    public ArrayList<PostTagData> getSelectedTagList(){
       if(selectedTagMap != null ){
           ArrayList<PostTagData> postTagDataList = new ArrayList<>();
           for (TagBean tagBean : selectedTagMap.values()){
               PostTagData postTagData = new PostTagData(tagBean.getTagId(),tagBean.getTagName());
               postTagDataList.add(postTagData);
           }
           return postTagDataList;
       }else{
           return null;
       }
    }
}
