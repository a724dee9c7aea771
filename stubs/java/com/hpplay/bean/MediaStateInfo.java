// Stands in for com.hpplay.bean.MediaStateInfo, the media state a TV reports while casting.
// Position and duration are in seconds.
package com.hpplay.bean;

public class MediaStateInfo {

    private final String state;
    private final int position;
    private final int duration;

    public MediaStateInfo(String state, int position, int duration) {
        this.state = state;
        this.position = position;
        this.duration = duration;
    }

    /** "playing" or "paused". */
    public String getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }
}
