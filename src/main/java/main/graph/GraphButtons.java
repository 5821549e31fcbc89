/*
 * The four-button bar that picks the graph-editing mode. Each button's name is its mode number,
 * and a click writes that number into the mode array shared with the rest of the editor. The
 * chosen button is tinted. modifyEdges is cleared by restrictEdgeAddition and restored by reset;
 * while it is false, the two edge buttons stay disabled whenever buttons are re-enabled.
 */
package main.graph;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class GraphButtons extends JPanel implements ActionListener {

	private static final long serialVersionUID = -6989614370533285462L;
	
	JButton[] buttons = { new JButton("Tipu lisamine"), new JButton("Kaare lisamine"), 
			new JButton("Tipu kustutamine"), new JButton("Kaare kustutamine") };	
	int i;
	int[] mode;
	boolean modifyEdges;
	
	public GraphButtons(int[] modeInstance) {
		mode = modeInstance;
		modifyEdges = true;
		
		for (int i = 0; i < buttons.length; i++) {
			// The names 1 to 4 are the mode values that actionPerformed writes into mode[0].
			buttons[i].setName(String.valueOf(i + 1));
			buttons[i].setFocusable(false);
			buttons[i].addActionListener(this);
			add(buttons[i]);
		}
		
		setSize (400, 200);
		setLayout(new GridLayout(1, 4));

	}

	
	public void enableButtons() {
		for (JButton b : buttons) {
			b.setEnabled(true);
			b.setBackground(null);
			
		}
		
		// The first button is tinted because mode 1, node adding, is the mode the editor starts in
		// and Window.reset returns to.
		buttons[0].setBackground(new Color(189, 183, 107));
		
		// kui kaarte muutmine pole lubatud
		if (!modifyEdges) {
			buttons[1].setEnabled(false);
			buttons[3].setEnabled(false);
		}
		
	}
	
	public void disableButtons() {
		for (JButton b : buttons) {
			b.setEnabled(false);
			b.setBackground(null);
		}
	}
	
	public void restrictEdgeAddition() {
		modifyEdges = false;
	}
	
	public void reset() {

		modifyEdges = true;

	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Re-enables every button except buttons 1 and 3 (edge add and delete) when edges are
		// restricted. It also clears every tint before the clicked button is tinted.
		for (int i = 0; i < buttons.length; i++) {
			
			if (i == 1 || i == 3) {
				if (modifyEdges) {
					buttons[i].setEnabled(true);
				} else {
					buttons[i].setEnabled(false);
				}
			} else {
				buttons[i].setEnabled(true);
			}
			buttons[i].setBackground(null);
		}
		
		((JButton) e.getSource()).setBackground(new Color(189, 183, 107));
		
		// Parsing the clicked button's name gives a mode from 1 to 4, and the switch copies it
		// into the shared mode[0].
		i = Integer.valueOf(((JButton) e.getSource()).getName());
		
		switch (i) {
		
		case 1: 
			
			mode[0] = 1;
			break;
			
		case 2: 
			
			mode[0] = 2;
			break;
			
		case 3: 

			mode[0] = 3;
			break;
			
		case 4: 
			
			mode[0] = 4;
			break;
		
		}
	}
}
