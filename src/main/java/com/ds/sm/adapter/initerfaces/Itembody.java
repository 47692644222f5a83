/*
 * Body item holding a public, mutable title set by its constructor.
 */
package com.ds.sm.adapter.initerfaces;

public class Itembody implements BodyType{
    public String title;

    public Itembody(String title) {
        this.title = title;
    }
}
