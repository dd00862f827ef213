package com.melverio.game.texture;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.melverio.game.AssetStreams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * <code>TextureManager</code> gerencia uma lista de texturas. 
 * O carregamento da textura é feito sob demanda, 
 * então é necessário chamar o método {@link TextureManager#bindTexture(TextureRegion, GL10)} 
 * pelo menos uma vez antes de desenhar a textura.
 * 
 * <br>
 * <p>
 * É necessário especificar no parâmetro <code>pathPrefix</code> o diretório onde as texturas são armazenadas.
 * Caso a imagem não seja encontrada nesse diretório, ela será procurada em "source/".
 * @see TextureRegion
 */
public abstract class TextureManager {
	/**
	 * Ids das texturas.
	 */
	protected int[] textureIds = null;
	/**
	 * Vetor contendo todos os TextureRegion.
	 */
	protected TextureRegion[] regions = null;
	/**
	 * Resources.
	 */
	protected Resources resources;
	/**
	 * Endereço base das imagens.
	 */
	protected String pathPrefix;
	

	
	public TextureManager(Resources res, String pathPrefix) {
		this.resources = res;
		this.pathPrefix = pathPrefix;
		// 167 id slots, all 0 until reloadAll runs; reloadAll fills regions.length of them, so
		// regions may hold at most 167.
		this.textureIds = new int[167];
	}
	private Bitmap openBitmap(AssetManager assetMgr, TextureRegion region)
	throws IOException
	{
		InputStream is = null;
		try{
			is = AssetStreams.openStream(assetMgr,  pathPrefix + region.fileName);
			// Tries pathPrefix first, then "source/" when the stream is null or opening it threw.
			if(is == null) is = AssetStreams.openStream(assetMgr,  "source/" + region.fileName);
		}catch (Exception e) {
			is = AssetStreams.openStream(assetMgr, "source/" + region.fileName);
		}

		BufferedInputStream bis = new BufferedInputStream(is, 8 * 1024);
		Bitmap b = BitmapFactory.decodeStream(bis);
		// Closing the buffered stream also closes the one it wraps.
		bis.close();
		
		return b;
	}

	private void loadTexture(int index, GL10 gl)
	{	
		
		TextureRegion region = this.regions[index];
		// Loaded regions return at once, so this is cheap to call on every bind.
		if (region.loaded) {
			return;
		}

		try
		{
			Bitmap b = this.openBitmap(resources.getAssets(), region);
			TextureParams params = region.params;
			// The id is bound first because glTexParameter acts on the currently bound texture.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[index]);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, params.minFilter);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, params.magFilter);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S, params.wrapS);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T, params.wrapT);
			// Uploads the bitmap as mip level 0 with no border.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
			// The result is discarded; the call only clears any pending GL error flag.
			gl.glGetError();
			// The GL upload has already taken the pixels, so the bitmap's memory can be released.
			b.recycle();
			region.loaded = true;


		}
		catch (IOException e)
		{
			// On an IOException the region stays not loaded, so the next bind tries again.
			e.printStackTrace();
		}
	}

	/**
	 * @param index
	 * @return o objeto TextureRegion na posição passada por index.
	 */
	public final TextureRegion getRegion(int index) {
		return this.regions[index];
	}

	/**
	 * Associa uma textura pelo argumento index. Se a textura ainda não foi carregada para o OpenGL, ela 
	 * será carregada primeiro.
	 * 
	 * @param index O indice da textura.
	 * @param gl O contexto OpenGL.
	 */
	public final void bindTexture(int index, GL10 gl) {
		// Needs the GL context current on this thread, since it may upload.
		loadTexture(index, gl);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[index]);
	}

	/**
	 * Associa uma textura.
	 * 
	 * @param textureRegion A região da textura.
	 * @param gl O contexto OpenGL.
	 */
	public final void bindTexture(TextureRegion textureRegion, GL10 gl) {
		loadTexture(textureRegion.index, gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureIds[textureRegion.index]);
	}

	/**
	 * Marca todas as texturas como não carregadas e recria os ids das texturas.
	 * @param gl
	 */
	public final void reloadAll(GL10 gl) {
		int length = this.regions.length;
		for (int i = 0; i < length; i++) {
			// Clearing the flags makes the next bind or loadPending upload each texture again.
			this.regions[i].loaded = false;
		}
	    gl.glEnable(GL10.GL_TEXTURE_2D);
		// Old ids are deleted and fresh ones generated; GL ignores the zeros left from
		// construction.
		gl.glDeleteTextures(length, this.textureIds, 0);
		gl.glGenTextures(length, this.textureIds, 0);
	}

	protected final void setRegions(TextureRegion[] textureRegions) {
		int length = textureRegions.length;
		this.regions = textureRegions;
		for (int i = 0; i < length; i++) {
			// bindTexture(TextureRegion, GL10) uses this index to find the texture id.
			textureRegions[i].index = i;
		}
	}

	/**
	 * Carrega qualquer textura que ainda não foi carregada.
	 * @param gl
	 * @return true quando todas as texturas foram percorridas, 
	 * false quando o limite de 30 ms foi excedido
	 */
    public final boolean loadPending(GL10 gl)   {
        long start = System.nanoTime();
        int length = this.regions.length;
        int i = 0;
        while (i < length) {
            this.loadTexture(i, gl);
            // The 30 ms budget is checked after each texture. On false, call again next frame;
            // loaded textures are skipped quickly.
            if ((System.nanoTime() - start) > 30000000L) {
                return false;
            } else {
                i++;
            }
        }

        return true;
    }
}
