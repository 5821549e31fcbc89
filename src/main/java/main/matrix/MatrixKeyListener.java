/*
 * Turns a key press into a one-letter label for the MatrixPanel's selected name button, but only
 * while the panel is modifiable.
 */
package main.matrix;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

public class MatrixKeyListener implements KeyListener {
	
	MatrixPanel matrixPanel;
	
	public MatrixKeyListener(MatrixPanel matrixPanel) {
		this.matrixPanel = matrixPanel;
	}
	
	@Override
	public void keyTyped(KeyEvent ev) {
		
	}

	@Override
	public void keyPressed(KeyEvent ev) {		
		if (matrixPanel.isModifyable()) {		
			JButton activeNameButton = matrixPanel.getActiveNameButton();
			if (activeNameButton != null) {
				String s = String.valueOf(ev.getKeyChar());
				// Only a single Unicode letter is accepted; any other key still ends the selection
				// on the next line, so one press always clears it.
				if (s.matches("\\p{L}"))
					matrixPanel.setActiveButtonText(String.valueOf(ev.getKeyChar()));
				matrixPanel.disactivateNameButton();		
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent ev) {

	}	
}
