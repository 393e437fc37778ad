/*
 * Shows a 54×54 sprite animation while something loads: start() spawns a thread running run(),
 * which advances one frame every 500 ms and repaints until stop() clears the running flag or 15
 * seconds pass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.talrovel.client.gui.ComponentCanvas;
import com.talrovel.client.gui.Widget;

public final class LoadingIndicator extends Widget implements PocketListener, Runnable
{
	private Sprite spinner = new Sprite(ImageCache.loadImage("/loadingIcon.png"), 54, 54);
	private int eventId = -1;
	private boolean running = false;

	public LoadingIndicator()
	{
		setSize(spinner.getWidth(), spinner.getHeight());
	}

	public final void run()
	{
		long startTime = System.currentTimeMillis();
		running = true;
		repaint();

		// animate at two frames per second, for at most 15 seconds
		while(running && System.currentTimeMillis()-startTime < 15000)
		{
			try
			{
				Thread.sleep(500);
				spinner.nextFrame();
				repaint();
			}
			catch(InterruptedException e) {}
		}

		// The flag is still true here only when the 15-second limit ended the loop, so only then
		// is the canvas container told to stop animating.
		if(running)
		{
			if(container instanceof ComponentCanvas)
			{
				((ComponentCanvas)container).stopAnimation();
			}
			running = false;
		}
	}

	public final void start()
	{
		// Prevents a second animation thread while one is already running.
		if(!running)
		{
			new Thread(this).start();
		}
	}

	public final void stop()
	{
		running = false;
		if(eventId >= 0)
		{
			World.getInstance().removeListener(this);
		}
	}

	public final void onMessage(UpdateEvent e)
	{
		if(e.isType(eventId))
		{
			stop();
		}
	}

	public final void paint(Graphics g)
	{
		spinner.paint(g);
	}
}
