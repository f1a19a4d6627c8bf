// Stand-in for EaseIMKit's EaseSettingsProvider (renamed under sdk.im; not served under this
// name): the app's message alert and speaker settings.
package com.melmefen.xkchrome.sdk.im.provider;

import com.hyphenate.chat.EMMessage;

public interface EaseSettingsProvider {
    boolean isMsgNotifyAllowed(EMMessage message);

    boolean isMsgSoundAllowed(EMMessage message);

    boolean isMsgVibrateAllowed(EMMessage message);

    /** Whether voice messages play through the loudspeaker. */
    boolean isSpeakerOpened();
}
