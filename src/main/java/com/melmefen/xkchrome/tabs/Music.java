/*
 * Plays the stored playlist and follows the microphone, and turns the audio level into colour on
 * the on-screen wheel and on the connected LEDs. In music mode, a MediaPlayer plays songs from the
 * database playlist. A Visualizer on its audio session turns each waveform buffer into a level for
 * MusicSensitivity. A 75 ms timer then pushes the level stored through updateMusicWheelVisualizer
 * to the LEDs and the wheel. In microphone mode, AudioCaptureService is started and
 * SET_MAGIC_POWER EventBus events carry peak readings, which are shaped by the sensitivity slider;
 * a second 75 ms timer pushes the amplitude stored through updateRecordingMusicWheelVisualizer.
 * Clicks, media keys and local broadcasts set musicControl and then call applyMusicControl.
 * onDestroy saves mode, song index and position into AppGlobal.musicPlayerHolder, and setPlayer
 * reads them back when the view is next created.
 */
package com.melmefen.xkchrome.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melmefen.xkchrome.AppGlobal;
import com.melmefen.xkchrome.MusicMultiColorListDialog;
import com.melmefen.xkchrome.MusicSensitivity;
import com.melmefen.xkchrome.MusicSingleColorPicker;
import com.melmefen.xkchrome.PlayList;
import com.melmefen.xkchrome.R;
import com.melmefen.xkchrome.base.ui.LazyLoadFragment;
import com.melmefen.xkchrome.circle.model.MessageEvent;
import com.melmefen.xkchrome.controller.command.manager.StopAnimation;
import com.melmefen.xkchrome.db.MelmeFenDBAdapter;
import com.melmefen.xkchrome.graphics.MusicPlayerWheel;
import com.melmefen.xkchrome.helper.MusicMultiColorListItemHolder;
import com.melmefen.xkchrome.helper.MusicPlayerHolder;
import com.melmefen.xkchrome.helper.PatternColorPalettes;
import com.melmefen.xkchrome.helper.SongDetail;
import com.melmefen.xkchrome.helper.WheelMarker;
import com.melmefen.xkchrome.service.AudioCaptureService;
import com.melmefen.xkchrome.service.BluetoothListenerService;
import com.melmefen.xkchrome.util.CommonUtil;
import com.melmefen.xkchrome.util.XKGColors;
import com.melmefen.xkchrome.util.XKGPreference;
import com.melmefen.xkchrome.util.XKGUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Music extends LazyLoadFragment implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Used as the log tag and as the fragment tag when the multi-colour dialog is shown.
     */
    private final String TAG = Music.class.getSimpleName();

    /**
     * Values of the BROADCAST_ACTION extra that musicBroadcastReceiver switches on; it has a case
     * for each of these five constants.
     */
    public static final String UPDATE_MARKERS = "UpdateMarkersMusic";
    public static final String UPDATE_MARKERS_COLORS = "UpdateMarkersColors";
    public static final String CHANGE_MULTI_COLOR = "ChangeMultiColor";
    public static final String CHANGE_TRACK = "ChangeTrack";
    public static final String STOP_TRACK = "StopTrack";
    /**
     * The permission is spelled out as a string, and every check or request on it sits behind an
     * API 33 (TIRAMISU) test.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /**
     * Chooses which input drives the visualisation; it is saved in musicPlayerHolder and passed to
     * MusicSensitivity.refreshMetering to tell the two level sources apart.
     */
    public enum MikeMusic {
        Mic,
        Music
    }

    /**
     * Changes only when mikeModeRunnable or musicModeRunnable runs, so it can lag behind
     * isMusicMode, which flips as soon as the switch is clicked. onDestroy saves it, and
     * playNextSong stops auto-advance while it is Mic.
     */
    public MikeMusic lastMode = MikeMusic.Music;

    ImageView musicImg, micImg;
    TextView title;
    ImageView backward, imgMusicMode, playPause, forward,imgPlayList;
    SeekBar sensitivity;
    FrameLayout singleColorLayout, multiColorLayout;
    TextView singleColorText, multiColorText;

    MusicSensitivity musicSensitivity;
    /**
     * Set to null after a Stop action and in onDestroy; initiateMediaPlayer creates a new one when
     * it finds null.
     */
    MediaPlayer mediaPlayer;
    Visualizer visualizer;
    MelmeFenDBAdapter db;
    Timer songTimer;
    Timer musicTimer;
    /**
     * Static, so the selected song outlives this instance and other classes can read it. -1 means
     * no song is selected; any other value is a position in playList.
     */
    public static int index = -1;
    /**
     * Static, and reloaded from the database in onViewCreated and on every call of
     * setMusicWheelColors.
     */
    public static List<SongDetail> playList;
    /**
     * Created in setPlayerPrevState on the main thread. It carries wheel redraws and the delayed
     * auto-advance, and playNewSong clears its queue so a pending advance cannot fire after a
     * manual song change.
     */
    Handler mHandler;
    MusicTimerTask musicTimerTask;
    /**
     * Last music level stored by updateMusicWheelVisualizer; MusicTimerTask reads it every 75 ms.
     */
    float musicAvg;

    LinearLayout switchModeLayout, musicControllerLayout, sensitivityLayout;
    MusicPlayerWheel musicPlayerWheel;
    /**
     * Set in onCompletion so that resumeSong moves on to the next song instead of seeking within
     * the one that ended.
     */
    boolean isPlaybackCompleted = false;
    /**
     * Set by pauseTemporary when the fragment is hidden or paged away; on return it makes
     * musicControl Resume, so the next play press continues from currentProgress.
     */
    boolean wasPlaying = false;
    /**
     * Until the MC-type controller dialog is acknowledged, MicWheelUpdateTimerTask skips its
     * updates while such a controller is connected.
     */
    boolean isMcTypeNoteUnderstood = false;
    /**
     * Start-once flags: after a service has been started, onResume does not start it again.
     */
    boolean startAudioCaptureService = false;
    boolean startBluetoothListenerService = false;

    /**
     * Only saved into and restored from musicPlayerHolder; nothing in this class computes it.
     */
    byte[] waveform;

    /**
     * Playback position in milliseconds, saved on pause and used by resumeSong's seekTo.
     */
    int currentProgress = 0;

    /**
     * The pending action that applyMusicControl carries out.
     */
    enum MusicControl {
        Start,
        Resume,
        Pause,
        Forward,
        Backward,
        Stop
    }

    /**
     * While this is Start and nothing is playing, play starts the current song fresh. Any other
     * value makes play toggle between Pause and Resume according to isPlaying.
     */
    MusicControl musicControl = MusicControl.Start;

    public enum MusicMode {
        Shuffle,
        Repeat,
        RepeatOne
    }

    /**
     * Not persisted: each new instance begins in Shuffle, and changMusicMode cycles Shuffle,
     * Repeat, RepeatOne and back to Shuffle.
     */
    MusicMode musicMode = MusicMode.Shuffle;

    /**
     * Wheel markers from the database; setColorsToMarker writes their colours to the devices, and
     * getColorWheelMarkers exposes the list.
     */
    List<WheelMarker> colorMarkers = new ArrayList<>();

    /**
     * True while the music controls are shown. The click handler flips it before calling
     * setMicMode or setMusicMode.
     */
    boolean isMusicMode = true;
    /**
     * Action name the local receiver is registered for; the sub-action travels in the
     * BROADCAST_ACTION extra.
     */
    public static final String MusicBroadCastReceiver = "MusicBroadcast";
    public static final String BROADCAST_ACTION = "BroadcastAction";
    /**
     * Request code for the combined audio and notification request. 1222 is used for the
     * notification-only request made in startRecorder.
     */
    private final int REQUEST_MEDIA_RECORDER = 111;
    /**
     * Gates every player button, the media keys and Visualizer creation. It is true only once
     * record audio (and, on API 33+, notifications) are granted, or after onResume's delayed
     * check.
     */
    private boolean recordAudioStatus = false;
    /**
     * Lets setVisualizer return at once while a Visualizer exists; it is reset whenever the
     * Visualizer is released.
     */
    private boolean isVisualizer = false;
    /**
     * Static flag read in onViewCreated, where it forces a second state restore and is cleared,
     * and in onDestroy, where it pauses playback before release.
     */
    public static boolean isPairDevice = false;
    /**
     * Set on the first onResume; until then setUserVisibleHint ignores visibility changes, because
     * the views and handlers it touches may not exist yet.
     */
    private boolean isInit;

    /**
     * Builds the fragment with an empty arguments bundle; nothing in this class reads arguments.
     */
    public static Music newInstance() {
        Bundle args = new Bundle();
        Music fragment = new Music();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy. Because onEvent is sticky, the
     * last sticky MessageEvent posted is delivered as soon as registration happens.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //register event bus
        EventBus.getDefault().register(this);

    }

    /**
     * Inflates the layout and binds the views. Only the mode switch and the two colour-type
     * layouts get listeners here; the player buttons are wired in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.melmefen.xkchrome.R.layout.music, container, false);
        musicControllerLayout = (LinearLayout) rootView.findViewById(com.melmefen.xkchrome.R.id.musicControllerLayout);
        sensitivityLayout = (LinearLayout) rootView.findViewById(com.melmefen.xkchrome.R.id.sensitivityLayout);
        title = (TextView) rootView.findViewById(com.melmefen.xkchrome.R.id.title);
        backward = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.backward);
        imgMusicMode = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.musicMode);
        playPause = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.playPause);
        forward = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.forward);
        imgPlayList = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.playList);
        sensitivity = (SeekBar) rootView.findViewById(com.melmefen.xkchrome.R.id.sensitivity);
        musicPlayerWheel = (MusicPlayerWheel) rootView.findViewById(com.melmefen.xkchrome.R.id.musicPlayerWheel);

        switchModeLayout = (LinearLayout) rootView.findViewById(com.melmefen.xkchrome.R.id.change_mode);
        switchModeLayout.setOnClickListener(this);

        musicImg = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.music_img);
        micImg = (ImageView) rootView.findViewById(com.melmefen.xkchrome.R.id.mic_img);

        singleColorLayout = rootView.findViewById(com.melmefen.xkchrome.R.id.single_color_layout);
        singleColorLayout.setOnClickListener(this);

        singleColorText = rootView.findViewById(com.melmefen.xkchrome.R.id.single_color_text);

        multiColorLayout = rootView.findViewById(com.melmefen.xkchrome.R.id.multi_color_layout);
        multiColorLayout.setOnClickListener(this);

        multiColorText = rootView.findViewById(com.melmefen.xkchrome.R.id.multi_color_text);
        return rootView;
    }

    /**
     * Order matters: a MediaPlayer must exist before setVisualizer reads its audio session, and
     * the permission check must come first because it sets recordAudioStatus, which setVisualizer
     * tests. The receiver is registered last inside the try, so an exception in setColorMode or
     * setColorWheelMarkers leaves it unregistered.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkForNavBar();

        musicPlayerWheel.setInstance(this);
        wasPlaying = false;
        backward.setOnClickListener(this);
        imgMusicMode.setOnClickListener(this);
        playPause.setOnClickListener(this);
        forward.setOnClickListener(this);
        imgPlayList.setOnClickListener(this);
        db = new MelmeFenDBAdapter(getActivity());
        playList = db.getPlayList();
        musicSensitivity = new MusicSensitivity(this);
        mediaPlayer = new MediaPlayer();

        // Before API 23 permissions are granted at install, so audio is treated as available right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkForRequiredPermission();
        } else {
            recordAudioStatus = true;
        }

        setVisualizer();
        setPlayerPrevState();
        checkForMcTypeControllerAlertDialog();
        try {

            // A paired-device flag runs setPlayerPrevState a second time, which makes a new
            // mHandler and restores the player from musicPlayerHolder again.
            if (isPairDevice){
                isPairDevice = false;
                setPlayerPrevState();
            }
            setColorMode();
            setColorWheelMarkers();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(musicBroadcastReceiver, new IntentFilter(MusicBroadCastReceiver));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hiding pauses playback through pauseTemporary, which records wasPlaying, and shuts down the
     * mic timer, the device animation and the capture service. Showing re-enters whichever mode
     * isMusicMode names.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseTemporary();
            stopMicTimer();
            stopAnimation();
            stopRecorder();
            // Removing everything queued on handler also drops a mikeModeRunnable still waiting
            // out setMicMode's 100 ms delay and onResume's 300 ms runnable.
            handler.removeCallbacksAndMessages(null);
        } else {
            if (isMusicMode) {
                setMusicMode();
                if (wasPlaying) {
                    if (mediaPlayer == null) {
                        initiateMediaPlayer();
                    }
                    musicControl = MusicControl.Resume;
                }
            } else {
                setMicMode();
            }
        }
    }

    /**
     * ViewPager paging version of onHiddenChanged with the same two branches, ignored until
     * onResume has set isInit.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint","setUserVisibleHint---"+isVisibleToUser);
        if(isInit){
            if(isVisibleToUser){
                if (isMusicMode) {
                    setMusicMode();
                    if (wasPlaying) {
                        if (mediaPlayer == null) {
                            initiateMediaPlayer();
                        }
                        musicControl = MusicControl.Resume;
                    }
                } else {
                    setMicMode();
                }
            }else{
                pauseTemporary();
                stopMicTimer();
                stopAnimation();
                stopRecorder();
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Runs the mic wheel task immediately and then at a fixed rate of 75 ms on a new Timer thread.
     */
    private void startMicTimer() {
        micWheelUpdateTimer = new Timer();
        micWheelUpdateTimerTask = new MicWheelUpdateTimerTask();
        micWheelUpdateTimer.scheduleAtFixedRate(micWheelUpdateTimerTask, 0, 75);
    }

    /**
     * Both are cancelled and nulled, because a cancelled Timer or TimerTask cannot be scheduled
     * again; startMicTimer builds new ones.
     */
    private void stopMicTimer() {
        if(micWheelUpdateTimerTask != null){
            micWheelUpdateTimerTask.cancel();
            micWheelUpdateTimerTask = null;
        }

        if(micWheelUpdateTimer != null){
            micWheelUpdateTimer.cancel();
            micWheelUpdateTimer = null;
        }

    }

    /**
     * On phones with a navigation bar, halves the title's top and bottom padding and sets its left
     * and right padding to zero to save vertical space; tablets keep the layout padding.
     */
    private void checkForNavBar() {
        if (XKGUtil.hasNavBar() && !XKGUtil.isTablet(getActivity())) {
            title.setPadding(0, title.getPaddingTop() / 2, 0, title.getPaddingBottom() / 2);
        }
    }

    /**
     * Gathers the missing permissions into one request. recordAudioStatus stays false while a
     * request is pending, even when record audio is already granted and only notifications are
     * missing; onRequestPermissionsResult sets it true once everything is granted.
     */
    private void checkForRequiredPermission() {
        // Check current status of required permission
        List<String> permissionsNeeded = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }

        // On API 33+ with notifications already allowed, the Bluetooth listener service is started
        // through CommonUtil.requestNotif, and the flag keeps onResume from starting it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getActivity(), POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(POST_NOTIFICATIONS);
            } else {
                startBluetoothListenerService = true;
                CommonUtil.requestNotif(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        getActivity().startForegroundService(new Intent(getContext(), BluetoothListenerService.class));
                        return null;
                    }
                });

            }
        }

        if (permissionsNeeded.size() > 0) {
            // Permission is not granted
            String[] permissions = new String[permissionsNeeded.size()];

            int i = 0;
            for (String per : permissionsNeeded) {
                permissions[i] = per;
                i++;
            }

            ActivityCompat.requestPermissions(getActivity(),
                    permissions,
                    REQUEST_MEDIA_RECORDER);
            recordAudioStatus = false;
        } else {
            // Permission has already been granted
            recordAudioStatus = true;
        }

    }

    /**
     * Handles two request codes: REQUEST_MEDIA_RECORDER from checkForRequiredPermission, and 1222
     * from the notification-only request in startRecorder.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MEDIA_RECORDER: {
                // When request is cancelled, the results array are empty
                if (grantResults.length > 0) {
                    // One denied permission is enough to show the settings dialog instead of
                    // enabling audio.
                    boolean isAllPermissionGranted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            isAllPermissionGranted = false;
                            break;
                        }
                    }
                    // permission was granted
                    if (isAllPermissionGranted) {
                        //status of play button
                        recordAudioStatus = true;
                        // Audio has just become usable, so the Visualizer can now be attached to
                        // the current player.
                        setVisualizer();
                        startBluetoothListenerService = true;
                        CommonUtil.requestNotif(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                getActivity().startForegroundService(new Intent(getContext(), BluetoothListenerService.class));
                                return null;
                            }
                        });
                    } else { // permission denied
                        // create dialog box to get permission through settings
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                                .setCancelable(true)
                                .setMessage("Please go to settings and allow permissions to record audio and send notification for using our music / microphone functionalities.")
                                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's details page in system settings, where
                                        // the user can grant the permissions by hand.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                                .fromParts("package", getContext().getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    }
                                });

                        builder.create().show();
                    }
                }
            } break;
            // 1222 comes from startRecorder; once notifications are granted, the capture service
            // is started, which is the step that request held back.
            case 1222: {
                // When request is cancelled, the results array are empty
                if (grantResults.length > 0) {
                    // permission was granted
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startAudioCaptureService = true;
                        Intent intent = new Intent(requireActivity(), AudioCaptureService.class);
                        intent.setAction("ACTION_START");
                        CommonUtil.requestNotif(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                getActivity().startForegroundService(intent);
                                return null;
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Restores the state saved by onDestroy. A saved index past the end of the current playlist
     * (for example 5 with 3 songs, since 5 > 2) restarts at song 0 with musicControl Start.
     * Otherwise the saved song is prepared in the paused state, and the wheel shows the saved
     * position.
     */
    private void setPlayer() {
        int songIndex = AppGlobal.musicPlayerHolder.getSongIndex();
        index = songIndex;
        if (index > playList.size() - 1) {
            musicControl = MusicControl.Start;
            index = 0;
            initiateMediaPlayer();
            playPause.setImageResource(com.melmefen.xkchrome.R.drawable.play);
        } else {
            musicControl = MusicControl.Pause;
            waveform = AppGlobal.musicPlayerHolder.getWaveform();
            musicPlayerWheel.updateMusicWheelVisualizer(musicAvg);

            if (index >= 0) {
                initiateMediaPlayer();
            }
            playPause.setImageResource(com.melmefen.xkchrome.R.drawable.play);

            currentProgress = AppGlobal.musicPlayerHolder.getCurrentProgress();
            double progress = 0;
            if (mediaPlayer.getDuration() > 0) {
                // The wheel's progress runs from 0 to 90. For example, 60000 ms into a 240000 ms
                // song gives 90 × 60000 / 240000 = 22.5, which is drawn as 22.
                progress = (90.0 * AppGlobal.musicPlayerHolder.getCurrentProgress()) / mediaPlayer.getDuration();
            }
            musicPlayerWheel.setProgress((int) Math.floor(progress));
        }

        // onDestroy saves the sensitivity only in Mic mode, so in other cases this is the value
        // from an earlier save.
        sensitivity.setProgress(AppGlobal.musicPlayerHolder.getSensitivity());
        if (AppGlobal.musicPlayerHolder.getMusicWheelType() == MusicPlayerWheel.MusicWheelType.SingleColor) {
            setSingleColor();
        } else {
            setMultiColor();
        }
        if (AppGlobal.musicPlayerHolder.getMikeMusic() == MikeMusic.Music) {
            isMusicMode = true;
            setMusicMode();
        } else {
            isMusicMode = false;
            setMicMode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isInit = true;
        Log.d("onResume","onResume-----------");
        // This runs 300 ms after every resume, and only on Android 13 and later. The start flags
        // let each service be started only once per fragment instance. The capture service,
        // however, is sent a stop on every pass and, in microphone mode, a start again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(getActivity(), POST_NOTIFICATIONS) != PackageManager.PERMISSION_DENIED) {
                        if (!startAudioCaptureService) {
                            startAudioCaptureService = true;
                            Intent intent = new Intent(requireActivity(), AudioCaptureService.class);
                            intent.setAction("ACTION_START");
                            CommonUtil.requestNotif(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    getActivity().startForegroundService(intent);
                                    return null;
                                }
                            });
                        }

                        // Sets recordAudioStatus true without testing RECORD_AUDIO, which unlocks
                        // the player buttons; setVisualizer below still makes its own permission
                        // check.
                        recordAudioStatus = true;
                        stopRecorder();
                        if (!isMusicMode) {
                            startRecorder();
                        }

                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED) {
                            setVisualizer();
                        }

                        if (!startBluetoothListenerService) {
                            startBluetoothListenerService = true;
                            CommonUtil.requestNotif(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    if (getActivity() != null && getContext() != null) {
                                        getActivity().startForegroundService(new Intent(getContext(), BluetoothListenerService.class));
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                }
            }
        }, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        // System.gc only asks the VM to collect; it does not force a collection.
        System.gc();
    }

    /**
     * With no MC-type controller connected, any showing alert is dismissed. Otherwise a new
     * non-cancellable alert is built and shown on each call, replacing the alertDialog reference.
     * Its button sets isMcTypeNoteUnderstood, which unblocks the mic wheel task.
     */
    private void checkForMcTypeControllerAlertDialog() {
        if (!XKGUtil.isMcTypeControllerConnected()) {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.mc_type_controller_alert);
        builder.setPositiveButton(R.string.i_understand, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                isMcTypeNoteUnderstood = true;
                dialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    AlertDialog alertDialog = null;
    /**
     * Last microphone level stored by updateRecordingMusicWheelVisualizer, possibly from another
     * thread, and read on the UI thread by MicWheelUpdateTimerTask.
     */
    float amplitude = 0;

    /**
     * Reads the colour mode saved by saveColorModePreference (1 multi, 2 single, and multi when
     * nothing is saved) and the saved pattern id (-1 when none). The pattern is loaded into
     * AppGlobal.musicMultiColorPattern before the mode is applied, because setMultiColor takes its
     * colours from it.
     */
    private void setColorMode() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE);
        int colorMode = sharedPreferences.getInt("MusicColorMode", 1);
        int colorId = sharedPreferences.getInt("MusicColorId", -1);
        if (colorId != -1) {
            AppGlobal.musicMultiColorPattern
                    = new MusicMultiColorListItemHolder(db.getMusicMultiColorListItem(colorId));
        }
        if (colorMode == 1) {
            setMultiColor();
        } else {
            setSingleColor();
        }
    }

    /**
     * mHandler is created here, so this must run before anything posts to it: updateMusicWheel,
     * onCompletion or playNewSong. With no saved holder and a non-empty playlist, the first song
     * is prepared and left paused.
     */
    private void setPlayerPrevState() {
        mHandler = new Handler();
        if (AppGlobal.musicPlayerHolder != null) {
            setPlayer();
        } else {
            if (playList.size() > 0) {
                index = 0;
                initiateMediaPlayer();
                playPause.setImageResource(com.melmefen.xkchrome.R.drawable.play);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves state before releasing anything, because the player's position is lost after release.
     * Position and waveform are saved only while music is actually playing in Music mode;
     * otherwise the holder keeps its earlier values. The Visualizer is released before the player
     * whose session it is attached to.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (AppGlobal.musicPlayerHolder == null) {
            AppGlobal.musicPlayerHolder = new MusicPlayerHolder();
        }
        AppGlobal.musicPlayerHolder.setMikeMusic(lastMode);
        AppGlobal.musicPlayerHolder.setMusicWheelType(musicPlayerWheel == null ? MusicPlayerWheel.MusicWheelType.MultiColor : musicPlayerWheel.getMusicWheelType());
        AppGlobal.musicPlayerHolder.setSongIndex(index);
        if (lastMode == MikeMusic.Music) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                AppGlobal.musicPlayerHolder.setCurrentProgress(mediaPlayer.getCurrentPosition());
                AppGlobal.musicPlayerHolder.setWaveform(waveform);
            }
        } else {
            AppGlobal.musicPlayerHolder.setSensitivity(sensitivity.getProgress());
        }
        if (isPairDevice && mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The pause goes through applyMusicControl, which returns early when the fragment is
            // already detached from its activity.
            musicControl = MusicControl.Pause;
            applyMusicControl();
        }
        stopSongProgressTimer();
        stopMusicTimer();
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
            isVisualizer = false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        try {
            // Unregistering the local receiver needs an activity context, so without one the mic
            // timer is not stopped here either.
            if(getActivity() == null)return;
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(musicBroadcastReceiver);
            stopMicTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every wheel marker in the database to StopAnimation. It is called when playback
     * starts, when mic mode takes over and when the fragment is hidden.
     */
    private void stopAnimation() {
        StopAnimation stopAnimation = new StopAnimation();
        stopAnimation.stopAnimation(db.getWheelMarkers());
    }

    /**
     * Creates the Visualizer at most once, and only with record audio granted. It reads the
     * largest supported waveform buffer at the maximum capture rate and reduces each buffer to a
     * single level.
     */
    private void setVisualizer() {
        if (recordAudioStatus && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            // Only one Visualizer exists at a time. It attaches to the audio session of the
            // player that exists when it is created.
            if(isVisualizer)return;
            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    try {
                        if (getActivity() == null)
                            return;
                        if(mediaPlayer == null)return;
                        if (!mediaPlayer.isPlaying())
                            return;
                        int sum = 0;
                        int max = 0;
                        for (byte b : bytes) {
                            // Waveform bytes are unsigned 8-bit samples centred on 128, so this
                            // maps them to -128..127.
                            int v = (b & 0xff) - 128;
                            sum += v * v;
                            max = Math.max(max, Math.abs(v));
                        }
                        // RMS divided by peak depends on the waveform's shape, not its loudness:
                        // doubling every sample leaves it unchanged. Samples 178, 78, 128, 128
                        // give v = 50, -50, 0, 0, so the RMS is sqrt(5000/4) ≈ 35.4, the peak is
                        // 50 and the level is ≈ 0.71. An all-128 buffer gives 0/0, which is NaN in
                        // float.
                        float avg = (float) Math.sqrt((double) sum / bytes.length);
                        float normalizedAvg = avg / max;
                        musicSensitivity.refreshMetering(MikeMusic.Music, normalizedAvg, 0, 0);
                    }catch (Exception ignore){

                    }
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {

                }
            }, Visualizer.getMaxCaptureRate(), true, false);
            isVisualizer = true;
        }
    }

    /**
     * Skipped while the fragment is not the visible page. A running timer is replaced, and the
     * task runs at once and then with a 75 ms delay after each run.
     */
    private void startMusicTimer() {
        if(!getUserVisibleHint())return;
        if (musicTimer != null) {
            stopMusicTimer();
        }
        musicTimer = new Timer();
        musicTimerTask = new MusicTimerTask();
        musicTimer.schedule(musicTimerTask, 0, 75);
    }

    /**
     * Only musicTimer is tested, because the two are always created together in startMusicTimer.
     */
    private void stopMusicTimer() {
        if (musicTimer == null) return;
        musicTimer.cancel();
        musicTimerTask.cancel();
        musicTimer = null;
        musicTimerTask = null;
    }

    /**
     * Runs on the Timer's thread and moves to the UI thread to read the player and push musicAvg
     * to the LEDs; the wheel redraw is queued once more on mHandler. Exceptions are swallowed so
     * one bad tick does not stop the timer.
     */
    private class MusicTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() == null)
                            return;
                        if(mediaPlayer == null)return;
                        if (!mediaPlayer.isPlaying())
                            return;
                        musicSensitivity.updateMicMusicLed(musicAvg);
                        updateMusicWheel();
                    } catch (Exception ignore) {

                    }
                }
            });
        }
    }

    /**
     * Posted rather than drawn directly, so the redraw runs after the current main-thread callback
     * has finished.
     */
    private void updateMusicWheel() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                musicPlayerWheel.updateMusicWheelVisualizer(musicAvg);
            }
        });
    }

    /**
     * Only stores the level; MusicTimerTask forwards it on its next tick. Each call also writes a
     * log line.
     */
    public void updateMusicWheelVisualizer(float musicAvg) {
        this.musicAvg = musicAvg;
        Log.i(TAG, "Music power : " + musicAvg);
    }


    /**
     * On API 33+ a denied notification permission turns the start into a permission request with
     * code 1222, and onRequestPermissionsResult starts the service afterwards. From API 26 the
     * service is started in the foreground, and earlier versions use startService.
     */
    private void startRecorder() {
        Intent intent = new Intent(requireActivity(), AudioCaptureService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireActivity(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{POST_NOTIFICATIONS}, 1222);
            } else {
                startAudioCaptureService = true;
                intent.setAction("ACTION_START");
                CommonUtil.requestNotif(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        getActivity().startForegroundService(intent);
                        return null;
                    }
                });
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("ACTION_START");
            getActivity().startForegroundService(intent);
        } else {
            intent.setAction("ACTION_START");
            getActivity().startService(intent);
        }
    }

    /**
     * The stop is sent as an ACTION_STOP intent to the same service; on API 26+ it goes through
     * requestNotif and startForegroundService.
     */
    private void stopRecorder() {

        Intent intent = new Intent(requireActivity(), AudioCaptureService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("ACTION_STOP");
            CommonUtil.requestNotif(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (getActivity() != null) {
                        getActivity().startForegroundService(intent);
                    }
                    return null;
                }
            });
        } else {
            intent.setAction("ACTION_STOP");
            if (getActivity() != null) {
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Runs on the main thread. Microphone peaks are handled only in Mic mode, and media-key events
     * pass through the same gates as the on-screen buttons.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        switch (event.type) {
            case SET_MAGIC_POWER: {
                if (!isMusicMode) {
                    int peak = (int) event.data;
                    Log.d("sound peak", String.format("%d", peak));
                    // The peak is taken as a 16-bit value against 32767. Halving the dB (dividing
                    // by 40 instead of 20) makes y = sqrt(peak/32767); a peak of 8192 gives about
                    // -12.04 dB and y = 0.5. A peak of 0 gives -infinity dB, y = 0, and it is
                    // clamped up to 0.1.
                    float dB = (float) (Math.log10(peak / 32767.0) * 20.0);
                    float y = (float) Math.pow(10, dB / 40.0f);

                    float min = 0.1f;
                    // The slider sets the ceiling: 100 gives 0.25, 50 gives 0.575 and 0 gives 0.9.
                    // A lower ceiling lets quieter sound reach full scale.
                    float max = 0.25f + ((1 - (sensitivity.getProgress() / 100f)) * 0.65f);
                    y = clamp(y, min, max);

                    // Rescales to 0..1 and applies smoothstep 3y² - 2y³. With the slider at 50 and
                    // y = 0.5, the result is (0.5 - 0.1) / 0.475 ≈ 0.842, and smoothstep makes it
                    // ≈ 0.933.
                    y = (y - min) / (max - min);
                    y = y * y * (3 - 2 * y);
                    Log.d("sound v", String.format("%f", y));
                    musicSensitivity.refreshMetering(MikeMusic.Mic, 0, sensitivity.getProgress() / 100f, y);
                }
            }
            break;
            case KEYCODE_MEDIA_PREVIOUS: {
                if (!recordAudioStatus) {
                    return;
                }
                if (playList.size() == 0) {
                    displayPlayList();
                    return;
                }
                musicControl = MusicControl.Backward;
                backward();
            }
            break;

            case KEYCODE_MEDIA_NEXT: {
                if (!recordAudioStatus) {
                    return;
                }
                if (playList.size() == 0) {
                    displayPlayList();
                    return;
                }
                musicControl = MusicControl.Forward;
                forward();
            }
            break;

            // Play and pause keys do the same thing: they toggle according to the player's current
            // state.
            case KEYCODE_MEDIA_PLAY:
            case KEYCODE_MEDIA_PAUSE: {
                if (!recordAudioStatus) {
                    return;
                }
                if (playList.size() == 0) {
                    displayPlayList();
                    return;
                }

                if (mediaPlayer == null) return;

                // A fresh Start plays the selected song from the beginning; after that, presses
                // alternate between pause and resume.
                if (musicControl == MusicControl.Start && !mediaPlayer.isPlaying()) {
                    musicControl = MusicControl.Start;
                    applyMusicControl();
                } else {
                    musicControl = mediaPlayer.isPlaying() ? MusicControl.Pause : MusicControl.Resume;
                    applyMusicControl();
                }
            }
            break;
        }
    }

    /**
     * The max is applied last, so it wins if min is greater than max; onEvent's ceiling is at
     * least 0.25, above its 0.1 minimum.
     */
    private float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Also reloads the shared playlist. Single colour takes the colours of the Color and Kelvin
     * wheel markers. Multi colour takes the current pattern's palette in order, falls back to the
     * first saved pattern, and saves its id for setColorMode. Either branch uses yellow and red
     * when it finds no colours.
     */
    private void setMusicWheelColors() {
        playList = db.getPlayList();

        if (musicPlayerWheel.getMusicWheelType() == MusicPlayerWheel.MusicWheelType.SingleColor) {
            List<WheelMarker> wheelMarkers = new ArrayList<>();
            List<WheelMarker> allWheelMarkers = db.getWheelMarkers();
            for (WheelMarker marker : allWheelMarkers) {
                if (marker.getWheelType() == XKGColors.WheelType.Color || marker.getWheelType() == XKGColors.WheelType.Kelvin) {
                    wheelMarkers.add(marker);
                }
            }
            int[] colors = new int[wheelMarkers.size()];
            // With no Color or Kelvin markers, the wheel still gets two colours to draw with.
            if (colors.length == 0) {
                colors = new int[]{Color.YELLOW, Color.RED};
            } else {
                int index = 0;
                for (WheelMarker marker : wheelMarkers) {
                    colors[index] = marker.getColor();
                    index++;
                }
            }

            musicPlayerWheel.setColors(colors);
        } else {
            int[] colors = new int[0];
            int numberOfColor = AppGlobal.musicMultiColorPattern.getColorPalettes().size();
            // An empty current pattern is replaced by the first one in the database, and that
            // choice is written to preferences.
            if (numberOfColor == 0) {
                List<MusicMultiColorListItemHolder> list = db.getMusicMultiColorList();
                if (list.size() == 0) {
                    colors = new int[]{Color.YELLOW, Color.RED};
                } else {
                    AppGlobal.musicMultiColorPattern = new MusicMultiColorListItemHolder(list.get(0));
                    numberOfColor = AppGlobal.musicMultiColorPattern.getColorPalettes().size();
                    colors = new int[numberOfColor];
                    List<PatternColorPalettes> reversed = new ArrayList<>(AppGlobal.musicMultiColorPattern.getColorPalettes());
                    Collections.reverse(reversed);
                    for (int i = 0; i < numberOfColor; i++) {
                        colors[i] = AppGlobal.musicMultiColorPattern.getColorPalettes().get(i).getColor();
                    }
                    saveColorIdPreference(AppGlobal.musicMultiColorPattern.getId());
                }
            } else {
                colors = new int[numberOfColor];
                List<PatternColorPalettes> reversed = new ArrayList<>(AppGlobal.musicMultiColorPattern.getColorPalettes());
                Collections.reverse(reversed);
                for (int i = 0; i < numberOfColor; i++) {
                    colors[i] = AppGlobal.musicMultiColorPattern.getColorPalettes().get(i).getColor();
                }
                saveColorIdPreference(AppGlobal.musicMultiColorPattern.getId());
            }
            musicPlayerWheel.setColors(colors);
        }
    }

    /**
     * Replaces any running progress timer and updates the wheel every 50 ms on the UI thread. The
     * formula divides ints before converting to double, so the result is already truncated: 30000
     * ms into 240000 ms gives 2700000 / 240000 = 11.
     */
    private void startSongProgressTimer() {
        if (songTimer != null) {
            songTimer.cancel();
        }
        songTimer = new Timer();
        songTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mediaPlayer == null) return;
                            // A zero duration means no song is prepared, so the division is
                            // skipped.
                            if (mediaPlayer.getDuration() == 0) return;
                            double progress = (90 * mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
                            musicPlayerWheel.setProgress((int) Math.floor(progress));
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }, 0, 50);
    }

    /**
     * Resets the wheel to 0 first, so a new song does not briefly show the old song's progress.
     */
    private void initiateSongProgress() {
        musicPlayerWheel.setProgress(0);
        startSongProgressTimer();
    }

    /**
     * The cancelled Timer stays referenced; startSongProgressTimer cancels it again, which has no
     * effect, and replaces it.
     */
    private void stopSongProgressTimer() {
        if (songTimer != null) {
            songTimer.cancel();
        }
    }

    /**
     * Sends the selected song's database id, not its list position, or -1 when there is no valid
     * selection. onActivityResult expects result code 101 with the new list position in
     * SongListIndex.
     */
    private void displayPlayList() {
        long selectedSongIndex = -1;
        if (playList.size() > 0 && index >= 0 && index < playList.size()) {
            selectedSongIndex = playList.get(index).getSongId();
        }

        Intent intent = new Intent(getActivity(), PlayList.class);
        intent.putExtra("SongListId", selectedSongIndex);
        startActivityForResult(intent, 100);
    }

    public void displayMultiColorList() {
        DialogFragment multiColorTypeListItem = new MusicMultiColorListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("MultiColorListType", "Music");
        multiColorTypeListItem.setArguments(bundle);
        multiColorTypeListItem.show(getParentFragmentManager(), TAG);
    }

    /**
     * Opened with startActivity, so no result comes back to onActivityResult.
     */
    public void displaySingleColorWheel() {
        Intent intent = new Intent(getActivity(), MusicSingleColorPicker.class);
        intent.putExtra("SingleColorPickerType", "Music");
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            // The index is overwritten before the check, so a result without SongListIndex leaves
            // index at -1 and starts nothing.
            index = data.getIntExtra("SongListIndex", -1);
            if (index != -1) {
                musicControl = MusicControl.Start;
                applyMusicControl();
            }
        }
    }

    /**
     * Creates the player and its Visualizer when missing, then loads the song at index and
     * prepares it synchronously on the calling thread. With index -1 it stops after setup. Any
     * failure, such as a bad path or an index out of range, is printed and swallowed, and the
     * player is left reset with no source.
     */
    private void initiateMediaPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                setVisualizer();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            if (index <= -1) return;
            String songPath = playList.get(index).getSongPath();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(songPath);
            mediaPlayer.prepare();
            // The pause icon is set even though nothing starts here; callers that leave the song
            // paused set the play icon again afterwards.
            title.setText(playList.get(index).getTitle());
            playPause.setImageResource(com.melmefen.xkchrome.R.drawable.pause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing mHandler first drops a pending auto-advance, so a manual change cannot be followed
     * by a second jump. It then prepares the song at index, starts it with progress, Visualizer
     * and level timer, and broadcasts the song id on PlayListBroadCastReciever.
     */
    private void playNewSong() {
        mHandler.removeCallbacksAndMessages(null);
        if (!getUserVisibleHint()) {
            return;
        }
        try {
            isPlaybackCompleted = false;
            initiateMediaPlayer();
            initiateSongProgress();
            mediaPlayer.start();
            stopAnimation();
            if (visualizer != null) {
                visualizer.setEnabled(true);
            }
            startMusicTimer();
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("PlayListBroadCastReciever").putExtra("Id", playList.get(index).getSongId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A song that has finished playing moves on to the next one. Any other paused song seeks back
     * to currentProgress and restarts the progress timer, Visualizer and level timer.
     */
    private void resumeSong() {
        if (index == -1) {
            return;
        }
        playPause.setImageResource(com.melmefen.xkchrome.R.drawable.pause);
        if (isPlaybackCompleted) {
            isPlaybackCompleted = false;
            playNextSong();
            return;
        }
        mediaPlayer.seekTo(currentProgress);
        initiateSongProgress();
        mediaPlayer.start();
        stopAnimation();
        if (visualizer != null) {
            visualizer.setEnabled(true);
        }
        startMusicTimer();
    }

    public void pauseSong() {
        // The position is saved only when something is actually playing, so a second pause keeps
        // the first saved position.
        if (!isMusicMode || index == -1 || mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            playPause.setImageResource(com.melmefen.xkchrome.R.drawable.play);
            currentProgress = mediaPlayer.getCurrentPosition();
            stopSongProgressTimer();
            mediaPlayer.pause();
            if (visualizer != null) {
                visualizer.setEnabled(false);
            }
            stopMusicTimer();
        }
    }

    /**
     * Moves index and lets applyMusicControl start the new song. In Shuffle it can pick the
     * current song again. Otherwise it wraps from the last song to 0: with 3 songs, 2 becomes 0.
     */
    private void forward() {
        stopSongProgressTimer();
        if (index == -1) return;
        if (musicMode == MusicMode.Shuffle) {
            index = getRandomSong();
        } else {
            if (index == playList.size() - 1) {
                index = 0;
            } else {
                index++;
            }
        }
        applyMusicControl();
    }

    /**
     * Mirror of forward: in order, 0 wraps to size - 1, so with 3 songs 0 becomes 2.
     */
    private void backward() {
        stopSongProgressTimer();
        if (index == -1) return;

        if (musicMode == MusicMode.Shuffle) {
            index = getRandomSong();
        } else {
            if (index == 0) {
                index = playList.size() - 1;
            } else {
                --index;
            }
        }

        applyMusicControl();
    }

    /**
     * Re-prepares the same song so the player is ready again and fills the wheel to 90. When
     * visible, it advances after one second on mHandler; otherwise isPlaybackCompleted makes the
     * next resume advance.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        initiateMediaPlayer();
        playPause.setImageResource(com.melmefen.xkchrome.R.drawable.play);
        isPlaybackCompleted = true;
        musicPlayerWheel.setProgress(90);
        stopSongProgressTimer();
        if (!getUserVisibleHint()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextSong();
            }
        }, 1000);
    }

    /**
     * Runs on the UI thread and does nothing while invisible or in Mic mode. Repeat wraps from the
     * last song to 0, RepeatOne keeps the same index, and Shuffle draws a random one; the song
     * then starts fresh.
     */
    private void playNextSong() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!getUserVisibleHint()) {
                    return;
                }

                if (lastMode == MikeMusic.Mic) {
                    return;
                }

                boolean determineNextSong = false;
                switch (musicMode) {
                    case Shuffle:
                        index = getRandomSong();
                        determineNextSong = true;
                        break;
                    case Repeat:
                        if (index < playList.size() - 1) {
                            index = index + 1;
                        } else {
                            index = 0;
                        }
                        determineNextSong = true;
                        break;
                    case RepeatOne:
                        determineNextSong = true;
                        break;
                }

                if (determineNextSong) {
                    musicControl = MusicControl.Start;
                    applyMusicControl();
                }
            }
        });
    }

    /**
     * Uniform over 0..size-1; with 4 songs, nextInt(4) gives 0 to 3. It returns -1 for an empty
     * playlist and can return the current index.
     */
    private int getRandomSong() {
        if (playList.size() > 0) {
            int min = 0;
            int max = playList.size() - 1;
            Random random = new Random();
            return random.nextInt((max - min) + 1) + min;
        }
        return -1;
    }

    private void applyMusicControl() {
        if (getActivity() == null) {
            return;
        }

        // This only dispatches on musicControl. Backward and Forward expect
        // index to have been moved already and restart from the beginning. Stop releases the
        // player and leaves mediaPlayer null until initiateMediaPlayer creates a new one.
        switch (musicControl) {
            case Start: {
                playNewSong();
            }
            break;

            case Resume: {
                resumeSong();
            }
            break;

            case Pause: {
                // Pause goes through pauseTemporary, so it also marks wasPlaying.
                pauseTemporary();
            }
            break;

            case Backward: {
                playNewSong();
            }
            break;

            case Forward: {
                playNewSong();
            }
            break;

            case Stop: {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // Id -1 tells PlayListBroadCastReciever listeners that no song is playing any
                // more.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("PlayListBroadCastReciever").putExtra("Id", -1));
                if (visualizer != null) {
                    visualizer.setEnabled(false);
                    visualizer.release();
                    visualizer = null;
                    isVisualizer = false;
                }
                stopMusicTimer();
            }
            break;
        }

    }

    /**
     * wasPlaying is set whenever a player exists, whether or not it was playing, because pauseSong
     * acts only on a playing player.
     */
    private void pauseTemporary() {
        if (mediaPlayer == null) return;
        musicControl = MusicControl.Pause;
        pauseSong();
        wasPlaying = true;
    }

    /**
     * Advances the repeat mode one step and shows the matching icon; playNextSong reads the mode
     * when a song ends.
     */
    private void changMusicMode() {
        switch (musicMode) {
            case Shuffle: {
                musicMode = MusicMode.Repeat;
                imgMusicMode.setImageResource(com.melmefen.xkchrome.R.drawable.repeat);
            }
            break;

            case Repeat: {
                musicMode = MusicMode.RepeatOne;
                imgMusicMode.setImageResource(com.melmefen.xkchrome.R.drawable.repeat1);
            }
            break;

            case RepeatOne: {
                musicMode = MusicMode.Shuffle;
                imgMusicMode.setImageResource(com.melmefen.xkchrome.R.drawable.shuffle);
            }
            break;
        }
    }

    /**
     * Receives the in-app broadcasts registered in onViewCreated and dispatches on the
     * BROADCAST_ACTION extra.
     */
    BroadcastReceiver musicBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastName = intent.getStringExtra(BROADCAST_ACTION);
            switch (broadcastName) {
                case UPDATE_MARKERS: {
                    // Marker positions are updated first and then reloaded, so the colours pushed
                    // to the devices and the relayed UpdateMarkersSingleColor broadcast use the
                    // new layout.
                    new XKGUtil(getActivity()).setMarkerLocation(db.getWheelMarkersFromWheelType(XKGColors.WheelType.Color));
                    setColorWheelMarkers();
                    setColorsToMarker();
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("UpdateMarkersSingleColor"));
                    checkForMcTypeControllerAlertDialog();
                }
                break;

                case UPDATE_MARKERS_COLORS: {
                    setColorWheelMarkers();
                }
                break;

                case CHANGE_MULTI_COLOR: {
                    setMusicWheelColors();
                }
                break;
                case CHANGE_TRACK: {
                    musicControl = MusicControl.Start;
                    applyMusicControl();
                }
                break;
                // Order matters: pauseSong saves the position while the player still exists, Stop
                // then releases it, and only afterwards is index cleared and the wheel emptied.
                case STOP_TRACK: {
                    pauseSong();
                    playPause.setImageResource(R.drawable.play);
                    title.setText("");
                    musicControl = MusicControl.Stop;
                    applyMusicControl();
                    index = -1;
                    musicPlayerWheel.setProgress(0);
                    musicPlayerWheel.updateMusicWheelVisualizer(0);
                }
                break;
            }
        }
    };

    public void setColorWheelMarkers() {
        colorMarkers = db.getWheelMarkers();
        setMusicWheelColors();
    }

    /**
     * Does nothing while a song plays or when there is no player. On a background thread, a marker
     * with group members is replaced by those members (A grouping B and C, plus D, yields B, C,
     * D). Each colour is written to its device's GATT connection, with 20 ms between writes.
     */
    private void setColorsToMarker() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<WheelMarker> markers = new ArrayList<>();
                    for (WheelMarker marker : colorMarkers) {
                        if (marker.getGroupMarkers().size() > 0) {
                            for (WheelMarker groupMarker : marker.getGroupMarkers()) {
                                markers.add(groupMarker);
                            }
                        } else {
                            markers.add(marker);
                        }
                    }

                    for (WheelMarker marker : markers) {
                        AppGlobal.mBluetoothLeService.writeColors(marker.getColor(), (byte) marker.getZoneType(), XKGUtil.getBluetoothGatt(marker.getDeviceAddress()));
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public List<WheelMarker> getColorWheelMarkers() {
        return colorMarkers;
    }

    /**
     * Created with the fragment; startMicTimer replaces both with new instances each time mic mode
     * starts.
     */
    MicWheelUpdateTimerTask micWheelUpdateTimerTask = new MicWheelUpdateTimerTask();
    Timer micWheelUpdateTimer = new Timer();

    private class MicWheelUpdateTimerTask extends TimerTask {
        @Override
        public void run() {

            final Activity activity = getActivity();

            if (activity == null)
                return;

            // Holds mic updates back while an MC-type controller is connected and its alert has
            // not been acknowledged.
            if (XKGUtil.isMcTypeControllerConnected() && !isMcTypeNoteUnderstood)
                return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    musicSensitivity.updateMicMusicLed(amplitude);
                    musicPlayerWheel.updateMusicWheelVisualizer(amplitude);
                }
            });

        }
    }

    public void updateRecordingMusicWheelVisualizer(float amplitude) {
        this.amplitude = amplitude;
    }

    /**
     * Built during fragment construction, so it runs on that thread's looper. Messages 111 and 444
     * disable and enable the mode switch images, 222 shows the mic layout and 333 the music
     * layout. Because they are sent in order to one queue, the switch is re-enabled only after the
     * layout has changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111: {
                    //disable switch control until operation done
                    musicImg.setEnabled(false);
                    micImg.setEnabled(false);
                }
                break;
                case 222: {
                    //set music img alpha and mic alpha
                    musicImg.setAlpha(0.5f);
                    micImg.setAlpha(1.0f);
                    isMusicMode = false;
                    //set visibility of different component
                    musicControllerLayout.setVisibility(View.GONE);
                    sensitivityLayout.setVisibility(View.VISIBLE);
                    // Leaving music mode sets Pause, so a later play press toggles according to
                    // isPlaying instead of starting a song fresh.
                    musicControl = MusicControl.Pause;
                    musicPlayerWheel.getProgressWheel().setVisibility(View.INVISIBLE);
                }
                break;
                case 333: {
                    //set music img alpha and mic alpha
                    musicImg.setAlpha(1.0f);
                    micImg.setAlpha(0.5f);
                    isMusicMode = true;
                    musicPlayerWheel.getProgressWheel().setVisibility(View.VISIBLE);
                    //set visibility of different component
                    musicPlayerWheel.updateMusicWheelVisualizer(musicAvg);
                    musicControllerLayout.setVisibility(View.VISIBLE);
                    sensitivityLayout.setVisibility(View.GONE);
                }
                break;
                case 444: {
                    musicImg.setEnabled(true);
                    micImg.setEnabled(true);
                }
                break;
            }
        }
    };

    /**
     * Runs on handler 100 ms after setMicMode. It restarts the capture service (stop, then start)
     * and the mic timer only when audio is allowed; the mic layout is shown either way.
     */
    private Runnable mikeModeRunnable = new Runnable() {
        @Override
        public void run() {
            //disable music mic switch control
            handler.sendEmptyMessage(111);
            //set last mode
            lastMode = MikeMusic.Mic;

            if (recordAudioStatus) {
                Log.d("mikeModeRunnable", "mikeModeRunnable");
                stopRecorder();
                startRecorder();
                startMicTimer();
                stopAnimation();
            }

            handler.sendEmptyMessage(222);

            //enable music mic switch control
            handler.sendEmptyMessage(444);
        }
    };

    /**
     * Acts only when coming from Mic mode: it stops the mic timer and capture service and shows
     * the music layout. It does not resume playback.
     */
    Runnable musicModeRunnable = new Runnable() {
        @Override
        public void run() {
            //disable music mic switch control
            handler.sendEmptyMessage(111);

            if (lastMode == MikeMusic.Mic) {
                //set last mode
                lastMode = MikeMusic.Music;
                //stop mic timer task and stop recorder
                stopMicTimer();
                stopRecorder();
                //set music img alpha and mic alpha
                handler.sendEmptyMessage(333);
            }

            //enable music mic switch control
            handler.sendEmptyMessage(444);
        }
    };

    /**
     * The pause is written out here instead of calling pauseSong, because callers clear
     * isMusicMode first and pauseSong returns early when it is false. The player is paused and its
     * position saved before the delayed switch.
     */
    private void setMicMode() {
        musicImg.setAlpha(0.5f);
        micImg.setAlpha(1.0f);

        if (mediaPlayer != null) {
            playPause.setImageResource(R.drawable.play);
            currentProgress = mediaPlayer.getCurrentPosition();
            stopSongProgressTimer();
            mediaPlayer.pause();
            if (visualizer != null) {
                visualizer.setEnabled(false);
            }
            stopMusicTimer();
        }

        handler.postDelayed(mikeModeRunnable, 100);

    }

    /**
     * Only dims the mic image and queues the switch; playback resumes later through the wasPlaying
     * and Resume path or a play press.
     */
    private void setMusicMode() {
        musicImg.setAlpha(1.0f);
        micImg.setAlpha(0.5f);

        handler.post(musicModeRunnable);
    }

    /**
     * Highlights the single-colour choice, saves mode 2 and recolours the wheel from the Color and
     * Kelvin markers.
     */
    private void setSingleColor() {
        singleColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner));
        singleColorText.setTextColor(getResources().getColor(R.color.bg_color));
        multiColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner_stroke));
        multiColorText.setTextColor(Color.WHITE);
        saveColorModePreference(2);
        musicPlayerWheel.updateMusicWheelType(MusicPlayerWheel.MusicWheelType.SingleColor);
        setMusicWheelColors();
    }

    /**
     * Highlights the multi-colour choice, saves mode 1 and recolours the wheel from the current
     * pattern.
     */
    private void setMultiColor() {
        singleColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner_stroke));
        singleColorText.setTextColor(Color.WHITE);
        multiColorLayout.setBackground(getResources().getDrawable(R.drawable.round_corner));
        multiColorText.setTextColor(getResources().getColor(R.color.bg_color));
        saveColorModePreference(1);
        musicPlayerWheel.updateMusicWheelType(MusicPlayerWheel.MusicWheelType.MultiColor);
        setMusicWheelColors();
    }

    private void saveColorModePreference(int colorMode) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).edit();
        editor.putInt("MusicColorMode", colorMode);
        // commit writes synchronously, so the value is stored before setColorMode can read it
        // again.
        editor.commit();
    }

    private void saveColorIdPreference(int id) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences(XKGPreference.MelmeFenPreference, Context.MODE_PRIVATE).edit();
        editor.putInt("MusicColorId", id);
        editor.commit();
    }

    /**
     * The player controls do nothing until recordAudioStatus is true. With an empty playlist they
     * open the playlist screen instead. The mode switch flips isMusicMode before calling the mode
     * setter.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.melmefen.xkchrome.R.id.single_color_layout) {
            setSingleColor();
        } else if (id == com.melmefen.xkchrome.R.id.multi_color_layout) {
            setMultiColor();
        } else if (id == com.melmefen.xkchrome.R.id.change_mode) {
            if (isMusicMode) {
                isMusicMode = false;
                setMicMode();
            } else {
                isMusicMode = true;
                setMusicMode();
            }
        } else if (id == com.melmefen.xkchrome.R.id.backward) {
            if (!recordAudioStatus) {
                return;
            }
            if (playList.size() == 0) {
                displayPlayList();
                return;
            }
            musicControl = MusicControl.Backward;
            backward();
        } else if (id == com.melmefen.xkchrome.R.id.musicMode) {
            if (!recordAudioStatus) {
                return;
            }
            changMusicMode();
        } else if (id == com.melmefen.xkchrome.R.id.playPause) {
            if (!recordAudioStatus) {
                return;
            }
            if (playList.size() == 0) {
                displayPlayList();
                return;
            }
            if (mediaPlayer == null) return;
            if (musicControl == MusicControl.Start && !mediaPlayer.isPlaying()) {
                musicControl = MusicControl.Start;
                applyMusicControl();
            } else {
                musicControl = mediaPlayer.isPlaying() ? MusicControl.Pause : MusicControl.Resume;
                applyMusicControl();
            }
        } else if (id == com.melmefen.xkchrome.R.id.forward) {
            if (!recordAudioStatus) {
                return;
            }
            if (playList.size() == 0) {
                displayPlayList();
                return;
            }
            musicControl = MusicControl.Forward;
            forward();
        } else if (id == com.melmefen.xkchrome.R.id.playList) {
            if (!recordAudioStatus) {
                return;
            }
            displayPlayList();
        }

    }

    /**
     * Lazy-load hook of LazyLoadFragment; this fragment loads nothing through it.
     */
    @Override
    protected void requestData() {

    }
}
