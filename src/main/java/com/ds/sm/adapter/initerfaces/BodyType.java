/*
 * Marks an item type as a body entry, adding no members to ItemType.
 */
package com.ds.sm.adapter.initerfaces;

public interface BodyType extends ItemType{

}
