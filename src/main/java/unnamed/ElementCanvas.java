/*
 * A canvas that keeps a list of widgets and passes painting and pointer events to each of them in
 * the order they were added. After every pointer event it requests a repaint. The text, input and
 * page hooks do nothing, and the page methods return null. Two drawing helpers are provided: one
 * fills the canvas with white, the other draws a fanned set of lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//-------------------------------------------------------------------------
public class ElementCanvas extends Canvas
//-------------------------------------------------------------------------
{
	//-------------------------------------------------------------------------
	/**
	 * 图形元素组件列表
	 */
	private Vector listeners;
	//-------------------------------------------------------------------------
	/**
	 * 宿主控制器
	 */
	public PageHost controller;

	public ElementCanvas(PageHost controller)
	{
		this.controller = controller;
		listeners = new Vector();
	}

	public void setText(int selectId, int lineCount, String content)
	{

	}
	public void setInput(String input)
	{

	}

	public void commit(String word)
	{

	}

	/**
	 * 默认实现返回 null
	 */
	public Cell nextPage(Cursor cursor)
	{
		return null;
	}

	/**
	 * 默认实现返回 null
	 */
	public Cell prevPage(Cursor cursor)
	{
		return null;
	}

	public void showText(int wordID, int bookmarkId, String content)
	{
		
	}

	public void lookup(Cursor cursor)
	{

	}

	public final void addListener(Widget wgt)
	{
		listeners.addElement(wgt);
	}

	public final void clearBackground(Graphics g)
	{
		g.setColor(0xffffff);
		// The clip is reset to the whole canvas first, so the fill covers everything whatever clip
		// an earlier draw left behind.
		g.setClip(0,0, this.getWidth(), this.getHeight());
		g.fillRect(0,0, this.getWidth(), this.getHeight());
	}

	/**
	 * 按 anchor 选择方向，从锚点起逐步平移画一组斜线
	 */
	public final static void drawHatchLines(Graphics g, int anchor_x, int anchor_y, int w, int h, int color, int anchor)
	{
		int savedColor = g.getColor();
		g.setColor(color);
		if (w % 2 == 0)//含端点后是偶数
		{
			// For example, w=4 becomes 3, so with a step of 2 only lengths 0 and 2 are drawn.
			w = w - 1;
		}

		int lX = 0,
		lY = 0,
		step_x = 0,
		step_y = 0,
		originX = anchor_x,
		originY = anchor_y;
		// Cases 1 and 6 grow each line horizontally and cases 2 and 5 grow it vertically. Each
		// start point moves one pixel diagonally per line.
		switch (anchor)
		{
			case 1:
				step_x = -1;
				step_y = +1;
				lY = 0;
				lX = 2;
				break;
			case 2:
				step_x = 1;
				step_y = -1;
				lY = 2;
				lX = 0;
				break;
			case 5:
				step_x = -1;
				step_y = -1;
				lX = 0;
				lY = 2;
				break;
			case 6:
				step_x = -1;
				step_y = -1;
				lX = 2;
				lY = 0;
				break;
		}

		int i = originX;
		int j = originY;
		int iP = 0;
		int jP = 0;
		// For example, anchor 1 with w=3 draws a single point at the anchor, then a line from
		// (x-1,y+1) to (x+1,y+1), and stops when iP reaches 4.
		while (iP <= w && jP <= h)
		{
			g.drawLine(i, j, i + iP, j + jP);
			i = i + step_x * 1;
			j = j + step_y * 1;
			iP += lX;
			jP += lY;
		}

		// The caller's colour is restored, so later drawing is unaffected.
		g.setColor(savedColor);
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void keyRepeated(int keyCode)
	{
	}

	public void paint(Graphics g)
	{
		int i = 0;
		Widget wgt = null;
		// Later widgets paint over earlier ones.
		while (i < listeners.size())
		{
			wgt = (Widget)listeners.elementAt(i);
			wgt.paint(g);
			i++;
		}
	}

	public void pointerDragged(int x, int y)
	{
		int i = 0;
		Widget wgt = null;
		// Every widget gets the event, whatever the coordinates, so each widget must do its own
		// hit-testing.
		while (i < listeners.size())
		{
			wgt = (Widget)listeners.elementAt(i);
			wgt.onDrag(x, y);
			i++;
		}
		refresh();
	}

	public void pointerPressed(int x, int y)
	{
		int i = 0;
		Widget wgt = null;
		while (i < listeners.size())
		{
			wgt = (Widget)listeners.elementAt(i);
			wgt.onPress(x, y);
			i++;
		}
		refresh();
	}

	public void pointerReleased(int x, int y)
	{
		int i = 0;
		Widget wgt = null;
		while (i < listeners.size())
		{
			wgt = (Widget)listeners.elementAt(i);
			wgt.onRelease(x, y);
			i++;
		}
		refresh();
	}

	public void refresh()
	{
		repaint();
	}
}
