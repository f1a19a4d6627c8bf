/*
 * Shows the saved wave lighting patterns as a reorderable list, lets the user choose which wheel
 * zones take the selected pattern, and sends the resulting zone-to-pattern assignments out as RGB
 * animations. Patterns and the PatternZoneMap are loaded from MelmeFenDBAdapter. A row click
 * rewrites the map entries for selectedZones, and setMapAnimaion then groups the map by pattern
 * and sends one group every 300 ms on a Timer. A long press enters drag/delete mode, where rows
 * can be reordered and checked rows deleted; sort values are written on a single worker thread.
 * Local broadcasts reload the patterns or zones, and the set-default flow pushes each selected
 * zone's pattern to its controller, one zone per 300 ms tick.
 */
package com.melmefen.xkchrome.tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.NewPattern;
import com.melmefen.xkchrome.PatternModel;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.controller.command.manager.SendRgbAnimation;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MyPatternView;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.WavePatternHolder;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.helper.MelmeFenController;
import com.melmefen.xkchrome.map.MarkerPatternMap;
import com.melmefen.xkchrome.map.PatternZoneMap;
import com.mobeta.android.dslv.DragSortListView;
import com.melmefen.xkchrome.style.TextViewBold;
import com.melmefen.xkchrome.style.TextViewLight;
import com.melmefen.xkchrome.util.BasicPattern;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Pattern extends LazyLoadFragment implements View.OnClickListener {
    private final String TAG = "Pattern";
    /**
     * Local broadcast action that reruns initiatePatternRunnable, reloading patterns, zones and
     * the list.
     */
    public static final String PATTERN_SAVE = "PatternSave";
    /**
     * Local broadcast action that saves the current map, reloads markers and rows, reapplies the
     * selection and resends every animation.
     */
    public static final String UPDATE_MARKERS = "PatternMarkersUpdate";
    LayoutInflater mInflater;
    ListView myPatternListView;
    TextView newPattern;
    MyPatternArrayAdapter adapter;
    /**
     * Rows shown by the adapter, reassigned from the db on each reload. Every reassignment is
     * followed by building a new adapter around the new list.
     */
    List<WavePatternHolder> patterns;
    LinearLayout markerLayout;
    MelmeFenDBAdapter db;
    DragSortListView lv;
    /**
     * Position of the highlighted row, or -1 when no pattern carries the last-selected flag.
     * onDrop moves it along when rows are reordered.
     */
    int selectedIndex = -1;
    /**
     * True in drag/delete mode: rows show a drag handle and a checkbox, and the newPattern button
     * deletes the checked rows.
     */
    boolean isDragable = false;
    /**
     * Set in onResume; until then refreshPatterns and setUserVisibleHint do nothing.
     */
    private boolean isInit;
    private boolean isNeedRefreshPatterns;
    /**
     * Zones that a row click assigns the clicked pattern to. Starts as every marker, with groups
     * flattened into their members, and the zone chips toggle entries in and out.
     */
    List<WheelMarker> selectedZones = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Zone-to-pattern assignment shown in the rows and sent to the lights; setZone replaces it
     * with the db copy and savePatternZoneMap writes it back.
     */
    PatternZoneMap map = new PatternZoneMap();

    SendRgbAnimation sendRgbAnimation;
    private ExecutorService executorService;

    public static Pattern newInstance() {
        Bundle args = new Bundle();
        Pattern fragment = new Pattern();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int dbThreadCount = 1;
        // One worker thread, so the sort writes of successive drops run in the order they were
        // queued.
        executorService = Executors.newFixedThreadPool(dbThreadCount);
        BasicPattern.initiateBasicPatterns();
        View v = inflater.inflate(R.layout.pattern, container, false);
        db = new MelmeFenDBAdapter(getActivity());
        addToDelete = new ArrayList<>();
        mInflater = LayoutInflater.from(getActivity());
        myPatternListView = v.findViewById(R.id.patternDesignList);
        newPattern = v.findViewById(R.id.newPattern);
        markerLayout = v.findViewById(R.id.markerLayout);
        newPattern.setOnClickListener(this);
        // The list in the layout is a DragSortListView; the cast gives access to drop handling and
        // enabling drag.
        lv = (DragSortListView) myPatternListView;
        lv.setDropListener(onDrop);
        myPatternListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // updateSelection must run before selectedIndex is overwritten, because it reads
                // the old position to clear that row's flag.
                updateSelection(position, selectedIndex);
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                // Reassigns the selected zones to the clicked pattern, then resends the animations
                // of all assigned zones, not only the changed ones.
                manageMapOnClick(position);
                setMapAnimaion(map);
            }
        });
        myPatternListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                isDragable = true;
                lv.setDragEnabled(isDragable);
                setDragInModeUI();
                adapter.notifyDataSetChanged();
                // Consumed, so the click that follows the long press does not select the row.
                return true;
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the global edit markers so zones left over from an earlier edit are not carried
        // into the next one.
        AppGlobal.patternZoneMarkers.clear();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(patternBroadCastReceiver, makePatternIntentFilter());
        sendRgbAnimation = new SendRgbAnimation();
        // The first load runs 100 ms later on the main handler, after the view hierarchy exists.
        handler.postDelayed(initiatePatternRunnable, 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Work happens only after the first resume: a reload if markRefreshPatterns was called,
        // otherwise a resend of the current animations after 500 ms.
        if (this.isInit && isVisibleToUser) {
            if (isNeedRefreshPatterns) {
                isNeedRefreshPatterns = false;
                refreshPatterns();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMapAnimaion(map);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isInit = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions are swallowed so onDestroy still completes if the save or the unregister
        // throws.
        try {
            savePatternZoneMap();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(patternBroadCastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code editPattern uses; a result of 111 carries the edited pattern's
        // id, and an id of 0 means none was given.
        if (requestCode == 100 && resultCode == 111) {
            int updatedPatternId = data.getIntExtra("UpdatedPatternId", 0);
            if (updatedPatternId != 0) {
                updateMapIfPatternExist(updatedPatternId);
            }
        }
    }
    /**
     * marks the pattern list to be reloaded when the tab becomes visible again
     */
    public void markRefreshPatterns() {
        isNeedRefreshPatterns = true;
    }

    public void refreshPatterns() {
        // A null list means initiatePatternRunnable has not loaded yet, so there is nothing to
        // refresh.
        if (!isAdded() || !isInit || patterns == null) {
            return;
        }
        patterns = db.getWavePatterns();
        if (patterns.size() > 0) {
            int pos = 0;
            boolean isSelectionLost = true;
            // Finds the first row flagged last-selected. For flags false, true, false this gives
            // pos 1; with no flag the loop ends at size and isSelectionLost resets pos to -1.
            for (WavePatternHolder holder : patterns) {
                if (holder.isLastSelected()) {
                    isSelectionLost = false;
                    break;
                }
                pos++;
            }
            if (isSelectionLost) {
                pos = -1;
            }
            selectedIndex = pos;
        }
        // The adapter swap is posted to the list's queue, while the map update and the animation
        // send below run at once.
        myPatternListView.post(() -> {
            adapter = new MyPatternArrayAdapter(patterns);
            myPatternListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        });
        if (patterns.size() > 0) {
            if (selectedIndex != -1) {
                manageMapOnClick(selectedIndex);
            }
            // With no zone assigned there is nothing to send.
            if (map.size() == 0) {
                return;
            }
            setMapAnimaion(map);
        }
    }
    /**
     * reloads an edited pattern and updates its palettes in the zone map
     */
    private void updateMapIfPatternExist(int id) {
        // First swaps the fresh holder into the list, which also notifies the adapter. It then
        // copies the holder's palettes onto the first map entry whose pattern has the same id.
        WavePatternHolder holder = db.getWavePatternItem(id);
        updateMapIfPatternExist(holder);
        if (holder == null || map.size() == 0) {
            return;
        }
        for (PatternZoneMap.MyMapEntry entry : (Set<PatternZoneMap.MyMapEntry>) map.entrySet()) {
            if (entry.getValue().getId() == id) {
                entry.getValue().setColorPalettes(holder.getColorPalettes());
                break;
            }
        }
    }
    /**
     * update pattern holder in pattern list which is getting updated outside
     * @param holder updated pattern holder
     */
    private void updateMapIfPatternExist(WavePatternHolder holder) {
        // Matches by id and replaces only the first match; the adapter is notified even when
        // nothing was replaced.
        if(holder != null && patterns != null && patterns.size() > 0) {
            for (int ii = 0; ii < patterns.size(); ii++) {
                if(patterns.get(ii).getId() == holder.getId()) {
                    patterns.set(ii, holder);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * resends the animation of every configured zone
     */
    public void updateAnimation() {
        setMapAnimaion(map);
    }
    /**
     * saving zone to pattern map in device db
     */
    private void savePatternZoneMap() {
        db.updatePatternZoneMap(map);
    }

    private IntentFilter makePatternIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PATTERN_SAVE);
        intentFilter.addAction(UPDATE_MARKERS);
        return intentFilter;
    }

    private void setAdapter() {
        // Does nothing when the fragment is detached, since the adapter needs the activity.
        if (getActivity() == null) {
            return;
        }
        patterns = db.getWavePatterns();
        adapter = new MyPatternArrayAdapter(patterns);
        myPatternListView.setAdapter(adapter);
    }

    private void updateSelection(int newPos, int oldPos) {
        // Flags the new row and clears the old row's flag when the old index is in range, then
        // passes the new id to db.updatePatternSelection, which initiatePatternRunnable and
        // refreshPatterns rely on to restore the highlight.
        patterns.get(newPos).setLastSelected(true);
        if (oldPos != -1 && patterns.size() > oldPos && oldPos >= 0)
            patterns.get(oldPos).setLastSelected(false);
        db.updatePatternSelection(patterns.get(newPos).getId());
    }

    private void setZone() {
        // The map is replaced by the db copy. selectedZones is then reset to all markers and the
        // chips are rebuilt, so earlier chip deselections are dropped.
        map.clear();
        map = db.getPatternZoneMap();
        getMarkers();
        setMarkerLayout();
    }

    public void onBackPressed() {
        // Leaves drag mode, restores the New label and redraws rows without handles and
        // checkboxes.
        if (isDragable) {
            isDragable = false;
            lv.setDragEnabled(isDragable);
            setDragOutModeUI();
            adapter.notifyDataSetChanged();
        }
    }

    private void getMarkers() {
        List<WheelMarker> allMarker = db.getWheelMarkers();
        selectedZones = new ArrayList<>();
        for (WheelMarker wheelMarker : allMarker) {
            // A marker with group members contributes its members and not itself; a marker without
            // members is added as is.
            if (wheelMarker.getGroupMarkers().size() > 0) {
                selectedZones.addAll(wheelMarker.getGroupMarkers());
            } else {
                selectedZones.add(wheelMarker);
            }
        }
    }

    private void manageMapOnClick(int pos) {
        // -1 means no row is selected, so the map is left untouched.
        if (pos == -1) {
            return;
        }
        // Every selected zone is removed from the map first, then each is mapped to patterns[pos].
        // Unselected zones keep their current pattern, and if pos is past the end the zones stay
        // removed.
        for (WheelMarker selectedWheelMarker : selectedZones) {
            this.map.remove(selectedWheelMarker);
        }
        for (WheelMarker selectedWheelMarker : selectedZones) {
            if (patterns.size() > pos) {
                this.map.put(selectedWheelMarker, patterns.get(pos));
            }
        }
    }

    /**
     * Queue of pattern-to-zones groups filled by setMapAnimaion and drained by its timer thread.
     */
    private final MarkerPatternMap markerPatternMap = new MarkerPatternMap();

    private void setMapAnimaion(PatternZoneMap map) {
        if (map.size() == 0) {
            return;
        }
        // Groups zones by pattern. For example, map entries z1→P, z2→Q, z3→P become P:[z1, z3] and
        // Q:[z2], so each pattern is sent once for all of its zones.
        markerPatternMap.clear();
        for (PatternZoneMap.MyMapEntry mapItem : (Set<PatternZoneMap.MyMapEntry>) map.entrySet()) {
            if (markerPatternMap.containsKey(mapItem.getValue())) {
                List<WheelMarker> list = markerPatternMap.get(mapItem.getValue());
                if (list != null)
                    list.add(mapItem.getKey());
            } else {
                markerPatternMap.put(mapItem.getValue(), new ArrayList<>(
                        Arrays.asList(mapItem.getKey())));
            }
        }
        // Each call starts a new Timer. The first group is sent at once, then one more every 300
        // ms; each sent group is removed, and the task cancels itself when the queue is empty.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Locks the queue while its head is read and removed, since the drain runs on the
                // timer thread.
                synchronized (markerPatternMap) {
                    if (markerPatternMap.size() == 0) {
                        cancel();
                        return;
                    }
                    List<WheelMarker> markers = markerPatternMap.get(0);
                    WavePatternHolder holder = markerPatternMap.getKey(0);
                    if(markers != null && holder != null) {
                        sendRgbAnimation.setRgbAnimation(markers, holder);
                        markerPatternMap.remove(0);
                    }
                }
            }
        }, 0, 300);
    }

    private void setMarkerLayout() {
        markerLayout.removeAllViews();
        List<WheelMarker> sortableMarkers = new ArrayList<>(selectedZones);
        // Chips are ordered by zone id compared as text, so zone 10 comes before zone 2.
        Collections.sort(sortableMarkers, new CustomComparator());
        for (WheelMarker marker : sortableMarkers) {
            // An entry with group members becomes one chip per member; otherwise the marker gets a
            // single chip.
            if (marker.getGroupMarkers().size() > 0) {
                for (WheelMarker mZone : marker.getGroupMarkers()) {
                    addMarkerToLayout(mZone);
                }
            } else {
                addMarkerToLayout(marker);
            }
        }
    }

    public class CustomComparator implements Comparator<WheelMarker> {
        @Override
        public int compare(WheelMarker o1, WheelMarker o2) {
            // Compares decimal strings, not numbers: "10" against "2" compares the characters '1'
            // and '2' first, so 10 sorts first.
            return String.valueOf(o1.getZoneId()).compareTo(String.valueOf(o2.getZoneId()));
        }
    }

    private void addMarkerToLayout(WheelMarker wheelMarker) {
        if (getActivity() == null) {
            return;
        }
        TextViewBold tvNUmber = new TextViewBold(getActivity(), null);
        tvNUmber.setGravity(Gravity.CENTER);
        tvNUmber.setText(String.valueOf(wheelMarker.getZoneId()));
        tvNUmber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvNUmber.setBackgroundResource(R.drawable.number_round_back);
        tvNUmber.setPadding(0, 0, 0, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 10, 0);
        tvNUmber.setLayoutParams(params);
        // The chip's id is the zone id and its tag is the marker, which the click handler uses to
        // find the zone.
        tvNUmber.setId(wheelMarker.getZoneId());
        tvNUmber.setTag(wheelMarker);
        tvNUmber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the chip's zone. Deselecting dims the chip to 0.3, but only while
                // another zone remains selected, so at least one zone always stays. A deselected
                // zone keeps its map entry, since manageMapOnClick only touches selected zones.
                if (selectedZones.contains((WheelMarker) v.getTag())) {
                    if (selectedZones.size() > 1) {
                        v.setAlpha(0.3f);
                        selectedZones.remove((WheelMarker) v.getTag());
                        if (selectedIndex == -1) {
                            return;
                        }
                        manageMapOnClick(selectedIndex);
                    }
                } else {
                    // Reselecting restores full opacity. When a row is selected, the zone's entry
                    // is removed and rewritten to the selected pattern.
                    v.setAlpha(1.0f);
                    selectedZones.add((WheelMarker) v.getTag());
                    if (selectedIndex == -1) {
                        return;
                    }
                    map.remove((WheelMarker) v.getTag());
                    manageMapOnClick(selectedIndex);
                }
            }
        });
        markerLayout.addView(tvNUmber);
    }

    private BroadcastReceiver patternBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case PATTERN_SAVE:
                    handler.postDelayed(initiatePatternRunnable, 100);
                    break;
                case UPDATE_MARKERS:
                    // Saving must come before setZone, because setZone replaces the map with the
                    // db copy and would otherwise drop unsaved assignments.
                    savePatternZoneMap();
                    setZone();
                    setAdapter();
                    if (patterns.size() > 0) {
                        manageMapOnClick(selectedIndex);
                    }
                    adapter.notifyDataSetChanged();
                    // The animation send is queued on the UI thread after the list has been
                    // rebuilt.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setMapAnimaion(map);
                        }
                    });
                    break;
            }
        }
    };
    private Runnable initiatePatternRunnable = new Runnable() {
        @Override
        public void run() {
            // Same selection scan as refreshPatterns: pos counts the rows before the first flagged
            // one, and reaching size means no flag, so it becomes -1.
            patterns = db.getWavePatterns();
            if (patterns.size() > 0) {
                int pos = 0;
                for (WavePatternHolder holder : patterns) {
                    if (!holder.isLastSelected()) {
                        pos++;
                    } else
                        break;
                }
                if (pos == patterns.size()) {
                    pos = -1;
                }
                selectedIndex = pos;
            }
            // Zones load before the click is reapplied, so the selected pattern is written into
            // the db map for all zones. setAdapter comes after, so the rows show the updated
            // assignments.
            setZone();
            if (patterns.size() > 0) {
                if (selectedIndex != -1) {
                    manageMapOnClick(selectedIndex);
                }
                setAdapter();
                if (map.size() == 0) {
                    return;
                }
                setMapAnimaion(map);
            }
        }
    };

    @Override
    protected void requestData() {

    }

    List<WavePatternHolder> addToDelete;

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // One button with two roles: in drag mode it deletes the checked rows, otherwise it opens
        // NewPattern to create a pattern.
        if (viewId == R.id.newPattern) {
            if (isDragable) {
                deleteMyPatterns();
            } else {
                startActivity(new Intent(getActivity(), NewPattern.class).putExtra("Action", NewPattern
                        .ACTION_NEW));
            }
        } else if (viewId == R.id.startUpTheme) {
            defaultType = 0;
            sendSetDefaultSelection();
        } else if (viewId == R.id.customTheme1) {
            defaultType = 1;
            sendSetDefaultSelection();
        } else if (viewId == R.id.customTheme2) {
            defaultType = 2;
            sendSetDefaultSelection();
        }
    }

    List<WheelMarker> tempMarkers = null;
    List<WavePatternHolder> tempPatterns = null;

    private class MyPatternArrayAdapter extends ArrayAdapter<WavePatternHolder> {
        private Rect rect = new Rect();
        private int screenWidth = DisplayUtils.getScreenWidth(getContext());
        private int offSetWidth = DisplayUtils.dpToPx(getContext(), 69);

        public MyPatternArrayAdapter(List<WavePatternHolder> MyPatternList) {
            super(getActivity(), R.layout.my_pattern_list_layout, R.id.pattern, MyPatternList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ListHolder holder;
            // A new row is inflated and its child views are cached in a ListHolder tag; recycled
            // rows reuse that cache.
            if (v == null) {
                holder = new ListHolder();
                v = mInflater.inflate(R.layout.my_pattern_list_layout, parent, false);
                holder.mainLayout = v.findViewById(R.id.mainLayout);
                holder.pattern = v.findViewById(R.id.pattern);
                holder.upperLine = v.findViewById(R.id.upperLine);
                holder.bottomLine = v.findViewById(R.id.bottomLine);
                holder.info = v.findViewById(R.id.info);
                holder.dragHandle = v.findViewById(R.id.drag_handle);
                holder.checkBox = v.findViewById(R.id.checkBox);
                holder.title = v.findViewById(R.id.title);
                holder.zoneLayout = v.findViewById(R.id.zoneLayout);
                holder.setDefault = v.findViewById(R.id.setDefault);
                v.setTag(holder);
            }
            holder = (ListHolder) v.getTag();
            WavePatternHolder basePatternItemInfo = patterns.get(position);
            // Collects the zones whose mapped pattern equals this row's pattern, sorted the same
            // way as the chips, to show as small badges.
            Iterator itr = map.entrySet().iterator();
            List<WheelMarker> listZones = new ArrayList<>();
            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                if (entry.getValue() != null && basePatternItemInfo != null
                        && ((WavePatternHolder) entry.getValue()).equals(basePatternItemInfo))
                    listZones.add((WheelMarker) entry.getKey());
            }
            Collections.sort(listZones, new CustomComparator());
            // The selected row gets a darker fixed background; every other row gets the theme
            // color, which resets recycled rows.
            if (position == selectedIndex) {
                holder.mainLayout.setBackgroundColor(Color.parseColor("#242A31"));
            } else {
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
            }
            holder.zoneLayout.removeAllViews();
            for (WheelMarker listZone : listZones) {
                TextViewBold tvNumber = new TextViewBold(getActivity(), null);
                tvNumber.setGravity(Gravity.CENTER);
                tvNumber.setText(String.valueOf(listZone.getZoneId()));
                tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tvNumber.setBackgroundResource(R.drawable.number_round_back_small);
                tvNumber.setPadding(0, 0, 0, 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 10, 0);
                tvNumber.setLayoutParams(params);
                holder.zoneLayout.addView(tvNumber);
            }
            // The first row gets a thicker top divider and the last row a thicker bottom one. A
            // single row is position 0, so it gets top 2 and bottom 1.
            if (position == 0) {
                holder.upperLine.getLayoutParams().height = 2;
                holder.bottomLine.getLayoutParams().height = 1;
            } else if (position == (patterns.size() - 1)) {
                holder.upperLine.getLayoutParams().height = 1;
                holder.bottomLine.getLayoutParams().height = 2;
            } else {
                holder.upperLine.getLayoutParams().height = 1;
                holder.bottomLine.getLayoutParams().height = 1;
            }
            holder.pattern.setBasePattern(basePatternItemInfo);
            holder.title.setText(basePatternItemInfo.getTitle());
            holder.setDefault.setVisibility(View.GONE);
            // In drag mode each checkbox state is restored from addToDelete, because recycled rows
            // would otherwise show another row's state.
            if (isDragable) {
                holder.pattern.setDrawingCacheEnabled(false);
                holder.pattern.setDrawingCacheEnabled(true);
                holder.dragHandle.setVisibility(View.VISIBLE);
                holder.info.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(addToDelete.contains(basePatternItemInfo));
                // The listener is set on every bind with the current position, so a recycled
                // checkbox acts on the row it now shows.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox data = (CheckBox) v;
                        WavePatternHolder patternToDelete = patterns.get(position);
                        if (data.isChecked()) {
                            if (!addToDelete.contains(patternToDelete))
                                addToDelete.add(patternToDelete);
                        } else {
                            addToDelete.remove(patternToDelete);
                        }
                    }
                });
            } else {
                holder.dragHandle.setVisibility(View.GONE);
                holder.info.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editPattern(position);
                    }
                });
                // The set-default icon appears only on the selected row, and only when at least
                // one zone uses its pattern.
                if (!listZones.isEmpty() && position == selectedIndex) {
                    holder.setDefault.setVisibility(View.VISIBLE);
                    holder.setDefault.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The default is sent only after the user confirms; cancelling leaves
                            // everything unchanged.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
                            alertDialog.setTitle(R.string.set_default_dialog_title);
                            alertDialog.setMessage(R.string.set_default_text);
                            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setDefault();
                                }
                            });
                            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setCancelable(false);
                            alertDialog.create().show();
                        }
                    });
                }
            }
            return v;
        }
    }

    /**
     * Caches a row's child views so getView looks them up only when a row is inflated.
     */
    private class ListHolder {
        RelativeLayout mainLayout;
        MyPatternView pattern;
        View upperLine;
        View bottomLine;
        ImageView info;
        ImageView dragHandle;
        TextViewLight tvDownloadMark;
        CheckBox checkBox;
        TextView title;
        LinearLayout zoneLayout;
        ImageView setDefault;
    }

    private void editPattern(int position) {
        // Copies every marker mapped to the edited pattern's id into AppGlobal.patternZoneMarkers
        // and flags the edit as the current animation; with no such marker the flag stays false.
        boolean currentAnimation = false;
        List<WheelMarker> markersForEdit = new ArrayList<>();
        Set set = map.entrySet();
        int editPatternId = patterns.get(position).getId();
        for (Map.Entry mapItem : (Set<Map.Entry>) set) {
            if (mapItem.getValue() != null) {
                if (((WavePatternHolder) mapItem.getValue()).getId() == editPatternId) {
                    markersForEdit.add(new WheelMarker((WheelMarker) mapItem.getKey()));
                }
            }
        }
        if (markersForEdit.size() > 0) {
            AppGlobal.patternZoneMarkers = new ArrayList<>(markersForEdit);
            currentAnimation = true;
        }
        // Request code 100 is the one onActivityResult checks before reloading the edited pattern.
        startActivityForResult(new Intent(getActivity(), NewPattern.class).putExtra("Action", NewPattern
                .ACTION_EDIT).putExtra("WavePatternId", patterns.get(position).getId()).putExtra(NewPattern
                .IS_CURRENT_ANIMATION, currentAnimation), 100);
    }

    private void deleteMyPatterns() {
        // Each checked pattern is removed from the list and passed to db.deleteWavePattern. With
        // none checked, a toast asks for a selection instead.
        if (addToDelete.size() > 0) {
            for (WavePatternHolder wavePatternHolder : addToDelete) {
                patterns.remove(wavePatternHolder);
                db.deleteWavePattern(wavePatternHolder);
                adapter.notifyDataSetChanged();
            }
            // When the list is emptied, drag mode ends and the button returns to New.
            if (patterns.size() == 0) {
                isDragable = false;
                adapter.notifyDataSetChanged();
                setDragOutModeUI();
            }
        } else {
            Toast.makeText(getActivity(), "Please select pattern to delete", Toast.LENGTH_SHORT).show();
        }
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping a row onto its own position changes nothing.
            if (from == to) {
                return;
            }
            // The moved row takes the sort value of the row it lands on before the list is
            // reordered.
            WavePatternHolder item = adapter.getItem(from);
            item.setSort(adapter.getItem(to).getSort());
            adapter.remove(item);
            adapter.insert(item, to);
            // Db writes run on the single worker after the post. The loop reads adapter rows at
            // their new indices, which are exactly the rows the item passed. For example, with
            // sorts 5,4,3,2,1 and a drop from 3 to 1, the moved row takes 4 and the two passed
            // rows become 3 and 2.
            lv.post(() -> executorService.execute(() -> {
                db.updatePatternSort(item.getId(), item.getSort());
                if (from > to) {
                    for (int ii = from; ii > to; ii--) {
                        WavePatternHolder tempHolder = adapter.getItem(ii);
                        tempHolder.setSort(tempHolder.getSort() - 1);
                        db.updatePatternSort(tempHolder.getId(), tempHolder.getSort());
                    }
                } else {
                    for (int ii = from; ii < to; ii++) {
                        WavePatternHolder tempHolder = adapter.getItem(ii);
                        tempHolder.setSort(tempHolder.getSort() + 1);
                        db.updatePatternSort(tempHolder.getId(), tempHolder.getSort());
                    }
                }
            }));
            // only rows between the two positions shift by one
            if (selectedIndex == from) {
                selectedIndex = to;
            } else if (from > to && selectedIndex >= to && selectedIndex < from) {
                selectedIndex++;
            } else if (from < to && selectedIndex > from && selectedIndex <= to) {
                selectedIndex--;
            }
        }
    };

    private void setDragInModeUI() {
        newPattern.setText("Delete");
    }

    private void setDragOutModeUI() {
        newPattern.setText("New");
    }

    Dialog dialog;
    List<WheelMarker> defaultMarkers = new ArrayList<>();
    List<WavePatternHolder> defaultPatterns = new ArrayList<>();
    private Timer setDefaultTimer = null;
    private SetDefaultTimerTask setDefaultTimerTask = null;
    int defaultType = 0;

    private void setDefault() {
        // Runs only when no default send is in progress and some zone is assigned. Fills two
        // parallel lists, one marker and its pattern per selected zone.
        if (setDefaultTimer == null && map.size() > 0) {
            defaultMarkers.clear();
            defaultPatterns.clear();
            for (PatternZoneMap.MyMapEntry entry : (Set<PatternZoneMap.MyMapEntry>) map.entrySet()) {
                WheelMarker marker = entry.getKey();
                if (selectedZones.contains(marker)) {
                    defaultMarkers.add(marker);
                    defaultPatterns.add(entry.getValue());
                }
            }
            // With only old controllers connected, the startup slot is sent directly; otherwise
            // the user picks a slot in a dialog.
            if (XKGUtil.isOnlyOldControllerConnected()) {
                defaultType = 0;
                sendSetDefaultSelection();
            } else {
                showSetDefaultDialog();
            }
        }
    }

    public void showSetDefaultDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.set_default_item_list);
        TextView textView = dialog.findViewById(R.id.title);
        textView.setTextColor(getResources().getColor(android.R.color.holo_blue_light));
        TextView startUpTheme = dialog.findViewById(R.id.startUpTheme);
        TextView customTheme1 = dialog.findViewById(R.id.customTheme1);
        TextView customTheme2 = dialog.findViewById(R.id.customTheme2);
        // When only MC-type controllers are connected, the startup option and its divider are
        // hidden, leaving the two custom slots.
        if (XKGUtil.isOnlyMcTypeConnected()) {
            startUpTheme.setVisibility(View.GONE);
            View firstLine = dialog.findViewById(R.id.firstLine);
            startUpTheme.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
        }

        // All three slots route to this fragment's onClick, which sets defaultType and starts the
        // send.
        startUpTheme.setOnClickListener(this);
        customTheme1.setOnClickListener(this);
        customTheme2.setOnClickListener(this);
        dialog.show();
    }

    private void startDefaultTimerTask() {
        setDefaultTimer = new Timer();
        setDefaultTimerTask = new SetDefaultTimerTask();
        // Each 300 ms tick sends one queued zone, starting at once.
        setDefaultTimer.schedule(setDefaultTimerTask, 0, 300);
    }

    private void stopDefaultTimerTask() {
        // The null check makes repeated calls harmless, and resetting to null lets setDefault
        // start a new send.
        if (setDefaultTimer != null) {
            setDefaultTimer.cancel();
            setDefaultTimer = null;
            setDefaultTimerTask.cancel();
            setDefaultTimerTask = null;
        }
    }

    private class SetDefaultTimerTask extends TimerTask {
        @Override
        public void run() {
            // The queue is empty, so the timer stops itself.
            if (defaultMarkers.size() == 0 && defaultPatterns.size() == 0) {
                defaultMarkers.clear();
                defaultPatterns.clear();
                stopDefaultTimerTask();
                return;
            }
            // Takes the head pair and builds its payload from the pattern's base name, speed,
            // brightness and palette colors.
            WavePatternHolder patternHolder = defaultPatterns.get(0);
            List<Integer> colorPatterns = new ArrayList<>();
            for (PatternColorPalettes colorHolder : patternHolder.getColorPalettes()) {
                colorPatterns.add(colorHolder.getColor());
            }
            PatternModel model = new PatternModel();
            List<Short> animationPayload = model.getAnimationPayload(patternHolder.getBaseName(), patternHolder.getSpeed(), patternHolder
                    .getBrightness(), colorPatterns);

            MelmeFenController controller = XKGUtil.getController(defaultMarkers.get(0).getDeviceAddress());
            // A zone with no payload or no connected GATT is dropped without sending, and the next
            // tick moves on.
            if (animationPayload == null || controller == null || controller.getGatt() == null) {
                defaultMarkers.remove(0);
                defaultPatterns.remove(0);
                return;
            }
            byte patternId = 0;
            // Below firmware revision 16 the pattern id byte is the payload length, so a 12-entry
            // payload gives 12. From 16 up it is the chosen slot: 1, 2, or 0 for the startup slot.
            if (controller.getFirmwareRevision() < 16) {
                patternId = (byte) animationPayload.size();
            } else {
                switch (defaultType) {
                    case 1:
                        patternId = 1;
                        break;
                    case 2:
                        patternId = 2;
                        break;
                    default:
                        patternId = 0;
                        break;
                }
                if (defaultType == 0) {
                    // For the startup slot the low nibble of the revision is checked: a revision
                    // of 0x19 masks to 0x09, and that zone is dropped without sending.
                    byte firmwareVersion = (byte) (controller.getFirmwareRevision() & ~0xF0);
                    if (firmwareVersion == 0x09) {
                        defaultMarkers.remove(0);
                        defaultPatterns.remove(0);
                        return;
                    }
                }
            }
            byte zoneType = (byte) defaultMarkers.get(0).getZoneType();
            // The header is the zone type, the constant 6 and the pattern id, sent together with
            // the payload to the zone's controller.
            ArrayList<Byte> byteList = new ArrayList<>(Arrays.asList(zoneType, (byte) 6, patternId));
            AppGlobal.mBluetoothLeService.setRGBDefaultAnimation(byteList, animationPayload, controller.getGatt());
            // Pops the sent pair so the next tick handles the next zone.
            defaultMarkers.remove(0);
            defaultPatterns.remove(0);
        }
    }

    private void sendSetDefaultSelection() {
        FragmentActivity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        // Closes the slot dialog if this send was started from it, then shows a notice and starts
        // the timed sends.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(mActivity, getResources().getString(R.string.pattern_default_msg), Toast.LENGTH_LONG).show();
        startDefaultTimerTask();
    }
}
