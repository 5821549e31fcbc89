/*
 * Lists exercises as rows of an open button, a text preview and a delete button, followed by an
 * add button and a filler panel. Four parallel lists hold each row's parts at the same index. Each
 * row's buttons carry its 1-based number in their names, which actionPerformed parses to choose
 * the FileSetup call. addExerciseToPanel and removeExerciseFromPanel keep the lists, layout and
 * numbering in step, and reset empties all of them.
 */
package main.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import main.FileSetup;
import main.Window;

public class  ExerciseListPanel extends JPanel implements ActionListener{
	
	private static final long serialVersionUID = -1353152144279902414L;
	
	Window window;
	GridBagConstraints c;
	FileSetup fileSetup;
	JButton addExerciseButton;
	JPanel addExercisePanel;
	JPanel filler;

	/**
	 * Index i in each of these lists belongs to exercise i+1, so every add or remove must touch
	 * all four.
	 */
	ArrayList<JPanel> panels;
	ArrayList<JTextArea> textAreas;
	ArrayList<JButton> exerciseButtons;
	ArrayList<JButton> deleteButtons;
	
	public ExerciseListPanel(FileSetup fileSetup, Window window) {
	
		this.window = window;
		this.fileSetup = fileSetup;
		
		this.panels = new ArrayList<JPanel>();
		this.textAreas = new ArrayList<JTextArea>();
		this.exerciseButtons = new ArrayList<JButton>();
		this.deleteButtons = new ArrayList<JButton>();
		this.setLayout(new GridLayout(0,1, 0, 0));
		
		addExerciseButton = new JButton("Lisa uus ülesanne");
		addExerciseButton.setName("add");
		addExerciseButton.addActionListener(this);
		addExercisePanel = new JPanel();
		addExercisePanel.add(addExerciseButton);
		
		filler = new JPanel();
	}
	
	/**
	 * Renumbers rows from 0-based index s onward and reloads their previews; for example, after
	 * deleting exercise 2 of 4, the rows at index 1 and 2 become exercises 2 and 3.
	 */
	private void updateListFrom(int s) {
		for (int i = s; i < this.panels.size(); i++) {
			this.exerciseButtons.get(i).setName(String.valueOf(i+1));
			this.exerciseButtons.get(i).setText("Ülesanne " + String.valueOf(i+1) + " (ava)");
			this.deleteButtons.get(i).setName("del_" + String.valueOf(i+1));
			updateExerciseText(i);
		}
	}
	
	public void reset() {
		this.removeAll();
		this.add(addExercisePanel);
		this.panels.clear();
		this.textAreas.clear();
		this.exerciseButtons.clear();
		this.deleteButtons.clear();
		this.add(filler);
	}
	
	public void addExerciseToPanel() {
		// The add and filler panels are taken out and added back after the new row so they stay at
		// the end.
		this.remove(addExercisePanel);
		this.remove(filler);
		
		JPanel p = new JPanel(new FlowLayout());
		
        JButton b = new JButton();
        // Widths are fixed fractions of the window width at the time of adding: 20% for the
        // button, 60% for the preview and 10% for delete.
        b.setPreferredSize(new Dimension((int)(window.getWidth()*0.2), 50));
        b.setName(String.valueOf(panels.size() + 1));
        b.addActionListener(this);
        b.setBackground(Color.LIGHT_GRAY);
        b.setText("Ülesanne " + b.getName() + " (ava)");
	  
        JTextArea l = new JTextArea();
        l.setEditable(false);
        l.setPreferredSize(new Dimension((int)(window.getWidth()*0.6), 50));
        Font font = new Font("Verdana", Font.BOLD, 12);
        l.setFont(font);
        
        JButton delButton = new JButton("Kustuta");
        delButton.setName("del_" + String.valueOf(panels.size() + 1));
        delButton.setPreferredSize(new Dimension((int)(window.getWidth()*0.1), 50));
        delButton.addActionListener(this);
        
        textAreas.add(l);
        panels.add(p);
        exerciseButtons.add(b);
        deleteButtons.add(delButton);
        
        p.add(b);
        p.add(l);
        p.add(delButton);
        this.add(p);
        this.add(addExercisePanel);
        this.add(filler);
		this.revalidate();
	}
	
	public void removeExerciseFromPanel(int exerciseNumber) {
		// Takes a 1-based number; the row is detached from the layout and its parts dropped from
		// all four lists before later rows are renumbered.
		remove(panels.get(exerciseNumber-1));
		panels.get(exerciseNumber-1).removeAll();
		panels.remove(exerciseNumber-1);
		textAreas.remove(exerciseNumber-1);
		exerciseButtons.remove(exerciseNumber-1);
		deleteButtons.remove(exerciseNumber-1);
		updateListFrom(exerciseNumber-1);
		this.revalidate();
		this.repaint();
	}	
	
	public void updateExerciseText(int i) {
		if (textAreas.size() > 0) {
			String text = null;
			try {
				// The index is 0-based here but 1-based for FileSetup; on IOException the old text
				// stays.
				text = fileSetup.getExerciseText(i+1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (text != null) textAreas.get(i).setText(text); 
		}
	}
	
	/**
	 * Manages ActionListener buttons - exercise delete, add, exercise select
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String s = ((JButton) e.getSource()).getName();
		
		try {
			if (s.contains("del_")) {
				// Reads the number after "del_", so "del_3" gives 3, which is then passed on
				// 0-based.
				int exNumber = Integer.parseInt(s.substring(s.indexOf("del_") + "del_".length()));
			
				int reply = JOptionPane.showConfirmDialog(null, "Kustutada ülesanne?", "", JOptionPane.YES_NO_OPTION);
				if (reply == JOptionPane.YES_OPTION) {
					fileSetup.removeExercise(exNumber-1);
				}	
			} else {
				if (s.equals("add")) {
					fileSetup.addExercise();
				} else
					fileSetup.getExercise(Integer.valueOf(s));			
			}
		} catch (Exception f) {
			JOptionPane.showMessageDialog(null, "Tegevus ebaõnnestus!", "Probleem", JOptionPane.ERROR_MESSAGE);
		}
	}
}
