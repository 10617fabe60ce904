/*
 * Maps color-encoded picking ids back to vector elements, or to handlers that resolve a hit with a
 * second draw. reset clears the framebuffer and every registration, then addElement and addHandler
 * hand out sequential ids during drawing, and pick reads the pixel under a screen point
 * afterwards.
 */
package com.renvinor.renderers.tiles;

import com.renvinor.geometry.VectorElement;
import com.renvinor.utils.ColorUtils;
import com.renvinor.utils.IntHashMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PickingBuffer
{

	public interface PickingHandler
	{
		public VectorElement getElement(byte[] color);

		public void drawPick(GL10 gl);
	}

	/**
	 * After reset each id equals its entry's index here, with a null entry standing in for each
	 * handler id.
	 */
	private List<VectorElement> elements = new ArrayList<VectorElement>();
	private IntHashMap<PickingHandler> handlers = new IntHashMap<PickingHandler>();
	private int nextId = 1;

	public void reset(GL10 gl)
	{
		gl.glClearColor(1f, 1f, 1f, 1f); // we assume WHITE means no element
											// selected
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		nextId = 0;
		elements.clear();
		handlers.clear();
	}

	/**
	 * Add element to picking buffer.
	 * 
	 * @param element
	 *            element
	 * @return new element's picking id
	 */
	public int addElement(VectorElement element)
	{
		elements.add(element);
		nextId++;
		return nextId - 1;
	}

	public int addHandler(GL10 gl, PickingHandler handler)
	{
		float[] col = ColorUtils.encodeIntAsFloatColor(nextId);
		gl.glColor4f(col[0], col[1], col[2], 1);
		elements.add(null);
		handlers.put(nextId, handler);
		nextId++;
		return nextId - 1;
	}

	public VectorElement pick(GL10 gl, int x, int y)
	{
		ByteBuffer rgba = ByteBuffer.allocateDirect(4);
		rgba.order(ByteOrder.nativeOrder());
		gl.glReadPixels(x, y, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
		byte[] colorbytes = new byte[4];
		rgba.get(colorbytes);
		int id = ColorUtils.decodeIntFromColor(colorbytes);

		// Ids at or past the number of registered entries have no owner and give null.
		if (id >= elements.size())
		{
			return null;
		}

		PickingHandler handler = handlers.get(id);
		if (handler != null)
		{
			// reset clears all registrations before the handler redraws, so the same pixel now
			// holds the handler's own encoding; rewinding lets the second read refill the buffer
			// from its start.
			reset(gl);
			handler.drawPick(gl);
			rgba.position(0);
			gl.glReadPixels(x, y, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
			rgba.get(colorbytes);
			return handler.getElement(colorbytes);
		}

		return elements.get(id);
	}

}
