/*
 * Lists locally created wave patterns from the database so the user can pick one to share, and
 * stores that choice in the SDK share settings on leaving. onCreate styles the screen for the dark
 * or light SDK theme and fills patterns with the database entries whose isDownloadedFromTC is
 * false. It then reserves a unique PNG path per position in thumbnailSavePathMap and restores an
 * earlier choice by matching the saved share thumbnail against those paths. A tap toggles or moves
 * the selection, renders the tapped row to a PNG if it has none cached, and goes back.
 * onBackPressed deletes every thumbnail except the selected one and then writes or clears the
 * ShareJson.
 */
package com.melmefen.xkchrome.circle;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.adapters.ChoosePatternAdapter;
import com.melmefen.xkchrome.base.ui.BaseActivity;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.sdk.TeamCircleSDK;
import com.melmefen.xkchrome.sdk.model.bean.ShareJson;
import com.melmefen.xkchrome.sdk.model.enumeration.TeamCircleTheme;
import com.melmefen.xkchrome.sdk.utils.StatusBarUtil;
import com.elvishew.xlog.XLog;
import com.melmefen.xkchrome.util.BasicPattern;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoosePatternActivity extends BaseActivity {

    private final String TAG = ChoosePatternActivity.class.getSimpleName();

    private RecyclerView rvTheme;
    private ChoosePatternAdapter adapter;
    private List<WavePatternHolder> patterns;
    /**
     * Position in patterns of the chosen pattern, or -1 when nothing is selected. Both the click
     * handler and onBackPressed read it.
     */
    private int selectedIndex;

    private MelmeFenDBAdapter db;
    /**
     * Maps each list position to the PNG path its thumbnail is saved at. It is filled by
     * initThumbnailPath in list order.
     */
    private HashMap<Integer, String> thumbnailSavePathMap;
    private File thumbnailSaveDir;
    /**
     * Positions whose thumbnail was already written or matched to the saved share, so
     * generateThemeThumbnail is not run for them again.
     */
    private HashMap<Integer, String> cachedThumbnailMap;

    public ChoosePatternActivity() {
        patterns = new ArrayList<>();
        selectedIndex = -1;
        thumbnailSavePathMap = new HashMap<>();
        cachedThumbnailMap = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout picks it up.
        setTheme(TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK
                ? R.style.XKDefaultTheme
                : R.style.XKLightTheme);
        setContentView(R.layout.activity_choose_pattern);
        ImageView mIvBack = findViewById(R.id.iv_back);
        if (TeamCircleSDK.getInstance().getUiSetting().getTheme() == TeamCircleTheme.DARK) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.xk_dark_background_color));
            findViewById(R.id.llChoosePattern).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.xk_dark_background_color));
            StatusBarUtil.setLightMode(this);
            mIvBack.setImageResource(R.drawable.xk_dark_back);
        } else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.xk_light_background_color));
            findViewById(R.id.llChoosePattern).setBackgroundColor(
                    ContextCompat.getColor(this, R.color.xk_light_background_color));
            StatusBarUtil.setDarkMode(this);
            mIvBack.setImageResource(R.drawable.xk_light_back);
        }
        mIvBack.setOnClickListener(view -> onBackPressed());

        rvTheme = findViewById(R.id.rvTheme);

        BasicPattern.initiateBasicPatterns();
        db = new MelmeFenDBAdapter(this);
        List<WavePatternHolder> savePatterns = db.getWavePatterns();
        if (savePatterns != null && !savePatterns.isEmpty()) {
            for (WavePatternHolder holder : savePatterns) {
                // Entries flagged as downloaded from TC are excluded, and every later position
                // index refers to this filtered list.
                if (!holder.isDownloadedFromTC()) {
                    patterns.add(holder);
                }
            }
        }
        // Selection flags loaded from the database are reset, so no row appears selected until
        // processSelectedTheme matches the saved share.
        clearSelected(patterns);
        adapter = new ChoosePatternAdapter(patterns);

        rvTheme.setLayoutManager(new LinearLayoutManager(this));
        adapter.setHasStableIds(true);
        rvTheme.setAdapter(adapter);
        // Change animations are turned off so redrawing a single row after a selection toggle does
        // not crossfade.
        if (rvTheme.getItemAnimator() != null) {
            ((SimpleItemAnimator) rvTheme.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_divider));
        rvTheme.addItemDecoration(itemDecoration);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already selected row toggles its flag. If that clears it, selectedIndex
            // becomes -1 and the screen stays open. For example, if processSelectedTheme restored
            // position 2, tapping row 2 deselects it without going back.
            if (selectedIndex == position) {
                WavePatternHolder holder = patterns.get(position);
                holder.setLastSelected(!holder.isLastSelected());
                adapter.notifyItemChanged(position);
                if (!holder.isLastSelected()) {
                    selectedIndex = -1;
                    return;
                }
            } else {
                // Choosing a different row sets its flag, clears every other flag and redraws the
                // whole list.
                selectedIndex = position;
                for (int i = 0; i < patterns.size(); i++) {
                    patterns.get(i).setLastSelected(i == selectedIndex);
                }
                adapter.notifyDataSetChanged();
            }
            // The thumbnail is captured here, before leaving, because generateThemeThumbnail reads
            // the row's view while it is still on screen.
            if (!cachedThumbnailMap.containsKey(position)) {
                generateThemeThumbnail(position);
            }
            onBackPressed();
        });

        // Paths must be built after patterns is filled, and processSelectedTheme needs both those
        // paths and the adapter, so these two calls come last.
        initThumbnailPath();

        processSelectedTheme();
    }

    private void initThumbnailPath() {
        // Without external cache storage thumbnailSaveDir stays null, which later disables both
        // thumbnail capture and cleanup.
        if (getExternalCacheDir() == null) {
            return;
        }
        String THEME_THUMBNAIL_DIR = getExternalCacheDir().getAbsolutePath() + File.separator + "ChooseTheme" + File.separator;
        thumbnailSaveDir = new File(THEME_THUMBNAIL_DIR);
        if (!thumbnailSaveDir.exists()) {
            thumbnailSaveDir.mkdirs();
        }

        // patterns with the same title get a numbered suffix so each has its own file
        List<String> cachedPaths = new ArrayList<>();
        for (int i = 0; i < patterns.size(); i++) {
            WavePatternHolder waveHolder = patterns.get(i);
            String title = String.format("%s/%s%s.png", thumbnailSaveDir.getAbsolutePath(), waveHolder.getTitle(), "");
            // Example: three patterns titled Wave get Wave.png, Wave1.png and Wave2.png. For each
            // duplicate, j restarts at 1 and skips any suffix already taken.
            if (cachedPaths.contains(title)) {
                for (int j = 1; j < Integer.MAX_VALUE; j++) {
                    title = String.format("%s/%s%s.png", thumbnailSaveDir.getAbsolutePath(), waveHolder.getTitle(), j + "");
                    if (!cachedPaths.contains(title)) {
                        cachedPaths.add(title);
                        break;
                    }
                }
            } else {
                cachedPaths.add(title);
            }
        }
        // cachedPaths holds one entry per pattern in list order, so index i here equals list
        // position i.
        for (int i = 0; i < cachedPaths.size(); i++) {
            thumbnailSavePathMap.put(i, cachedPaths.get(i));
        }
        cachedPaths.clear();
    }

    private void processSelectedTheme() {
        // Restores the earlier choice by comparing the saved thumbnail path, ignoring case, with
        // each position's path. If the saved pattern's title has since changed, nothing matches
        // and the list stays unselected.
        ShareJson json = TeamCircleSDK.getInstance().getShareJsonSetting().getShareJson();
        if (json == null) {
            return;
        }
        String cachedThumbnail = json.getThumbnail();
        Iterator iterator = thumbnailSavePathMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String thumbnail = (String) entry.getValue();
            if (thumbnail.equalsIgnoreCase(cachedThumbnail)) {
                selectedIndex = (int) entry.getKey();
                patterns.get(selectedIndex).setLastSelected(true);
                // The match is recorded as cached, so the existing PNG is reused rather than
                // rendered again.
                cachedThumbnailMap.put(selectedIndex, cachedThumbnail);
                adapter.notifyItemChanged(selectedIndex);
                break;
            }
        }
    }

    private void generateThemeThumbnail(int position) {
        long st = System.currentTimeMillis();
        if (thumbnailSaveDir == null || rvTheme.getLayoutManager() == null) {
            return;
        }
        // Each guard returns without writing a file, for example when the row has scrolled off
        // screen and findViewByPosition returns null.
        if (position >= rvTheme.getLayoutManager().getItemCount()) {
            return;
        }
        View parentView = rvTheme.getLayoutManager().findViewByPosition(position);
        if (parentView == null) {
            return;
        }
        View view = parentView.findViewById(R.id.flTheme);
        if (view == null) {
            return;
        }
        // The row's flTheme view is drawn into its drawing cache, and that bitmap is written as a
        // PNG to the path reserved for this position.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = view.getDrawingCache();

        String thumbnailSavePath = thumbnailSavePathMap.get(position);
        try {
            // The position is recorded as cached only when the file stream opens. On
            // FileNotFoundException the error is only logged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(thumbnailSavePath));
            cachedThumbnailMap.put(position, thumbnailSavePath);
            view.setDrawingCacheEnabled(false);
        } catch (FileNotFoundException e) {
            XLog.e("Generate theme thumbnail failed. error:%s", e.getMessage());
        }
    }

    private void clearSelected(List<WavePatternHolder> holderList) {
        if (holderList == null) {
            return;
        }
        for (WavePatternHolder holder : holderList) {
            holder.setLastSelected(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, but the remaining steps still run in this call: stale
        // thumbnails are deleted and the share setting is written before finish.
        super.onBackPressed();
        clearThumbnail();
        // With a selection, a ShareJson is built from the pattern's title and JSON plus the
        // package name, the app icon and the reserved thumbnail path. With none, any stored share
        // is cleared.
        if (selectedIndex != -1) {
            WavePatternHolder wavePatternHolder = patterns.get(selectedIndex);
            ShareJson shareJson = new ShareJson();
            shareJson.setAppId(getPackageName());
            shareJson.setAppLogo(R.drawable.icon);
            shareJson.setName(wavePatternHolder.getTitle());
            shareJson.setContent(wavePatternHolder.toJson());
            XLog.e("wavePatternHolder.toJson()" + wavePatternHolder.toJson());
            shareJson.setThumbnail(thumbnailSavePathMap.get(selectedIndex));
            TeamCircleSDK.getInstance().getShareJsonSetting().setShareJson(shareJson);
        } else {
            TeamCircleSDK.getInstance().getShareJsonSetting().clearShareJson();
        }
        finish();
    }

    private void clearThumbnail() {
        // Every file in the thumbnail directory is deleted except the one at the selected
        // position's path, compared ignoring case. With no selection, seletedPath stays null and
        // all the files go.
        String seletedPath = null;
        if (selectedIndex != -1) {
            seletedPath = thumbnailSavePathMap.get(selectedIndex);
        }
        if (thumbnailSaveDir == null) {
            return;
        }
        File[] files = thumbnailSaveDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getAbsolutePath().equalsIgnoreCase(seletedPath)) {
                    file.delete();
                }
            }
        }
    }
}
