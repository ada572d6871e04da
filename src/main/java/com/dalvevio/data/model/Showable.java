/*
 * Marker interface with no members; implementing types become Serializable through it.
 */
package com.dalvevio.data.model;

import java.io.Serializable;

public interface Showable extends Serializable {

}
