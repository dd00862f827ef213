/*
 * Scene node holding a sprite's scale, rotation, offset and alpha, all starting at zero. Offsets
 * and scales have getters and setters, rotation has only a getter, and alpha has no accessor here.
 */
package com.melverio.game.texture;

import engine.graphics.scene.node.base.SceneNode;

public class SpriteTransform extends SceneNode {
	protected float scaleX = 0;
	protected float scaleY = 0;
	protected float rotation = 0;
	protected float offsetX = 0;
	protected float offsetY = 0;
	protected float alpha = 0;
	
	public final float getOffsetX() {
		return offsetX;
	}
	public final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}
	public final float getOffsetY() {
		return offsetY;
	}
	public final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}
	public final float getScaleX() {
		return scaleX;
	}
	public final void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	public final float getScaleY() {
		return scaleY;
	}
	public final void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	public final float getRotation() {
		return rotation;
	}


}
