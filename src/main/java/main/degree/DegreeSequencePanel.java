/*
 * Shows a degree sequence as a row of digit-only fields. init fixes the maximum length and calls
 * reset, which creates that many hidden fields. The current length, dimension, is the count of
 * leading fields made visible. increaseDimension and decreaseDimension show or hide the last one,
 * and getDegreeSequence reads only those. init must run before any other method, since the field
 * array is created there.
 */
package main.degree;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DegreeSequencePanel extends JPanel {

	private static final long serialVersionUID = -4700772898149621612L;
	ModifiedTextField[] elements;
	JPanel elementPanel;
	GridBagConstraints c;
	// määratakse init meetodis
	int dimensionLimit;
	int dimension;
	boolean modifyable;
	
	public DegreeSequencePanel() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		
		elementPanel = new JPanel(new GridLayout(1, 0));

		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 1;
		c.ipady = 50;
		
		add(elementPanel, c);
		
		
	}
	
	public void init (int dimLimit) {
		dimensionLimit = dimLimit;
		reset();
	}
	
	/**
	 * All dimensionLimit fields exist from the start, so growing the sequence only changes
	 * visibility.
	 */
	public void initializeElements() {
		// kõik väljad luuakse ette, nähtavaks tehakse need järgu kasvades
		elements = new ModifiedTextField[dimensionLimit];
		
		for (int i = 0; i < dimensionLimit; i++) {	
			elements[i] = new ModifiedTextField();
			elements[i].setVisible(false);
			elements[i].setHorizontalAlignment(SwingConstants.CENTER);
			elementPanel.add(elements[i]);
		}
		
	}
	
	/**
	 * Reads only sArr[0], as comma-separated entries. Each entry adds one visible field, and an x
	 * leaves that field empty. For "3,x,2" after a reset, the fields show 3, blank, 2 and
	 * dimension becomes 3. Indices match the shown fields only when dimension starts at 0.
	 */
	public void importDegreeSequence(String[] sArr) {
		String[] temp;

		temp = sArr[0].split(",");
		
		// split drops trailing empty strings, so input made only of commas gives a zero-length
		// array and nothing is imported.
		if (temp.length == 0) {
			return;
		}
		
		for (int i = 0; i < temp.length; i++) {
			
			if (!temp[i].equals("x")) {
				elements[i].setText(temp[i]);
				elements[i].setEditable(true);
			}

			increaseDimension();
		}
		
		
		return;
	}
	
	public void reset() {
		elementPanel.removeAll();
		dimension = 0;
		c.gridheight = dimensionLimit;
		c.gridwidth = dimensionLimit;
		
		initializeElements();
	}
		
	/**
	 * Only visible fields count. getElementValue uses Integer.valueOf, which throws
	 * NumberFormatException on an empty field, so this check lets a caller avoid that.
	 */
	public boolean hasEmptyElements() {
		
		for (int i = 0; i < dimension; i++) {
			if (elements[i].getText().equals("")) {
				return true;
			}
		}
		return false;
	}
	
	public int getElementValue(int i) {
		return Integer.valueOf(elements[i].getText());
	}
	
	public int[] getDegreeSequence() {
		
		int[] degSequence = new int [dimension];
		
		for (int i = 0; i < dimension; i++)
			degSequence[i] = getElementValue(i);
		
		return degSequence;
	}
	
	public int getDimension() {
		return dimension;
	}
	
	public void setModifyable (boolean m) {
		modifyable = m;
	}
	
	public void increaseDimension() {
		// Stops at dimensionLimit, so extra calls change nothing.
		if (dimension + 1 <= dimensionLimit) {
			dimension++;
			elements[dimension - 1].setVisible(true);
		}
		
	}
	
	public void decreaseDimension() {
		// At zero nothing is hidden and dimension does not go negative.
		if (dimension - 1 >= 0) {
			elements[dimension - 1].setVisible(false);
			dimension--;
		}
	}


}
