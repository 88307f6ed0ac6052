package com.jalnetor.anitextview;

/**
 * List of available animations for the AniTextView.
 */
public enum TextAnimation {
	/**
	 * Reordering or inserting constants changes their ordinal() values and the order values()
	 * returns.
	 */
	SCALE,
	EVAPORATE,
	FALL,
	PIXELATE,
	ANVIL,
	SPARKLE,
	LINE,
	TYPER,
	RAINBOW
}
