/*
 * Builds the main frame as three screens stacked in one CardLayout panel: the exercise editor, the
 * exercise list and the result check. The display methods switch between these screens, and a menu
 * bar sends every item to one shared MenuListener. The constructor hands the same one-element mode
 * array to MidPanel and TopPanel, so a graph-editing mode chosen in one is seen by the other. Mode
 * 1 is node adding. reset puts the editor back to its starting state, mode included, before new
 * content is shown.
 */
package main;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import main.panels.BottomPanel;
import main.panels.ExerciseListPanel;
import main.panels.MidPanel;
import main.panels.ResultCheckPanel;
import main.panels.TopPanel;

public class Window extends JFrame {

	private static final long serialVersionUID = 2702944943229273842L;
	
	// raami kohta
	final int DEFAULT_WIDTH = 1200;
	final int DEFAULT_HEIGHT = 660;
	
	// graafi muutmise režiim
	// 1 tipu lisamine
	// 2 kaare lisamine
	// 3 tipu kustutamine
	// 4 kaare kustutamine
	int[] mode = {1};
	
	// paigutaja, mis markeri järgi õiget paneeli kuvab
	CardLayout cardLayout = new CardLayout();
	// paneel, mis seda paigutust kasutab
	JPanel cardPanel = new JPanel();
	
	// paneel, kus hakkavad graafid asuma
	JPanel exerciseMake;
	JScrollPane exerciseListScrollPane;
	JScrollPane resultCheckScrollPane;
	ExerciseListPanel exerciseList;
	ResultCheckPanel resultCheck;
	MidPanel midPanel;
	TopPanel topPanel;
	BottomPanel bottomPanel;
	
	FileSetup fileSetup;
	
		/**
		 * Order matters here. MidPanel is built first because TopPanel takes its matrix and
		 * degree-sequence panels, and FileSetup must exist before BottomPanel and
		 * ExerciseListPanel receive it. Every panel and scroll pane must exist before windowSetup
		 * adds them to the card panel.
		 */
		public Window() {
			midPanel = new MidPanel(mode);
			topPanel = new TopPanel(mode, midPanel.getMatrixPanel(), midPanel.getDegreeSequencePanel());
			fileSetup = new FileSetup(this);
			bottomPanel = new BottomPanel(this, fileSetup);
			exerciseList = new ExerciseListPanel(fileSetup, this);
			resultCheck = new ResultCheckPanel(this);
			
			exerciseMake = new JPanel();
			exerciseListScrollPane = new JScrollPane(exerciseList);
			exerciseListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			resultCheckScrollPane = new JScrollPane(resultCheck);
			resultCheckScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
					
			windowSetup();
			
			menuSetup();
					
		}
	
	// raami parameetrid jms
	private void windowSetup() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		resetTitle();
		setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		setMinimumSize(new Dimension(950, 550));
		setLocationRelativeTo(null);
		
		cardPanel.setLayout(cardLayout);
		// ülesannete koostamise paneel
		exerciseSolvePanelSetup();
		
		// The keys 1, 2 and 3 are the names the display methods pass to cardLayout.show. The first
		// card added, the editor, is the one CardLayout shows at start.
		cardPanel.add(exerciseMake, "1");
		cardPanel.add(exerciseListScrollPane, "2");
		cardPanel.add(resultCheckScrollPane, "3");
		
		add(cardPanel);
		
