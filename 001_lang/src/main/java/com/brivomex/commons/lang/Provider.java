/*
 * Generic single-method contract that maps an input of type O to a value of type V.
 */
package com.brivomex.commons.lang;

public interface Provider<O,V> {

    V getValue(O o);

}
