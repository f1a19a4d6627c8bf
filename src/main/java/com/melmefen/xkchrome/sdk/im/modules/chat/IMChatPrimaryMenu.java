/*
 * Builds the chat input row. The constructor inflates the layout and wires every child's listener.
 * User actions go out through two listeners: EaseChatPrimaryMenuListener for typing, sending and
 * voice touches, and OnMenuClickListener for the album. The voiceMode flag, changed only through
 * setVoiceMode, decides whether the text field or the hold-to-talk views are visible. Both
 * listeners are read when an event happens, so they may be set after construction; events that
 * come before that are dropped.
 */
package com.melmefen.xkchrome.sdk.im.modules.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.EaseChatPrimaryMenuListener;
import com.melmefen.xkchrome.sdk.im.modules.chat.interfaces.IChatPrimaryMenu;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;

/**
 * The chat's input row: a text field that sends on the keyboard's send key, an album button, and a
 * voice button that switches between the text field and the hold-to-talk button.
 */
public class IMChatPrimaryMenu extends LinearLayout implements IChatPrimaryMenu {
    private final EaseInputEditText etSendMessage;
    private final View editTextLayout;
    private final View btnPressToSpeak;
    private final View tvVoiceTips;
    private final ImageView ivVoice;
    private EaseChatPrimaryMenuListener menuListener;
    private OnMenuClickListener onMenuClickListener;
    /**
     * Set false by the setVoiceMode call at the end of the constructor; the voice button toggles
     * it.
     */
    private boolean voiceMode;

    public IMChatPrimaryMenu(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public IMChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument inflate attaches the layout to this LinearLayout, which is why the
        // findViewById calls below find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_chat_input_primary_menu, this);
        etSendMessage = findViewById(R.id.etSendMessage);
        editTextLayout = findViewById(R.id.edittext_layout);
        btnPressToSpeak = findViewById(R.id.btn_press_to_speak);
        tvVoiceTips = findViewById(R.id.tvVoiceTips);
        ivVoice = findViewById(R.id.ivVoice);
        ImageView ivAlbum = findViewById(R.id.ivAlbum);
        // The icon is taken from the theme once, at construction.
        ivAlbum.setImageResource(ThemeRepository.getInstance().getIconChatAlbum());
        // The listener field is read at click time, so a listener set later still receives the
        // click.
        ivAlbum.setOnClickListener(v -> {
            if (onMenuClickListener != null) {
                onMenuClickListener.onClickAlbum();
            }
        });
        ivVoice.setOnClickListener(v -> setVoiceMode(!voiceMode));
        // One listener serves both the hold-to-talk button and the tips text, so a touch on either
        // goes to the same handler. With no menuListener the touch is reported as not handled.
        OnTouchListener speak = (v, event) -> menuListener != null && menuListener.onPressToSpeakBtnTouch(v, event);
        btnPressToSpeak.setOnTouchListener(speak);
        tvVoiceTips.setOnTouchListener(speak);
        // Only onTextChanged is forwarded; the other two callbacks do nothing.
        etSendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (menuListener != null) {
                    menuListener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSendMessage.setOnEditorActionListener((v, actionId, event) -> {
            // Some keyboards deliver Enter as a key event instead of the send action. Counting
            // only ACTION_DOWN keeps a single press from sending twice.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEND && !enter) {
                return false;
            }
            // Guards against a null Editable by treating it as empty.
            String content = etSendMessage.getText() == null ? "" : etSendMessage.getText().toString();
            // Blank input is not sent.
            if (!TextUtils.isEmpty(content.trim()) && menuListener != null) {
                menuListener.onSendBtnClicked(content);
                // Cleared only after a send, so the text stays when no menuListener is set.
                etSendMessage.setText("");
            }
            // Returns true even for blank input, so the send key is consumed without sending and
            // any spaces stay in the field.
            return true;
        });
        // Starts in text mode whatever the layout declares, and sets the voice icon.
        setVoiceMode(false);
    }

    /** Voice mode shows the hold-to-talk button in place of the text field. */
    private void setVoiceMode(boolean voiceMode) {
        this.voiceMode = voiceMode;
        // In voice mode the button shows the keyboard icon, because pressing it goes back to
        // typing.
        ivVoice.setImageResource(voiceMode ? ThemeRepository.getInstance().getIconChatKeyboard() : ThemeRepository.getInstance().getIconChatVoice());
        etSendMessage.setVisibility(voiceMode ? GONE : VISIBLE);
        editTextLayout.setVisibility(voiceMode ? GONE : VISIBLE);
        btnPressToSpeak.setVisibility(voiceMode ? VISIBLE : GONE);
        tvVoiceTips.setVisibility(voiceMode ? VISIBLE : GONE);
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    @Override
    public EditText getEditText() {
        return etSendMessage;
    }

    /** This row has no extra-actions button; it goes back to text input. */
    @Override
    public void hideExtendStatus() {
        setVoiceMode(false);
    }

    @Override
    public void setEaseChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.menuListener = listener;
    }

    public interface OnMenuClickListener {
        void onClickAlbum();
    }
}
