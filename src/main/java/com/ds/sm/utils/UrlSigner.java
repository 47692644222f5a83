package com.ds.sm.utils;

/**
 * The body-test screen's name for util.UrlSigner.
 */
public class UrlSigner extends com.ds.sm.util.UrlSigner {
}
