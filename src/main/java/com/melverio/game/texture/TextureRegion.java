package com.melverio.game.texture;

import com.melverio.game.util.BufferUtils;

public final class TextureRegion {
	/**
	 * Nome do arquivo das imagens
	 */
	public String fileName;
	
	/**
	 * index da textura
	 */
	public int index = 0;
	
	/**
	 * horizontal scale (width / imageWidth)
	 */
	public float uScale = 0;
	
	/**
	 * vertical scale (height / imageHeight)
	 */
	public float vScale = 0;
	
	/**
	 * largura
	 */
	public float width = 0;
	
	/**
	 * comprimento
	 */
	public float height = 0;
	
	/**
	 * largura da imagem
	 */
	public float imageWidth = 0;
	
	/**
	 * comprimento da imagem
	 */
	public float imageHeight = 0;
	
	/**
	 *	número de colunas
	 */
	public int columns = 1;
	
	/**
	 * número de linhas
	 */
	public int rows = 1;
	
	/**
	 * Dados do vertices
	 */
	public byte[] vertexData = null;
	
	/**
	 * texture paramters 
	 */
	public TextureParams params;
	
	/**
	 * Se a textura foi carregada de forma bem sucedida
	 */
	public boolean loaded;

	public TextureRegion(String fileName, float width, float height, float imageWidth, float imageHeight) {
		super();
		this.fileName = fileName;
		this.width = width;
		this.height = height;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// A 100x50 region in a 128x64 image gives uScale = vScale = 0.78125. An imageWidth or
		// imageHeight of 0 gives float Infinity.
		this.uScale = this.width / this.imageWidth;
		this.vScale = this.height / this.imageHeight;
	}
	/**
	 * Cria um TextureRegion contendo imagens com uma linha e n colunas.
	 * 
	 */
	public TextureRegion(String fileName, float width, float height, float imageWidth, float imageHeight, int columns) {
		this(fileName, width, height, imageWidth, imageHeight);
		// The frame count goes into rows and columns stays 1, so frames run along U. Width 256
		// with 4 frames in a 256-wide image gives frameU = 0.25.
		this.columns = 1;
		this.rows = columns;
		
		// 8 floats per frame, one (u,v) pair for each of four corners.
		float vertexBuffer[] = new float[this.columns * this.rows * 8];
		int bufferOffset = 0;
		float frameV = this.getFrameHeight() / this.imageHeight;
		float frameU = this.getFrameWidth() / this.imageWidth;
		float currentV = 0;
		for (int col = 0; col < this.columns; col++)
		{
			float currentU = 0;
			float nextV = currentV + frameV;
			// Each inner step moves U on by one frame; the outer loop moves V and runs once here,
			// since columns is 1.
			for (int row = 0; row < this.rows; row++)
			{
				// quad corners: (u0,v0) (u0,v1) (u1,v1) (u1,v0)
				vertexBuffer[bufferOffset + 2] = currentU;
				vertexBuffer[bufferOffset] = currentU;
				vertexBuffer[bufferOffset + 7] = currentV;
				vertexBuffer[bufferOffset + 1] = currentV;
				currentU += frameU;
				vertexBuffer[bufferOffset + 6] = currentU;
				vertexBuffer[bufferOffset + 4] = currentU;
				vertexBuffer[bufferOffset + 5] = nextV;
				vertexBuffer[bufferOffset + 3] = nextV;
				bufferOffset += 8;
			}
			currentV = nextV;
		}
		this.vertexData = BufferUtils.floatsToBytes(vertexBuffer);
	}
	
	public final float getFrameHeight() {
		// Height is divided by columns and width by rows, matching the swap above.
		return this.height / this.columns;
	}
	
	public final float getFrameWidth() {
		return this.width / this.rows;
	}	
}
