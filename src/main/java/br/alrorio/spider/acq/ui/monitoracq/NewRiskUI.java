/*
 * Shows an undecorated, screen-centred dialog whose form collects the text of a new risk (name,
 * type, description, probability, impact, severity, mitigation, contingency and responsible
 * person) and stores it as a Risk of the given project. The constructor keeps the project, user,
 * tree node and calling TechnicalProgressUI, then builds the form in initComponents. Pressing
 * Salvar Novo checks the form through SupportFunctions.isFormFilled, inserts the Risk through
 * DatabaseGeneration, writes a log entry, asks the caller to reload its risk checklist and closes;
 * Voltar closes without saving. A failed insert writes nothing else and leaves the typed text in
 * place.
 */
package br.alrorio.spider.acq.ui.monitoracq;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.RegisterLog;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * UI para o cadastro de um novo risco
 * 
 */
public class NewRiskUI extends JDialog {

	/**
	 * Only its email is read, as the author of the log entry written after a successful save.
	 */
	private User user;

	/**
	 * Set as the owning project of every Risk this dialog saves.
	 */
	private Project project;

	/**
	 * Its label, minus the " (Concluído)" suffix, names the place recorded in the log entry.
	 */
	private DefaultMutableTreeNode node;

	/**
	 * Kept only so a successful save can call loadRiskChecklist on it; it is not the Swing owner
	 * of this dialog.
	 */
	private TechnicalProgressUI parent;

	/**
	 * The fields are stored before initComponents runs, though building the form reads none of
	 * them; they are first used when Salvar Novo is pressed.
	 */
	public NewRiskUI(TechnicalProgressUI parent, boolean modal,
			Project project, User user, DefaultMutableTreeNode node) {
		// The Swing owner is a newly created JFrame rather than parent; modal is passed through
		// unchanged.
		super(new JFrame(), modal);
		this.user = user;
		this.project = project;
		this.node = node;
		this.parent = parent;
		initComponents();
	}

