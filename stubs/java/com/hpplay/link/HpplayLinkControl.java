// Stands in for com.hpplay.link.HpplayLinkControl, the casting SDK's control, with a pretend TV and
// no network. Discovery lists the TVs named by the system property "hpplay.devices"
// ("Name@address;Name@address"), or none when it is unset or empty. Connect, play, pause, seek,
// stop and disconnect change the pretend TV's state; play, pause and seek report its media state
// (duration DURATION_SECONDS) to the device callback. Every answer is posted to the main looper;
// discovery answers DISCOVERY_MILLIS later (the time a search takes), so a dialog that starts it
// while it is being created is on screen when the answer comes.
package com.hpplay.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.MediaStateInfo;
import com.hpplay.callback.CastDeviceCallback;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.callback.ConnectStateCallback;
import com.hpplay.callback.ExecuteResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class HpplayLinkControl {

    public static final String DEVICES_PROPERTY = "hpplay.devices";
    public static final int DURATION_SECONDS = 120;
    public static final long DISCOVERY_MILLIS = 500;

    private static HpplayLinkControl instance;

    private int discoveryGeneration;
    private CastDeviceInfo connectedDevice;
    private ConnectStateCallback connectStateCallback;
    private CastDeviceCallback castDeviceCallback;
    private String mediaUrl;
    private boolean playing;
    private int positionSeconds;

    public static synchronized HpplayLinkControl getInstance() {
        if (instance == null) {
            instance = new HpplayLinkControl();
        }
        return instance;
    }

    /** Test hook: the next getInstance() hands out a fresh, unconnected control. */
    public static synchronized void reset() {
        if (instance != null) {
            instance.discoveryGeneration++;
            instance.castDeviceCallback = null;
            instance.connectStateCallback = null;
        }
        instance = null;
    }

    public void setDebug(boolean debug) {
    }

    public void initHpplayLink(Context context, String appKey) {
    }

    public void castServiceDiscovery(Context context, final CastDeviceServiceCallback callback) {
        final int generation = ++discoveryGeneration;
        final List<CastDeviceInfo> devices = readDevices();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != discoveryGeneration || callback == null) {
                    return;
                }
                if (devices.isEmpty()) {
                    callback.onNoneCastDeviceService();
                } else {
                    callback.onCastDeviceServiceAvailable(devices);
                }
            }
        }, DISCOVERY_MILLIS);
    }

    /** A discovery answer not yet delivered is dropped. */
    public void castServiceStopDiscovery() {
        discoveryGeneration++;
    }

    public boolean isConnect() {
        return connectedDevice != null;
    }

    public CastDeviceInfo getCastDeviceInfo() {
        return connectedDevice;
    }

    /** Connects at once (isConnect() is true on return) and answers onConnected on the main looper. */
    public void castConnectDevice(CastDeviceInfo castDeviceInfo, final ConnectStateCallback callback) {
        if (castDeviceInfo == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConnectError();
                    }
                }
            });
            return;
        }
        stopMedia();
        connectedDevice = castDeviceInfo;
        connectStateCallback = callback;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnected();
                }
            }
        });
    }

    /** Plays url on the TV from 0 s when connected; answers TRUE then, else FALSE. */
    public void castStartMediaPlay(ExecuteResultCallBack callback, int code, String url, int mediaType) {
        boolean ok = connectedDevice != null && url != null && !url.isEmpty();
        if (ok) {
            mediaUrl = url;
            playing = true;
            positionSeconds = 0;
        }
        answer(callback, code, ok, ok ? currentState() : null);
    }

    public void castDeviceCallback(CastDeviceCallback callback) {
        castDeviceCallback = callback;
    }

    /** play true resumes, false pauses. */
    public void castPlayControl(ExecuteResultCallBack callback, int code, boolean play) {
        boolean ok = connectedDevice != null && mediaUrl != null;
        if (ok) {
            playing = play;
        }
        answer(callback, code, ok, ok ? currentState() : null);
    }

    public void castSeek(ExecuteResultCallBack callback, int code, int seconds) {
        boolean ok = connectedDevice != null && mediaUrl != null;
        if (ok) {
            positionSeconds = Math.max(0, Math.min(seconds, DURATION_SECONDS));
        }
        answer(callback, code, ok, ok ? currentState() : null);
    }

    public void stopPlay(ExecuteResultCallBack callback, int code) {
        boolean ok = mediaUrl != null;
        stopMedia();
        answer(callback, code, ok, null);
    }

    /** Not connected any more; the connect callback gets onDisConnect on the main looper. */
    public void castDisconnectDevice() {
        if (connectedDevice == null) {
            return;
        }
        stopMedia();
        connectedDevice = null;
        castDeviceCallback = null;
        final ConnectStateCallback callback = connectStateCallback;
        connectStateCallback = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDisConnect();
                }
            }
        });
    }

    private void stopMedia() {
        mediaUrl = null;
        playing = false;
        positionSeconds = 0;
    }

    private MediaStateInfo currentState() {
        return new MediaStateInfo(playing ? "playing" : "paused", positionSeconds, DURATION_SECONDS);
    }

    /**
     * Posts the command's answer, then (when state is not null) the media state, to whatever
     * device callback is registered when it runs.
     */
    private void answer(final ExecuteResultCallBack callback, final int code, final boolean ok,
                        final MediaStateInfo state) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResultDate(Boolean.valueOf(ok), code);
                }
                if (state != null && connectedDevice != null && castDeviceCallback != null) {
                    castDeviceCallback.onDeviceCallback(state);
                }
            }
        });
    }

    /** Entries without a name or an address are skipped. */
    private static List<CastDeviceInfo> readDevices() {
        List<CastDeviceInfo> devices = new ArrayList<>();
        String value = System.getProperty(DEVICES_PROPERTY);
        if (value == null) {
            return devices;
        }
        for (String entry : value.split(";")) {
            int at = entry.lastIndexOf('@');
            if (at <= 0) {
                continue;
            }
            String name = entry.substring(0, at).trim();
            String address = entry.substring(at + 1).trim();
            if (!name.isEmpty() && !address.isEmpty()) {
                devices.add(new CastDeviceInfo(name, address));
            }
        }
        return devices;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