		// UIManager defaults are read when option panes and file choosers are built, so these
		// Estonian button labels apply to every such dialog created after this call.
		localization();
		
	}
	
	private void menuSetup() {
		// One listener instance receives the events of all six menu items.
		MenuListener menuListener = new MenuListener(fileSetup, resultCheck);
		JMenuBar menubar = new JMenuBar();
		
		JMenu fileMenu = new JMenu("Fail");
		menubar.add(fileMenu);
		
		JMenuItem m_openNew = new JMenuItem("Loo ülesandekogu");
		JMenuItem m_openExisting = new JMenuItem("Ava ülesandekogu");
		JMenuItem m_check = new JMenuItem("Kontrolli lahendusfaili");
		JMenuItem m_exit = new JMenuItem("Välju");
		
		m_openNew.addActionListener(menuListener);
		m_openExisting.addActionListener(menuListener);
		m_exit.addActionListener(menuListener);
		m_check.addActionListener(menuListener);
		
		fileMenu.add(m_openNew);
		fileMenu.add(m_openExisting);
		fileMenu.add(m_check);
		fileMenu.add(m_exit);
		
		JMenu helpMenu = new JMenu("Abi");
		menubar.add(helpMenu);
		
		JMenuItem m_help= new JMenuItem("Kasutusjuhend");
		JMenuItem m_about = new JMenuItem("Programmist");
		
		m_help.addActionListener(menuListener);
		m_about.addActionListener(menuListener);
		
		helpMenu.add(m_help);
		helpMenu.add(m_about);
		
		setJMenuBar(menubar);
	}
	
	// dialoogide nuppude eestistamine
	private void localization() {
		
		UIManager.put("OptionPane.yesButtonText", "Jah");
		UIManager.put("OptionPane.noButtonText", "Ei");
		UIManager.put("OptionPane.cancelButtonText", "Katkesta");
		UIManager.put("FileChooser.cancelButtonText", "Katkesta");
		UIManager.put("FileChooser.saveButtonText", "Salvesta");
		UIManager.put("FileChooser.openButtonText", "Ava");
	}
	
	
	// kolme paneeli kokkupanek
	private void exerciseSolvePanelSetup () {
		// With traversal keys off, Tab and Shift+Tab reach this panel as ordinary key events
		// instead of moving focus to the next component.
		exerciseMake.setFocusTraversalKeysEnabled(false);
		exerciseMake.setLayout(new BorderLayout());
		
		// The graph editor fills the centre, with the mode buttons above it and the bottom panel
		// below.
		exerciseMake.add(midPanel, BorderLayout.CENTER);
		exerciseMake.add(topPanel, BorderLayout.NORTH);
		exerciseMake.add(bottomPanel, BorderLayout.SOUTH);
		
	}
	
	public void displayExercise() {
		cardLayout.show(cardPanel, "1");
		bottomPanel.resetSaved();
		// revalidate after switching cards so the newly shown card is laid out at its current
		// size.
		cardPanel.revalidate();
	}
	
	public void displayExerciseList() {
		
		fileSetup.resetTitle(0);
		cardLayout.show(cardPanel, "2");
		cardPanel.revalidate();
	}
	
	public void displayResultCheck() {
		resetTitle();
		cardLayout.show(cardPanel, "3");
		cardPanel.revalidate();
	}
	
	
	/**
	 * Sets mode back to 1 and removes the child components of the mid and top panels. It then
	 * calls each sub-panel's own reset and clears the bottom text; repaint redraws the frame.
	 */
	public void reset() {
		// et asjad peale avamist ikka õieti käituks
		mode[0] = 1;
		getMidPanel().removeAll();
		getTopPanel().removeAll();
		getMidPanel().getGraphPanel().reset();
		getMidPanel().getGraphPanelSecondary().reset();
		getMidPanel().getMatrixPanel().reset();
		getMidPanel().getDegreeSequencePanel().reset();
		// This makes the edge add and delete buttons allowed again after a restriction.
		getTopPanel().getGraphButtons().reset();
		getBottomPanel().setText("");
		repaint();
	}
	
	public void resetTitle() {
		setTitle("Graafiülesannete koostaja");
	}
	
	public ExerciseListPanel getExerciseList() {
		return exerciseList;
	}
	
	public MidPanel getMidPanel() {
		return midPanel;
	}
	
	public TopPanel getTopPanel() {
		return topPanel;
	}
	
	public BottomPanel getBottomPanel() {
		return bottomPanel;
	}
	
	public FileSetup getFileSetup() {
		return fileSetup;
	}
	
	
	public void displayWindow() {
		setVisible(true);
	}

}
