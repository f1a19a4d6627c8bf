/*
 * Lets the user compose a poll made of a body text with @-mention suggestions, a list of options
 * that can be reordered and can each carry a photo or video, and an optional closing time. The
 * options live in pollOptionList. The drag-sort list, the add footer, the add-option text and the
 * picker results all edit that list, and each change is passed to PollOptionAdapter through
 * setPollOptions before a redraw. curPos records which option asked for media, so that
 * onActivityResult later writes the returned path into that entry. The done button checks the body
 * text and the options, builds a PostParameterBean, hands it to ReadyToPostActivity and then
 * finishes.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.PollOptionAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.AtPersonData;
import com.melmefen.xkchrome.sdk.model.PollOption;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PostDesc;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.utils.CommonUtils;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.SearchResultRecyclerView;
import com.mobeta.android.dslv.DragSortListView;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.DatimePicker;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.contract.OnDatimePickedListener;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.entity.DatimeEntity;
import com.melmefen.xkchrome.sdk.view.timepicker.wheelpicker.widget.DatimeWheelLayout;

import java.util.ArrayList;
import java.util.List;

public class PollContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list for the poll options; after each change it is passed to the adapter again,
     * followed by notifyDataSetChanged.
     */
    private List<PollOption> pollOptionList = new ArrayList<>();
    private View footer;
    private TextView tvAddOption;
    private TextView tvTime;
    private DragSortListView optionListView;
    private PollOptionAdapter pollOptionAdapter;
    /**
     * Index of the option whose media button was tapped; it is set before the photo picker opens
     * and read in onActivityResult to choose which option receives the result.
     */
    private int curPos;
    private SearchResultRecyclerView searchResultRecyclerView;
    private EditText edit_text;
    /**
     * Latest text of edit_text, updated in afterTextChanged; it stays null until the user types,
     * and the done check treats null the same as empty.
     */
    private String content;
    private PostDesc postDescData;
    public static String POLL_OPTIONS = "poll_options";
    public static String POLL_CLOSING_DATE = "poll_closing_date";

    private SearchResultRecyclerView mSearchResultListView;

    /**
     * Starts the composer for a result with request code 23, so the calling activity must match 23
     * in its own onActivityResult.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PollContentActivity.class);
        activity.startActivityForResult(intent, 23);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_poll_content);
        tvAddOption =findViewById(R.id.tvAddOption);
        tvTime =findViewById(R.id.tvTime);

        tvAddOption.setOnClickListener(this);
        findViewById(R.id.llTime).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        optionListView = (DragSortListView) findViewById(R.id.patternDesignList);
        // The footer is inflated without a parent, so its layout params are set here by hand: 16dp
        // side margins, a 20dp top margin and a fixed height of 80dp.
        footer = getLayoutInflater().inflate(R.layout.circle_poll_footer, null);
        LinearLayout linearLayout = footer.findViewById(R.id.llAdd);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtils.dpToPx(this, 16), DisplayUtils.dpToPx(this, 20), DisplayUtils.dpToPx(this, 16), 0);
        layoutParams.height = DisplayUtils.dpToPx(this, 80);
        footer.setLayoutParams(layoutParams);
        // Each tap appends a blank option and hides the footer once the list holds 8 or more.
        // Starting from the single seeded option, seven taps reach 8. The listener only runs on a
        // tap, after onCreate has created pollOptionAdapter.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pollOptionList.add(new PollOption());
                pollOptionAdapter.setPollOptions(pollOptionList);
                pollOptionAdapter.notifyDataSetChanged();
                Log.d("onClick", "pollOptionList" + pollOptionList.size());

                if (pollOptionList.size()>=8) {
                    footer.setVisibility(View.GONE);
                }
            }
        });
        // The footer is added before setAdapter; ListView required this order for footers on older
        // platform versions.
        optionListView.addFooterView(footer);

        pollOptionAdapter = new PollOptionAdapter(this, pollOptionList);
        // The adapter reports which row wants media. The position is stored in curPos before
        // PhotoPickerActivity is started with the argument 7.
        pollOptionAdapter.setOnClickAddPhotoOrVideoListener(new PollOptionAdapter.OnClickAddPhotoOrVideoListener() {
            @Override
            public void onClick(int position) {
                curPos = position;
                PhotoPickerActivity.start(PollContentActivity.this, 7);

            }

            @Override
            public void onDeleteOptionClick() {
                footer.setVisibility(View.VISIBLE);
            }
        });
        optionListView.setAdapter(pollOptionAdapter);
        // A drop moves the dragged item by removing it at from and inserting it at to. For
        // example, with A, B, C, dragging from 0 to 2 gives B, C after the removal and B, C, A
        // after the insert. A drop on the same position returns early, and the insert is skipped
        // if the adapter is empty after the removal.
        optionListView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from == to) {
                    return;
                }

                PollOption fItem = (PollOption) pollOptionAdapter.getItem(from);
                //相当于List的插入方法，先将Item在from的位置删除；再将该Item插入到to的位置
                PollOption tItem = (PollOption) pollOptionAdapter.getItem(to);
                pollOptionAdapter.remove(fItem);

                if (pollOptionAdapter.getCount() > 0) {
                    pollOptionAdapter.insert(fItem, to);

                }
            }
        });
        // Seeds one empty option so the screen opens with a row; publishing needs at least two
        // options.
        pollOptionList.add(new PollOption());
        pollOptionAdapter.setPollOptions(pollOptionList);
        pollOptionAdapter.notifyDataSetChanged();

        mSearchResultListView = findViewById(R.id.search_result);
        edit_text = findViewById(R.id.edit_text);
        edit_text.setAutoLinkMask(Linkify.ALL);
        edit_text.addTextChangedListener(textWatcher);
        mSearchResultListView.setAnchorView(edit_text);
        mSearchResultListView.setLifecycleProvider(this);
    }

    private int currentEditingPosition;
    /**
     * Drives the @-mention suggestion list from the text being typed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + count is the caret position after the edit; typing one character at index 5
            // gives 6. findAtPerson checks for a mention at that position, and a null result hides
            // the list.
            currentEditingPosition = start + count;
            AtPersonData atPersonData = CommonUtils.findAtPerson(s, currentEditingPosition);
            if (mSearchResultListView != null) {
                if (atPersonData == null) {
                    mSearchResultListView.setVisibility(View.GONE);
                } else {
                    mSearchResultListView.updateText(atPersonData, edit_text);
                }

                // Empty text always hides the suggestions, even right after updateText has been
                // called.
                if (s.toString().isEmpty()) {
                    mSearchResultListView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            content = s.toString();
        }
    };

    @Override
    public void onClick(View v) {
        // Does the same as the footer, but at 8 options it hides tvAddOption instead of the
        // footer.
        if (v.getId() == R.id.tvAddOption) {
            pollOptionList.add(new PollOption());
            pollOptionAdapter.setPollOptions(pollOptionList);
            pollOptionAdapter.notifyDataSetChanged();
            Log.d("onClick", "pollOptionList" + pollOptionList.size());

            if (pollOptionList.size()>=8) {
                tvAddOption.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.done) {
            // Checks run in this order: body text, then at least two options, then no option with
            // empty content. The first failure shows a toast and returns, so the screen stays open
            // for editing.
            if (content == null || content.isEmpty()) {
                showToast(getString(R.string.say_something));
                return;
            }

            // A size of 0 or 1 is rejected.
            if (pollOptionAdapter.getPollOptions().size()<=1){
                showToast(getString(R.string.poll_content_tips));
                return;
            }

            boolean isEmptyOption = false;
            if (pollOptionAdapter.getPollOptions() != null && pollOptionAdapter.getPollOptions().size() > 0) {
                for (PollOption pollOption : pollOptionAdapter.getPollOptions()) {
                    if (pollOption.content == null || pollOption.content.isEmpty()) {
                        isEmptyOption = true;
                        break;

                    }
                }
            }

            if (isEmptyOption) {
                showToast(getString(R.string.please_input_poll_option_tips));
                return;
            }

            // The closing time is whatever tvTime shows, in the format written by
            // showDatimePicker; it is only set on the bean when the text is non-empty.
            String time = tvTime.getText().toString();
            Intent intent =new Intent();
            // RESULT_OK goes back with an empty intent, so the caller of start() gets no poll
            // data; the post itself is carried on by ReadyToPostActivity.
            setResult(RESULT_OK, intent);

            PostParameterBean postParameterBean = new PostParameterBean(content);
            if (time != null && !time.isEmpty()) {
                postParameterBean.setPollCloseTime(time);

            }
            if (pollOptionAdapter.getPollOptions() != null && pollOptionAdapter.getPollOptions().size() > 0) {
                postParameterBean.setPollOptions(pollOptionAdapter.getPollOptions());

            }
            postParameterBean.setShareJson(null);

            // Passes the built bean with the argument 1, then finish closes the composer.
            ReadyToPostActivity.start(PollContentActivity.this,1, postParameterBean);
            finish();

        } else if (v.getId() == R.id.llTime) {
            showDatimePicker();
        }
    }

    /**
     * Builds a date-and-time wheel dialog limited to the range from now to ten years ahead; a pick
     * writes the chosen time into tvTime.
     */
    private void showDatimePicker() {

        DatimePicker picker = new DatimePicker(this);
        final DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        picker.setOnDatimePickedListener(new OnDatimePickedListener() {
            @Override
            public void onDatimePicked(int year, int month, int day, int hour, int minute, int second) {
                // Each field under 10 gets a leading zero, so month 3 becomes "03" while minute 45
                // stays "45". Seconds are dropped, which gives the form year-MM-dd HH:mm.
                String month_str = "";
                String day_str = "";
                String hour_str = "";
                String minute_str = "";
                if(month<10) {
                    month_str = "0" + month;
                } else {
                    month_str = month+"";
                }
                if(day<10) {
                    day_str = "0" + day;
                } else {
                    day_str = day+"";
                }
                if(hour<10) {
                    hour_str = "0" + hour;
                } else {
                    hour_str = hour+"";
                }
                if(minute<10) {
                    minute_str = "0" + minute;
                } else {
                    minute_str = minute+"";
                }
                tvTime.setText(year+"-"+month_str+"-"+day_str+" "+hour_str+":"+minute_str);

            }
        });
        picker.setHeight(DisplayUtils.dpToPx(this, 326));
        picker.setTitle(R.string.select_closing_time_time);
        picker.getTopLineView().setVisibility(View.GONE);
        wheelLayout.setIndicatorEnabled(false);
        wheelLayout.setCurvedMaxAngle(60);
        wheelLayout.setSelectedTextBold(true);
        wheelLayout.setSelectedTextColor(getResources().getColor(R.color.white));
        wheelLayout.setCurtainColor(getResources().getColor(R.color.dark_split_line_color));
        wheelLayout.setCurtainEnabled(true);
        wheelLayout.setCurvedEnabled(true);
        wheelLayout.setCurvedIndicatorSpace(DisplayUtils.dpToPx(this,30));
        wheelLayout.setCurtainCorner(1);
        wheelLayout.setCurtainCorner(DisplayUtils.dpToPx(this,8));

        picker.getOkView().setTextColor(getResources().getColor(R.color.dark_main_color));
        picker.getOkView().setTextSize(18);
        picker.getTitleView().setTextColor(getResources().getColor(R.color.white));
        picker.getTitleView().setTextSize(16);

        picker.getCancelView().setVisibility(View.GONE);
        picker.getOkView().setVisibility(View.GONE);
        picker.setBackgroundColor(1, DisplayUtils.dpToPx(this,5),getResources().getColor(R.color.backgroundColor));

        wheelLayout.setDateMode(0);
        wheelLayout.setTimeMode(0);
        // The range starts at the current moment, so past closing times cannot be chosen.
        wheelLayout.setRange(DatimeEntity.now(), DatimeEntity.yearOnFuture(10));
        wheelLayout.setDateLabel("", "", "");
        wheelLayout.setTimeLabel("", "", "");

        picker.show();
    }

    /**
     * Handles media results for request codes 12 and 20. Null data is ignored. PHOTO_PICKER_TYPE
     * selects the branch: 7 means photo and 8 means video. The type is stored on
     * pollOptionList[curPos] before the branch, so a missing extra stores 0 there and changes no
     * path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            //这个是返回的照片还是视频 PHOTO = 7; VIDEO = 8;
            int photoPickerType = data.getIntExtra("PHOTO_PICKER_TYPE", 0);
            Log.d("photoPickerType", "photoPickerType"+photoPickerType);
            pollOptionList.get(curPos).type = photoPickerType;

            //展示照片
            if (photoPickerType == 7) {

                // Only the first returned photo's path is used for the option.
                ArrayList<PhotoResult> photos = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");

                pollOptionList.get(curPos).path = photos.get(0).getPath();

                pollOptionAdapter.setPollOptions(pollOptionList);
                pollOptionAdapter.notifyDataSetChanged();

                //展示视频
            } else if (photoPickerType == 8) {
                // Request 12 looks first for a video under PHOTO_PICKER_TYPE_VIDEO and falls back
                // to trim_video; the option is updated only if one of them is present.
                VideoData videoData = data.getParcelableExtra("PHOTO_PICKER_TYPE_VIDEO");
                if (videoData == null) {
                    videoData = data.getParcelableExtra("trim_video");

                }
                if (videoData != null) {
                    pollOptionList.get(curPos).path = videoData.videoUrl;

                    pollOptionAdapter.setPollOptions(pollOptionList);
                    pollOptionAdapter.notifyDataSetChanged();

                }

            }

        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            //1.这个是返回的照片还是视频 PHOTO = 7; VIDEO = 8;
            int photoPickerType = data.getIntExtra("PHOTO_PICKER_TYPE", 0);
            Log.d("photoPickerType", "photoPickerType"+photoPickerType);
            pollOptionList.get(curPos).type = photoPickerType;
            if (photoPickerType == 7) {
                ArrayList<PhotoResult> photos = data.getParcelableArrayListExtra("PHOTO_PICKER_TYPE_PHOTO");
                pollOptionList.get(curPos).path = photos.get(0).getPath();

                pollOptionAdapter.setPollOptions(pollOptionList);
                pollOptionAdapter.notifyDataSetChanged();

            } else if (photoPickerType == 8) {
                // Request 20 reads its video only from trim_video.
                VideoData videoData = (VideoData) data.getParcelableExtra("trim_video");
                Log.d("videoData.videoUrl", "videoData.videoUrl"+videoData.videoUrl);
                pollOptionList.get(curPos).path = videoData.videoUrl;

                pollOptionAdapter.setPollOptions(pollOptionList);
                pollOptionAdapter.notifyDataSetChanged();

            }

        }

    }

}
