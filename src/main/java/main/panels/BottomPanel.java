/*
 * A strip, hidden at start, with a save button, an exit button and an editable text area. Saving
 * runs CheckExercise first and saves through FileSetup only when the check passes, recording that
 * in saved. Exiting asks for confirmation while saved is false, then resets the window and returns
 * to the exercise list.
 */
package main.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import main.CheckExercise;
import main.FileSetup;
import main.Window;

public class BottomPanel extends JPanel implements ActionListener{
	
	private static final long serialVersionUID = 7679795624558230952L;
	
	Window window;
	CheckExercise checkEx;
	FileSetup fileSetup;
	JPanel buttonArea;
	JTextArea textArea;
	JButton save, exit;
	JScrollPane scr;
	/**
	 * Set by a successful save and cleared by resetSaved; while false, exit asks before leaving.
	 */
	boolean saved;
	
	public BottomPanel(Window w, FileSetup fs) {
		
		this.window = w;
		this.checkEx = new CheckExercise(window);
		this.fileSetup = fs;
		
	    this.setPreferredSize(new Dimension(0,150));
		this.setLayout(new BorderLayout());
		
		this.setBorder(new EmptyBorder(20,0,0,0));
		this.setVisible(false);

		buttonArea = new JPanel();
		buttonArea.setLayout(new GridLayout(3,1));
		
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(true);
		textArea.setFont(new Font("Verdana", Font.BOLD, 16));
		Border margin = BorderFactory.createEmptyBorder(10,10,10,10);
		textArea.setBorder(margin);
		scr = new JScrollPane(textArea);
		scr.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		buttonSetup();
		
		this.add(buttonArea, BorderLayout.WEST);
		this.add(scr);
	}
	
	public void resetSaved() {
		saved = false;
	}
	
	public void setText(String s) {
		textArea.setText(s);
	}
	
	public String getText() {
		return textArea.getText();
	}
	
	private void buttonSetup() {
		save = new JButton("Salvesta");
		save.setName("check");
		save.setFocusable(false);
		save.addActionListener(this);
		buttonArea.add(save);
		
		exit = new JButton("Välju ülesandest");
		exit.setName("exit");
		exit.setFocusable(false);
		exit.addActionListener(this);
		buttonArea.add(exit);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		// Clicks are routed by button text, not by the names set in buttonSetup.
		String s = ((JButton) ev.getSource()).getText();
		try {
			// When the check returns false, nothing is saved and the exit test below does not
			// match, so the click has no effect.
			if (s.equals("Salvesta") && checkEx.check()) {
				fileSetup.saveExercise();
				saved = true;
				return;
			} 
			
			if (s.equals("Välju ülesandest")) {
				if (!saved) {							
					int reply = JOptionPane.showConfirmDialog(null, "Soovite salvestamata väljuda?", "", JOptionPane.YES_NO_OPTION);
					// Only an explicit No stops here; Yes or closing the dialog goes on to leave.
					if (reply == JOptionPane.NO_OPTION) return;
				}
				window.reset();
				window.displayExerciseList();
			}	
		} catch (Exception e) {
			// Any exception from the check, the save or the window calls ends up here as a generic
			// error dialog.
			JOptionPane.showMessageDialog(null, "Tegevus ebaõnnestus!", "Probleem", JOptionPane.ERROR_MESSAGE);
		}
	}
}
