/*
 * Seven playback states, from loading through play, pause, seek and completion.
 */
package com.quavarix.live.mobile.bean;

public enum PlayerState {

    LOADING, PREPARE, PLAY, PAUSED, QUITED, COMPLETED, SEEKING
}
