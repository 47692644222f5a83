/*
 * Wraps a single content string; the class has no other fields or methods.
 */
package com.ds.sm.entity;

    public class TeamContent {
        public String content;
    }
