/*
 * Robolectric tests of game helpers: GameClock ticking in fixed or real time and posting handler
 * messages, CountdownTimer, MatrixStack rotation and its push and pop limits, TextureManager's
 * lazy loading against a recording GL10 proxy, and TextureRegion's per-frame UV data.
 * GameClock.fixedStep is static, so tearDown clears it to keep the tests independent of each
 * other.
 */
package com.melverio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melverio.game.math.GeometryPool;
import com.melverio.game.math.MatrixStack;
import com.melverio.game.texture.TextureManager;
import com.melverio.game.texture.TextureParams;
import com.melverio.game.texture.TextureRegion;
import com.melverio.game.timer.CountdownTimer;
import com.melverio.game.timer.GameClock;

import geometry.linear.Quaternion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest
{
	@After
	public void tearDown()
	{
		GameClock.fixedStep = false;
	}

	private static GameClock clock(Handler handler)
	{
		// The handler may be null when the test posts no messages.
		return new GameClock(RuntimeEnvironment.getApplication(), handler);
	}

	@Test
	public void clockTicksFixedOrRealTimeResetsAndPostsMessages() throws Exception
	{
		final int[] got = new int[3];
		GameClock clock = clock(new Handler(Looper.getMainLooper())
		{
			public void handleMessage(Message m)
			{
				got[0] = m.what;
				got[1] = m.arg1;
				got[2] = m.arg2;
			}
		});
		GameClock.fixedStep = true;
		clock.tick();
		clock.tick();
		// Two fixed ticks add up to 100000000 ns, so each fixed step is 50 ms, reported as a delta
		// of 1.0.
		assertEquals(100000000L, clock.getElapsedNanos());
		assertEquals(1.0f, clock.getDeltaSeconds(), 0);

		GameClock.fixedStep = false;
		Thread.sleep(120);
		clock.tick();
		// 120 ms of real time over a 50 ms step gives a delta of at least 2.4; elapsed time is
		// then at least 100 plus 120, or 220 ms.
		assertTrue(clock.getDeltaSeconds() >= 2.4f);
		assertTrue(clock.getElapsedNanos() >= 220000000L);
		Thread.sleep(120);
		// reset drops the time slept just before it, so the next delta is under one step.
		clock.reset();
		clock.tick();
		assertTrue(clock.getDeltaSeconds() < 1.0f);

		// The three values come back in the message as what, arg1 and arg2; idle delivers it.
		clock.postMessage(7, 8, 9);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { 7, 8, 9 }, got);
	}

	@Test
	public void countdownFallsWithTicksAndRestarts()
	{
		GameClock.fixedStep = true;
		GameClock clock = clock(null);
		CountdownTimer countdown = clock.createCountdown();
		countdown.setDurationSeconds(1);
		for (int i = 0; i < 10; i++)
		{
			clock.tick();
		}
		// Ten 50 ms ticks take the 1000 starting value down to 500.
		assertEquals(500, countdown.getRemainingNanos());
		for (int i = 0; i < 20; i++)
		{
			clock.tick();
		}
		// The countdown keeps running below zero; 20 more ticks take it to -500, and restart below
		// sets it back to the full 1000.
		assertEquals(-500, countdown.getRemainingNanos());
		countdown.restart();
		assertEquals(1000, countdown.getRemainingNanos());
	}

	private static void assertVector(double x, double y, double z, Quaternion v)
	{
		assertEquals(x, v.x, 1e-9);
		assertEquals(y, v.y, 1e-9);
		assertEquals(z, v.z, 1e-9);
	}

	@Test
	public void matrixStackRotatesPushesAndPops()
	{
		// The pool must be initialized before GeometryPool.instance is used.
		GeometryPool.initialize();
		MatrixStack stack = new MatrixStack();
		Quaternion zAxis = GeometryPool.instance.obtainQuaternion(0, 0, 1);
		Quaternion x = GeometryPool.instance.obtainQuaternion(1, 0, 0);
		// A pop on an empty stack does not throw and leaves the identity in place.
		stack.pop();
		stack.rotate(90f, zAxis);
		// A 90 degree turn about z maps the x axis onto y.
		assertVector(0, 1, 0, stack.transformVector(x));

		stack.push();
		stack.rotate(90f, zAxis);
		// After push the turns add up to 180 degrees, mapping x to -x; the pop below restores the
		// saved 90 degrees.
		assertVector(-1, 0, 0, stack.transformVector(x));
		stack.pop();
		assertVector(0, 1, 0, stack.transformVector(x));
		// A second pop past the last push again does not throw and leaves the 90 degree turn in
		// place.
		stack.pop();
		assertVector(0, 1, 0, stack.transformVector(x));

		for (int i = 0; i < 32; i++)
		{
			stack.push();
		}
		try
		{
			// The stack holds 32 pushes; the 33rd throws a RuntimeException with the message
			// checked below, spelled as the code spells it.
			stack.push();
			throw new AssertionError("33rd push kept");
		}
		catch (RuntimeException expected)
		{
			assertEquals("matirx stack overflow", expected.getMessage());
		}
	}

	static final class Textures extends TextureManager
	{
		Textures(Resources res, TextureRegion... regions)
		{
			// Region files are read under the textures/ prefix.
			super(res, "textures/");
			setRegions(regions);
		}
	}

	@Test
	public void textureManagerLoadsEachRegionOnceFromPrefixOrSource()
	{
		final List<String> calls = new ArrayList<String>();
		final int[] nextId = { 10 };
		// The proxy records each GL call's name, with the texture id added for glBindTexture;
		// glGenTextures hands out ids from 10 upward, and methods returning int return 0, so
		// glGetError reports no error.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures"))
					{
						int[] ids = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
						{
							ids[i] = nextId[0]++;
						}
					}
					calls.add(method.getName() + (method.getName().equals("glBindTexture") ? args[1] : ""));
					return method.getReturnType() == int.class ? 0 : null;
				});
		TextureRegion a = new TextureRegion("a.png", 4, 4, 4, 4);
		TextureRegion b = new TextureRegion("b.png", 4, 4, 4, 4);
		a.params = new TextureParams();
		b.params = new TextureParams();
		Textures textures = new Textures(RuntimeEnvironment.getApplication().getResources(), a, b);
		textures.reloadAll(gl);
		// reloadAll only enables texturing, deletes and generates ids; it binds and uploads
		// nothing.
		assertEquals("[glEnable, glDeleteTextures, glGenTextures]", calls.toString());

		calls.clear();
		textures.bindTexture(a, gl);
		textures.bindTexture(0, gl);
		assertTrue(a.loaded);
		assertFalse(b.loaded);
		// Binding region a loads it first: bind id 10, four parameter calls and an error check,
		// then a bind; binding index 0 after that only binds.
		assertEquals("[glBindTexture10, glTexParameterx, glTexParameterx, glTexParameterx, glTexParameterx, "
				+ "glGetError, glBindTexture10, glBindTexture10]", calls.toString());

		// loadPending loads the regions not yet loaded, here b with id 11, and returns true.
		assertTrue(textures.loadPending(gl));
		assertTrue(b.loaded);
		assertTrue(calls.contains("glBindTexture11"));

		textures.reloadAll(gl);
		assertFalse(a.loaded || b.loaded);
		textures.bindTexture(1, gl);
		// A second reloadAll clears every loaded flag and hands out ids 12 and 13, so binding
		// index 1 reloads b under id 13.
		assertTrue(calls.get(calls.size() - 1).equals("glBindTexture13"));
	}

	@Test
	public void regionFramesStepAlongU()
	{
		TextureRegion region = new TextureRegion("a.png", 256, 64, 256, 64, 4);
		FloatBuffer uvs = ByteBuffer.wrap(region.vertexData).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Four frames of 8 floats each give 32 floats; u steps by 0.25 per frame, and v runs from
		// 0 to 1.
		assertEquals(32, uvs.remaining());
		for (int frame = 0; frame < 4; frame++)
		{
			assertEquals(0.25f * frame, uvs.get(frame * 8), 1e-6);
			assertEquals(0f, uvs.get(frame * 8 + 1), 0);
			assertEquals(1f, uvs.get(frame * 8 + 3), 1e-6);
			assertEquals(0.25f * (frame + 1), uvs.get(frame * 8 + 4), 1e-6);
		}
	}
}
