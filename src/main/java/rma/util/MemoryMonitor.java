/*
 * The outer panel only hosts a Surface. The Surface's Swing Timer samples the heap, keeps up to
 * 200 used-to-total ratios and repaints, and paintComponent draws them as a line over a grid with
 * the latest figures underneath.
 */
package rma.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A panel graphing the Java heap in use over time. Its surf draws only between start() and stop().
 */
public class MemoryMonitor extends JPanel
{
	public Surface surf = new Surface();

	public MemoryMonitor()
	{
		super(new BorderLayout());
		add(surf, BorderLayout.CENTER);
	}

	/**
	 * Samples used and total heap once a second and draws the used history as a green line, with
	 * the current figures as text.
	 */
	public static class Surface extends JPanel
	{
		private static final int SAMPLES = 200;
		/**
		 * Ratios from 0 to 1, oldest first; only the first _count entries are valid.
		 */
		private float[] _used = new float[SAMPLES];
		private int _count = 0;
		private long _total, _free;
		private Timer _timer = new Timer(1000, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sample();
			}
		});

		public Surface()
		{
			setBackground(Color.black);
			setPreferredSize(new Dimension(200, 150));
		}

		public void start()
		{
			_timer.start();
		}

		public void stop()
		{
			_timer.stop();
		}

		void sample()
		{
			Runtime rt = Runtime.getRuntime();
			_total = rt.totalMemory();
			_free = rt.freeMemory();
			// When full, the oldest sample is dropped by shifting left, so the array holds the
			// newest 200.
			if (_count == SAMPLES)
			{
				System.arraycopy(_used, 1, _used, 0, SAMPLES - 1);
				_count--;
			}
			_used[_count++] = (float)(_total - _free) / _total;
			repaint();
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			// The bottom 20 pixels are kept for text; before the first sample _total and _free are
			// 0, so the text reads 0K.
			int w = getWidth(), h = getHeight() - 20;
			g.setColor(Color.green);
			g.drawString(((_total - _free) / 1024) + "K used", 4, h + 15);
			g.drawString(_total / 1024 + "K allocated", w / 2, h + 15);
			g.setColor(new Color(46, 139, 87));
			for (int y = 0; y < h; y += 10)
				g.drawLine(0, y, w, y);
			g.setColor(Color.green);
			for (int i = 1; i < _count; i++)
			{
				// Points are spaced w/200 apart so a full history spans the width; a ratio of 0.25
				// with h 130 plots at y 98.
				int x0 = (i - 1) * w / SAMPLES, x1 = i * w / SAMPLES;
				g.drawLine(x0, h - (int)(_used[i - 1] * h), x1, h - (int)(_used[i] * h));
			}
		}
	}
}
