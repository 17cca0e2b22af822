/*
 * Factory contract for a component placed at given bounds with a given alpha.
 */
package garralin.draw;

import javax.swing.JComponent;

public interface AnimeRectInterface {
	public JComponent getAnimeRect(int x,int y,int width,int height,float alpha);
}
