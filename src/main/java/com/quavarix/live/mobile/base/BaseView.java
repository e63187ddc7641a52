package com.quavarix.live.mobile.base;

/**
 * Marks the views that presenters drive.
 */
public interface BaseView {
}
