/*
 * Holds the graph's edges and the node an edge being added starts from. addStartingPoint marks the
 * node that the next addEdge call connects from, and removeStartingPoint clears that mark. Hit
 * testing uses each Edge's distance to the pointer. highlightEdges flags every edge within
 * edgeActivationDistance, and checkAndGetEdge returns one of them.
 */
package main.graph;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedList;

public class EdgeList {
	LinkedList<Edge> edges;
	Node startingPoint;
	// kaugus, millest lähemal olev kaar loetakse valituks
	double edgeActivationDistance = 4;
		
	public EdgeList() {
		edges = new LinkedList<Edge>();
		startingPoint = null;
	}
	
	public void reset() {
		edges.clear();
	}
	
	public void addStartingPoint(Node n) {
		startingPoint = n;
		startingPoint.setStartingPoint(true);
	}
	
	public void removeStartingPoint() {
		if (startingPoint != null) {
			startingPoint.setStartingPoint(false);
		}
		startingPoint = null;
	}
	
	public Node getStartingPoint() {
		return startingPoint;
	}
	
	
	public void addEdge(Node n1) {
		Edge e;
		
		// ilma alguspunktita või alguspunktist iseendani kaart ei lisata
		if (startingPoint == null || startingPoint == n1) {
			return;
		}
		
		// topeltkaart ei lisata
		for (Edge e1 : edges) {
			// startingPoint differs from n1 here, so an edge touching both must join exactly these
			// two nodes, in either order.
			if (e1.isConnectedTo(n1) && e1.isConnectedTo(startingPoint)) {
				return;
			}
		}
		
		e = new Edge(startingPoint, n1);
		e.setModifyable(true);
		edges.add(e);

	}
	
	/**
	 * Unlike addEdge, this does no start-point or duplicate check; the caller supplies both ends.
	 */
	public void importEdge(Node n1, Node n2) {
		Edge e = new Edge(n1, n2);
		e.setModifyable(true);
		edges.add(e);
	}
	
	public Edge getEdge(int i) {
		return edges.get(i);
	}
	
	public int getSize() {
		return edges.size();
	}
	
	public boolean areConnected(Node n1, Node n2) {
		// tipp pole iseendaga ühendatud
		if (n1 == n2) {
			return false;
		}
		
		Iterator<Edge> iter = edges.iterator();
		
		while (iter.hasNext()) {
			if (iter.next().isConnectedTo(n1, n2)) {
				return true;
			}
		}
		
		return false;
	}
	
	public void removeConnectedEdges(Node n) {
		// Edges of a node that is not modifiable are left in place.
		if (n.isModifyable()) {
			
			Iterator<Edge> iter = edges.iterator();
			
			while (iter.hasNext()) {
				if (iter.next().isConnectedTo(n)) {
					iter.remove();
				}
			}
		}
	}
	
	public void removeEdge(Edge e) {

		// null is accepted because checkAndGetEdge returns it when no edge is near.
		if (e != null && e.isModifyable()) {
			edges.remove(e);
		}
	
	}
	

	public void highlightEdges(int x, int y) {
		for (Edge e : edges) {
			if (e.distanceFromPoint(x, y) <= edgeActivationDistance) {
				e.highlight();
			} else {
				e.darken();
			}
		}
	}
	
	// tagastab viimase kaare, mis on punktile piisavalt lähedal
	public Edge checkAndGetEdge(int x, int y) {
		
		if (edges.isEmpty()) {
			return null;
		}
		
		Edge edge = null;
		
		// Every edge is checked, so when several are in range the one latest in the list is
		// returned.
		for (Edge e : edges) {
			if (e.distanceFromPoint(x, y) <= edgeActivationDistance) {
				edge = e;
			}
		}
		
		return edge;
		
	}
	
	

	public void draw(Graphics2D g2d) {
		
		for (Edge e : edges) {
			// iga kaar joonistab end oma stiilis
			e.draw(g2d);
		}	
	}
}
