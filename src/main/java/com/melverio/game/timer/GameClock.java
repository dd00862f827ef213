/*
 * Tracks game time that advances only through tick. Each tick adds the frame's length to
 * elapsedNanos and stores deltaSteps as that length in 50 ms units, or exactly 50 ms and 1 step in
 * fixed-step mode. reset and resume set the paused flag and the first-frame stamp under the
 * instance lock, and resume restamps the last tick so time spent paused is not counted. Messages
 * are posted to the Handler given at construction.
 */
package com.melverio.game.timer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * provide frame delta and total time <br>
 * make pause and resume timer easy; <br>
 * pack timer task to message; <br>
 */
public class GameClock {
    /**
     * Static, so switching modes affects every clock at once.
     */
    public static boolean           fixedStep      = false;

    private long                    frameNanos;
    private long                    elapsedNanos;
    private float                   deltaSteps;
    private long                    lastTickNanos;

    protected boolean               firstFrame;
    private boolean                 paused;
    protected Context               context        = null;
    protected String                tag            = "";
    protected Resources             resources      = null;
    protected Handler               handler        = null;

    private Map                     properties     = new HashMap();

    public GameClock(Context ctx, Handler handler) {
        super();
        this.context = ctx;
        this.resources = ctx.getResources();
        this.handler = handler;
        this.firstFrame = true;
    }

    /**
     * The countdown starts from this clock's current elapsed time.
     */
    public final CountdownTimer createCountdown() {
        return new CountdownTimer(this);
    }

    public final void postMessage(int what) {
        Message msg = this.handler.obtainMessage(what, 0, 0);
        this.handler.sendMessage(msg);
    }

    public final void postMessage(int what, int arg1, int arg2) {
        Message msg = this.handler.obtainMessage(what, arg1, arg2);
        this.handler.sendMessage(msg);
    }

    // get Time
    public final long getTotalNanos() {
        // Adds the time since the last tick, so unlike getElapsedNanos it keeps growing between
        // ticks.
        return this.elapsedNanos + (System.nanoTime() - lastTickNanos);
    }

    public final long getElapsedNanos() {
        return this.elapsedNanos;
    }

    /**
     * In 50 ms units: a 25 ms frame gives 0.5.
     */
    public final float getDeltaSeconds() {
        return this.deltaSteps;
    }

    // control
    public final boolean isPaused() {
        synchronized (this) {
            return this.paused;
        }
    }

    /**
     * elapsedNanos is kept, and the next tick restamps the last tick, so that frame's length is
     * about zero.
     */
    public final void reset() {
        synchronized (this) {
            this.firstFrame = true;
            this.paused = true;
            this.frameNanos = 0;
            this.deltaSteps = 0;
        }
    }

    public final void resume() {
        synchronized (this) {
            this.paused = false;
            this.lastTickNanos = System.nanoTime();
        }
    }

    public final void tick() {
        synchronized (this) {
            // Stamping here makes the first frame after construction or reset about zero long,
            // whatever lastTickNanos held.
            if (firstFrame) {
                lastTickNanos = System.nanoTime();
                firstFrame = false;
            }
            long current = System.nanoTime();
            if (GameClock.fixedStep) {
                // UPD each 50ms.
                // 50ms : 1. 500ms : 10
                this.frameNanos = 50000000L;
                this.deltaSteps = 1.0f;
                this.elapsedNanos = this.elapsedNanos + 50000000L;
                lastTickNanos = current;
            } else {
                this.frameNanos = current - lastTickNanos;
                // Example: a 100 ms frame gives 2.0 steps.
                this.deltaSteps = this.frameNanos / 50000000.0f;
                this.elapsedNanos = this.elapsedNanos + this.frameNanos;
                lastTickNanos = current;
            }
        }
    }
}
