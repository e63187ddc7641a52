/*
 * Plain data holder: five package-private fields, no methods or constructor logic.
 */
package com.quavarix.live.mobile.network;

public class CacheEntry {
  String etag;
  long createdAt;
  long lastAccessedAt;
  long expiresAt;
  boolean stale;
}
