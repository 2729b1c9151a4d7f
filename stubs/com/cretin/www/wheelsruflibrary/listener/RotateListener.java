/*
 * Stand-in for the wheelsruflibrary's RotateListener, which no registry serves: told the sector
 * that a wheel lands on.
 */
package com.cretin.www.wheelsruflibrary.listener;

public interface RotateListener {
    void rotateEnd(int position, String des);
}
