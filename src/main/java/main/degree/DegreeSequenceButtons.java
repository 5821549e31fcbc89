/*
 * A two-button strip that lengthens or shortens the visible sequence of the DegreeSequencePanel it
 * is given. Both buttons report to this panel's actionPerformed.
 */
package main.degree;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class DegreeSequenceButtons extends JPanel implements ActionListener {

	private static final long serialVersionUID = -6665703906567794172L;
	JButton[] buttons = { new JButton("Suurenda järku"), new JButton("Vähenda järku") };
	
	DegreeSequencePanel degreeSeqPanel;
	
	public DegreeSequenceButtons(DegreeSequencePanel ds) {
		degreeSeqPanel = ds;
		setLayout(new GridLayout(1, 2));
		
		for (int i = 0; i < buttons.length; i++) {
			// The names are 7 and 8 (index plus 7), and actionPerformed compares against them to
			// choose increase or decrease.
			buttons[i].setName(String.valueOf(i + 7));
			// A non-focusable button leaves keyboard focus where it was when clicked.
			buttons[i].setFocusable(false);
			buttons[i].addActionListener(this);
			add(buttons[i]);
		}
	}
			

	@Override
	public void actionPerformed(ActionEvent e) {
		String name = ((JButton) e.getSource()).getName();
		if (name.equalsIgnoreCase("7")) {
			degreeSeqPanel.increaseDimension();
		}
		else if (name.equalsIgnoreCase("8")) {
			degreeSeqPanel.decreaseDimension();
		}
		
	}
	
	public void enableButtons() {
		for (JButton b : buttons) {
			b.setEnabled(true);
		}
	}
	
	public void disableButtons() {
		for (JButton b : buttons) {
			b.setEnabled(false);
		}
	}
	
}
