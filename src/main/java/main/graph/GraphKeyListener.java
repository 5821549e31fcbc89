/*
 * Renames the panel's active node from a key press. Only a single letter is accepted, and only on
 * a modifiable node. setName stores it in upper case, and the node is then deactivated, so each
 * rename takes a fresh click.
 */
package main.graph;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class GraphKeyListener implements KeyListener {

	GraphDrawPanel graphPanel;
	
	public GraphKeyListener(GraphDrawPanel panelInstance) {
		graphPanel = panelInstance;
	}

	public void keyPressed(KeyEvent ev) {
		Node n = graphPanel.getNodes().getActiveNode();

		if(n != null) {
			String s = String.valueOf(ev.getKeyChar());
			if(s.matches("\\p{L}") && n.isModifyable()) {// Kas on täht
				n.setName(String.valueOf(ev.getKeyChar()));
				graphPanel.getNodes().disactivateNode();
			}
		}
	}

	public void keyReleased(KeyEvent ev) {
		
	}

	public void keyTyped(KeyEvent ev) {
		
	}

}
