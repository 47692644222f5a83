/*
 * Serializable pair of an index string and the CheckReturnNewInfo it belongs to.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class ChallengeDym implements Serializable{
    public String index;
    public CheckReturnNewInfo checkReturnNewInfo;

}
