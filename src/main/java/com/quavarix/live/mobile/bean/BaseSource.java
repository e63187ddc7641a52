package com.quavarix.live.mobile.bean;

/**
 * Base of the play sources (LiveSource); it adds no members.
 */
public abstract class BaseSource {
}
