/*
 * A Swing panel that draws a graph and turns mouse presses into edits, chosen by the shared mode
 * array. The constructor registers the panel as its own mouse listener and adds a key listener.
 * init must run before any painting or mouse event, because it creates the node and edge lists
 * that both use. Edges are painted before nodes, so nodes lie on top. The import methods rebuild a
 * graph from comma-separated lines, and nodes must come first because edges look nodes up by name.
 */
package main.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GraphDrawPanel extends JPanel implements MouseListener, MouseMotionListener {	
	private static final long serialVersionUID = -2880444085254406113L;
	
	private boolean modifyable;	
	
	int dimensionLimit;
	
	/**
	 * Only element 0 is read, on each press. Value 1 adds or drags nodes, 2 joins nodes with
	 * edges, 3 deletes a node with its edges, and 4 deletes an edge. The caller keeps the same
	 * array, so its changes take effect on the next press.
	 */
	int[] mode;

	NodeList nodes;
	EdgeList edges;
	
	public GraphDrawPanel(int[] modeInstance) {
		mode = modeInstance;
		
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(new GraphKeyListener(this));
		
		setBackground(Color.WHITE);
	}
	
	public void init(int dimLimit) {
		dimensionLimit = dimLimit;

		nodes = new NodeList(dimensionLimit, this);
		edges = new EdgeList();
	}
	
	public int getDimensionLimit() {
		return dimensionLimit;
	}	
	 
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		
		g2d.setColor(Color.BLACK);		
		g2d.setStroke(new BasicStroke(2f));
		
		setBorder(BorderFactory.createLineBorder(Color.black));		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		edges.draw(g2d);
		nodes.draw(g2d);
	}
	

	public NodeList getNodes() {
		return nodes;
	}
	
	public EdgeList getEdges() {
		return edges;
	}
	
	/**
	 * Each entry is "name,x,y", with x and y as percentages of the panel size. Fewer than three
	 * fields throws an index error, and a non-numeric coordinate throws NumberFormatException.
	 */
	public void importNodes(String[] sArr) {
		for(int i = 0; i < sArr.length; i++) {
			String tempArr[] = sArr[i].split(",");
			double x = Double.valueOf(tempArr[1]);
			double y = Double.valueOf(tempArr[2]);
			nodes.importNode(x, y, tempArr[0]);
		}
	}
	
	/**
	 * Each entry is "name1,name2", matched against nodes already imported. An unknown name reaches
	 * importEdge as null.
	 */
	public void importEdges(String[] sArr) {
		for(int i = 0; i < sArr.length; i++) {
			String tempArr[] = sArr[i].split(",");
			Node n1 = nodes.getNode(tempArr[0]);
			Node n2 = nodes.getNode(tempArr[1]);
			edges.importEdge(n1, n2);
		}
	}
	
	/**
	 * Does nothing before init has created both lists.
	 */
	public void reset() {
		if(nodes != null && edges != null) {
			nodes.reset();
			edges.reset();
		}	
	}
	
	public boolean isModifyable() {
		return modifyable;
	}
	
	public void setModifyable(boolean b) {
		modifyable = b;
	}
	
	@Override
	public void mouseClicked(MouseEvent me) {
		
	}

	@Override
	public void mouseEntered(MouseEvent me) {
		
	}

	/**
	 * Leaving the panel cancels the selected node and any half-made edge.
	 */
	@Override
	public void mouseExited(MouseEvent me) {
		if(nodes.getActiveNode() != null)
			nodes.disactivateNode();	
		if(edges.getStartingPoint() != null)
			edges.removeStartingPoint();
	}

	@Override
	public void mousePressed(MouseEvent me) {
		// Focus is needed so key presses reach GraphKeyListener and can rename the active node.
		requestFocusInWindow();
		
		if(mode[0] == 1) {
			if(nodes.getActiveNode() != null)
				nodes.disactivateNode();

			// A press inside a node picks it for dragging. canPlace rejects anything within 20 px
			// of a centre, while a hit needs under 10 px, so a press on a node never also adds
			// one.
			nodes.setMovingNode(nodes.checkAndGetNode(me.getX(), me.getY()));
			if(nodes.getMovingNode() != null) {
				nodes.activateNode(nodes.getMovingNode());
			}		

			if(nodes.canPlace(me.getX(), me.getY())) {
				nodes.addNode(me.getX(), me.getY());
			}
		}
		else if(mode[0] == 2) {
			// The first press on a node marks the start, the second adds the edge, and a press on
			// empty space cancels.
			Node node = nodes.checkAndGetNode(me.getX(), me.getY());			
			if(node == null) {
				edges.removeStartingPoint();
			} else if(edges.getStartingPoint() == null) {
				edges.addStartingPoint(node);
			} else {
				edges.addEdge(node);
				edges.removeStartingPoint();
			}			
		}
		else if(mode[0] == 3) {
			Node node = nodes.checkAndGetNode(me.getX(), me.getY());
			if(node != null) {
				edges.removeConnectedEdges(node);
				nodes.removeNode(node);
			}
		}
		else if(mode[0] == 4) {
			Edge edge = edges.checkAndGetEdge(me.getX(), me.getY());
			edges.removeEdge(edge);
		}
	}

	@Override
	public void mouseReleased(MouseEvent me) {
		nodes.highlightNodes(me.getX(), me.getY());
		nodes.setMovingNode(null);
	}

	@Override
	public void mouseDragged(MouseEvent me) {
		// setX and setY ignore positions within one radius of the panel edge, per axis, so a node
		// cannot be dragged off the panel.
		if(nodes.getMovingNode() != null) {
			nodes.getMovingNode().setX(me.getX());
			nodes.getMovingNode().setY(me.getY());
		}	
		try {Thread.sleep(10);} catch (InterruptedException e) {}
	}

	@Override
	public void mouseMoved(MouseEvent me) {
		nodes.highlightNodes(me.getX(), me.getY());
		edges.highlightEdges(me.getX(), me.getY());	
		try {Thread.sleep(15);} catch (InterruptedException e) {}
	}
}
