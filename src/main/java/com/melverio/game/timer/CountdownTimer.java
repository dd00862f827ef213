/*
 * Measures time from a start point on a GameClock's elapsed nanoseconds, which move only when that
 * clock ticks, and restart moves the start point.
 */
package com.melverio.game.timer;

public final class CountdownTimer {
    private GameClock clock;
    private long startNanos = 0;
    private long durationMillis;

    public CountdownTimer(GameClock clock) {
        this.clock = clock;
        startNanos = this.clock.getElapsedNanos();
    }

    /**
     * The result is in milliseconds: 5 seconds set and 1200 ms elapsed gives 3800.
     */
    public final long getRemainingNanos() {
        return this.durationMillis - getElapsedMillis();
    }

    public final void setDurationSeconds(int duration) {
        this.durationMillis = duration * 1000;
    }

    public final long getElapsedMillis() {
        return (clock.getElapsedNanos() - startNanos) / 1000000;
    }

    public final void restart() {
        this.startNanos = this.clock.getElapsedNanos();
    }

}
