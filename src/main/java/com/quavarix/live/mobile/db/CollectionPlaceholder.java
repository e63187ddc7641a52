/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavarix.live.mobile.db;

public class CollectionPlaceholder {
}
