/*
 * An undirected edge between two Nodes, with two display flags. highlighted is set while the
 * pointer is near. modifyable decides whether the edge may be removed and how it is drawn.
 * distanceFromPoint gives how far a pointer lies from the drawn segment for hit testing.
 */
package main.graph;

import java.awt.Color;
import java.awt.Graphics2D;

public class Edge {
	private Node node1;
	private Node node2;
	
	private boolean highlighted = false;
	private boolean modifyable;
	
	public Edge(Node n1, Node n2) {
		node1 = n1;
		node2 = n2;
	}
	
	public Node getNode1() {
		return node1;
	}
	
	public Node getNode2() {
		return node2;
	}
	
	public boolean isModifyable() {
		return modifyable;
	}
	
	public void setModifyable(boolean m) {
		modifyable = m;
	}
	
	public void highlight() {
		highlighted = true;
	}
	
	public void darken() {
		highlighted = false;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	public boolean isConnectedTo(Node n) {
		if (node1 == n || node2 == n) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isConnectedTo(Node n1, Node n2) {
		if ((node1 == n1 && node2 == n2)
				|| (node1 == n2 && node2 == n1)) {
			return true;
		} else {
			return false;
		}
	}
	
	// meetod kaarele klõpsamise tuvastamiseks:
	// punkti kaugus kaare lõigust
	public double distanceFromPoint(int px, int py) {
		// Projects the point onto the segment. u is the fraction of the way from node1 to node2,
		// clamped to the ends. For nodes (0,0) and (10,0) with point (5,3): pd2 is 100 and u is
		// 0.5, so the nearest point is (5,0) and the distance is 3. For (-4,3), u is -0.4, so the
		// nearest point is (0,0) and the distance is 5.
		double px1, px2, py1, py2, u, x, y, pd2;

		px1 = node1.getX();
		py1 = node1.getY();
		px2 = node2.getX();
		py2 = node2.getY();
		
		// lõigu pikkuse ruut
		pd2 = (px1 - px2) * (px1 - px2) + (py1 - py2) * (py1 - py2);

		// tipud ühes punktis
		if (pd2 == 0) {
			x = node1.getX();
			y = node2.getY();
		} else {
			u = ((px - px1) * (px2 - px1) + (py - py1) * (py2 - py1)) / pd2;

			if (u < 0) {
				x = px1;
				y = py1;
			} else {
				if (u > 1) {
					x = px2;
					y = py2;
				} else {
					x = px1 + u * (px2 - px1);
					y = py1 + u * (py2 - py1);
				}
			}
		}

		return Math.sqrt((x - px) * (x - px) + (y - py) * (y - py));
	}
	
	public void draw(Graphics2D g2d) {
		// Blue when highlighted, the current color for a modifiable edge, gray otherwise. The
		// color is set back to black after each colored case.
		if (isHighlighted()) {
			g2d.setColor(Color.BLUE);
			g2d.drawLine(node1.getX(), node1.getY(), node2.getX(), node2.getY());
			g2d.setColor(Color.BLACK);
		} else if (isModifyable()) {
			g2d.drawLine(node1.getX(), node1.getY(), node2.getX(), node2.getY());
		} else {
			g2d.setColor(Color.GRAY);
			g2d.drawLine(node1.getX(), node1.getY(), node2.getX(), node2.getY());
			g2d.setColor(Color.BLACK);
		}
	}

}
