/*
 * Exposes a float alpha value that can be read and overwritten.
 */
package com.belveno.ghostnames.core;

public interface GhostAlpha {
	float ghostnames$alpha();

	void ghostnames$setAlpha(float value);
}
