// Stand-in for the Hyphenate IM client's EMCustomMessageBody (the served client cannot run here):
// an event name with string parameters.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    /** The body's own map: changes to it change the body. */
    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<>() : params;
    }

    @Override
    EMMessageBody copyForReceiver() {
        EMCustomMessageBody copy = new EMCustomMessageBody(event);
        copy.params = new HashMap<>(params);
        return copy;
    }
}
