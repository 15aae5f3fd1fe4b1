package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. manipulation is 0, a
 * counter-clockwise rotation (90, 180, 270), FLIP_HORIZONTAL (8192) or FLIP_VERTICAL (16384).
 */
public interface DirectGraphics {

	/**
	 * Nokia's interface declares more methods.
	 */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
