/*
 * Marks an item type as a footer entry, adding no members to ItemType.
 */
package com.ds.sm.adapter.initerfaces;

public interface FootType extends ItemType{

}
