/*
 * Loads, edits and saves a text file of graph exercises that is protected by an MD5 header, and
 * builds the window's panels for each exercise. The file is a CHECKSUM= line followed by blocks
 * that run from a *GRAPH_EXERCISE* line to an *END_OF_EXERCISE* line, each holding KEY=value
 * lines. openExercisesFile checks the header and indexes where each block starts. getExercise
 * reads one block's DIMENSION and TYPE, lays out panels through a setupExerciseType method, then
 * imports the block's remaining keys. saveExercise and removeExercise rewrite blocks in place and
 * then refresh the header and the offset index, while getExercise, addExercise, saveExercise and
 * removeExercise revalidate the checksum before touching the file.
 */
package main;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import main.degree.DegreeSequencePanel;
import main.degree.ModifiedTextField;
import main.graph.EdgeList;
import main.graph.NodeList;
import main.matrix.MatrixPanel;

public class FileSetup {
	
	/**
	 * Written after every line this class emits; RandomAccessFile.readLine accepts \n, \r or \r\n
	 * on the way back, so files parse whichever separator they carry.
	 */
	final String NEWLINE = System.getProperty("line.separator");
	
	/**
	 * Keys that readExerciseParameters imports into panels; a key in the file must equal a
	 * constant's name exactly, since it is matched through name() and then valueOf.
	 */
	private enum Parameters {NODES, EDGES, NODES2, EDGES2, MATRIX, DEGREE_SEQ, TEXT}
	
	Window window;
	File file;
	/**
	 * Single read-write handle on file, shared by all methods. validateChecksum, writeChecksum,
	 * removeExercise and saveExercise close and reopen it, so code must always use this field
	 * rather than keep a reference. After a failed validateChecksum it stays closed.
	 */
	RandomAccessFile raf;
	
	/**
	 * 1-based number of the exercise on screen; a value one past exerciseLocations.length marks a
	 * new exercise, which saveExercise appends.
	 */
	int exerciseCounter;
	/**
	 * Byte offset of each *GRAPH_EXERCISE* line in file order. Element k belongs to exercise k+1
	 * in the 1-based numbering of getExercise and saveExercise, while removeExercise indexes it
	 * directly.
	 */
	long[] exerciseLocations;
	/**
	 * Exercise type 0 to 5; it selects the setupExerciseType method and the extra keys that
	 * writeExerciseInfo emits.
	 */
	int exType;
	int dimension;
	/**
	 * Line and split scratch shared across methods. getExercise tests s before its first read,
	 * when s still holds the header line left by validateChecksum.
	 */
	String s;
	String[] sArr;
	/**
	 * Shared saved position; validateChecksum and writeChecksum overwrite it, so callers set their
	 * own only after those calls.
	 */
	long oldPos;
	
	/**
	 * Labels for the type chooser in addExercise, which parses the first character and subtracts
	 * one to get exType, so label N must sit at index N-1 and start with its single digit.
	 */
	private final String[] exStrings = {"1. Maatriksi järgi graaf",
										"2. Graafi järgi maatriks",
										"3. Konstrueeri täisgraaf",
										"4. Konstrueeri täiendgraaf",
										"5. Tipuastmejärjendi järgi graaf",
										"6. Graafi järgi tipuastmejärjend"};
	
	/**
	 * Default instruction text per type index, shown in the bottom panel when an exercise is
	 * created rather than loaded.
	 */
	private final String[] exDescriptionStrings = {"Joonista antud maatriksi järgi graaf.",
												   "Konstrueeri antud graafi järgi maatriks.",
												   "Joonista antud graafist täisgraaf.",
												   "Joonista parempoolse graafi täiendgraaf.",
												   "Joonista antud tipuastmejärjendi järgi graaf (kui võimalik).",
												   "Konstrueeri antud graafi järgi selle tipuastmejärjend."};
	
	public FileSetup(Window window) {
		this.window = window;
	}
	
