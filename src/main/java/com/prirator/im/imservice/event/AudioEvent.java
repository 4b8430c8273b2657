/*
 * Defines a single event constant that tells audio playback to stop.
 */
package com.prirator.im.imservice.event;

public enum  AudioEvent {

    // 停止播放
    AUDIO_STOP_PLAY;
}