	/**
	 * Called once from the constructor; the save handler reads the text components created here,
	 * so they exist before any button can be pressed.
	 */
	private void initComponents() {

		jPRisk = new JPanel();
		jLabel3 = new JLabel();
		jTFRisk = new JTextField();
		jLabel6 = new JLabel();
		jScrollPane6 = new JScrollPane();
		jTARiskDescription = new JTextArea();
		jLabel7 = new JLabel();
		jTFRiskType = new JTextField();
		jLabel8 = new JLabel();
		jTFRiskProbability = new JTextField();
		jLabel9 = new JLabel();
		jTFRiskImpact = new JTextField();
		jLabel10 = new JLabel();
		jTFSeverity = new JTextField();
		jLabel11 = new JLabel();
		jScrollPane7 = new JScrollPane();
		jTAMitigation = new JTextArea();
		jLabel12 = new JLabel();
		jScrollPane8 = new JScrollPane();
		jTAContingence = new JTextArea();
		jLabel13 = new JLabel();
		jTFRiskResponsibility = new JTextField();
		jSeparator1 = new JSeparator();
		jBSave = new JButton();
		jBSave1 = new JButton();

		// Closing releases the dialog instead of only hiding it, the same end both button handlers
		// reach through dispose.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		setResizable(false);
		// Without a title bar or close box, Voltar is the dialog's own way to leave without
		// saving.
		setUndecorated(true);

		jPRisk.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
		// This preferred size is not what the window ends up with: setBounds at the end fixes the
		// dialog at 797 by 401 and the content layout stretches the panel to fill it.
		jPRisk.setPreferredSize(new Dimension(736, 500));

		jLabel3.setText("Risco:");

		// Only the 30 px height of this size takes effect: the vertical layout pins each text
		// field to its preferred height, while the horizontal layout gives its own preferred width
		// (382 here), overriding the 14.
		jTFRisk.setPreferredSize(new Dimension(14, 30));

		jLabel6.setText("Descri\u00e7\u00e3o:");

		jTARiskDescription.setColumns(20);
		// Line wrapping keeps long entries inside the visible width; the row count matters little
		// because the vertical layout fixes this scroll pane at 38 px high.
		jTARiskDescription.setLineWrap(true);
		jTARiskDescription.setRows(1);
		jScrollPane6.setViewportView(jTARiskDescription);

		jLabel7.setText("Tipo do Risco:");

		jTFRiskType.setPreferredSize(new Dimension(14, 30));

		jLabel8.setText("Probabilidade:");

		jTFRiskProbability.setPreferredSize(new Dimension(14, 30));

		jLabel9.setText("Impacto:");

		jTFRiskImpact.setPreferredSize(new Dimension(14, 30));

		jLabel10.setText("Severidade:");

		jTFSeverity.setPreferredSize(new Dimension(14, 30));

		jLabel11.setText("Mitiga\u00e7\u00e3o:");

		jTAMitigation.setColumns(20);
		// Mitigation and contingency wrap the same way; the vertical layout fixes their scroll
		// panes at 68 px high, so longer text scrolls.
		jTAMitigation.setLineWrap(true);
		jTAMitigation.setRows(2);
		jScrollPane7.setViewportView(jTAMitigation);

		jLabel12.setText("Conting\u00eancia:");

		jTAContingence.setColumns(20);
		jTAContingence.setLineWrap(true);
		jTAContingence.setRows(2);
		jScrollPane8.setViewportView(jTAContingence);

		jLabel13.setText("Respons\u00e1vel:");

		jTFRiskResponsibility.setPreferredSize(new Dimension(14, 30));

		jBSave.setBackground(new Color(255, 255, 255));
		jBSave.setIcon(new IconsCollection().saveIcon());
		// The only control that writes anything; its click goes to jBSaveActionPerformed.
		jBSave.setText("Salvar Novo");
		jBSave.setPreferredSize(new Dimension(137, 29));
		jBSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSaveActionPerformed(evt);
			}
		});

		jBSave1.setBackground(new Color(255, 255, 255));
		jBSave1.setIcon(new IconsCollection().backIcon());
		// Despite the field name, this is the Voltar button, which discards the form.
		jBSave1.setText("Voltar");
		jBSave1.setPreferredSize(new Dimension(137, 29));
		jBSave1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jBSave1ActionPerformed(evt);
			}
		});

		GroupLayout jPRiskLayout = new GroupLayout(jPRisk);
		jPRisk.setLayout(jPRiskLayout);
		// Horizontal layout, one column inside container gaps: Risco beside Tipo do Risco, the
		// full-width description, Probabilidade, Impacto and Severidade side by side, Mitigação
		// and Contingência split by a fixed 18 px gap, then the full-width Responsável field.
		// Below sits the button row (Voltar, an unrelated gap, Salvar Novo) and the separator
		// spans the whole width. The fixed 136 and 274 px gaps after the Impacto and Mitigação
		// labels set a minimum width for those columns. Inputs may grow to Short.MAX_VALUE, so
		// extra width is shared among them.
		jPRiskLayout
				.setHorizontalGroup(jPRiskLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(jPRiskLayout
								.createSequentialGroup()
								.addContainerGap()
								.add(jPRiskLayout
										.createParallelGroup(GroupLayout.LEADING)
										.add(jPRiskLayout
												.createSequentialGroup()
												.add(jPRiskLayout
														.createParallelGroup(
																GroupLayout.LEADING)
														.add(jScrollPane6,
																GroupLayout.DEFAULT_SIZE,
																771,
																Short.MAX_VALUE)
														.add(jLabel6)
														.add(
																2,
																jPRiskLayout
																		.createSequentialGroup()
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jLabel3)
																						.add(
																								jTFRisk,
																								GroupLayout.DEFAULT_SIZE,
																								382,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.TRAILING)
																						.add(
																								1,
																								jLabel7)
																						.add(
																								1,
																								jTFRiskType,
																								GroupLayout.DEFAULT_SIZE,
																								383,
																								Short.MAX_VALUE)))
														.add(
																jPRiskLayout
																		.createSequentialGroup()
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jLabel8)
																						.add(
																								jTFRiskProbability,
																								GroupLayout.DEFAULT_SIZE,
																								254,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jPRiskLayout
																										.createSequentialGroup()
																										.add(
																												jTFRiskImpact,
																												GroupLayout.DEFAULT_SIZE,
																												251,
																												Short.MAX_VALUE)
																										.addPreferredGap(LayoutStyle.RELATED))
																						.add(
																								jPRiskLayout
																										.createSequentialGroup()
																										.add(
																												jLabel9)
																										.add(
																												136,
																												136,
																												136)))
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jLabel10)
																						.add(
																								jTFSeverity,
																								GroupLayout.DEFAULT_SIZE,
																								254,
																								Short.MAX_VALUE)))
														.add(
																2,
																jPRiskLayout
																		.createSequentialGroup()
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jPRiskLayout
																										.createSequentialGroup()
																										.add(
																												jLabel11)
																										.add(
																												274,
																												274,
																												274))
																						.add(
																								jScrollPane7,
																								GroupLayout.DEFAULT_SIZE,
																								376,
																								Short.MAX_VALUE))
																		.add(
																				18,
																				18,
																				18)
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.LEADING)
																						.add(
																								jLabel12)
																						.add(
																								jScrollPane8,
																								GroupLayout.DEFAULT_SIZE,
																								377,
																								Short.MAX_VALUE)))
														.add(
																jLabel13)
														.add(
																jTFRiskResponsibility,
																GroupLayout.DEFAULT_SIZE,
																771,
																Short.MAX_VALUE))
												.addContainerGap())
										.add(
												2,
												jPRiskLayout
														.createSequentialGroup()
														.add(
																jBSave1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(
																LayoutStyle.UNRELATED)
														.add(
																jBSave,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))))
						.add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 791, Short.MAX_VALUE));
		// Vertical layout stacks the same rows in the same order with related gaps: text fields at
		// their 30 px preferred height, the description pane at 38 px, mitigation and contingency
		// panes at 68 px, the separator at 12 px, and both buttons on a shared baseline; fields of
		// one row share a parallel group so they line up.
		jPRiskLayout
				.setVerticalGroup(jPRiskLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								jPRiskLayout.createSequentialGroup().addContainerGap().add(
										jPRiskLayout.createParallelGroup(GroupLayout.TRAILING).add(
												jPRiskLayout.createSequentialGroup().add(jLabel3)
														.addPreferredGap(LayoutStyle.RELATED).add(jTFRisk,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)).add(
												jPRiskLayout
														.createSequentialGroup()
														.add(jLabel7)
														.addPreferredGap(LayoutStyle.RELATED).add(
																jTFRiskType, GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED)
										.add(jLabel6).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane6,
												GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED).add(
												jPRiskLayout
														.createParallelGroup(GroupLayout.LEADING)
														.add(
																2,
																jPRiskLayout
																		.createSequentialGroup()
																		.add(jLabel8)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(
																				jTFRiskProbability,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.add(
																2,
																jPRiskLayout
																		.createSequentialGroup()
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.TRAILING)
																						.add(
																								jLabel10)
																						.add(
																								jLabel9))
																		.addPreferredGap(
																				LayoutStyle.RELATED)
																		.add(
																				jPRiskLayout
																						.createParallelGroup(
																								GroupLayout.TRAILING)
																						.add(
																								jTFSeverity,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.add(
																								jTFRiskImpact,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))))
										.addPreferredGap(LayoutStyle.RELATED).add(
												jPRiskLayout
														.createParallelGroup(GroupLayout.TRAILING)
														.add(
																jPRiskLayout
																		.createSequentialGroup()
																		.add(jLabel11)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(jScrollPane7,
																				GroupLayout.PREFERRED_SIZE,
																				68,
																				GroupLayout.PREFERRED_SIZE))
														.add(
																jPRiskLayout
																		.createSequentialGroup()
																		.add(jLabel12)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(jScrollPane8,
																				GroupLayout.PREFERRED_SIZE,
																				68,
																				GroupLayout.PREFERRED_SIZE)))
										.addPreferredGap(LayoutStyle.RELATED).add(jLabel13).addPreferredGap(
												LayoutStyle.RELATED).add(jTFRiskResponsibility,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jSeparator1,
												GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(
												jPRiskLayout.createParallelGroup(GroupLayout.BASELINE).add(
														jBSave, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(
														jBSave1, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

		// The content pane holds only the form panel, which fills it from a preferred 797 by 401,
		// the same size setBounds uses below.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPRisk,
				GroupLayout.DEFAULT_SIZE, 797, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(jPRisk,
				GroupLayout.DEFAULT_SIZE, 401, Short.MAX_VALUE));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the default screen with integer division: on a 1366 by 768 screen
		// x = (1366 - 797) / 2 = 284 and y = (768 - 401) / 2 = 183; a screen smaller than 797 by
		// 401 gives negative coordinates.
		setBounds((screenSize.width - 797) / 2, (screenSize.height - 401) / 2, 797, 401);
	}

	/**
	 * Saves the form as a new Risk; the caller's checklist is reloaded only after the insert has
	 * succeeded, and the dialog is disposed last.
	 */
	private void jBSaveActionPerformed(ActionEvent evt) {
		// Nothing happens unless SupportFunctions.isFormFilled approves the panel holding all
		// inputs; otherwise the dialog stays open with its text.
		if (SupportFunctions.isFormFilled(jPRisk)) {
			// Each value is copied exactly as getText returns it, without trimming, and the risk
			// is tied to the project passed to the constructor.
			Risk risk = new Risk();
			risk.setContingence(jTAContingence.getText());
			risk.setImpact(jTFRiskImpact.getText());
			risk.setMitigation(jTAMitigation.getText());
			risk.setProbability(jTFRiskProbability.getText());
			risk.setResponsibility(jTFRiskResponsibility.getText());
			risk.setRisk(jTFRisk.getText());
			risk.setSeverity(jTFSeverity.getText());
			risk.setType(jTFRiskType.getText());
			risk.setDescription(jTARiskDescription.getText());
			risk.setProject(project);

			// insert reports success as a boolean; on false no log is written, the checklist is
			// not reloaded and the dialog stays open so the user can retry.
			if (DatabaseGeneration.getInstance().insert(risk)) {
				// The log gets the user's email, the node label with " (Concluído)" removed (for
				// example "Riscos (Concluído)" becomes "Riscos"; a label without the suffix is
				// unchanged), the action "Cadastrou" and the risk's own text form.
				RegisterLog.registerLog(user.getEmail(), node.toString().replace(" (Conclu\u00EDdo)", ""),
						"Cadastrou", risk.toString(risk));
				// Refreshes the calling screen so the new risk appears there before this dialog
				// goes away.
				parent.loadRiskChecklist();
				dispose();
			}
		}
	}

	/**
	 * Closes without reading or saving the form; typed text is lost.
	 */
	private void jBSave1ActionPerformed(ActionEvent evt) {
		dispose();
	}

	private JButton jBSave;

	private JButton jBSave1;

	private JLabel jLabel10;

	private JLabel jLabel11;

	private JLabel jLabel12;

	private JLabel jLabel13;

	private JLabel jLabel3;

	private JLabel jLabel6;

	private JLabel jLabel7;

	private JLabel jLabel8;

	private JLabel jLabel9;

	/**
	 * Holds every input and is passed whole to isFormFilled before saving.
	 */
	private JPanel jPRisk;

	private JScrollPane jScrollPane6;

	private JScrollPane jScrollPane7;

	private JScrollPane jScrollPane8;

	private JSeparator jSeparator1;

	private JTextArea jTAContingence;

	private JTextArea jTAMitigation;

	private JTextArea jTARiskDescription;

	private JTextField jTFRisk;

	private JTextField jTFRiskImpact;

	private JTextField jTFRiskProbability;

	private JTextField jTFRiskResponsibility;

	private JTextField jTFRiskType;

	private JTextField jTFSeverity;
}