	/**
	 * Hashes everything after the 41-byte header, so the header never covers itself and
	 * writeChecksum can overwrite it without changing the hash.
	 */
	public String getChecksum(File checksumFile) throws Exception {
		InputStream fis =  new FileInputStream(checksumFile);
        byte[] temp = new byte[41];		// skip the checksum header 
        fis.read(temp);					// (size = CHECKSUM= prefix length + md5 length)
        
        byte[] buffer = new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;

		do {
			numRead = fis.read(buffer);
			if (numRead > 0) {
				complete.update(buffer, 0, numRead);
			}
		} while (numRead != -1);

		fis.close();
		byte[] resultBytes = complete.digest();
		
		String result = "";
		
		for (int i=0; i < resultBytes.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) keeps the last two, so each
			// byte becomes exactly two characters; e.g. 0x0a gives 10a, then 0a. The result is
			// always 32 characters.
			result += Integer.toString( ( resultBytes[i] & 0xff ) + 0x100, 16).substring( 1 );
		}
		
		return result;
	}
	
	/**
	 * On a match raf is reopened at its former position. On a mismatch the window is cleared, an
	 * error is shown and raf stays closed, so callers must return at once.
	 */
	public boolean validateChecksum() throws Exception {
		oldPos = raf.getFilePointer();
		raf.seek(0);
		// The header is the first line; after the split, sArr[1] is the stored digest.
		s = raf.readLine();
		
		sArr = s.split("=");
		// Closed before getChecksum reads the file through its own stream.
		raf.close();
		
		String digest = getChecksum(file);
		
		if (!digest.equals(sArr[1])) {
			window.reset();
			window.getExerciseList().reset();
			window.getExerciseList().removeAll();
			window.getBottomPanel().setVisible(false);
			JOptionPane.showMessageDialog(null, "Fail on rikutud!", "Probleem", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		else {
			raf = new RandomAccessFile(file, "rw");
			raf.seek(oldPos);
			return true;
		}
	}
	
	/**
	 * The digest is always 32 hex characters, so the new header is exactly 41 bytes and the body
	 * never shifts. This must run after every body change, or the next validateChecksum fails.
	 */
	public void writeChecksum() throws Exception {
		oldPos = raf.getFilePointer();
		raf.close();
		
		String digest = getChecksum(file);
		
		raf = new RandomAccessFile(file, "rw");
		raf.seek(0);
		raf.writeBytes("CHECKSUM="+digest);
		
		raf.seek(oldPos);
	}
	
	/**
	 * If the file cannot be opened read-write, the user is told and nothing else changes.
	 */
	public void openExercisesFile(File exercisesFile) throws Exception {		
		file = exercisesFile;

		try {
			raf = new RandomAccessFile(file, "rw");
		}
		
		catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Faili ei saa muuta!", "Probleem", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (!validateChecksum()) {
			return;
		}
		
		else {
			// The window is cleared only after the checksum passes; on failure validateChecksum
			// has already reset it.
			window.reset();
			window.getExerciseList().reset();			
			readGeneralInfo();
		}
	}
	
	public void readGeneralInfo() throws IOException {		
		resetTitle(0);
		
		readExerciseLocations();
		
		window.getBottomPanel().setVisible(true);
		window.displayExerciseList();
		return;
	}
	
	/**
	 * Appends the file name and, for a positive number, the exercise number to the base title; 0
	 * leaves the number off.
	 */
	public void resetTitle(int exerciseNumber) {
		window.resetTitle();		
		String titleString = window.getTitle()+"    Ülesandekogu: "+file.getName();
		
		if (exerciseNumber > 0) {
			titleString += "    Ülesanne: "+String.valueOf(exerciseNumber);
		}
		
		window.setTitle(titleString);		
	}
	
	/**
	 * Rebuilds the index in two passes over the whole file: the first counts marker lines to size
	 * the array, and the second records where each marker line starts. The list is then refilled
	 * with one entry per block, e.g. markers at offsets 43 and 160 give {43, 160} and two entries.
	 */
	private void readExerciseLocations() throws IOException {
		window.getExerciseList().reset();
		raf.seek(0);
				
		int c = 0;
			
		while (raf.getFilePointer() < raf.length()) {
			if (raf.readLine().equals("*GRAPH_EXERCISE*")) {
				c++;
			}
		}
		
		raf.seek(0);
		exerciseLocations = new long[c];
		
		c = 0;
			
		while (raf.getFilePointer() < raf.length()) {
			// Taken before readLine, so the stored offset is the start of the marker line, not of
			// the line after it.
			long pos = raf.getFilePointer();
			if (raf.readLine().equals("*GRAPH_EXERCISE*")) {
				exerciseLocations[c] = pos;
				c++;
			}
		}
		
		for (int i=0; i<exerciseLocations.length; i++) {
			window.getExerciseList().addExerciseToPanel();
			window.getExerciseList().updateExerciseText(i);
		}
		
		window.getExerciseList().revalidate();
		window.getExerciseList().repaint();
	}
		
	/**
	 * Returns the TEXT value of exercise exerciseNumber (1-based), or null if the end marker or
	 * the end of file comes first. On the normal path the file pointer is restored.
	 */
	public String getExerciseText(int exerciseNumber) throws IOException {
		oldPos = raf.getFilePointer();
		
		raf.seek(exerciseLocations[exerciseNumber-1]);
		
		s = raf.readLine();
		sArr = s.split("=");
		
		// The first line read is the marker itself; scanning stops at a TEXT key or at the end
		// marker, whichever comes first.
		while (!sArr[0].equals("TEXT") && !s.equals("*END_OF_EXERCISE*")) {
			if (raf.getFilePointer() == raf.length()) return null;
			
			s = raf.readLine();
			sArr = s.split("=");
		}
		
		raf.seek(oldPos);
		sArr = s.split("=", 2);
		
		// Only the first '=' splits, so a TEXT value may itself contain '='.
		if (sArr[0].equals("TEXT") && sArr.length == 2) {
			// With a limit of 2 an empty value still yields two elements, so TEXT= returns an
			// empty string rather than null.
			return sArr[1];
		}
			
		return null;
	}
	
	public int getExerciseType() {
		return exType;
	}
	
	/**
	 * Loads exercise exerciseNumber (1-based) into the freshly reset window.
	 */
	public void getExercise(int exerciseNumber) throws Exception {
		if (!validateChecksum()) {
			return;
		}
		
		resetTitle(exerciseNumber);
		
		exerciseCounter = exerciseNumber;
		window.reset();

		raf.seek(exerciseLocations[exerciseNumber-1]);
				
		// The first pass collects DIMENSION and TYPE, which the setup methods need before any
		// panel is built; these keys may appear anywhere in the block.
		while (raf.getFilePointer() < raf.length() && !s.equals("*END_OF_EXERCISE*")) {
			s = raf.readLine();
			sArr = s.split("=");
			
			if (sArr[0].equals("DIMENSION")) {
				dimension = Integer.valueOf(sArr[1]);	
			}
			
			if (sArr[0].equals("TYPE")) {
				exType = Integer.valueOf(sArr[1]);
			}
		}
		
		// Rewinds to the marker so readExerciseParameters reads the whole block; the marker has no
		// '=' and DIMENSION and TYPE are not Parameters names, so both are ignored there.
		raf.seek(exerciseLocations[exerciseNumber-1]);
		
		// A type outside 0 to 5 builds no panels, but the window is still shown.
		switch (exType) {
			case 0:
				setupExerciseType0(raf, true);
				break;
			case 1:
				setupExerciseType1(raf, true);
				break;
			case 2:
				setupExerciseType2(raf, true);
				break;
			case 3:
				setupExerciseType3(raf, true);
				break;
			case 4:
				setupExerciseType4(raf, true);
				break;
			case 5:
				setupExerciseType5(raf, true);
				break;
		}
		
		window.displayExercise();
	}
	
	/**
	 * Reading stops at the end marker. Keys that are not Parameters names, e.g. ERRORS, lines
	 * without '=' and lines with an empty value are skipped.
	 */
	private void readExerciseParameters (RandomAccessFile raf) throws IOException {
		outer:
		while (raf.getFilePointer() < raf.length()) {

			s = raf.readLine();				

			if (s.equals("*END_OF_EXERCISE*")) {							
				break;
			}
			
			sArr = s.split("=");
			
			if (sArr.length < 2) {				
				continue;
			}

			else {
				boolean isParameter = false;
				
				// Checked by name first because Parameters.valueOf throws IllegalArgumentException
				// for an unknown key.
				for (Parameters parameter: Parameters.values()) {
					if (parameter.name().equals(sArr[0])) isParameter = true;					
				}
				
				if (isParameter) {
					Parameters param = Parameters.valueOf(sArr[0]);
					
					switch (param) {
						case NODES:
							// Each value is a ';'-separated list whose items the panel parses,
							// e.g. NODES=A,10,20;B,30,40 gives two items.
							sArr = sArr[1].split(";");
							window.getMidPanel().getGraphPanel().importNodes(sArr);
							continue outer;
						case EDGES:
							sArr = sArr[1].split(";");
							window.getMidPanel().getGraphPanel().importEdges(sArr);
							continue outer;
						case NODES2:
							sArr = sArr[1].split(";");
							window.getMidPanel().getGraphPanelSecondary().importNodes(sArr);
							continue outer;
						case EDGES2:
							sArr = sArr[1].split(";");
							window.getMidPanel().getGraphPanelSecondary().importEdges(sArr);
							continue outer;
						case MATRIX:
							sArr = sArr[1].split(";");
							window.getMidPanel().getMatrixPanel().importMatrix(sArr);
							continue outer;
						case DEGREE_SEQ:
							sArr = sArr[1].split(";");
							window.getMidPanel().getDegreeSequencePanel().importDegreeSequence(sArr);
							continue outer;
						case TEXT:
							// Takes everything after the first '=', unlike sArr[1], so a text
							// containing '=' is kept whole.
							window.getBottomPanel().setText(s.substring(s.indexOf('=')+1));
							continue outer;
					}
				}
				
				else {
					continue;
				}
			}
		}
	}
	
	/**
	 * Graph panel first, then matrix panel, both sized to dimension and editable. As in every
	 * setup method, with readParametersFromFile the block is imported from raf's current position;
	 * otherwise the bottom panel gets the type's default text.
	 */
	private void setupExerciseType0(RandomAccessFile raf, boolean readParametersFromFile) throws IOException {
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		
		window.getTopPanel().addGraphButtons(true);
		
		window.getMidPanel().addMatrixPanel();
		window.getMidPanel().getMatrixPanel().init(dimension);
		window.getMidPanel().getMatrixPanel().setModifyable(true);
		
		window.getTopPanel().addMatrixButtons(true);
		
		if (readParametersFromFile) {
			readExerciseParameters(raf);
		}
		
		else {
			window.getBottomPanel().setText(exDescriptionStrings[0]);
		}
		
		window.displayExercise();
	}
	
	/**
	 * Same panels as type 0, but the matrix is added first.
	 */
	private void setupExerciseType1(RandomAccessFile raf, boolean readParametersFromFile) throws IOException {
		window.getMidPanel().addMatrixPanel();
		window.getMidPanel().getMatrixPanel().init(dimension);
		window.getMidPanel().getMatrixPanel().setModifyable(true);
		
		window.getTopPanel().addMatrixButtons(true);
		
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		
		window.getTopPanel().addGraphButtons(true);
		
		if (readParametersFromFile) {
			readExerciseParameters(raf);
		}
		
		else {
			window.getBottomPanel().setText(exDescriptionStrings[1]);
		}
		
		window.displayExercise();
	}
	
	/**
	 * Only a graph panel.
	 */
	private void setupExerciseType2(RandomAccessFile raf, boolean readParametersFromFile) throws IOException {
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		
		window.getTopPanel().addGraphButtons(true);
		
		if (readParametersFromFile) {
			readExerciseParameters(raf);
		}
		
		else {
			window.getBottomPanel().setText(exDescriptionStrings[2]);
		}
		
		window.displayExercise();		
	}
	
	/**
	 * Adds a second editable graph panel, stored under NODES2 and EDGES2; no buttons are added for
	 * it.
	 */
	private void setupExerciseType3(RandomAccessFile raf, boolean readParametersFromFile) throws IOException {				
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		
		window.getTopPanel().addGraphButtons(true);
		
		window.getMidPanel().addGraphPanelSecondary();
		window.getMidPanel().getGraphPanelSecondary().init(dimension);
		window.getMidPanel().getGraphPanelSecondary().setModifyable(true);
		
		if (readParametersFromFile) {
			readExerciseParameters(raf);
		}
		
		else {	
			window.getBottomPanel().setText(exDescriptionStrings[3]);
		}
		
		window.displayExercise();
	}
		
	private void setupExerciseType4(RandomAccessFile raf, boolean readParametersFromFile) throws IOException {
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);		
		// Edge addition is restricted for this type; the call comes before addGraphButtons.
		window.getTopPanel().getGraphButtons().restrictEdgeAddition();
		
		window.getTopPanel().addGraphButtons(true);
		
		window.getMidPanel().addDegreeSequencePanel();
		window.getMidPanel().getDegreeSequencePanel().init(dimension);
		window.getMidPanel().getDegreeSequencePanel().setModifyable(true);
		
		window.getTopPanel().addDegreeSequenceButtons(true);
		
		if (readParametersFromFile) {
			readExerciseParameters(raf);
		}
		
		else {
			window.getBottomPanel().setText(exDescriptionStrings[4]);
		}
		
		window.displayExercise();
	}

	private void setupExerciseType5(RandomAccessFile raf, boolean readParametersFromFile) throws IOException {
		window.getMidPanel().addDegreeSequencePanel();
		window.getMidPanel().getDegreeSequencePanel().init(dimension);
		// The sequence is not modifiable here, unlike type 4 where the user edits it and the graph
		// is what gets drawn.
		window.getMidPanel().getDegreeSequencePanel().setModifyable(false);
		
		window.getTopPanel().addDegreeSequenceButtons(false);

		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);

		window.getTopPanel().addGraphButtons(true);

		if (readParametersFromFile) {
			readExerciseParameters(raf);
		}
		
		else {
			window.getBottomPanel().setText(exDescriptionStrings[5]);
		}
		
		window.displayExercise();		
	}
	
	/**
	 * Asks for a type and a vertex limit, then lays out an empty exercise numbered one past the
	 * last stored one. Nothing is written to the file; saveExercise appends the block later.
	 */
	public void addExercise() throws Exception {
		oldPos = raf.getFilePointer();
		JComboBox<String> exerciseTypes;
		int choice;
		
		JPanel optionPanel1 = new JPanel();
		JPanel optionPanel2 = new JPanel();
		
		exerciseTypes = new JComboBox<>(exStrings);
						
		optionPanel1.add(new JLabel("Ülesande tüüp: "));
		optionPanel1.add(exerciseTypes);
		
		final ModifiedTextField sizeField = new ModifiedTextField();
		sizeField.setPreferredSize(new Dimension(100, 25));
		
		optionPanel2.add(new JLabel("Maksimaalne tippude arv graafil/maatriksis/tipujärjendis (kuni 15): "));
		optionPanel2.add(sizeField);
		
		Object[] input = {optionPanel1, optionPanel2};
		
		choice = JOptionPane.showConfirmDialog(null, input, "Ülesande parameetrid", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
		
		if (choice != JOptionPane.OK_OPTION) {
			return;
		}
		
		do {
			// An empty size or one above 15 shows an error and reopens the dialog; the loop ends
			// on a valid size or on cancel.
			if (sizeField.getText().equals("") || Integer.valueOf(sizeField.getText()) > 15) {
				JOptionPane.showMessageDialog(null, "Sisestage sobilik tippude arv (kuni 15).", "Probleem", JOptionPane.ERROR_MESSAGE);
			}
			
			else {
				if (!validateChecksum()) {
					return;
				}
					
				dimension = Integer.valueOf(sizeField.getText());
				// E.g. the label starting with 5 gives '5', and exType becomes 4.
				String typeString = Character.toString(((String) exerciseTypes.getSelectedItem()).charAt(0));
				exType = Integer.valueOf(typeString)-1;
				
				// One past the stored count, which makes saveExercise take its append branch.
				exerciseCounter = exerciseLocations.length+1;
				
				switch (exType) {
					case 0:
						setupExerciseType0(raf, false);
						break;
					case 1:
						setupExerciseType1(raf, false);
						break;
					case 2:
						setupExerciseType2(raf, false);
						break;
					case 3:
						setupExerciseType3(raf, false);
						break;
					case 4:
						setupExerciseType4(raf, false);
						break;
					case 5:
						setupExerciseType5(raf, false);
				}
									
				resetTitle(exerciseCounter);
				return;
			}
			
			choice = JOptionPane.showConfirmDialog(null, input, "Ülesande parameetrid", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);

		} while (choice == JOptionPane.OK_OPTION);
	}
	
	/**
	 * Deletes the block at 0-based index exerciseNumber by shifting the following bytes down and
	 * truncating. Example: offsets {50, 120, 200} in a 300-byte file; index 1 copies the 100 bytes
	 * from 200 to 120 and cuts the file to 220, while index 2 cuts it to 200.
	 */
	public void removeExercise(int exerciseNumber) throws Exception {
		if (!validateChecksum()) {
			return;
		}
		
		long bytesToRemove;
		long fileSize = raf.length();
		
		if (exerciseNumber+1 < exerciseLocations.length) {
			bytesToRemove = exerciseLocations[exerciseNumber+1] - exerciseLocations[exerciseNumber];
			raf.seek(exerciseLocations[exerciseNumber+1]);
			
			// The tail is read fully before writing, since the source and destination ranges can
			// overlap.
			int remainingByteCount = (int) (raf.length()-raf.getFilePointer());
			byte buf[] = new byte[remainingByteCount];
			raf.readFully(buf);
			
			raf.seek(exerciseLocations[exerciseNumber]);
			raf.write(buf);
		}

		else {
			bytesToRemove = fileSize - exerciseLocations[exerciseNumber];
		}
		
		raf.close();
		
		// Append mode keeps the file's contents instead of emptying it, so truncate cuts exactly
		// to the new length; raf is closed first and reopened afterwards.
		FileOutputStream stream = new FileOutputStream(file, true);         
		FileChannel outChan = stream.getChannel();
	    outChan.truncate(fileSize-bytesToRemove);
	    outChan.close();
	    stream.close();
		
	    raf = new RandomAccessFile(file, "rw");
		// Checksum first, then the index: the header must match the new body, and every offset
		// after the removed block has moved.
		writeChecksum();
		readExerciseLocations();
	}
	
	// serializing the current exercise
	private void writeExerciseInfo() throws IOException {
		// Field order matters: TYPE and DIMENSION must come before the end marker. Keys not in
		// Parameters (ERRORS, STATUS, DIMENSION, TYPE) are skipped by readExerciseParameters.
		raf.writeBytes("*GRAPH_EXERCISE*"+NEWLINE);
		raf.writeBytes("ERRORS="+NEWLINE);
		raf.writeBytes("STATUS=0"+NEWLINE);
		raf.writeBytes("DIMENSION="+dimension+NEWLINE);
		raf.writeBytes("TYPE="+exType+NEWLINE);			
		raf.writeBytes("TEXT="+window.getBottomPanel().getText()+NEWLINE);
		
		// NODES and EDGES always come from the primary graph panel, which every setup method
		// creates.
		NodeList nodes = window.getMidPanel().getGraphPanel().getNodes();
		String nodeString = "NODES=";
		
		for (int i=0; i<nodes.getSize(); i++) {
			// Unnamed nodes are renamed #0, #1 and so on in the panel itself, because the edges
			// below are stored by node name only.
			if (nodes.getNode(i).getName().equals("")) {
				nodes.getNode(i).setName("#"+String.valueOf(i));
			}
			
			// Each node is written as name,x,y with ';' between nodes, e.g. A,25,40;B,75,40.
			nodeString += nodes.getNode(i).getName()+",";
			nodeString += nodes.getNode(i).getXPercentage()+",";
			nodeString += nodes.getNode(i).getYPercentage();
			
			if (i<nodes.getSize()-1) {
				nodeString += ";";
			}
		}
		
		EdgeList edges = window.getMidPanel().getGraphPanel().getEdges();
		String edgeString = "EDGES=";
		
		for (int i=0; i<edges.getSize(); i++) {
			// Each edge is written as its two endpoint names, e.g. A,B;B,C.
			edgeString += edges.getEdge(i).getNode1().getName()+",";
			edgeString += edges.getEdge(i).getNode2().getName();
			
			if (i<edges.getSize()-1) {
				edgeString += ";";
			}
		}
		
		raf.writeBytes(nodeString+NEWLINE);
		raf.writeBytes(edgeString+NEWLINE);
		
		if (exType == 0 || exType == 1) {
			MatrixPanel matrix = window.getMidPanel().getMatrixPanel();
			String matrixString = "MATRIX=";
			
			// MATRIX is the node names, then ";", then the i,j pairs holding "1", then ";", then
			// the pairs holding "0". Each index is written as one base-36 character, e.g. 1 and 12
			// give "1c", as importMatrix reads them back.
			if (matrix.getDimension() > 0) {
				// Example: dimension 2 named A,B with 1 at (0,1) and (1,0) gives A,B; then 01,10
				// then ;00,11, so the line is MATRIX=A,B;01,10;00,11.
				for (int i=0; i<matrix.getDimension(); i++) {
					matrixString += matrix.getNodeName(i);
					
					if (i<matrix.getDimension()-1) matrixString += ",";
					else matrixString += ";";
				}
				
				for (int i=0; i<matrix.getDimension(); i++) {
					for (int j=0; j<matrix.getDimension(); j++) {
						if (matrix.getEdge(i, j).equals("1")) {
							matrixString += Character.forDigit(i, Character.MAX_RADIX);
							matrixString += Character.forDigit(j, Character.MAX_RADIX);
							matrixString += ",";
						}
					}
				}
				
				// If there is no 1-pair, the last character is the ';' after the names and it
				// stays, which leaves an empty section between two ';'.
				if ((matrixString.substring(matrixString.length()-1).equals(","))) {
					matrixString = matrixString.substring(0, matrixString.length()-1);
				}
				
				matrixString += ";";
				
				for (int i=0; i<matrix.getDimension(); i++) {
					for (int j=0; j<matrix.getDimension(); j++) {
						if (matrix.getEdge(i, j).equals("0")) {
							matrixString += Character.forDigit(i, Character.MAX_RADIX);
							matrixString += Character.forDigit(j, Character.MAX_RADIX);
							matrixString += ",";
						}
					}
				}
				
				// Drops the final character unconditionally: normally the comma after the last
				// 0-pair, or the ';' just added when no cell holds 0. With dimension 0 only
				// MATRIX= is written, and the reader skips it.
				matrixString = matrixString.substring(0, matrixString.length()-1);
			}
			
			raf.writeBytes(matrixString+NEWLINE);
		}
		
		else {
			if (exType == 3) {
				NodeList nodes2 = window.getMidPanel().getGraphPanelSecondary().getNodes();
				String nodeString2 = "NODES2=";
				
				for (int i=0; i<nodes2.getSize(); i++) {					
					nodeString2 += nodes2.getNode(i).getName()+",";
					nodeString2 += nodes2.getNode(i).getXPercentage()+",";
					nodeString2 += nodes2.getNode(i).getYPercentage();
					
					if (i<nodes2.getSize()-1) {
						nodeString2 += ";";
					}
				}
				
				EdgeList edges2 = window.getMidPanel().getGraphPanelSecondary().getEdges();
				String edgeString2 = "EDGES2=";
				
				for (int i=0; i<edges2.getSize(); i++) {
					edgeString2 += edges2.getEdge(i).getNode1().getName()+",";
					edgeString2 += edges2.getEdge(i).getNode2().getName();
					
					if (i<edges2.getSize()-1) {
						edgeString2 += ";";
					}
				}
				
				raf.writeBytes(nodeString2+NEWLINE);
				raf.writeBytes(edgeString2+NEWLINE);
			}
			
			else {
				// Sequence values are joined by ',' in panel order. Type 2 writes no key beyond
				// NODES and EDGES.
				if (exType == 4 || exType == 5) {
					DegreeSequencePanel sequence = window.getMidPanel().getDegreeSequencePanel();
					String sequenceString = "DEGREE_SEQ=";
					
					for (int i=0; i<sequence.getDimension(); i++) {
						sequenceString += sequence.getElementValue(i);
						
						if (i<sequence.getDimension()-1) sequenceString += ",";
					}
					
					raf.writeBytes(sequenceString+NEWLINE);
				}
			}			
		}
		
		// The end marker closes the block; each reader in this class stops on it.
		raf.writeBytes("*END_OF_EXERCISE*"+NEWLINE);
	}
	
	/**
	 * Writes the exercise on screen back over its block, or appends it when exerciseCounter is
	 * past the stored count, then refreshes the header and the index.
	 */
	public void saveExercise() throws Exception {
		if (!validateChecksum()) {
			return;
		}
		
		oldPos = raf.getFilePointer();
		if (exerciseCounter <= exerciseLocations.length) {
			raf.seek(exerciseLocations[exerciseCounter-1]);
						
			do {
				s = raf.readLine();
			} while (!s.equals("*END_OF_EXERCISE*"));
			
		    // Buffers the bytes after the old block's end marker, so the new block can be written
		    // in place whether it is longer or shorter.
		    int remainingByteCount = (int) (raf.length()-raf.getFilePointer());
		    byte buf[] = new byte[remainingByteCount];
			raf.readFully(buf);		    
		
			raf.seek(exerciseLocations[exerciseCounter-1]);
			writeExerciseInfo();
			long tempLength = raf.getFilePointer();
			raf.close();
			
			FileOutputStream stream = new FileOutputStream(file, true);         
			FileChannel outChan = stream.getChannel();
		    // Cuts off whatever is left of the old block past the new one, then appends the saved
		    // tail. Example: an old block from 120 to 200 in a 300-byte file and a new 95-byte
		    // block: it is written up to 215, the file is truncated to 215, and appending the tail
		    // gives 315 bytes.
		    outChan.truncate(tempLength);
		    outChan.close();
		    stream.close();
		    
		    raf = new RandomAccessFile(file, "rw");
		    raf.seek(raf.length());		    
		    raf.write(buf);
		}
		
		else {
			raf.seek(raf.length());
			writeExerciseInfo();
		}
		
		writeChecksum();
		raf.seek(oldPos);
		// Later blocks move whenever the block length changes, so the index is rebuilt.
		readExerciseLocations();
	}
}
