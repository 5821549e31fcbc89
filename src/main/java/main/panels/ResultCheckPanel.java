/*
 * Reads a saved answer file and turns it into a results view: a header row with the student's
 * name, the file name and whether the file's checksum matches the one stored in it, and below it
 * three side-by-side tables of exercises, solution attempts and error messages. displayResults
 * clears the view with reset and scans the file several times through a RandomAccessFile. It then
 * splits each exercise's error line into per-attempt code lists, pads the three columns so their
 * rows line up, and asks the window to show the panel. convertError turns each short code into the
 * text shown in the error column.
 */
package main.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import main.Window;

/**
 * Klass, mis genereerib vastusefaili sisust tulemuste vaate.
 */

public class ResultCheckPanel extends JPanel {
	
	private static final long serialVersionUID = 4879104420977611934L;
	Window window;
	/**
	 * Three bordered holders for the exercise, attempt and error tables, in that column order;
	 * displayResults adds one table to each and reset empties them.
	 */
	JPanel[] tablePanels;
	JLabel nameLabel;
	JLabel fileLabel;
	JLabel checksumLabel;
	/**
	 * Shared constraints reused for all three grid cells; only gridx and weightx change between
	 * adds.
	 */
	GridBagConstraints c;
	/**
	 * Opened afresh on each displayResults call and closed before the tables are built.
	 */
	RandomAccessFile raf;
	
