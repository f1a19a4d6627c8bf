/*
 * Shows the feed of posts that carry one tag. The TagBean passed in the intent supplies the tag id
 * for FeedView and the title text, the title is styled for the dark or light theme from
 * ThemeRepository, and back closes the screen.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.TagBean;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

public class SameTagPostActivity extends BaseActivity implements View.OnClickListener {
    private TagBean tagBean;

    /**
     * The tag travels as a Serializable extra under "tagBean", the same key onCreate reads back.
     */
    public static void start(Context context, TagBean tagBean) {
        Intent intent = new Intent(context, SameTagPostActivity.class);
        intent.putExtra("tagBean", tagBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_same_tag_post);
        // There is no null check, so the activity expects to be opened through start with a tag
        // attached.
        tagBean = (TagBean) getIntent().getSerializableExtra("tagBean");

        FeedView feedView = findViewById(R.id.feedView);
        feedView.setTagId(tagBean.getTagId());
        findViewById(R.id.back).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(tagBean.getTagName());
        // Only the DARK theme gets white text on the dark background; any other theme gets the
        // light styling.
        if (ThemeRepository.getInstance().getTeamCircleTheme() == TeamCircleTheme.DARK) {
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_dark_top_tag));
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.light_secondary_text_color));
            tvTitle.setBackground(getResources().getDrawable(R.drawable.bg_light_top_tag));
        }
        feedView.setShowTag(false);
        feedView.setFromCircle(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }


}
