/*
 * Builds a panel with four tabs for the rating views: matrices, methods, comparisons and
 * sequences. Each tab is a panel constructed from the same session. The tabs are added in a fixed
 * order, and that order sets their order in the tab strip. Exceptions thrown while building any
 * tab panel pass out of the constructor.
 */
package solvifen.panels;

import jLibY.base.YException;
import jLibY.base.YProgramException;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import solvifen.YVMKPSession;

public class PanBewertungen extends JPanel {

	private final PanBewertungsmatrizen panBewertungsmatrizen;
	private final PanBewertungsmethoden panBewertungsmethoden;
	private final PanBewertungsvergleiche panBewertungsvergleiche;
	private final PanBewertungsablaeufe panBewertungsablaeufe;

	
	public PanBewertungen(YVMKPSession session) throws YProgramException, YException {
		
		// This call must come first, because it creates tabBewertungen; each addTab below would
		// otherwise hit a null field.
		initComponents();
				
		panBewertungsmatrizen = new PanBewertungsmatrizen(session);
		tabBewertungen.addTab("Matrizen", panBewertungsmatrizen);
		
		panBewertungsmethoden = new PanBewertungsmethoden(session);
		tabBewertungen.addTab("Methoden", panBewertungsmethoden);
		
		panBewertungsvergleiche = new PanBewertungsvergleiche(session);		
		tabBewertungen.addTab("Vergleiche", panBewertungsvergleiche);

		panBewertungsablaeufe = new PanBewertungsablaeufe(session);		
		tabBewertungen.addTab("Abläufe", panBewertungsablaeufe);
		
	}

	
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Erzeugter Quelltext">//GEN-BEGIN:initComponents
    private void initComponents() {

        tabBewertungen = new JTabbedPane();

        setLayout(new BorderLayout());

        add(tabBewertungen, BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

	
	// Variablendeklaration - nicht modifizieren//GEN-BEGIN:variables
    private JTabbedPane tabBewertungen;
    // Ende Variablendeklaration//GEN-END:variables

	
}
