/*
 * Holds a panel's nodes in insertion order, capped at the limit passed in, and tracks the node
 * that is active (selected for renaming) and the one being dragged. Hit tests measure pixel
 * distance from centres. Node derives those from stored fractions of the panel size, so results
 * follow resizes.
 */
package main.graph;

import java.awt.Graphics2D;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class NodeList {

	/**
	 * Equal to half the 20 px diameter, so a press or hover counts only inside a drawn node.
	 */
	private final double nodeActivationRadius = 10;

	private final int nodeDiameter = 20;		// läbimõõt
	private final int nodeLimit;

	GraphDrawPanel panel;
	
	LinkedList<Node> nodes;

	Node activeNode;	
	
	Node movingNode;		
	
	public NodeList(int dimLimit, GraphDrawPanel p) {
		panel = p;
		nodes = new LinkedList<Node>();
		nodeLimit = dimLimit;
	}
	
	
	public int getSize() {
		return nodes.size();
	}
	
	/**
	 * Unlike importNode, a full list shows a dialog here instead of skipping silently.
	 */
	public void addNode(int x, int y) {
		if(nodes.size() < nodeLimit) {
			Node n = new Node(x, y, panel, nodeDiameter);
			n.setModifyable(true);
			nodes.add(n);
			
			activateNode(n);
		} else JOptionPane.showMessageDialog(null, "Rohkem tippe ei saa lisada.", "", JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void importNode(double xPercentage, double yPercentage, String name) {
		if(nodes.size() < nodeLimit) {
			Node n = new Node(xPercentage, yPercentage, panel, nodeDiameter);
			n.setName(name);
			n.setModifyable(true);
			nodes.add(n);
		}
	}
	
	public void removeNode(Node n) {
		if(n != null && n.isModifyable()) nodes.remove(n);
	}
	
	/**
	 * Returns the first node whose name matches exactly, or null.
	 */
	public Node getNode(String name) {
		if(name == null) return null;
		for(Node n : nodes) {
			if(name.equals(n.getName())) return n;
		}
		return null;
	}
	
	public Node getNode(int i) {
		return nodes.get(i);
	}	
	
	public void reset() {
		nodes.clear();
	}
	
	public void highlightNodes(int x, int y) {
		if(nodes.isEmpty()) return;

		for(Node n : nodes) {
			if(n.distanceFrom(x, y) <= nodeActivationRadius) n.highlight();
			else n.darken();	
		}
	}
	
	/**
	 * Needs a modifiable panel. The node itself turns active only if it is modifiable too.
	 */
	public void activateNode(Node n) {
		if(n != null && panel.isModifyable()) {
			activeNode = n;
			n.activate();
		}
	}
	
	public void disactivateNode() {
		if(activeNode != null) activeNode.disactivate();
		activeNode = null;
	}
	
	public Node getActiveNode() {
		return activeNode;
	}
	
	public Node getMovingNode() {
		return movingNode;
	}
	
	public void setMovingNode(Node n) {
		movingNode = n;
	}
	
	public boolean canPlace(int x, int y) {
		if(nodes.isEmpty()) return true;
		
		for(Node n : nodes) {
			if(n.distanceFrom(x, y) <= nodeDiameter) return false;
		}
		return true;
	}
	
	/**
	 * Where circles overlap, the loop keeps the last match, so the most recently added node wins.
	 */
	public Node checkAndGetNode(int x, int y) {	
		if(nodes.isEmpty()) return null;
		Node node = null;
		for(Node n : nodes) {
			if(n.distanceFrom(x, y) < nodeActivationRadius) node = n;
		}
		return node;
	}
	
	public void draw(Graphics2D g2d) {
		if(nodes.isEmpty()) return;
		
		for(Node n : nodes) {		
			n.drawNode(g2d, nodeDiameter);
		}
	}
}
