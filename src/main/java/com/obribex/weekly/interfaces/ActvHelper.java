/*
 * Lets a component ask its host to show or hide the Actv button.
 */
package com.obribex.weekly.interfaces;

public interface ActvHelper {
    void showActvButton(boolean show);
}
