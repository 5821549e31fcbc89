/*
 * A two-button strip that grows or shrinks the visible size of a MatrixPanel's matrix. The
 * constructor gives each button a name, and actionPerformed uses that name to route the click to
 * the shared panel. enableButtons and disableButtons switch both buttons together.
 */
package main.matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MatrixButtons extends JPanel implements ActionListener{
	private static final long serialVersionUID = 7826775891300350049L;
	
	MatrixPanel matrixPanel;
	
	JButton[] buttons = {new JButton("Suurenda järku"), new JButton("Vähenda järku")};
	
	public MatrixButtons(MatrixPanel matrixPanel) {
		this.matrixPanel = matrixPanel;
		
		this.setSize(400, 200);
		this.setLayout(new GridLayout(1,2));	
		
		for (int i = 0; i < buttons.length; i++) {
			// The names are "5" and "6" (i+5), which are the values actionPerformed compares
			// against, so a change to the offset needs the same change there.
			buttons[i].setName(String.valueOf(i+5));
			buttons[i].setFocusable(false);
			buttons[i].addActionListener(this);
			add(buttons[i]);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		String name = ((JButton) ev.getSource()).getName();
		if (name.equalsIgnoreCase("5")) 
			matrixPanel.increaseDimension();
		else if (name.equalsIgnoreCase("6")) 
			matrixPanel.decreaseDimension();	
	}
	
	public void enableButtons() {
		for (JButton b : this.buttons) b.setEnabled(true);
	}
	
	public void disableButtons() {
		for (JButton b : this.buttons) b.setEnabled(false);
	}
}
