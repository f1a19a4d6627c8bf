/*
 * Renders a list of TagData entries as rows of this LinearLayout, one per entry, each with a
 * square product image, a column holding a numbered title and a price or price range, and an arrow
 * icon. setTagData rebuilds all rows from scratch, and the lists tagDataList and itemList keep
 * entries and row views at matching indexes so select can highlight one row and flag its entry.
 * Image clicks report onClickImage; title, price or arrow clicks report onClickItem, each with the
 * entry and its index.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TagProductView extends LinearLayout {

    /**
     * Row height and image edge in pixels: 70dp, converted in init by every constructor before any
     * row is built.
     */
    private int tagItemHeight;
    /**
     * Index i here and in itemList refer to the same entry, which select relies on.
     */
    private List<TagData> tagDataList = new ArrayList<>();
    private List<View> itemList = new ArrayList<>();

    private OnTagProductClickListener onTagProductClickListener;

    public TagProductView(Context context) {
        super(context);
        init(context);
    }

    public TagProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TagProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        tagItemHeight = DisplayUtils.dpToPx(context, 70);
    }

    /**
     * Null or empty data just leaves the view empty. The entries are copied into tagDataList, but
     * the TagData objects are shared, so isSelect changes made by select are visible to the
     * caller.
     */
    public void setTagData(List<TagData> data) {
        tagDataList.clear();
        itemList.clear();
        removeAllViews();
        if (data != null && !data.isEmpty()) {
            tagDataList.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                createProductItem(data.get(i), i);
            }
        }
    }

    /**
     * A position outside 0..size-1, such as -1, matches no row, so every row gets the normal
     * background and every entry is deselected; select(1) on three rows highlights only the
     * second.
     */
    public void select(int position) {
        for (int i = 0; i < itemList.size(); i++) {
            if (position == i) {
                itemList.get(i).setBackgroundColor(ThemeRepository.getInstance().getFeedProductSelectedBackgroundColor());
                tagDataList.get(i).isSelect = true;
            } else {
                itemList.get(i).setBackgroundColor(ThemeRepository.getInstance().getFeedProductBackgroundColor());
                tagDataList.get(i).isSelect = false;
            }
        }
    }

    /**
     * The row root itself has no click listener; only the image, title, price and arrow react. The
     * listener field is read at click time, so a listener set after setTagData still receives
     * events.
     */
    private void createProductItem(final TagData data, final int position) {
        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tagItemHeight));
        rootLayout.setBackgroundColor(ThemeRepository.getInstance().getFeedProductBackgroundColor());

        ImageView leftIcon = new ImageView(getContext());
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(tagItemHeight, tagItemHeight);
        leftIcon.setLayoutParams(leftParams);
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagProductClickListener != null) {
                    onTagProductClickListener.onClickImage(data, position);
                }
            }
        });
        ImageUtils.loadMediaImage(data.productImage, leftIcon);
        rootLayout.addView(leftIcon);

        // right content
        LinearLayout rightLayout = new LinearLayout(getContext());
        // Zero width with weight 1 gives this column the space left by the square image and the
        // 60dp arrow, minus 15dp on each side.
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.f);
        centerParams.setMargins(DisplayUtils.dpToPx(getContext(), 15), 0, DisplayUtils.dpToPx(getContext(), 15), 0);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setLayoutParams(centerParams);
        rootLayout.addView(rightLayout);

        TextViewForProductName tagTitle = new TextViewForProductName(getContext());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 35));
        tagTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Title is capped at two lines within a fixed 35dp height and ellipsized at the end.
        tagTitle.setMaxLines(2);

        // base style
        tagTitle.setTextColor(ThemeRepository.getInstance().getMainTextColor());
        tagTitle.setTextSize(12);

        titleParams.topMargin = DisplayUtils.dpToPx(getContext(), 5);
        tagTitle.setLayoutParams(titleParams);
        if (tagDataList.size() == 0) {
            tagTitle.setText(data.productName);
        } else {
            // Passes position + 1 for one-based numbering: the entry at index 0 is formatted with
            // 1 and its product name.
            tagTitle.setText(String.format(getContext().getString(R.string.d_d), position + 1, data.productName));
        }
        rightLayout.addView(tagTitle);

        TextViewForProductPrice tvPrice = new TextViewForProductPrice(getContext());
        // A null theme font keeps the default typeface; a price color of 0 counts as unset, and
        // then the secondary text color below is applied instead.
        if (ThemeRepository.getInstance().getTextFontProductPrice() != null) {
            tvPrice.setTypeface(ThemeRepository.getInstance().getTextFontProductPrice());
        }
        if (ThemeRepository.getInstance().getTextColorProductPrice() != 0) {
            tvPrice.setTextColor(ThemeRepository.getInstance().getTextColorProductPrice());
        }
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 30));
        tvPrice.setEllipsize(TextUtils.TruncateAt.END);

        // base style
        if (ThemeRepository.getInstance().getTextColorProductPrice() == 0) {
            tvPrice.setTextColor(ThemeRepository.getInstance().getSecondaryTextColor());
        }
        tvPrice.setTextSize(12);
        tvPrice.setGravity(Gravity.CENTER_VERTICAL);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        tvPrice.setLayoutParams(tvParams);

        // Prices are divided by 100f, so minPrice 1999 shows as 19.99; equal bounds use the
        // single-price format, otherwise 1999 and 2999 go to the range format.
        if (data.minPrice == data.maxPrice) {
            tvPrice.setText(String.format(getContext().getString(R.string.percent2), data.minPrice / 100f));
        } else {
            tvPrice.setText(String.format(getContext().getString(R.string.percent2_2), data.minPrice / 100f, data.maxPrice / 100f));
        }
        rightLayout.addView(tvPrice);

        ImageView arrowImg = new ImageView(getContext());
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 60), LayoutParams.MATCH_PARENT);
        arrowImg.setScaleType(ImageView.ScaleType.CENTER);
        arrowImg.setImageResource(R.drawable.light_circle_enter);
        arrowImg.setLayoutParams(arrowParams);
        rootLayout.addView(arrowImg);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagProductClickListener != null) {
                    onTagProductClickListener.onClickItem(data, position);
                }
            }
        };

        // add click listener
        tagTitle.setOnClickListener(clickListener);
        tvPrice.setOnClickListener(clickListener);
        arrowImg.setOnClickListener(clickListener);

        // Appended in the same order as tagDataList so the two lists' indexes stay aligned.
        itemList.add(rootLayout);
        addView(rootLayout);
    }

    public void setOnTagProductClickListener(OnTagProductClickListener onTagProductClickListener) {
        this.onTagProductClickListener = onTagProductClickListener;
    }

    /**
     * Both callbacks receive the entry and its zero-based index in the list given to setTagData.
     */
    public interface OnTagProductClickListener {
        void onClickItem(TagData data, int position);

        void onClickImage(TagData data, int position);
    }
}
