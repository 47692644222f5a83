/*
 * Header item holding a public, mutable title set by its constructor.
 */
package com.ds.sm.adapter.initerfaces;

public class ItemHead implements HeadType{
    public String title;

    public ItemHead(String title) {
        this.title = title;
    }
}
