package com.ds.sm.entity;

/**
 * One month of the participation chart: the month ("2026-03") and its finished sessions.
 */
public class Joiner {
    private String levelContent, counts;

    public String getLevelContent() { return levelContent; }
    public void setLevelContent(String levelContent) { this.levelContent = levelContent; }
    public String getCounts() { return counts; }
    public void setCounts(String counts) { this.counts = counts; }
}
