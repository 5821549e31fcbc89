package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import main.panels.ResultCheckPanel;

/**
 * MenuListener vastutab kasutaja poolt menyyribal tehtud valikuvoimaluste
 * (failid/lahendus/info) eest.
 */
public class MenuListener implements ActionListener {

	final String NEWLINE = System.getProperty("line.separator");
	
	JFileChooser					chooser;
	File								defaultDirectory;
	FileSetup						fileSetup;
	ResultCheckPanel				resultCheck;
	RandomAccessFile				raf;
	
	public MenuListener(FileSetup fileSetup, ResultCheckPanel resultCheck) {
		this.fileSetup = fileSetup;
		this.resultCheck = resultCheck;
		defaultDirectory = new File(System.getProperty("user.dir"));
	}
	
	/**
	 * Meetod failityybi kontrollimiseks teise rea pealkirja jargi: 1 - ylesandekogu,
	 * 2 - lahendusfail, 0 - tundmatu failityyp.
	 */
	private int checkFileType(File f) throws Exception {
		raf = new RandomAccessFile(f, "r");
		raf.seek(0);
		raf.readLine(); // esimene rida on kontrollsumma, see jaetakse vahele
		String s1 = raf.readLine();
		raf.close();
		if("***GRAPH_EXERCISE_LIST***".equals(s1)) // tegu on ylesannete failiga
			return 1;
		else if("***GRAPH_SOLUTION_FILE***".equals(s1)) // tegu on lahendusfailiga
			return 2;
		return 0; // ei ole tuvastatud failityyp
	}
	
	/**
	 * Meetod uue ylesandekogu faili loomiseks vaikimisi parameetritega.
	 */
	private File makeNewExercisesFile(File f) throws Exception {
		
		JCheckBox option1 = new JCheckBox("Ülesandeid saab mitu korda lahendada ");
		option1.setSelected(true);
		JOptionPane.showMessageDialog(
			null, option1, "Ülesandekogu parameetrid", JOptionPane.PLAIN_MESSAGE);
		
		// Creates the file before it is opened. actionPerformed has already refused names that
		// exist, so this never overwrites a file.
		f.createNewFile();
		raf = new RandomAccessFile(f, "rw");
		// esimene rida on kontrollsumma jaoks, see kirjutatakse hiljem yle
		raf.writeBytes("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx" + NEWLINE);
		raf.writeBytes("***GRAPH_EXERCISE_LIST***" + NEWLINE);
		raf.writeBytes("NAME=" + NEWLINE);
		// The checkbox dialog is only informational: its selected state after closing decides
		// MULTISOLVE.
		if(option1.isSelected())
			raf.writeBytes("MULTISOLVE=TRUE" + NEWLINE);
		else
			raf.writeBytes("MULTISOLVE=FALSE" + NEWLINE);
		raf.close();
		
		// kirjutame kontrollsumma
		String digest = fileSetup.getChecksum(f); // genereeri checksum
		raf = new RandomAccessFile(f, "rw");
		raf.seek(0);
		raf.writeBytes("CHECKSUM=" + digest);
		raf.close();
		return f;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		File exercisesFile = null;
		File solutionFile = null;
		
		try {
			String s = ((JMenuItem) e.getSource()).getText();
			
			/**
			 * Failide menyyvalikud
			 */
			if(s.equals("Loo ülesandekogu")) { // tahetakse uut faili luua
				chooser = new JFileChooser(defaultDirectory);
				chooser.setDialogTitle("Salvesta ülesandekogu");
				int ret = chooser.showSaveDialog(null);			
				if(ret == JFileChooser.APPROVE_OPTION) {
					// kontrollin faili nime, et oleks olemas laiend .yk
					if(chooser.getSelectedFile().getName().endsWith(".yk"))
						exercisesFile = chooser.getSelectedFile();
					else // lisan lopu
						exercisesFile = new File(chooser.getSelectedFile().getParentFile(), 
									  chooser.getSelectedFile().getName() + ".yk");
					if(exercisesFile.exists()) {
						JOptionPane.showMessageDialog(null, "Sama nimega fail juba eksisteerib!", "Probleem", JOptionPane.ERROR_MESSAGE);
						return;
					}
					exercisesFile = makeNewExercisesFile(exercisesFile); // teeme ylesandefaili 
					fileSetup.openExercisesFile(exercisesFile);
				}
			} 
			
			else if(s.equals("Ava ülesandekogu")) {
				chooser = new JFileChooser(defaultDirectory);
				chooser.setDialogTitle("Ava ülesandekogu");
				int ret = chooser.showOpenDialog(null);
				if(ret != JFileChooser.APPROVE_OPTION)
					return;
				exercisesFile = chooser.getSelectedFile();
				// faili korrektsuse kontrollid
				if(!exercisesFile.exists()) { // kontrollime faili olemasolu
					JOptionPane.showMessageDialog(null, "Faili ei eksisteeri!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(checkFileType(exercisesFile) != 1) { // kontroll failityybi peale
					JOptionPane.showMessageDialog(null, "Ei ole ülesandekogu!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				fileSetup.openExercisesFile(exercisesFile); // antagu fail setupile
			}
			
			/**
			 * Lahenduse valikud
			 */
			
			else if(s.equals("Kontrolli lahendusfaili")) {
				chooser = new JFileChooser(defaultDirectory);
				chooser.setDialogTitle("Vali lahendusfail");
				int ret = chooser.showOpenDialog(null);
				if(ret != JFileChooser.APPROVE_OPTION)
					return;
				solutionFile = chooser.getSelectedFile();
				if(!solutionFile.exists()) { // kontroll: faili olemasolu
					JOptionPane.showMessageDialog(null, "Faili ei eksisteeri!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Only a type 2 header is passed to the results panel. Type 1 and unknown files
				// get the same error.
				if(checkFileType(solutionFile) == 2) { // kontroll failityybi peale
					resultCheck.displayResults(solutionFile);
				} else {
					JOptionPane.showMessageDialog(null, "Ei ole lahendusfail!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
			}
			
			/**
			 * Info valikud
			 */
			
			else if(s.equals("Välju")) {
				int reply = JOptionPane.showConfirmDialog(null, "Soovite programmist väljuda?", "", JOptionPane.YES_NO_OPTION);
				if(reply == JOptionPane.YES_OPTION)
					System.exit(0);
				return;
			}
			
			else if(s.equals("Kasutusjuhend")) {
				JOptionPane.showMessageDialog(null, 
						"Menüü kaudu saab luua uut või muuta olemasolevat ülesandekogu. Lisaks sellele saab "
						+ "kontrollida lahendusfaile.\n"
						+ "Graafi joonistamisel saab tippude nimesid muuta ja tippe liigutada tipulisamisrežiimis.", 
				"Kasutusjuhend", JOptionPane.INFORMATION_MESSAGE);
			}
			
			else if(s.equals("Programmist")) {
				JOptionPane.showMessageDialog(null, "Looja: K. Mets", "Programmist", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch(Exception ex) {
			// An exception from any branch, such as file I/O or header parsing, ends the action here.
			JOptionPane.showMessageDialog(null, "Tegevus ebaõnnestus!", "Probleem", JOptionPane.ERROR_MESSAGE);
		}
	}

}
