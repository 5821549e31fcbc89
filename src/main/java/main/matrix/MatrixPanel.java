/*
 * Shows a square grid of clickable cells under row and column label buttons, sized up to a limit
 * and grown or shrunk one step at a time. init must come first: it allocates the button arrays,
 * sets a (limit+1)-square GridLayout and builds every button hidden, after which the dimension
 * methods only toggle visibility. While modifyable is set, clicks either select a label for
 * renaming through MatrixKeyListener or flip a cell. importMatrix fills labels and cells from text
 * lines, and getNodeName and getEdge read them back.
 */
package main.matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class MatrixPanel extends JPanel implements ActionListener{
	private static final long serialVersionUID = 9149349626679527719L;

	/**
	 * While false, actionPerformed and the key listener both ignore input.
	 */
	boolean modifyable;
	int dimensionLimit;
	int dimension;
	/**
	 * The label button waiting for a typed letter, highlighted yellow; null when none is selected.
	 */
	private JButton activeNameButton;
	
	JButton[][] buttons;
	JButton[] namesHorizontal, namesVertical;
	
	public MatrixPanel() {		
		this.addKeyListener(new MatrixKeyListener(this));	
	}
	
	public void init (int dimensionLimit) {
		this.setDimensionLimit(dimensionLimit);
	}
	
	private void initializeButtons() {
		// Top-Left Panel
        JButton corner = new JButton();
        corner.setVisible(false);
        this.add(corner);
        for (int i = 0; i < dimensionLimit; i++) {
        	// Initializing name buttons
        	namesHorizontal[i] = new JButton();
    		namesHorizontal[i].setFocusable(false);
    		namesHorizontal[i].setBackground(Color.LIGHT_GRAY);
    		namesHorizontal[i].setVisible(false);
    		namesHorizontal[i].setName("h" + Character.forDigit(i, Character.MAX_RADIX));
    		namesHorizontal[i].addActionListener(this);
            this.add(namesHorizontal[i]);
            
    		// Vertical labels are not added here; the next loop adds each one at the start of its
    		// row so it sits left of that row's cells.
    		namesVertical[i] = new JButton();
    		namesVertical[i].setFocusable(false);
    		namesVertical[i].setBackground(Color.LIGHT_GRAY);
    		namesVertical[i].setVisible(false);
    		namesVertical[i].setName("v" + Character.forDigit(i, Character.MAX_RADIX));
    		namesVertical[i].addActionListener(this);
        }

        // Initializing edge buttons
        for (int i = 0; i < dimensionLimit; i++) {
            this.add(namesVertical[i]);
        	for (int j = 0; j < dimensionLimit; j++) {	
	        	buttons[i][j] = new JButton();
	            buttons[i][j].setFocusable(false);
	            buttons[i][j].setBackground(Color.WHITE);
	            buttons[i][j].setVisible(false);
	            // The name is the row index followed by the column index, one base-36 character
	            // each (10 to 14 are a to e), as actionPerformed reads them back.
	            buttons[i][j].setName(Character.forDigit(i, Character.MAX_RADIX) + "" + Character.forDigit(j, Character.MAX_RADIX));
	            buttons[i][j].addActionListener(this);
	            this.add(buttons[i][j]);            
        	}
        }
	}
	
	public void setDimensionLimit(int dimensionLimit) {
		this.dimensionLimit = dimensionLimit;
		namesHorizontal = new JButton[dimensionLimit];
		namesVertical = new JButton[dimensionLimit];
		buttons = new JButton[dimensionLimit][dimensionLimit];
		this.setLayout(new GridLayout(dimensionLimit+1, dimensionLimit+1));
		// Rebuilds all buttons from scratch, so any labels or cell values set before are lost.
		this.reset();
	}

	public int getDimension() {
		return this.dimension;
	}
	
	public int getDimensionLimit() {
		return this.dimensionLimit;
	}
	
	public String getNodeName(int i) {
		return namesHorizontal[i].getText();
	}
	
	public String getEdge(int i, int j) {
		return buttons[i][j].getText();
	}
	
	/**
	 * Reads import message to fill the matrix
	 * @param s lines of the import message: node names, edges set to 1, edges set to 0
	 */
	public void importMatrix(String[] s) {
		if (s.length > 0) {
			// The first line holds comma-separated names; each one labels both the row and the
			// column of the same index and reveals one more step, so there must be no more names
			// than dimensionLimit.
			String[] temp = s[0].split(",");
			for (int i = 0; i < temp.length; i++) {
				namesHorizontal[i].setText(temp[i]);
				namesVertical[i].setText(temp[i]);
				namesHorizontal[i].setEnabled(true);
				namesVertical[i].setEnabled(true);
				increaseDimension();
			}
		}
		
		// The length check skips an empty line, since splitting "" gives one empty entry whose
		// charAt(0) would throw.
		if (s.length > 1 && s[1].length() > 0) {
			String[] temp = s[1].split(",");
			for (int i = 0; i < temp.length; i++) {
				// Each entry is read as its first two characters, row then column; for example
				// "02" sets row 0, column 2.
				int x = Character.getNumericValue(temp[i].charAt(0));
				int y = Character.getNumericValue(temp[i].charAt(1));
				buttons[x][y].setText("1");
				buttons[x][y].setEnabled(true);
			}
		}

		if (s.length > 2 && s[2].length() > 0) {
			String[] temp = s[2].split(",");
			for (int i = 0; i < temp.length; i++) {
				int x = Character.getNumericValue(temp[i].charAt(0));
				int y = Character.getNumericValue(temp[i].charAt(1));
				buttons[x][y].setText("0");
				buttons[x][y].setEnabled(true);
			}
		}
	}
	
	public void reset() {
		this.removeAll();
		this.dimension = 0;
		initializeButtons();
	}
	
	public boolean isModifyable() {
		return this.modifyable;
	}
	
	public void setModifyable(boolean modifyable) {
		this.modifyable = modifyable;
	}
	
	public void increaseDimension() {
		// Example at dimension 2: it becomes 3 and shows label index 2 plus cells [0..2][2] and
		// [2][0..2], adding the new column and row together.
		if (dimension + 1 > dimensionLimit) return;
		dimension = dimension + 1;
		namesHorizontal[dimension-1].setVisible(true);
		namesVertical[dimension-1].setVisible(true);
		for (int i = 0; i < dimension; i++) {
			buttons[i][dimension-1].setVisible(true);
			buttons[dimension-1][i].setVisible(true);
		}
	}
	
	public void decreaseDimension() {
		// At dimension 0 nothing happens; otherwise the last row and column are hidden before the
		// count drops. Their texts stay, so growing again shows the old values.
		if (dimension - 1 < 0) return;
		namesHorizontal[dimension-1].setVisible(false);
		namesVertical[dimension-1].setVisible(false);
		for (int i = 0; i < dimension; i++) {
			buttons[i][dimension-1].setVisible(false);
			buttons[dimension-1][i].setVisible(false);
		}
		dimension = dimension - 1; 
	}
	
	private void changeMatrixButtonValue(int i, int j) {
		// A cell reading "0" becomes "1"; any other text, including a blank new cell, becomes "0".
		if (buttons[i][j].getText() == "0") buttons[i][j].setText("1");
		else buttons[i][j].setText("0");
	}
	
	public JButton getActiveNameButton() {
		return activeNameButton;
	}
	
	public void disactivateNameButton() {
		if (activeNameButton != null) {
			activeNameButton.setBackground(Color.LIGHT_GRAY);
			activeNameButton = null;		
		}
	}
	
	public void setActiveButtonText(String s) {
		if (activeNameButton != null) {
			String name = activeNameButton.getName();
			// Selecting either label of a node renames both: a "v" button updates the horizontal
			// label of the same index and an "h" button the vertical one. For example, typing b on
			// "v2" sets both index-2 labels to "B".
			if (activeNameButton.getName().startsWith("v")) namesHorizontal[Character.getNumericValue(name.charAt(1))].setText(s.toUpperCase());
			else namesVertical[Character.getNumericValue(name.charAt(1))].setText(s.toUpperCase());
			activeNameButton.setText(s.toUpperCase());
		}
	}
	
	@Override
	protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        try {
			Thread.sleep(2);
		} catch (InterruptedException e) {}
    }
	
	/**
	 * ActionEvent when clicking either a name button, or a matrix button
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		if (modifyable) {
			String name = ((JButton) ev.getSource()).getName();
			// A label click replaces any earlier selection and asks for focus so the next key
			// press reaches the key listener; a cell click drops any pending selection first and
			// then flips the cell.
			if (name.startsWith("h") || name.startsWith("v")) {
				disactivateNameButton();
				activeNameButton = (JButton) ev.getSource();
				activeNameButton.setBackground(Color.YELLOW);
				requestFocusInWindow();
			} else {
				disactivateNameButton();
				int i = Character.getNumericValue(name.charAt(0));
				int j = Character.getNumericValue(name.charAt(1));
				changeMatrixButtonValue(i, j);
			}
		}
	}
	
}
