package com.ds.sm.http;

/**
 * Stand-in for the disk LRU cache class (after Jake Wharton's DiskLruCache) that BaseActivity
 * declares as a field; nothing in the app opens or uses it, so it has no members.
 */
public final class DiskLruCache {
}
