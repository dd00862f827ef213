/*
 * Filter and wrap values that TextureManager passes to glTexParameterx on upload.
 */
package com.melverio.game.texture;

public final class TextureParams {
	public int magFilter;
	public int minFilter;
	public int wrapS;
	public int wrapT;
}
