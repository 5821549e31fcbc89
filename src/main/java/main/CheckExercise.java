package main;

import javax.swing.JOptionPane;

import main.degree.DegreeSequencePanel;
import main.graph.GraphDrawPanel;
import main.graph.Node;
import main.matrix.MatrixPanel;

public class CheckExercise {

	Window						window;
	GraphDrawPanel			graphPanel;
	GraphDrawPanel			graphPanelSecondary;
	MatrixPanel				matrixPanel;
	DegreeSequencePanel	degreePanel;
	
	public CheckExercise(Window w) {
		window = w;
		graphPanel = window.getMidPanel().getGraphPanel();
		graphPanelSecondary = window.getMidPanel().getGraphPanelSecondary();
		matrixPanel = window.getMidPanel().getMatrixPanel();
		degreePanel = window.getMidPanel().getDegreeSequencePanel();
	}
	
	/**
	 * Runs on a sequence with an odd sum or one that passes Erdős–Gallai for every k, and returns
	 * true without asking. Only a failed Erdős–Gallai inequality brings up the confirm dialog. The
	 * check assumes dSeq is already non-increasing, which checkExerciseType4 enforces before
	 * calling here. An empty array has sum 0 and no k to test, so it returns true.
	 */
	public boolean degreeSequenceDifficultyCheck(int[] dSeq) {
		int sum = 0;
		for(int i=0; i<dSeq.length; i++)
			sum += dSeq[i];
		// An odd sum is saved without asking. By the handshake lemma no graph has that sequence,
		// so this counts as an accepted exercise.
		if(sum%2 != 0) // kui tipuastmejarjendi elementide summa on paaritu
			return true;
		
		for(int k=1; k<=dSeq.length; k++) {
			int n = dSeq.length;
			int leftSum = 0;
			for(int i=1; i<=k; i++)
				leftSum += dSeq[i-1];
			// Right side of Erdős–Gallai for this k is k(k-1) plus the sum of min(k, d_i) over the
			// rest. For [3,3,1,1] and k=1 the left side is 3 and the right side is 0+1+1+1=3,
			// which passes. For k=2 the left side is 6 and the right side is 2+1+1=4, which fails.
			int rightSum = k*(k-1);
			for(int i=k+1; i<=n; i++)
				rightSum += Math.min(k, dSeq[i-1]);
			if(leftSum > rightSum) { // jarjend ei rahuldanud Erdos-Gallai tingimust
				int reply = JOptionPane.showConfirmDialog(null, 
						"Tegu on keerukama ülesandega, kus tipuastmejärjendi elementide summa on paarisarv,\n"
					 + "kuid graafi joonistada ei saa. Kas soovite selle siiski salvestada?", "Hoiatus", JOptionPane.YES_NO_OPTION);	
				// NO or closing the dialog returns false, and check() then reports failure.
				if(reply == JOptionPane.YES_OPTION) // tahetakse siiski salvestada
					return true;
				else
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Dispatches on the exercise type stored in FileSetup. A type outside 0..5 matches no case and
	 * passes unchecked. Each checker shows its own alert before returning false, so callers need
	 * not show a message.
	 */
	public boolean check() {
		int type = window.getFileSetup().getExerciseType();

		switch(type) {
			case 0 :
				if(!checkExerciseType0())
					return false;
				break;
			case 1 :
				if(!checkExerciseType1())
					return false;
				break;
			case 2 :
				if(!checkExerciseType2())
					return false;
				break;
			case 3 :
				if(!checkExerciseType3())
					return false;
				break;
			case 4 :
				if(!checkExerciseType4())
					return false;
				break;
			case 5 :
				if(!checkExerciseType5())
					return false;
				break;
		}
		return true;
	}
	
	private void displayAlert(String s) {
		JOptionPane.showMessageDialog(null, s, "Viga", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Type 0 requires a complete matrix: non-empty, zero diagonal, symmetric, named, no blank
	 * cells and unique names. The graph may have fewer nodes than the matrix, but each graph node
	 * name must appear in it and each graph edge must be marked "1".
	 */
	private boolean checkExerciseType0() { // tyhi maatriksi lahendus

		/**
		 * Lahendusmaatriksi joonistamise kontrollid
		 */
		// kontroll, kas joonistatud maatriks on tyhi
		if(matrixPanel.getDimension() == 0) {
			displayAlert("Maatriks on tühi.");
			return false;
		}
		// kontroll, kas kik diagonaalelemendid on nullid
		for(int i=0; i<matrixPanel.getDimension(); i++)
			if(!matrixPanel.getEdge(i, i).equals("0")) {
				displayAlert("Maatriksi peadiagonaalil ei ole igas lahtris \"0\".");
				return false;
			}
		// kontroll, kas maatriks on yleval poolest "peegelsyne" alumise kylje suhtes
		for(int i=0; i<matrixPanel.getDimension(); i++)
			for(int j=0; j<matrixPanel.getDimension(); j++) 
				if(!matrixPanel.getEdge(i, j).equals(matrixPanel.getEdge(j, i))) {
					displayAlert("Maatriks pole sümmeetriline.");
					return false;
				}
		// kontroll, kas rea/veeru nimed on koikide tippude kohta olemas
		for(int i=0; i<matrixPanel.getDimension(); i++)
			if(matrixPanel.getNodeName(i).equals("")) {
				displayAlert("Mõni rea/veeru nimi maatriksist on puudu.");
				return false;
			}
		// kontroll, kas kik mittediagonaalelemendid on olemas
		for (int i=0; i<matrixPanel.getDimension(); i++)
			for (int j=0; j<matrixPanel.getDimension(); j++) {
				 if (matrixPanel.getEdge(i, j).equals("")) {
					 displayAlert("Mõni lahter maatriksis on tühi.");
					 return false;
				 }
			}
		// kontroll, ega ei ole korduvaid tipunimesi maatriksil
		for(int i=0; i<matrixPanel.getDimension(); i++) {
			String m1 = matrixPanel.getNodeName(i);
			for(int j=0; j<matrixPanel.getDimension(); j++) {
				String m2 = matrixPanel.getNodeName(j);
				if(m1.equals(m2) && j!=i) {
					displayAlert("Korduv rea/veeru nimi maatriksis.");
					return false;
				}
			}
		}
		
		/**
		 * Lahendusmaatriksi ekvivalentsiga graafi joonistamise kontrollid
		 */
		// kontroll, kas graafi igal tipul on nimi
		for(int i=0; i<graphPanel.getNodes().getSize(); i++)
			if(graphPanel.getNodes().getNode(i).getName() == "") {
				displayAlert("Mõni tipp graafil on nimetamata. Tippu saab nimetada tipu lisamise režiimis "
						     + "sellele klõpsates ja seejärel tähte vajutades.");
				return false;
			}
		// kontroll, kas tippude arv graafil ei ole suurem kui maatriksi dimensioon
		if(graphPanel.getNodes().getSize() > matrixPanel.getDimension()) {
			displayAlert("Graafi tippude arv on suurem kui maatriksi järk.");
			return false;
		}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi graafil.");
						return false;
					}
				}
			}
		}
		// kontroll, kas tippude nimed graafil on ka maatriksis
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) { // iga tipu kohta
			String graphNodeName = graphPanel.getNodes().getNode(i).getName();
			boolean exists = false;
			// kaib labi maatriksi rea/veeru nimed ja otsib uhte graafi tippude nimedest
			for(int j=0; j<matrixPanel.getDimension(); j++) { 
				if(matrixPanel.getNodeName(j).equals(graphNodeName))
					exists = true;
			}
			if(!exists) {
				displayAlert("Graafi tipunimed ei ühti maatriksi rea/veeru nimedega.");
				return false;
			}
		}
		
		// kontroll, kas iga kaare, mis graafil on, kuskil maatriksis samuti markimised on
		for (int i=0; i<graphPanel.getNodes().getSize(); i++) { 
			Node n1 = graphPanel.getNodes().getNode(i);
			for (int j=0; j<graphPanel.getNodes().getSize(); j++) {
				Node n2 = graphPanel.getNodes().getNode(j);
				if (graphPanel.getEdges().areConnected(n1, n2)) { // otsitakse kaari graafil
					// Both default to 0. The else-if also leaves matrixNode2 at 0 when n1 and n2
					// share a name, but duplicate graph names are already rejected above.
					int matrixNode1 = 0; // nodei 1 jarjekorranumber maatriksis
					int matrixNode2 = 0; // nodei 2 jarjekorranumber maatriksis
					for (int k=0; k<matrixPanel.getDimension(); k++) { // otsitakse matrixnode1 ja matrixnode2
						if (matrixPanel.getNodeName(k).equals(n1.getName())) {
							matrixNode1 = k;
						} else if (matrixPanel.getNodeName(k).equals(n2.getName())) {
							matrixNode2 = k;
						}
					}
					if (!matrixPanel.getEdge(matrixNode1, matrixNode2).equals("1")) {
						displayAlert("Graafil on kaar, mis maatriksis on märkimata.");
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Type 1 mirrors type 0 with the roles swapped. The graph must be complete and uniquely named,
	 * while the matrix may be partly filled, so empty cells are tolerated. Every name in the
	 * matrix must be a graph node, and every "1" must be a graph edge.
	 */
	private boolean checkExerciseType1() { // tyhi graafi lahendus

		/**
		 * Lahendusgraafi joonistamise kontrollid
		 */
		// kontroll, kas joonistatud graaf on tyhi
		if(graphPanel.getNodes().getSize() == 0) {
			displayAlert("Graaf on tühi.");
			return false;
		}
		// kontroll, kas iga graafi tipp on nimega
		for(int i=0; i<graphPanel.getNodes().getSize(); i++)
			if(graphPanel.getNodes().getNode(i).getName() == "") {
				displayAlert("Mõni tipp graafil on nimetamata. Tippu saab nimetada tipu lisamise režiimis "
					     + "sellele klõpsates ja seejärel tähte vajutades.");
				return false;
			}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi graafil.");
						return false;
					}
				}
			}
		}
		
		/**
		 * Lahendusgraafi ekvivalentsiks maatriksi joonistamise kontrollid
		 */
		// kontroll, kas rea/veeru nimed on koikide tippude kohta olemas
		for(int i=0; i<matrixPanel.getDimension(); i++)
			if(matrixPanel.getNodeName(i).equals("")) {
				displayAlert("Mõni rea/veeru nimi maatriksist on puudu.");
				return false;
			}
		// kontroll, kas tipunimede vahel olevate maatriksi elementide arv ei ole suurem kui tippude arv graafil
		if(matrixPanel.getDimension() > graphPanel.getNodes().getSize()) {
			displayAlert("Maatriksi järk on suurem kui graafi tippude arv.");
			return false;
		}
		// kontroll, ega ei ole korduvaid tipunimesi maatriksil
		for(int i=0; i<matrixPanel.getDimension(); i++) {
			String m1 = matrixPanel.getNodeName(i);
			for(int j=0; j<matrixPanel.getDimension(); j++) {
				String m2 = matrixPanel.getNodeName(j);
				if(m1.equals(m2) && j != i) {
					displayAlert("Korduv rea/veeru nimi maatriksis.");
					return false;
				}
			}
		}
		// kontroll graafi nimede kohta maatriksis
		for(int i=0; i<matrixPanel.getDimension(); i++) {
			String matrixName = matrixPanel.getNodeName(i);
			if(graphPanel.getNodes().getNode(matrixName) == null) {
				displayAlert("Maatriksi rea/veeru nimed ei ühti graafi tipunimedega.");
				return false;
			}
		}
		// kontroll, kas kik diagonaalelemendid on nullid
		for(int i=0; i<matrixPanel.getDimension(); i++)
			if(matrixPanel.getEdge(i, i).equals("1")) {
				displayAlert("Maatriksi peadiagonaalil ei ole igas mittetühjas lahtris \"0\".");
				return false;
			}
		// kontroll, kas maatriks on yleval poolest "peegelsyne" alumise kylje suhtes
		for(int i=0; i<matrixPanel.getDimension(); i++)
			for(int j=0; j<matrixPanel.getDimension(); j++) 
				if(matrixPanel.getEdge(i, j) != "" && matrixPanel.getEdge(j, i) != ""
						    && !matrixPanel.getEdge(i, j).equals(matrixPanel.getEdge(j, i))) {
					displayAlert("Maatriks pole sümmeetriline.");
					return false;
				}
		// kontroll, kas kas "1" maatriksis olev element tahendab vastaval tipul graafi kaart
		for(int i=0; i<matrixPanel.getDimension(); i++) // iga maatriksielemendi kohta
			for(int j=0; j<matrixPanel.getDimension(); j++)
				if(matrixPanel.getEdge(i, j).equals("1")) { // kui maatriksis leidub yks
					// tipud leitakse maatriksi rea/veeru nimede jargi
					Node n1 = graphPanel.getNodes().getNode(matrixPanel.getNodeName(i));
					Node n2 = graphPanel.getNodes().getNode(matrixPanel.getNodeName(j));
					if(!graphPanel.getEdges().areConnected(n1, n2)) { // ja kaar puudub
						displayAlert("Maatriksis on \"1\" elementide vahel, mis graafil ühendatud pole.");
						return false;
					}
				}
		return true;
	}

	/**
	 * Type 2 only needs a non-empty graph without duplicate non-empty names. Unnamed nodes are
	 * allowed here.
	 */
	private boolean checkExerciseType2() { // tyhi graafi parandus

		/**
		 * Parandusgraafi joonistamise kontrollid
		 */
		// kontroll, kas joonistatud graaf on tyhi
		if(graphPanel.getNodes().getSize() == 0) {
			displayAlert("Graaf on tühi.");
			return false;
		}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi graafil.");
						return false;
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * Type 3 treats the right graph as the full set and the left graph as a subset by name. The
	 * two graphs must share no edge, so the right graph is meant to hold the complement's edges.
	 */
	private boolean checkExerciseType3() { // parempoolse graafi lahendus
		/**
		 * Parempoolse graafi kontroll
		 */
		// kontroll, kas joonistatud graaf on tyhi
		if(graphPanelSecondary.getNodes().getSize() == 0) {
			displayAlert("Parempoolne graaf on tühi.");
			return false;
		}
		// kontroll, kas iga graafi tipp on nimega
		for(int i=0; i<graphPanelSecondary.getNodes().getSize(); i++)
			if(graphPanelSecondary.getNodes().getNode(i).getName() == "") {
				displayAlert("Mõni tipp parempoolsel graafil on nimetamata.");
				return false;
			}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanelSecondary.getNodes().getSize(); i++) {
			Node n1 = graphPanelSecondary.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanelSecondary.getNodes().getSize(); j++) {
					Node n2 = graphPanelSecondary.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi parempoolsel graafil.");
						return false;
					}
				}
			}
		}
		
		/**
		 * Vasakpoolse graafi kontroll
		 */
		// kontroll, kas iga graafi tipp on nimega
		for(int i=0; i<graphPanel.getNodes().getSize(); i++)
			if(graphPanel.getNodes().getNode(i).getName() == "") {
				displayAlert("Mõni tipp vasakpoolsel graafil on nimetamata.");
				return false;
			}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi vasakpoolsel graafil.");
						return false;
					}
				}
			}
		}
		
		/**
		 * Ekvivalentsuse kontroll
		 */
		// kontroll, kas tipude arvud graafidel matchivad
		if(graphPanel.getNodes().getSize() > graphPanelSecondary.getNodes().getSize()) {
			displayAlert("Vasakpoolsel graafil on rohkem tippe kui parempoolsel.");
			return false;
		}		
		// kontroll, kas tipunimed on samad
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			String graphNodeName = graphPanel.getNodes().getNode(i).getName();
			if(graphPanelSecondary.getNodes().getNode(graphNodeName) == null) {
				displayAlert("Graafide tipunimed ei ühti.");
				return false;
			}
		}
		// kontroll, kas kaared ka samad
		for(int i=0; i<graphPanelSecondary.getNodes().getSize(); i++) { // k2ib l2bi parempoolse graafi tipud
			Node nSec = graphPanelSecondary.getNodes().getNode(i); // teise graafi tipp
			// This may be null when the right graph has a node that is absent from the left graph.
			// areConnected then receives null.
			Node n1 = graphPanel.getNodes().getNode(nSec.getName()); // esimese graafi tipp nimega n1
			for(int j=0; j<graphPanelSecondary.getNodes().getSize(); j++) { // k2ib l2bi parempoolse graafi tipud
				Node nSec2 = graphPanelSecondary.getNodes().getNode(j);
				Node n2 = graphPanel.getNodes().getNode(nSec2.getName());
				// Skips the pair of a node with itself. Two null lookups are also equal, so pairs
				// of right-only nodes are skipped as well.
				if(n1 != n2) { // tipud ei tohi olla samad
					if(graphPanelSecondary.getEdges().areConnected(nSec, nSec2) // kaar loodi parempoolsele graafile, 
					   									         && graphPanel.getEdges().areConnected(n1, n2)) { // aga ka vasakpoolsele
						displayAlert("Graafidel on ühiseid kaari.");
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Checks come in order: non-empty, no blank cells, non-increasing, graph no larger than the
	 * sequence, unique graph names, and finally the realisability prompt. The sort check must come
	 * before degreeSequenceDifficultyCheck, because Erdős–Gallai is only valid on a non-increasing
	 * sequence.
	 */
	private boolean checkExerciseType4() { // tyhi tipuastmejarjendi lahendus
		/**
		 * Lahendusjarjendi joonistamise kontrollid
		 */
		// kontroll, kas joonistatud jarjend on tyhi
		if(degreePanel.getDimension() == 0) {
			displayAlert("Tipuastmejärjend on tühi.");
			return false;
		}		
		// kontroll, kas kõik elemendid on olemas
		if(degreePanel.hasEmptyElements() == true) {
			displayAlert("Tipuastmejärjendis on mõni lahter tühi.");
			return false;
		}
		// kontroll, kas jarjend on mittekasvavalt sorteeritud
		for(int i=0; i<degreePanel.getDimension()-1; i++)
			if(degreePanel.getElementValue(i) < degreePanel.getElementValue(i+1)) {
				displayAlert("Tipuastmejärjend pole mittekasvav.");
				return false;
			}	
		
		/**
		 * Ekvivalentsuse kontroll graafiga
		 */
		// kas tippude arv graafil ei ole suurem kui jarjendi dimensioon
		if(graphPanel.getNodes().getSize() > degreePanel.getDimension()) {
			displayAlert("Graafil on rohkem tippe kui tipuastmejärjendis lahtreid.");
			return false;
		}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi graafil.");
						return false;
					}
				}
			}
		}
		/**
		 * Anname tipuastmejarjendi keeruka yleseande kontrollile
		 */
		if(!degreeSequenceDifficultyCheck(degreePanel.getDegreeSequence()))
			return false;
		return true;
	}
	
	/**
	 * Type 5 has the same rules as type 2: a non-empty graph with no duplicate non-empty names.
	 */
	private boolean checkExerciseType5() { // tyhi tipuastmejarjendi-graafi lahendus
		
		/**
		 * Graafi joonistamise kontrollid
		 */
		// kontroll, kas joonistatud graaf on tyhi
		if(graphPanel.getNodes().getSize() == 0) {
			displayAlert("Graaf on tühi.");
			return false;
		}
		// kontroll, ega ei ole korduvaid tipunimesi graafil
		for(int i=0; i<graphPanel.getNodes().getSize(); i++) {
			Node n1 = graphPanel.getNodes().getNode(i);
			if (!n1.getName().equals("")) {
				for(int j=0; j<graphPanel.getNodes().getSize(); j++) {
					Node n2 = graphPanel.getNodes().getNode(j);
					if(n1.getName().equals(n2.getName()) && j != i) {
						displayAlert("Korduv tipunimi graafil.");
						return false;
					}
				}
			}
		}
			return true;
		}
}
