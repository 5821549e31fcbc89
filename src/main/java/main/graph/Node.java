package main.graph;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Position is kept as a fraction of the panel size so the node keeps its place when the panel is
 * resized.
 */
public class Node {
	private double x;	
	private double y;
	
	private int radius;
	
	private String name;
	
	private GraphDrawPanel panel;
	
	private boolean active;				// aktiveerimine, (kui solmu klikatakse)
	private boolean highlighted;		// esiletõstetud, (kui hiir on solmu lähedal; cursorIsNear)
 	private boolean modifyable;			// muudetavuse tase (modus)
 	
 	private boolean startingPoint;// algussolmu märge, (kui ühendame kaht solmu servaga, siis üks neist arvata algussolmuks)
	
	/**
	 * Takes pixels and the diameter d; the radius is d/2.
	 */
	public Node(int x, int y, GraphDrawPanel p, int d) {
		panel = p;
		
		// A coordinate within one radius of an edge is ignored, and the field keeps its default 0.
		setX(x);
		setY(y);
		
		highlighted = true;
		
		name = "";
		radius = d/2;		
	}
	
	/**
	 * Takes percentages, e.g. 50 becomes 0.5; no edge check is done here.
	 */
	public Node(double xPercentage, double yPercentage, GraphDrawPanel p, int d) {
		panel = p;
		
		x = xPercentage / 100;
		y = yPercentage / 100;
		highlighted = false;
		
		name = "";
		radius = d/2;		
	}

	public boolean isModifyable() {
		return modifyable;
	}

	public void setModifyable(boolean m) {
		modifyable = m;
	}

	public int getX() {
		return (int)(x*panel.getWidth());
	}
	
	public int getY() {
		return (int)(y*panel.getHeight());
	}
	
	/**
	 * Truncated, so a fraction of 0.257 gives 25. The fraction is first rounded to four places,
	 * so one read back from a file, e.g. 0.58, gives its percentage again and not 57.
	 */
	public int getXPercentage() {
		return (int)Math.round(x*10000)/100;
	}
	
	public int getYPercentage() {
		return (int)Math.round(y*10000)/100;
	}
	
	/**
	 * The node is kept fully inside: with a radius of 10 and a width of 400, only x from 11 to 389
	 * is stored.
	 */
	public void setX(int x) {
		if(x > radius && x < panel.getWidth() - radius) {
			this.x = (double) x / panel.getWidth();
		}
	}
	
	public void setY(int y) {
		if(y > radius && y < panel.getHeight() - radius) {
			this.y = (double) y / panel.getHeight();
		}
	}	

	public boolean isStartingPoint() {
		return startingPoint;
	}
	
	public void setStartingPoint(boolean b) {
			startingPoint = b;
	}
	
	public void highlight() {				
		highlighted = true;
	}

	public void darken() {
		highlighted = false;
	}

	/**
	 * Has no effect on a locked node.
	 */
	public void activate() {
		if(isModifyable())
			active = true;
	}

	public void disactivate() {
		active = false;
	}
	
	/**
	 * Names starting with "#" keep their case and are not drawn; any other name is upper-cased.
	 */
	public void setName(String s) {
		if(s.startsWith("#"))
			name = s;
		else
			name = s.toUpperCase();
	}
	
	public String getName() {
		return name;
	}	
	
	/**
	 * Precedence is active, then highlighted, then locked, so a locked node under the cursor still
	 * shows red.
	 */
	public int getStatus() {
		if(active)
			return 2;		// oranž, klikkimise järel, (oranž, kui selle peale vajutati ja seda veel lohistatakse klikkides)
		if(highlighted)
			return 1;		// punane, iga nihutamisega, (punane, kui hiir on selle lähedal)	
		if(!isModifyable())
			return 3;		// hall, kui on lukus (kui ei saa muuta)
		return 0;			// standard värv, kui muud ei toimu (neutraalne seisukord tegelikult)
	}
	
	public double distanceFrom(int x, int y) {
		return Math.sqrt((x-getX())*(x-getX())+(y-getY())*(y-getY()));
	}
	
	/**
	 * Case 0 uses the color left on g2d, which the other cases reset to black.
	 */
	public void drawNode(Graphics2D g2d, int d) {
		int status = getStatus();

		switch(status) {
			case 0: {			
				g2d.fillOval(getX()-radius, getY()-radius, d, d);

				// The label is offset by 4 pixels to sit roughly centred on the disc.
				if(getName() != "" && !getName().startsWith("#")) {
					g2d.setColor(Color.WHITE);
					g2d.drawString(getName(), getX()-4, getY()+4);
					g2d.setColor(Color.BLACK);
				}
				break;
			}
			case 1: {				
				g2d.setColor(Color.RED);
				g2d.fillOval(getX()-radius, getY()-radius, d, d);
				g2d.setColor(Color.BLACK);

				if(getName() != "" && !getName().startsWith("#")) {
					g2d.setColor(Color.WHITE);
					g2d.drawString(getName(), getX()-4, getY()+4);
					g2d.setColor(Color.BLACK);
				}
				break;
			}
			case 2: {
				g2d.setColor(Color.ORANGE);
				g2d.fillOval(getX()-radius, getY()-radius, d, d);
				g2d.setColor(Color.BLACK);

				if(getName() != "" && !getName().startsWith("#")) {
					g2d.setColor(Color.WHITE);
					g2d.drawString(getName(), getX()-4, getY()+4);
					g2d.setColor(Color.BLACK);
				}
				break;
			}
			case 3: {
				g2d.setColor(Color.GRAY);
				g2d.fillOval(getX()-radius, getY()-radius, d, d);
				g2d.setColor(Color.BLACK);

				if(getName() != "" && !getName().startsWith("#")) {
					g2d.setColor(Color.WHITE);
					g2d.drawString(getName(), getX()-4, getY()+4);
					g2d.setColor(Color.BLACK);
				}
				break;
			}
		}	
		
		// Draws a square outline around a node chosen as the start of an edge.
		if(isStartingPoint()) {
			g2d.drawRect(getX()-radius, getY()-radius, d, d);
		}
	}
}