	public ResultCheckPanel(Window w) {
		this.window = w;
		tablePanels = new JPanel[3];
		nameLabel = new JLabel();
		fileLabel = new JLabel();
		checksumLabel = new JLabel();

		nameLabel.setBackground(Color.GRAY);
		fileLabel.setBackground(Color.GRAY);
		// Only the checksum label is opaque, so only its background colour (gray, green or red) is
		// painted; the gray set on the other two labels does not show.
		checksumLabel.setOpaque(true);
		nameLabel.setHorizontalAlignment(JLabel.CENTER);
		fileLabel.setHorizontalAlignment(JLabel.CENTER);
		checksumLabel.setHorizontalAlignment(JLabel.CENTER);
		nameLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.BLACK));
		fileLabel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, Color.BLACK));
		checksumLabel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.BLACK));

		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.PAGE_START;
	    
	    // Ülemine paneel, mille sisse lähevad nimi, lahendusfaili nimi ja kontrollsumma
	    JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1,3));
		topPanel.add(nameLabel);
		topPanel.add(fileLabel);
		topPanel.add(checksumLabel);
		// A width of 0 is harmless because BorderLayout stretches the NORTH component across the
		// panel; only the 50-pixel height takes effect.
		topPanel.setPreferredSize(new Dimension(0, 50));
		
		// Alumine paneel, mille sisse lähevad harjutuste infod (tabelina)
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		// Teeme kolm paneeli
		for (int i = 0; i < tablePanels.length; i++) {
			JPanel tablePanel = new JPanel(new GridLayout());
			tablePanel.setBorder(BorderFactory.createLineBorder(Color.black));
			tablePanels[i] = tablePanel;
		}
		// With fill HORIZONTAL and anchor PAGE_START, weighty 1.0 keeps the tables at the top of
		// their cells. The first two columns get weightx 0.1 each and the error column 0.8, so
		// most spare width goes to the messages.
		c.weighty = 1.0;
		c.weightx = 0.1;
		c.gridx = 0;
		c.gridy = 0;
		mainPanel.add(tablePanels[0], c);
		c.gridx = 1;
		mainPanel.add(tablePanels[1], c);
		c.weightx = 0.8;
		c.gridx = 2;
		mainPanel.add(tablePanels[2], c);
		
		setLayout(new BorderLayout());	
		add(topPanel, BorderLayout.NORTH);
		add(mainPanel, BorderLayout.CENTER);
	}
	
	// Teeb tabelis esinevate programmisisestesete vigadega loetava stringi
	private String convertError(String code) {
		// Codes that match no case return the empty string. Several codes share one message, for
		// example e32 and e33, or e00, e30 and e41.
		String e = "";
		
		switch(code) {
			case "e00":
				e += "Viga: Vale tippude arv graafil!"; break;
			case "e01":
				e += "Viga: Graafi tippude nimed ei ühti maatriksi rea/veeru nimedega!"; break;
			case "e02":
				e += "Viga: Graafil on liigne kaar!"; break;
			case "e03":
				e += "Viga: Graafilt on puudu kaar!"; break;
			case "e04":
				e += "Viga: Kaared graafil on valesti!"; break;
			case "e10":
				e += "Viga: Vale maatriksi järk!"; break;
			case "e11":
				e += "Viga: Maatriksi rea/veeru nimed ei ühti graafi tipunimedega!"; break;
			case "e12":
				e += "Viga: Maatriksis on liigne \"kaar\"!"; break;
			case "e13":
				e += "Viga: Maatriksist on puudu \"kaar\"!"; break;
			case "e14":
				e += "Viga: Viga maatriksi lahtrites!"; break;
			case "e20":
				e += "Viga: Vale vastus!"; break;
			case "e30":
				e += "Viga: Vale tippude arv graafil!"; break;
			case "e31":
				e += "Viga: Graafide tippude nimed ei ühti!"; break;
			case "e32":
				e += "Viga: Graafi kaared on valesti!"; break;
			case "e33":
				e += "Viga: Graafi kaared on valesti!"; break;
			case "e40":
				e += "Viga: On joonistatav!"; break;
			case "e41":
				e += "Viga: Vale tippude arv graafil!"; break;	
			case "e42":
				e += "Viga: Joonistatud graafil on teistsugune tipuastmejärjend!"; break;
			case "e50":
				e += "Viga: Vale lahtrite arv tipuastmejärjendis!"; break;
			case "e51":
				e += "Viga: Viga tipujärjendis!"; break;
				
			case "s00":
				e += "Süntaksiviga: Mõni graafi tipp on nimetamata."; break;
			case "s01":
				e += "Süntaksiviga: Korduv tipunimi graafil."; break;
			case "s10":
				e += "Süntaksiviga: Mõni maatriksi rida/veerg on nimetamata."; break;
			case "s11":
				e += "Süntaksiviga: Korduv rea/veeru nimi maatriksis."; break;
			case "s12":
				e += "Süntaksiviga: Mõni maatriksi lahter on tühi."; break;
			case "s30":
				e += "Süntaksiviga: Mõni tipp graafil on nimetamata."; break;
			case "s31":
				e += "Süntaksiviga: Korduv tipunimi graafil."; break;
			case "s40":
				e += "Süntaksiviga: Korduv tipunimi graafil."; break;
			case "s50":
				e += "Süntaksiviga: Mõni tipuastmejärjendi lahter on tühi!"; break;
			case "s51":
				e += "Süntaksiviga: Tipuastmejärjend ei ole mittekasvav!"; break;
		}
		return e;
	}
	
	// Meetod vaate genereerimiseks.
	public void displayResults(File file) throws Exception {	
		// Clearing first matters because tables are added to the holders, not swapped in, so
		// without it a second call would stack a new table beside the old one.
		reset();
		raf = new RandomAccessFile(file, "r");
		raf.seek(0);
		String s = raf.readLine();
		String[] parts = s.split("=");
		// The first line is taken as the stored checksum whatever its key; only the text after '='
		// is used.
		String checksum = parts[1];
		// Loeme faili, kuni leiame NAME rea
		while (!parts[0].equals("NAME")) {
			s = raf.readLine();
			parts = s.split("=");
		}
		String name = parts[1];
		
		// Teeme muutujad harjutuste vearidade ja staatuste salvestamiseks
		raf.seek(0);
		// Each *GRAPH_EXERCISE* marker line counts one exercise, and that count sizes the error
		// and status arrays filled in the next pass.
		int exerciseCounter = 0;
		do {
			s = raf.readLine();
			if (s.equals("*GRAPH_EXERCISE*"))
				exerciseCounter++;
		}
		while (raf.getFilePointer() < raf.length());
		
		raf.seek(0);
		String[] errorLines = new String[exerciseCounter];
		int[] statuses = new int[exerciseCounter];
		int errorIndex = 0;
		int statusIndex = 0;
		// ERRORS and STATUS lines are tied to exercises only by the order in which they appear in
		// the file.
		do {
			s = raf.readLine();
			parts = s.split("=");
			if (parts[0].equals("ERRORS")) {
				// An ERRORS line with nothing after '=' splits into a single part, so that
				// exercise gets an empty error line and later no attempts.
				if (parts.length == 2)
					errorLines[errorIndex] = parts[1];
				else
					errorLines[errorIndex] = "";
				errorIndex++;
			}
			else if (parts[0].equals("STATUS")) {
				statuses[statusIndex] = Integer.valueOf(parts[1]);
				statusIndex++;
			}
		}
		while (raf.getFilePointer() < raf.length());
		
		raf.close();
		
		nameLabel.setText("Nimi: " + name);
		fileLabel.setText("Lahendusfail: " + file.getName());
		
		// The checksum is recomputed over the file through the window's file setup and compared as
		// a string with the stored value.
		String digest = window.getFileSetup().getChecksum(file);
		if (digest.equals(checksum)) {
			checksumLabel.setText("Kontrollsumma: OK");
			checksumLabel.setBackground(new Color(0, 100, 0)); // tume roheline
		}
		else {
			checksumLabel.setText("Kontrollsumma: Vale");
			checksumLabel.setBackground(new Color(139, 0, 0)); // tume punane
		}
		
		
		// Teeme kolmemõõtmelise massiivi errors, milles on esimesel tasandil erinevad harjutused,
		// teisel tasandil erinevad lahendused ('/' märgiga eraldatud) ning kolmandal tasandil
		// veakoodid. '+' märgib õiget lahendust.
		String[][][] errors = new String[exerciseCounter][][];
		ArrayList<ArrayList<Integer>> successfulSessions = new ArrayList<>();
		
		errorIndex = 0;
		for(String errLine : errorLines) {
			ArrayList<ArrayList<String>> tempDoubleArray = new ArrayList<>();
			ArrayList<String> tempArray = null;
			ArrayList<Integer> tempSessionArray = new ArrayList<>();
			int sessionCounter = 0;
			// Paneme saadud errLine iga vea omaette
			for(int charIndex = 0; charIndex < errLine.length(); charIndex++) {
				if (errLine.charAt(charIndex) == '/') {
					tempArray = new ArrayList<>();
					tempDoubleArray.add(tempArray);
					sessionCounter++;
				}
				else if (errLine.charAt(charIndex) == 'e' || errLine.charAt(charIndex) == 's') {
					tempArray.add(errLine.substring(charIndex, charIndex + 3));
				}
				else if (errLine.charAt(charIndex) == '+') {
					tempSessionArray.add(sessionCounter);
				}
			}
			
			// Paneme saadud tulemuse errors-sse
			errors[errorIndex] = new String[tempDoubleArray.size()][];
			for (int group = 0; group < errors[errorIndex].length; group++) {
				errors[errorIndex][group] = new String[tempDoubleArray.get(group).size()];
				for(int j = 0; j < tempDoubleArray.get(group).size(); j++)
					errors[errorIndex][group][j] = tempDoubleArray.get(group).get(j);
			}
			
			successfulSessions.add(tempSessionArray);
			errorIndex++;
		}
		
		// Teeme nüüd errors põhjal listid, et seal sees käia ja tekitada parajalt tühje lahtreid
		// tabelisse.
		ArrayList<String> exerciseList = new ArrayList<>();
		ArrayList<String> sessionList = new ArrayList<>();
		ArrayList<String> errorList = new ArrayList<>();
		for (int i = 0; i < errors.length; i++) {
			if (statuses[i] == 0)
				exerciseList.add(" Ülesanne " + (i + 1) + " - lahendamata");
			else if(statuses[i] == 1)
				exerciseList.add(" Ülesanne " + (i + 1) + " - valesti");
			else if (statuses[i] == 2)
				exerciseList.add(" Ülesanne " + (i + 1) + " - õigesti");
			
			// An exercise with no attempts still gets one " -" row in the attempt and error
			// columns.
			if (errors[i].length == 0) {
				sessionList.add(" -");
				errorList.add(" -");
			}
			// Each attempt fills max(n, 1) rows in every column, n being its error count, which
			// keeps the three tables aligned. The first row holds the attempt name and the
			// exercise label (or a blank for later attempts), and the other n-1 rows are blanks.
			// In the example, attempt 1 takes two rows with two messages and attempt 2 takes one
			// row, "Lahendus 2 (+)" beside " -".
			for (int j = 0; j < errors[i].length; j++) {
				// Teeme sessionListsse reale ühe sessiooni esmase kande ehk Lahendus #
				String sessionName = " Lahendus " + (j + 1);
				// Siia salvestame alguse, kust edasi vigade stringi listile lisame sellesse 
				// sessiooni vead
				int currentSessionStart = errorList.size();
				
				// Kontrollime kas see lahendus oli õige
				if (successfulSessions.get(i).contains(j + 1))
					sessionName += " (+)";
				// The " (+)" mark comes from the '+' marker's 1-based attempt number, hence the j
				// + 1 check.
				sessionList.add(sessionName);
				
				// Kui on teine lahendus, siis tabelisse - taas - tühja lahtri, et ainult
				// ühe lahenduse veaderida kõrval ainult ühe lahenduse nimi rippuks.
				if (j > 0)
					exerciseList.add("");
				
				// Lisame vigade listi (errorList) praeguse lahenduse veareale " -", kui errors
				// selle lahenduse jaoks on tühi (ehk vigu tuvastatud ei olnud)
				if (errors[i][j].length == 0) {
					errorList.add(" -");
				}
				// Mitme vea korral teeme teistesse tabelitesse tühjad lahtrid, et read ühtiksid
				if (errors[i][j].length > 1) {
					for (int x = 0; x < errors[i][j].length - 1; x++) {
						sessionList.add("");
						exerciseList.add("");
					}
				}
				
				for (int k = 0; k < errors[i][j].length; k++) {
					// Teeme veakoodist loetava veastringi.
					String errorString = convertError(errors[i][j][k]);
					
					// Loeme kokku, mitu korda see viga selles sessioonis juba esines
					int numberOfErrorInstances = 1;
					// Counts earlier messages of this attempt that contain the same text, suffixed
					// ones included, so a code repeated three times shows plain, then " (2)", then
					// " (3)". Codes with identical messages count together. The scan starts at
					// currentSessionStart, which was taken before this attempt's rows were added,
					// so earlier attempts are not counted.
					for (int y = currentSessionStart; y < errorList.size(); y++) {
						if(errorList.get(y).contains(errorString))
							numberOfErrorInstances++;
					}
					
					// Korduva vea korral lisatakse selle esinemise järjekorranumber.
					if (numberOfErrorInstances > 1)
						errorString += " (" + numberOfErrorInstances + ")";
					
					errorList.add(errorString);
				}
			}
		}
		
		// Näitame tabelites
		
		Object[][] exerciseData = new Object[exerciseList.size()][1];
		Object[][] sessionData = new Object[sessionList.size()][1];
		Object[][] errorData = new Object[errorList.size()][1];
		for (int i = 0; i < exerciseData.length; i++)
			exerciseData[i][0] = exerciseList.get(i);
		for (int i = 0; i < sessionData.length; i++)
			sessionData[i][0] = sessionList.get(i);
		for (int i = 0; i < errorData.length; i++)
			errorData[i][0] = errorList.get(i);
		JTable table1 = new JTable(exerciseData, new String[]{""});
		JTable table2 = new JTable(sessionData, new String[]{""});
		JTable table3 = new JTable(errorData, new String[]{""});
		// Disabled tables ignore clicks, so cells cannot be selected or edited.
		table1.setEnabled(false);
		table2.setEnabled(false);
		table3.setEnabled(false);
		tablePanels[0].add(table1);
		tablePanels[1].add(table2);
		tablePanels[2].add(table3);
		
		// Näitame vaadet ekraanil
		this.window.displayResultCheck();
	}
	
	// Tühjendame vaate
	public void reset() {
		// This also works before any display, since every component it touches is created in the
		// constructor.
		for(JPanel tablePanel : tablePanels) {
			tablePanel.removeAll();
		}
		nameLabel.setText("");
		fileLabel.setText("");
		checksumLabel.setText("");
		checksumLabel.setBackground(Color.GRAY);
	}

}
