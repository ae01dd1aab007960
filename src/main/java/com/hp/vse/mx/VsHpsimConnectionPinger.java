/*
 * Keeps HP SIM logon tokens alive on one daemon timer thread. addToken schedules a keep-alive task
 * that runs at once and then every five minutes, and removeToken cancels it; the map ties each
 * token to its current task.
 */
package com.hp.vse.mx;

import com.hp.mx.soap.v5_2.server.MxpiMain;
import com.hp.vse.util.log.VsLog;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps logon tokens alive with HP SIM until they are removed.
 */
public class VsHpsimConnectionPinger {

    private static final VsLog LOG = VsLog.getInstance(VsHpsimConnectionPinger.class);

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long PING_INTERVAL_MILLIS = 5 * 60 * 1000;

    /**
     * A daemon thread, so pending pings do not hold the JVM open.
     */
    private final Timer timer = new Timer("HpsimConnectionPinger", true);
    private final Map<String, TimerTask> pings = new ConcurrentHashMap<>();

    public void addToken(String token, MxpiMain mxpiMain) {
        TimerTask ping = new TimerTask() {
            public void run() {
                try {
                    mxpiMain.keepAlive(token);
                } catch (RemoteException ex) {
                    LOG.exception(ex);
                }
            }
        };
        // Adding a token again replaces its task and cancels the old one, so the token is not
        // pinged twice.
        TimerTask old = pings.put(token, ping);
        if (old != null) {
            old.cancel();
        }
        timer.scheduleAtFixedRate(ping, 0, PING_INTERVAL_MILLIS);
    }

    public void removeToken(String token) {
        TimerTask ping = pings.remove(token);
        if (ping != null) {
            ping.cancel();
        }
    }
}
