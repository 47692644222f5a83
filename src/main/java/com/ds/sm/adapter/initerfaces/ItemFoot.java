/*
 * Footer item that carries no data and only implements the FootType marker.
 */
package com.ds.sm.adapter.initerfaces;

public class ItemFoot implements FootType{

    public ItemFoot() {
    }
}
