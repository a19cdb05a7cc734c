package com.zennovel.live.inter;

/**
 * Hears a video surface's player: start with the duration, progress and stop in ms, and errors.
 */
public interface IMediaPlayer {

    void start(int duration);

    void progress(int position);

    void stop();

    void error();
}
