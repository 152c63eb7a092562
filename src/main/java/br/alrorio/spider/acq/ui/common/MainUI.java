/*
 * Builds the main window and routes actions from the side menu tree, the project combo box and the
 * toolbar into forms shown one at a time in the central panel jPInner. After construction, setUser
 * must be called: it installs the menu model for the user's profile, fills the project combo box
 * and shows the home screen. Choosing a project stores it in the shared project field. Each later
 * menu click reads that field and the tree selection to fetch activity records and decide whether
 * a form may open, because most activities are gated on an earlier one being finished. A
 * right-click popup finishes phases and iterations and creates new iterations, saving the change
 * and adding a completed suffix to the node label, which the other handlers test with startsWith
 * and endsWith.
 */
package br.alrorio.spider.acq.ui.common;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.OrganizationalUnit;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.User;
import br.alrorio.spider.acq.jpa.entities.UserByProject;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.ui.acceptproduct.AcceptByClientUI;
import br.alrorio.spider.acq.ui.acceptproduct.AssessDeliveredProductUI;
import br.alrorio.spider.acq.ui.acceptproduct.MeetContractRequirementsUI;
import br.alrorio.spider.acq.ui.acceptproduct.ReviseTestPlanUI;
import br.alrorio.spider.acq.ui.acceptproduct.SupplierInvoicesUI;
import br.alrorio.spider.acq.ui.monitoracq.ComChannelUI;
import br.alrorio.spider.acq.ui.monitoracq.DecisionMakingUI;
import br.alrorio.spider.acq.ui.monitoracq.EndProjectUI;
import br.alrorio.spider.acq.ui.monitoracq.InsertionPlanUI;
import br.alrorio.spider.acq.ui.monitoracq.KickOffMeetingUI;
import br.alrorio.spider.acq.ui.monitoracq.ManageInterfacesUI;
import br.alrorio.spider.acq.ui.monitoracq.MonitorSupplierProcessesUI;
import br.alrorio.spider.acq.ui.monitoracq.NegotiateChangesUI;
import br.alrorio.spider.acq.ui.monitoracq.ReviseContratualTermsUI;
import br.alrorio.spider.acq.ui.monitoracq.ReviseSupplierPerformanceUI;
import br.alrorio.spider.acq.ui.monitoracq.TechnicalProgressUI;
import br.alrorio.spider.acq.ui.monitoracq.ViewProblemsUI;
import br.alrorio.spider.acq.ui.planacq.BuildSolicitationPackageUI;
import br.alrorio.spider.acq.ui.planacq.DefineAcceptProductCriteriaUI;
import br.alrorio.spider.acq.ui.planacq.DefineAcqStrategyUI;
import br.alrorio.spider.acq.ui.planacq.DefineMeasureUI;
import br.alrorio.spider.acq.ui.planacq.DefineNeedsUI;
import br.alrorio.spider.acq.ui.planacq.DefineRequirementsUI;
import br.alrorio.spider.acq.ui.planacq.DefineScheduleUI;
import br.alrorio.spider.acq.ui.planacq.DefineSelectSupplierCriteriaUI;
import br.alrorio.spider.acq.ui.planacq.DefineStakeholdersUI;
import br.alrorio.spider.acq.ui.planacq.DevelopAcqPlanUI;
import br.alrorio.spider.acq.ui.planacq.DoTechViabilityUI;
import br.alrorio.spider.acq.ui.planacq.IdentifySuppliersUI;
import br.alrorio.spider.acq.ui.planacq.ReviseRequirementsUI;
import br.alrorio.spider.acq.ui.planacq.SendPackageUI;
import br.alrorio.spider.acq.ui.selectsupplier.DoLawAssessmentUI;
import br.alrorio.spider.acq.ui.selectsupplier.DoOpReviewUI;
import br.alrorio.spider.acq.ui.selectsupplier.DoTechAssessmentUI;
import br.alrorio.spider.acq.ui.selectsupplier.DoTechReviewUI;
import br.alrorio.spider.acq.ui.selectsupplier.GrantUnderstandmentUI;
import br.alrorio.spider.acq.ui.selectsupplier.NegotiateContractUI;
import br.alrorio.spider.acq.ui.selectsupplier.ReceiveProposalsUI;
import br.alrorio.spider.acq.ui.selectsupplier.SelectSupplierUI;
import br.alrorio.spider.acq.ui.selectsupplier.UploadContractUI;
import br.alrorio.spider.acq.ui.sysadmin.ManageOrganizationalUnitUI;
import br.alrorio.spider.acq.ui.sysadmin.ManageProfilesUI;
import br.alrorio.spider.acq.ui.sysadmin.ManageProjectsUI;
import br.alrorio.spider.acq.ui.sysadmin.ManageSuppliersUI;
import br.alrorio.spider.acq.ui.sysadmin.ManageUsersUI;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;
import br.alrorio.spider.acq.util.misc.CommonActions;
import br.alrorio.spider.acq.util.misc.IconsCollection;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 *******************************************************************************
 * Classe <b>MainUI</b> <br>
 * Descrição: Classe UI principal do sistema SPIDER-ACQ.
 *******************************************************************************
 */
public class MainUI extends JFrame implements ActionListener {

	/**
	 * Atributo treeModel
	 */
	private DefaultTreeModel treeModel;
	/**
	 * Atributo comboModel
	 */
	private DefaultComboBoxModel comboModel;
	/**
	 * Atributo project
	 */
	private Project project;
	/**
	 * Atributo relógio do sistema.
	 */
	private Timer timer;
	/**
	 * Atributo user
	 */
	private User user;
	/**
	 * Atributo selectedNode
	 */
	private DefaultMutableTreeNode selectedNode;
	/**
	 * Atributo loadProject
	 */
	private LoadProjectUI loadProject;
	/**
	 * Atributo fadedPaneUI
	 */
	private FadedPaneUI fadedPaneUI;

	/**
	 * Método MainUI
	 */
	public MainUI() {
		// Any exception while building the window or reading the organizational unit is logged and
		// swallowed. The frame is still constructed, possibly with the footer showing only its
		// default text.
		try {
			// The components must exist before the clock starts. setClock uses a zero initial
			// delay, so its first tick writes into jLHour almost at once.
			initComponents();
			setClock();
			// Maximizing overrides the centered 835 by 453 bounds that initComponents sets at its
			// end.
			setExtendedState(MAXIMIZED_BOTH);
			// The shared combo model is created only after initComponents, so the combo box starts
			// with its own default model and is switched to this one here. Activity forms receive
			// this same model, and setUser fills it with project names.
			this.comboModel = new DefaultComboBoxModel();
			this.jCBProjects.setModel(this.comboModel);
			// MenuTree serves as the cell renderer, so it controls how each menu node is drawn.
			this.jTMenu.setCellRenderer(new MenuTree());
			// Only the first stored organizational unit is shown. When no unit exists, the footer
			// gets a fixed not-registered text instead. The list is fetched a second time to read
			// element 0.
			if (!DatabaseGeneration.getInstance()
					.getAllObject(OrganizationalUnit.class).isEmpty()) {
				this.jLOrganizationalUnit
						.setText("Unidade Organizacional: "
								+ ((OrganizationalUnit) DatabaseGeneration
										.getInstance().getAllObject(
												OrganizationalUnit.class).get(0))
										.getName());
			} else {
				this.jLOrganizationalUnit
						.setText("Unidade Organizacional: Informação Não Cadastrada");
			}
		} catch (Exception ex) {
			// Logging with a null message at SEVERE level records only the exception and its stack
			// trace.
			Logger.getLogger(MainUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Método initComponents
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		// Creates every component and wires each listener to a private handler. The handlers read
		// and write the shared fields, so this must run before any of those fields is used.
		this.jPMProject = new JPopupMenu();
		this.jMIEndActivity = new JMenuItem();
		this.jMINewIteration = new JMenuItem();
		this.JPFooter = new JPanel();
		this.jLHour = new JLabel();
		this.jLUser = new JLabel();
		this.jLOrganizationalUnit = new JLabel();
		this.jPHeader = new JPanel();
		this.jCBProjects = new JComboBox();
		this.jLabel1 = new JLabel();
		this.jToolBar1 = new JToolBar();
		this.jBHome = new JButton();
		this.jBLog = new JButton();
		this.jBEmail = new JButton();
		this.jBSpiderCl = new JButton();
		this.jBSpiderMp = new JButton();
		this.jBOsrmt = new JButton();
		this.jBRedMine = new JButton();
		this.jBChangePassword = new JButton();
		this.jBHelp = new JButton();
		this.jBExit = new JButton();
		this.jSplitPane1 = new JSplitPane();
		this.jPSideMenu = new JPanel();
		this.jSPMenu = new JScrollPane();
		// treeModel is still null at this point, so the tree starts with no menu content. setUser
		// later installs the profile-specific model.
		this.jTMenu = new JTree(this.treeModel);
		this.jTFSearchMenu = new JTextField();
		this.jPForm = new JPanel();
		this.jSPForm = new JScrollPane();
		this.jPInner = new JPanel();
		// The popup holds two items. jTMenuMouseClicked makes exactly one visible, depending on
		// which node was right-clicked.
		this.jMIEndActivity.setText("Finalizar Fase");
		// The end-activity handler reads the event's action command. For a menu item with no
		// explicit command, this is the item's text, so the label set just before the popup is
		// shown reaches the handler.
		this.jMIEndActivity.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMIEndActivityActionPerformed(evt);
			}
		});
		this.jPMProject.add(this.jMIEndActivity);
		this.jMINewIteration.setText("Nova Iteração");
		// New Iteration is the only popup action that does not depend on the item text. It works
		// on selectedNode, which the right-click branch set.
		this.jMINewIteration.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMINewIterationActionPerformed(evt);
			}
		});
		this.jPMProject.add(this.jMINewIteration);
		// Closing this window exits the whole JVM, not just the frame.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("SPIDER-ACQ");
		// The footer has a fixed preferred height of 25 pixels. The three labels below are sized
		// to that height.
		this.JPFooter.setPreferredSize(new Dimension(835, 25));
		this.jLHour.setHorizontalAlignment(SwingConstants.CENTER);
		this.jLHour.setText("DATA/HORA");
		this.jLHour.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.RAISED));
		this.jLHour.setPreferredSize(new Dimension(80, 25));
		this.jLUser.setText("Usuário: ");
		this.jLUser.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		this.jLUser.setPreferredSize(new Dimension(60, 25));
		this.jLOrganizationalUnit.setText("Unidade Organizacional: ");
		this.jLOrganizationalUnit
				.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		this.jLOrganizationalUnit.setIconTextGap(0);
		this.jLOrganizationalUnit.setPreferredSize(new Dimension(183, 25));
		// In the footer, the organizational unit and user labels can grow without limit from 350
		// and 310 pixels. The clock label is held at 175 pixels. The zero-width gaps keep the
		// three labels touching.
		GroupLayout JPFooterLayout = new GroupLayout(this.JPFooter);
		this.JPFooter.setLayout(JPFooterLayout);
		JPFooterLayout.setHorizontalGroup(JPFooterLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				JPFooterLayout.createSequentialGroup().add(
						this.jLOrganizationalUnit, GroupLayout.DEFAULT_SIZE,
						350, Short.MAX_VALUE).add(0, 0, 0).add(this.jLUser,
						GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE).add(0,
						0, 0).add(this.jLHour, GroupLayout.PREFERRED_SIZE, 175,
						GroupLayout.PREFERRED_SIZE)));
		// Vertically, the three labels share a baseline at their preferred heights, and any spare
		// height is left below them.
		JPFooterLayout.setVerticalGroup(JPFooterLayout
				.createParallelGroup(GroupLayout.LEADING).add(
						JPFooterLayout
								.createSequentialGroup()
								.add(JPFooterLayout.createParallelGroup(
										GroupLayout.BASELINE).add(this.jLHour,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).add(
										this.jLOrganizationalUnit,
										GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).add(
										this.jLUser, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		getContentPane().add(this.JPFooter, BorderLayout.SOUTH);
		this.jPHeader.setBorder(BorderFactory.createEtchedBorder());
		this.jPHeader.setPreferredSize(new Dimension(835, 35));
		this.jCBProjects.setPreferredSize(new Dimension(96, 30));
		// This listener is what loads a project. jCBProjectsActionPerformed decides which of its
		// events to ignore.
		this.jCBProjects.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jCBProjectsActionPerformed(evt);
			}
		});
		this.jLabel1.setText("Projeto:");
		// The toolbar has no border and cannot be dragged out of the header.
		this.jToolBar1.setBorder(null);
		this.jToolBar1.setFloatable(false);
		this.jToolBar1.setForeground(new Color(255, 255, 255));
		this.jToolBar1.setRollover(true);
		this.jToolBar1.setBorderPainted(false);
		// Every toolbar button gets the same white background, raised bevel and fixed 30 by 30
		// pixel size. Because the buttons are not focusable, clicking one leaves keyboard focus
		// where it was.
		this.jBHome.setBackground(new Color(255, 255, 255));
		this.jBHome.setIcon(new IconsCollection().homeIcon());
		this.jBHome.setToolTipText("Ir para Tela Inicial");
		this.jBHome.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBHome.setFocusable(false);
		this.jBHome.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBHome.setMaximumSize(new Dimension(30, 30));
		this.jBHome.setMinimumSize(new Dimension(30, 30));
		this.jBHome.setPreferredSize(new Dimension(30, 30));
		this.jBHome.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBHome.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBHomeActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBHome);
		this.jBLog.setBackground(new Color(255, 255, 255));
		this.jBLog.setIcon(new IconsCollection().logIcon());
		this.jBLog.setToolTipText("Ver Log do Sistema");
		this.jBLog.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBLog.setFocusable(false);
		this.jBLog.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBLog.setMaximumSize(new Dimension(30, 30));
		this.jBLog.setMinimumSize(new Dimension(30, 30));
		this.jBLog.setPreferredSize(new Dimension(30, 30));
		this.jBLog.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBLog.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBLogActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBLog);
		// This button and the next four each open a configuration dialog for the current user.
		// They use the overlay, dialog and dispose sequence shown in their handlers.
		this.jBEmail.setIcon(new IconsCollection().emailIconSmall());
		this.jBEmail.setBackground(new Color(255, 255, 255));
		this.jBEmail.setToolTipText("Configurações de Email");
		this.jBEmail.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBEmail.setFocusable(false);
		this.jBEmail.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBEmail.setMaximumSize(new Dimension(30, 30));
		this.jBEmail.setMinimumSize(new Dimension(30, 30));
		this.jBEmail.setPreferredSize(new Dimension(30, 30));
		this.jBEmail.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBEmail.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBEmailActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBEmail);
		this.jBSpiderCl.setIcon(new IconsCollection().spiderCl());
		this.jBSpiderCl.setBackground(new Color(255, 255, 255));
		this.jBSpiderCl.setToolTipText("Configurações da Spider-CL");
		this.jBSpiderCl.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBSpiderCl.setFocusable(false);
		this.jBSpiderCl.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBSpiderCl.setMaximumSize(new Dimension(30, 30));
		this.jBSpiderCl.setMinimumSize(new Dimension(30, 30));
		this.jBSpiderCl.setPreferredSize(new Dimension(30, 30));
		this.jBSpiderCl.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBSpiderCl.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBSpiderClActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBSpiderCl);
		this.jBSpiderMp.setIcon(new IconsCollection().spiderMp());
		this.jBSpiderMp.setBackground(new Color(255, 255, 255));
		this.jBSpiderMp.setToolTipText("Configurações da Spider-MPlan");
		this.jBSpiderMp.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBSpiderMp.setFocusable(false);
		this.jBSpiderMp.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBSpiderMp.setMaximumSize(new Dimension(30, 30));
		this.jBSpiderMp.setMinimumSize(new Dimension(30, 30));
		this.jBSpiderMp.setPreferredSize(new Dimension(30, 30));
		this.jBSpiderMp.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBSpiderMp.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBSpiderMpActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBSpiderMp);
		this.jBOsrmt.setIcon(new IconsCollection().osrmt());
		this.jBOsrmt.setBackground(new Color(255, 255, 255));
		this.jBOsrmt.setToolTipText("Configurações do OSRMT");
		this.jBOsrmt.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBOsrmt.setFocusable(false);
		this.jBOsrmt.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBOsrmt.setMaximumSize(new Dimension(30, 30));
		this.jBOsrmt.setMinimumSize(new Dimension(30, 30));
		this.jBOsrmt.setPreferredSize(new Dimension(30, 30));
		this.jBOsrmt.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBOsrmt.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBOsrmtActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBOsrmt);
		this.jBRedMine.setIcon(new IconsCollection().redmine());
		this.jBRedMine.setBackground(new Color(255, 255, 255));
		this.jBRedMine.setToolTipText("Configurações do Redmine");
		this.jBRedMine.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBRedMine.setFocusable(false);
		this.jBRedMine.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBRedMine.setMaximumSize(new Dimension(30, 30));
		this.jBRedMine.setMinimumSize(new Dimension(30, 30));
		this.jBRedMine.setPreferredSize(new Dimension(30, 30));
		this.jBRedMine.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBRedMine.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBRedMineActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBRedMine);
		// The password button passes the user stored by setUser. Before setUser runs, that user is
		// null.
		this.jBChangePassword.setBackground(new Color(255, 255, 255));
		this.jBChangePassword.setToolTipText("Mudar Senha de Acesso");
		this.jBChangePassword.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));
		this.jBChangePassword.setFocusable(false);
		this.jBChangePassword.setIcon(new IconsCollection().keyIcon());
		this.jBChangePassword.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBChangePassword.setMaximumSize(new Dimension(30, 30));
		this.jBChangePassword.setMinimumSize(new Dimension(30, 30));
		this.jBChangePassword.setPreferredSize(new Dimension(30, 30));
		this.jBChangePassword.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBChangePassword.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBChangePasswordActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBChangePassword);
		this.jBHelp.setBackground(new Color(255, 255, 255));
		this.jBHelp.setIcon(new IconsCollection().helpIcon());
		this.jBHelp.setToolTipText("Ajuda");
		this.jBHelp.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBHelp.setFocusable(false);
		this.jBHelp.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBHelp.setMaximumSize(new Dimension(30, 30));
		this.jBHelp.setMinimumSize(new Dimension(30, 30));
		this.jBHelp.setPreferredSize(new Dimension(30, 30));
		this.jBHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBHelp.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBHelpActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBHelp);
		// The logout handler builds a fresh MainUI for the next login instead of reusing this one.
		this.jBExit.setBackground(new Color(255, 255, 255));
		this.jBExit.setToolTipText("Efetuar Logout");
		this.jBExit.setIcon(new IconsCollection().offIcon());
		this.jBExit.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		this.jBExit.setFocusable(false);
		this.jBExit.setHorizontalTextPosition(SwingConstants.CENTER);
		this.jBExit.setMaximumSize(new Dimension(30, 30));
		this.jBExit.setMinimumSize(new Dimension(30, 30));
		this.jBExit.setPreferredSize(new Dimension(30, 30));
		this.jBExit.setVerticalTextPosition(SwingConstants.BOTTOM);
		this.jBExit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jBExitActionPerformed(evt);
			}
		});
		this.jToolBar1.add(this.jBExit);
		// The header runs left to right: the toolbar, which stretches from a 380-pixel default,
		// then the project label and the combo box, fixed at 390 pixels wide. The group is aligned
		// to the trailing edge.
		GroupLayout jPHeaderLayout = new GroupLayout(this.jPHeader);
		this.jPHeader.setLayout(jPHeaderLayout);
		jPHeaderLayout.setHorizontalGroup(jPHeaderLayout.createParallelGroup(
				GroupLayout.LEADING).add(
				GroupLayout.TRAILING,
				jPHeaderLayout.createSequentialGroup().add(this.jToolBar1,
						GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE).addPreferredGap(
						LayoutStyle.RELATED).add(this.jLabel1).addPreferredGap(
						LayoutStyle.RELATED).add(this.jCBProjects,
						GroupLayout.PREFERRED_SIZE, 390,
						GroupLayout.PREFERRED_SIZE)));
		// The toolbar is held at 30 pixels high. The label and combo box share a baseline, and the
		// combo box may stretch vertically.
		jPHeaderLayout
				.setVerticalGroup(jPHeaderLayout
						.createParallelGroup(GroupLayout.LEADING)
						.add(
								GroupLayout.TRAILING,
								jPHeaderLayout
										.createSequentialGroup()
										.add(
												jPHeaderLayout
														.createParallelGroup(
																GroupLayout.TRAILING, false)
														.add(
																GroupLayout.LEADING,
																this.jToolBar1,
																GroupLayout.PREFERRED_SIZE,
																30,
																GroupLayout.PREFERRED_SIZE)
														.add(
																jPHeaderLayout
																		.createParallelGroup(
																				GroupLayout.BASELINE)
																		.add(
																				this.jCBProjects,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.add(
																				this.jLabel1)))
										.addContainerGap()));
		getContentPane().add(this.jPHeader, BorderLayout.NORTH);
		// The side menu has a minimum width of 292 pixels, which the split pane respects when the
		// divider is moved.
		this.jPSideMenu.setBackground(new Color(255, 255, 255));
		this.jPSideMenu.setBorder(BorderFactory.createTitledBorder(""));
		this.jPSideMenu.setMinimumSize(new Dimension(292, 41));
		this.jPSideMenu.setLayout(new BorderLayout());
		this.jSPMenu.setAutoscrolls(true);
		this.jSPMenu.setPreferredSize(new Dimension(280, 0));
		this.jTMenu.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.jTMenu.setLargeModel(true);
		// The root node is hidden, so its children appear as the top-level menu entries, each with
		// an expand handle.
		this.jTMenu.setRootVisible(false);
		this.jTMenu.setRowHeight(27);
		this.jTMenu.setShowsRootHandles(true);
		this.jTMenu.setVisibleRowCount(50);
		// Only the will-expand hook does work, and collapse is never vetoed. The handler never
		// throws ExpandVetoException, so an expansion always goes ahead, and jTMenuTreeExpanded
		// collapses it again when needed.
		this.jTMenu.addTreeWillExpandListener(new TreeWillExpandListener() {

			public void treeWillExpand(TreeExpansionEvent evt)
					throws ExpandVetoException {
				jTMenuTreeWillExpand(evt);
			}

			public void treeWillCollapse(TreeExpansionEvent evt)
					throws ExpandVetoException {
			}
		});
		// Clicks drive two behaviours: a left click picks a form for the central panel, and a
		// right click opens the context popup.
		this.jTMenu.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTMenuMouseClicked(evt);
			}
		});
		// The expansion listener runs after the node has opened. It is where forbidden expansions
		// are undone.
		this.jTMenu.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent evt) {
				jTMenuTreeExpanded(evt);
			}

			public void treeCollapsed(TreeExpansionEvent evt) {
			}
		});
		// Mouse motion only updates the tooltip and the cursor. It never changes the selection.
		this.jTMenu.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				jTMenuMouseMoved(evt);
			}
		});
		this.jSPMenu.setViewportView(this.jTMenu);
		this.jPSideMenu.add(this.jSPMenu, BorderLayout.CENTER);
		// Font style 2 is italic, which marks the hint text. The focus handlers switch between
		// this hint and an empty plain field.
		this.jTFSearchMenu.setFont(new Font("Lucida Grande", 2, 13));
		this.jTFSearchMenu.setText("Pesquisar por função...");
		this.jTFSearchMenu.setPreferredSize(new Dimension(80, 28));
		this.jTFSearchMenu.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent evt) {
				jTFSearchMenuFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				jTFSearchMenuFocusLost(evt);
			}
		});
		// keyTyped fires before the typed character is put into the field. This is why the handler
		// adds the key character to the current text itself.
		this.jTFSearchMenu.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {
				jTFSearchMenuKeyTyped(evt);
			}
		});
		this.jPSideMenu.add(this.jTFSearchMenu, BorderLayout.NORTH);
		// The left pane holds the search field above the scrolling tree. The right pane holds
		// jPInner inside a scroll pane, and that panel is the single container every form is
		// swapped into.
		this.jSplitPane1.setLeftComponent(this.jPSideMenu);
		this.jPForm.setBorder(BorderFactory.createTitledBorder(""));
		this.jPForm.setLayout(new BorderLayout());
		// jPInner uses BorderLayout, so a form added at CENTER fills it. Handlers call removeAll
		// before adding, which keeps at most one form in it.
		this.jPInner.setLayout(new BorderLayout());
		this.jSPForm.setViewportView(this.jPInner);
		this.jPForm.add(this.jSPForm, BorderLayout.CENTER);
		this.jSplitPane1.setRightComponent(this.jPForm);
		getContentPane().add(this.jSplitPane1, BorderLayout.CENTER);
		// Centers an 835 by 453 window on the screen. For example, a 1920 by 1080 screen gives an
		// origin of (1920 - 835) / 2 = 542 and (1080 - 453) / 2 = 313 with integer division.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((screenSize.width - 835) / 2, (screenSize.height - 453) / 2,
				835, 453);
	}

	/**
	 * Método jTMenuMouseClicked
	 * @param evt
	 */
	private void jTMenuMouseClicked(MouseEvent evt) {
		// A left click with a selected node replaces the central form. The null check covers
		// clicks made while nothing is selected.
		if ((evt.getButton() == MouseEvent.BUTTON1)
				&& (this.jTMenu.getSelectionPath() != null)) {
			// function is reused across all branches. Each gate loads the prerequisite's
			// FunctionByProject record into it. If the lookup returns an empty list, it stays
			// null, and the gate treats that the same as an unfinished activity.
			FunctionByProject function = null;
			// The old form is removed first. If a gate then refuses, the panel stays empty until
			// goHome adds the home screen.
			getjPInner().removeAll();
			validate();
			repaint();
			this.selectedNode = ((DefaultMutableTreeNode) this.jTMenu
					.getSelectionPath().getLastPathComponent());
			// The node's label picks the branch. Administration entries are matched with equals.
			// Activity entries use startsWith, so a label with extra text after the activity name,
			// such as a completed suffix, still matches.
			String choice = this.selectedNode.toString();

			// The organizational unit form receives the footer label as well as the user.
			if (choice.equals("Gerenciar Unidade Organizacional")) {
				getjPInner().add(
						new ManageOrganizationalUnitUI(this.jLOrganizationalUnit,
								getUser()), BorderLayout.CENTER);
				validate();
			} else if (choice.equals("Gerenciar Projetos de Aquisição")) {
				// The projects form gets the combo box, the tree, the click coordinates and this
				// frame, so it can reach the window's shared components.
				getjPInner().add(
						new ManageProjectsUI(this.jCBProjects, this.jTMenu,
								evt.getX(), evt.getY(), getUser(), this),
						BorderLayout.CENTER);
				validate();
			} else if (choice.equals("Gerenciar Fornecedores")) {
				// The supplier, profile and user administration forms need only the current user
				// and have no prerequisite.
				getjPInner().add(new ManageSuppliersUI(getUser()),
						BorderLayout.CENTER);
				validate();
			} else if (choice.equals("Gerenciar Perfis de Acesso")) {
				getjPInner().add(new ManageProfilesUI(getUser()),
						BorderLayout.CENTER);
				validate();
			} else if (choice.equals("Gerenciar Usuários")) {
				getjPInner()
						.add(new ManageUsersUI(getUser()), BorderLayout.CENTER);
				validate();
			} else if (choice.startsWith("Estabelecer Necessidades e Resultados Pretendidos")) {
				// The first planning activity opens without any prerequisite check. It is the
				// start of the planning chain below.
				getjPInner().add(
						new DefineNeedsUI(this.comboModel, this.jTMenu,
								this.selectedNode, getUser()),
						BorderLayout.CENTER);
				validate();
			} else if (choice.startsWith("Definir Interessados no Projeto")) {
				// The planning activities form a chain. Each opens only when the record of the
				// activity before it, looked up by name within the current project, exists and is
				// finished. The lookup runs twice: once for the emptiness test and once to take
				// element 0. The replace call does not change the literal.
				if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Estabelecer Necessidades e Resultados Pretendidos".replace(" (Concluído)", ""), this.project).isEmpty()) {
					function =	(FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Estabelecer Necessidades e Resultados Pretendidos".replace(" (Concluído)", ""), this.project).get(0);
				}
				// A missing record and an unfinished one lead to the same result: a warning
				// appears and the home screen fills the cleared panel.
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineStakeholdersUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					// Message type 2 is JOptionPane's warning type. The null parent lets the
					// dialog place itself independently of this frame.
					JOptionPane.showMessageDialog(null,
							"A atividade Estabelecer Necessidades e Resultados Pretendidos deve ser finalizada primeiro",
							"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Definir e Priorizar os Requisitos")) {
				// Defining and prioritizing requirements waits on the stakeholders activity.
				// Unlike the two forms before it, this form is built without the user.
				if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Definir Interessados no Projeto".replace(" (Concluído)", ""), this.project).isEmpty()) {
					function =	(FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Definir Interessados no Projeto".replace(" (Concluído)", ""), this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineRequirementsUI(this.comboModel,
									this.jTMenu, this.selectedNode),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane.showMessageDialog(null,
							"A atividade Definir Interessados no Projeto deve ser finalizada primeiro",
							"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Revisar os Requisitos")) {
				// Reviewing requirements waits on the requirement definition. It follows the same
				// lookup-then-gate pattern and receives no user.
				if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Definir e Priorizar os Requisitos".replace(" (Concluído)", ""), this.project).isEmpty()) {
					function =	(FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Definir e Priorizar os Requisitos".replace(" (Concluído)", ""), this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new ReviseRequirementsUI(this.comboModel,
									this.jTMenu, this.selectedNode),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane.showMessageDialog(null,
							"A atividade Definir e Priorizar os Requisitos deve ser finalizada primeiro",
							"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Realizar Análise de Viabilidade Técnica")) {
				// The technical viability study waits on the requirement review. Its form gets
				// only the combo model, the tree and the node.
				if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Revisar os Requisitos".replace(" (Concluído)", ""), this.project).isEmpty()) {
					function =	(FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Revisar os Requisitos".replace(" (Concluído)", ""), this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DoTechViabilityUI(this.comboModel, this.jTMenu,
									this.selectedNode), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane.showMessageDialog(null,
							"A atividade Revisar os Requisitos deve ser finalizada primeiro",
							"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Desenvolver Estratégia de Aquisição")) {
				// The acquisition strategy waits on the viability study. The strategy form
				// receives the user again.
				if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Realizar Análise de Viabilidade Técnica".replace(" (Concluído)", ""), this.project).isEmpty()) {
					function =	(FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Realizar Análise de Viabilidade Técnica".replace(" (Concluído)", ""), this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineAcqStrategyUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane.showMessageDialog(null,
							"A atividade Realizar Análise de Viabilidade Técnica deve ser finalizada primeiro",
							"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Definir Cronograma da Aquisição")) {
				// The schedule waits on the strategy. When the record is missing, function stays
				// null and the warning branch runs.
				if (!DatabaseGeneration.getInstance().getFunctionByNameAndProject("Desenvolver Estratégia de Aquisição".replace(" (Concluído)", ""), this.project).isEmpty()) {
					function =	(FunctionByProject) DatabaseGeneration.getInstance().getFunctionByNameAndProject("Desenvolver Estratégia de Aquisição".replace(" (Concluído)", ""), this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineScheduleUI(this.comboModel, this.jTMenu,
									this.selectedNode), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane.showMessageDialog(null,
							"A atividade Desenvolver Estratégia de Aquisição deve ser finalizada primeiro",
							"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Estabelecer Plano de Medição")) {
				// The measurement plan waits on the acquisition schedule. The same call is split
				// over several lines but is identical to the earlier gates.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Definir Cronograma da Aquisição"
										.replace(" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Definir Cronograma da Aquisição".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineMeasureUI(this.comboModel, this.jTMenu,
									this.selectedNode), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Definir Cronograma da Aquisição deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Definir Critérios para Aceitação do S&SC")) {
				// The product acceptance criteria wait on the measurement plan.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Estabelecer Plano de Medição".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Estabelecer Plano de Medição".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineAcceptProductCriteriaUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Estabelecer Plano de Medição deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Definir Critérios para Seleção do Fornecedor")) {
				// The supplier selection criteria wait on the acceptance criteria. This is the
				// last criteria step before the plan itself.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Definir Critérios para Aceitação do S&SC"
										.replace(" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Definir Critérios para Aceitação do S&SC"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DefineSelectSupplierCriteriaUI(
									this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Definir Critérios para Aceitação do S&SC deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Elaborar Plano da Aquisição")) {
				// The acquisition plan waits on the supplier selection criteria. The plan form
				// receives the user.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Definir Critérios para Seleção do Fornecedor"
										.replace(" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Definir Critérios para Seleção do Fornecedor"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DevelopAcqPlanUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Definir Critérios para Seleção do Fornecedor deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Estabelecer Pacote de Solicitação")) {
				// The solicitation package waits on the acquisition plan.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Elaborar Plano da Aquisição".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Elaborar Plano da Aquisição".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new BuildSolicitationPackageUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Elaborar Plano da Aquisição deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Identificar Potenciais Fornecedores")) {
				// Identifying potential suppliers waits on the solicitation package.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Estabelecer Pacote de Solicitação".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Estabelecer Pacote de Solicitação".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new IdentifySuppliersUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Estabelecer Pacote de Solicitação deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Distribuir Documentação da Aquisição")) {
				// Distributing the documentation waits on supplier identification. SendPackageUI
				// is one of the forms that also receives this frame.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Identificar Potenciais Fornecedores".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Identificar Potenciais Fornecedores"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new SendPackageUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser(), this),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Identificar Potenciais Fornecedores deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Receber Propostas")) {
				// Receiving proposals opens with no prerequisite check. This gives the supplier
				// selection activities below their shared starting point.
				getjPInner().add(
						new ReceiveProposalsUI(this.comboModel, this.jTMenu,
								this.selectedNode, getUser(), this),
						BorderLayout.CENTER);
				validate();
			} else if (choice.startsWith("Emitir Parecer Técnico")) {
				// The technical and operational opinions both wait only on receiving proposals, so
				// they can be done in either order.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Receber Propostas".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Receber Propostas".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DoTechReviewUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Receber Propostas deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Emitir Parecer Operacional")) {
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Receber Propostas".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Receber Propostas".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DoOpReviewUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Receber Propostas deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Selecionar o Fornecedor")) {
				// Selecting the supplier needs both opinions. Each is checked in turn, and the
				// first failed check returns early, so at most one warning is shown per click.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Emitir Parecer Técnico".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Emitir Parecer Técnico".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function == null) || (!function.isFinished())) {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Emitir Parecer Técnico deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
					return;
				}

				// function is reset so the operational lookup cannot reuse the technical opinion's
				// record when its own lookup finds nothing.
				function = null;
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Emitir Parecer Operacional".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Emitir Parecer Operacional".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new SelectSupplierUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Emitir Parecer Operacional deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Preparar e Negociar um Contrato")) {
				// Preparing and negotiating the contract waits on supplier selection.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Selecionar o Fornecedor".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Selecionar o Fornecedor".replace(
											" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new NegotiateContractUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Selecionar o Fornecedor deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Emitir Considerações Técnicas Sobre os Termos")) {
				// The technical and legal considerations on the terms both wait on the contract
				// negotiation, so they can be done in either order.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Preparar e Negociar um Contrato".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Preparar e Negociar um Contrato"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DoTechAssessmentUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Preparar e Negociar um Contrato deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Emitir Considerações Jurídicas Sobre os Termos")) {
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Preparar e Negociar um Contrato".replace(
										" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Preparar e Negociar um Contrato"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DoLawAssessmentUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Preparar e Negociar um Contrato deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice
					.startsWith("Garantir o Bom Entendimento dos Termos")) {
				// Ensuring the terms are understood needs both considerations. They are checked in
				// sequence, with an early return after the first failure.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Emitir Considerações Técnicas Sobre os Termos"
										.replace(" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Emitir Considerações Técnicas Sobre os Termos"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function == null) || (!function.isFinished())) {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Emitir Considerações Técnicas Sobre os Termos deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
					return;
				}

				// function is cleared before the second lookup for the same reason as in the
				// supplier selection branch.
				function = null;
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Emitir Considerações Jurídicas Sobre os Termos"
										.replace(" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Emitir Considerações Jurídicas Sobre os Termos"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new GrantUnderstandmentUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Emitir Considerações Jurídicas Sobre os Termos deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Emitir o Contrato")) {
				// Issuing the contract waits on the understanding step. It is the last gated
				// activity before the monitoring phase.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProject(
								"Garantir o Bom Entendimento dos Termos"
										.replace(" (Concluído)", ""),
								this.project).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProject(
									"Garantir o Bom Entendimento dos Termos"
											.replace(" (Concluído)", ""),
									this.project).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new UploadContractUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Garantir o Bom Entendimento dos Termos deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Desenvolver Plano de Inserção")) {
				// Monitoring activities sit under an iteration node. The iteration number is the
				// parent label with its first nine characters dropped and any completed suffix
				// removed; for example, 'Iteração 3 (Concluído)' gives '3'. The insertion plan is
				// the first activity of each iteration and opens ungated.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				getjPInner().add(
						new InsertionPlanUI(this.comboModel, this.jTMenu,
								this.selectedNode, getUser(), iterationNumber,
								this), BorderLayout.CENTER);
				validate();
			} else if (choice.startsWith("Realizar Reunião Inicial")) {
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				// Gates in the monitoring phase are scoped to the monitor-type iteration with this
				// number. The same activity finished in another iteration does not count.
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				// The lookup adds the iteration to the name and project, so each monitoring
				// iteration keeps its own records for the same activity names.
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Desenvolver Plano de Inserção".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Desenvolver Plano de Inserção".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new KickOffMeetingUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser(), iterationNumber),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Desenvolver Plano de Inserção deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Estabelecer Canal de Comunicação")) {
				// The communication channel waits on the kickoff meeting of the same iteration.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Realizar Reunião Inicial".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Realizar Reunião Inicial".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					// ComChannelUI is given the iteration number recomputed from the parent label.
					// This is the same value as iterationNumber above.
					getjPInner().add(
							new ComChannelUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Realizar Reunião Inicial deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice
					.startsWith("Selecionar e Gerenciar Interfaces do S&SC")) {
				// Managing interfaces waits on the communication channel within the same
				// iteration.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Estabelecer Canal de Comunicação".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Estabelecer Canal de Comunicação"
											.replace(" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new ManageInterfacesUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Estabelecer Canal de Comunicação deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice
					.startsWith("Trocar Informações Sobre Progresso Técnico")) {
				// Exchanging technical progress, reviewing supplier performance and reviewing
				// contract terms all wait only on interface management, so the three can be done
				// in any order.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Selecionar e Gerenciar Interfaces do S&SC".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Selecionar e Gerenciar Interfaces do S&SC".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					// TechnicalProgressUI also receives this frame, like the few other forms that
					// are passed the window.
					getjPInner().add(
							new TechnicalProgressUI(
									this.comboModel,
									this.jTMenu,
									this.selectedNode,
									getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", ""),
									this), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Selecionar e Gerenciar Interfaces do S&SC deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice
					.startsWith("Revisar o Desempenho do Fornecedor")) {
				// Reviewing supplier performance shares the interface-management gate with the
				// neighbouring branches.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Selecionar e Gerenciar Interfaces do S&SC".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Selecionar e Gerenciar Interfaces do S&SC".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new ReviseSupplierPerformanceUI(
									this.comboModel,
									this.jTMenu,
									this.selectedNode,
									getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Selecionar e Gerenciar Interfaces do S&SC deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice
					.startsWith("Revisar os Termos Contratuais")) {
				// Reviewing the contract terms is the third activity gated on interface
				// management.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Selecionar e Gerenciar Interfaces do S&SC".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Selecionar e Gerenciar Interfaces do S&SC".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new ReviseContratualTermsUI(
									this.comboModel,
									this.jTMenu,
									this.selectedNode,
									getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Selecionar e Gerenciar Interfaces do S&SC deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Acordar Alterações")) {
				// Agreeing on changes needs all three activities that follow interface management.
				// Each is checked in turn with an early return, and function is reset to null
				// between lookups.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Trocar Informações Sobre Progresso Técnico".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Trocar Informações Sobre Progresso Técnico".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function == null) || (!function.isFinished())) {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Trocar Informações Sobre Progresso Técnico deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
					return;
				}

				// The reset stops the performance-review gate from seeing the progress-exchange
				// record.
				function = null;
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Revisar o Desempenho do Fornecedor"
										.replace(" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Revisar o Desempenho do Fornecedor"
											.replace(" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function == null) || (!function.isFinished())) {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Revisar o Desempenho do Fornecedor deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
					return;
				}

				// A second reset, before the contract-terms lookup, for the same reason.
				function = null;
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Revisar os Termos Contratuais".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Revisar os Termos Contratuais"
											.replace(" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new NegotiateChangesUI(
									this.comboModel,
									this.jTMenu,
									this.selectedNode,
									getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Revisar os Termos Contratuais deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Acompanhar Problemas")) {
				// Tracking problems waits on the agreed changes of the same iteration.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Acordar Alterações".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Acordar Alterações".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new ViewProblemsUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Acordar Alterações deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice
					.startsWith("Monitorar os Processos do Fornecedor")) {
				// Monitoring the supplier's processes waits on problem tracking. Its form also
				// receives this frame.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Acompanhar Problemas".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Acompanhar Problemas".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new MonitorSupplierProcessesUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", ""),
									this), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Acompanhar Problemas deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Realizar Tomada de Decisão")) {
				// Decision making waits on process monitoring. It is the last activity in a
				// monitoring iteration.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"monitor");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Monitorar os Processos do Fornecedor".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Monitorar os Processos do Fornecedor".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new DecisionMakingUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", ""),
									this), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Monitorar os Processos do Fornecedor deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Encerrar Projeto")) {
				// Ending the project is gated on a project being chosen, not on an activity
				// record. The placeholder is removed from the combo box once a project is first
				// loaded, so this check can only block before that.
				if (this.jCBProjects.getSelectedItem().equals("Selecione um Projeto...")) {
					JOptionPane.showMessageDialog(null, "Selecione primeiramente um projeto.",
							"Aviso", 2);
					this.jCBProjects.requestFocusInWindow();
					goHome(this.user, this.project);
				} else {
					getjPInner().add(
							new EndProjectUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser()),
							BorderLayout.CENTER);
					validate();
				}
			} else if (choice.startsWith("Revisar Plano de Testes")) {
				// Revising the test plan is the first acceptance activity and opens ungated. It
				// gets the iteration number from the parent label.
				getjPInner().add(
						new ReviseTestPlanUI(this.comboModel, this.jTMenu,
								this.selectedNode, getUser(), this.selectedNode
										.getParent().toString().substring(9)
										.replace(" (Concluído)", "")),
						BorderLayout.CENTER);
				validate();
			} else if (choice.startsWith("Avaliar o S&SC Entregue")) {
				// Acceptance lookups use the accept-type iteration. An accept iteration shares its
				// number with the monitor iteration whose completion created it.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"accept");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Revisar Plano de Testes".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Revisar Plano de Testes".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new AssessDeliveredProductUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", ""),
									this), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Revisar Plano de Testes deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Manter Conformidade com o Contrato")) {
				// Contract conformance, like assessing the delivered product, waits only on the
				// test plan revision.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"accept");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Revisar Plano de Testes".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Revisar Plano de Testes".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new MeetContractRequirementsUI(
									this.comboModel,
									this.jTMenu,
									this.selectedNode,
									getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", ""),
									this), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Revisar Plano de Testes deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Aceitar o S&SC")) {
				// Accepting the product needs both the assessment and contract conformance. The
				// checks run in sequence with early returns.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"accept");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Avaliar o S&SC Entregue".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Avaliar o S&SC Entregue".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function == null) || (!function.isFinished())) {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Avaliar o S&SC Entregue deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
					return;
				}

				// function is reset so the conformance gate depends only on its own lookup.
				function = null;
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Manter Conformidade com o Contrato"
										.replace(" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Manter Conformidade com o Contrato"
											.replace(" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new AcceptByClientUI(this.comboModel, this.jTMenu,
									this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", "")),
							BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Manter Conformidade com o Contrato deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else if (choice.startsWith("Gerar Faturas do Fornecedor")) {
				// Generating supplier invoices waits on acceptance within the same accept
				// iteration.
				String iterationNumber = this.selectedNode.getParent()
						.toString().substring(9)
						.replace(" (Concluído)", "");
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project, iterationNumber,
								"accept");
				if (!DatabaseGeneration.getInstance()
						.getFunctionByNameAndProjectAndIteration(
								"Aceitar o S&SC".replace(
										" (Concluído)", ""),
								this.project, iteration).isEmpty()) {
					function = (FunctionByProject) DatabaseGeneration
							.getInstance()
							.getFunctionByNameAndProjectAndIteration(
									"Aceitar o S&SC".replace(
											" (Concluído)", ""),
									this.project, iteration).get(0);
				}
				if ((function != null) && (function.isFinished())) {
					getjPInner().add(
							new SupplierInvoicesUI(this.comboModel,
									this.jTMenu, this.selectedNode, getUser(),
									this.selectedNode.getParent().toString()
											.substring(9)
											.replace(" (Concluído)", ""),
									this), BorderLayout.CENTER);
					validate();
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"A atividade Aceitar o S&SC deve ser finalizada primeiro",
									"Aviso", 2);
					goHome(this.user, this.project);
				}
			} else {
				// Any other node, such as a phase or iteration header, just shows the home screen
				// in the cleared panel.
				goHome(this.user, this.project);
			}
		}
		// A right click opens the context popup, but only after a real project has been chosen.
		if ((evt.getButton() == MouseEvent.BUTTON3)
				&& (!this.jCBProjects.getSelectedItem().equals("Selecione um Projeto..."))) {
			// The row under the pointer is selected before reading the selection, so the popup
			// acts on the clicked node rather than an earlier selection. When there is still no
			// selection path, nothing happens.
			this.jTMenu.setSelectionRow(this.jTMenu.getRowForLocation(
					evt.getX(), evt.getY()));
			if (this.jTMenu.getSelectionPath() == null) {
				return;
			}
			this.selectedNode = ((DefaultMutableTreeNode) this.jTMenu
					.getSelectionPath().getLastPathComponent());
			String choice = this.selectedNode.toString();
			// The planning phase node offers only finishing, and only while both its label and the
			// project flag show it as not yet completed.
			if ((choice.startsWith("Preparar Aquisição"))
					&& (!choice.endsWith("(Concluído)"))
					&& (!this.project.isPlanCompleted())) {
				this.jMIEndActivity.setText("Finalizar " + choice);
				this.jMIEndActivity.setVisible(true);
				this.jMINewIteration.setVisible(false);
				// The popup is placed 10 pixels right of and 6 pixels above the pointer's screen
				// position.
				this.jPMProject.show(this, evt.getXOnScreen() + 10,
						evt.getYOnScreen() - 6);
			}
			// The supplier selection phase can be finished only after the planning phase is
			// complete and before it is completed itself. This enforces the phase order.
			if ((choice.startsWith("Selecionar Fornecedor"))
					&& (!choice.endsWith("(Concluído)"))
					&& (!this.project.isSelectCompleted())
					&& (this.project.isPlanCompleted())) {
				this.jMIEndActivity.setText("Finalizar " + choice);
				this.jMIEndActivity.setVisible(true);
				this.jMINewIteration.setVisible(false);
				this.jPMProject.show(this, evt.getXOnScreen() + 10,
						evt.getYOnScreen() - 6);
			}
			// The monitoring phase node offers New Iteration instead of finishing, once supplier
			// selection is complete. No limit on the number of iterations is applied here.
			if ((choice.startsWith("Monitorar Aquisição"))
					&& (this.project.isSelectCompleted())) {
				this.jMIEndActivity.setVisible(false);
				this.jMINewIteration.setVisible(true);
				this.jPMProject.show(this, evt.getXOnScreen() + 10,
						evt.getYOnScreen() - 6);
			}
			// Any unfinished node whose label contains the iteration word offers finishing. The
			// end handler later tells monitoring and acceptance iterations apart by the parent
			// label.
			if ((choice.contains("Iteração"))
					&& (!choice.endsWith("(Concluído)"))) {
				this.jMIEndActivity.setVisible(true);
				this.jMINewIteration.setVisible(false);
				this.jMIEndActivity.setText("Finalizar " + choice);
				this.jPMProject.show(this, evt.getXOnScreen() + 10,
						evt.getYOnScreen() - 6);
			}
		}
	}

	/**
	 * Método jTFSearchMenuFocusGained
	 * @param evt
	 */
	private void jTFSearchMenuFocusGained(FocusEvent evt) {
		// Clears the hint text and switches to plain style (0) for typing.
		this.jTFSearchMenu.setText("");
		this.jTFSearchMenu.setFont(new Font("Lucida Grande", 0, 13));
	}

	/**
	 * Método jTFSearchMenuFocusLost
	 * @param evt
	 */
	private void jTFSearchMenuFocusLost(FocusEvent evt) {
		// Puts the italic hint back when focus leaves. Any search text typed so far is discarded.
		this.jTFSearchMenu.setText("Pesquisar por funções...");
		this.jTFSearchMenu.setFont(new Font("Lucida Grande", 2, 13));
	}

	/**
	 * Método jTFSearchMenuKeyTyped
	 * @param evt
	 */
	private void jTFSearchMenuKeyTyped(KeyEvent evt) {
		// The typed character is not yet in the field, so it is added to form the search text.
		// MenuTree.searchTree starts from the root of the model currently shown.
		DefaultMutableTreeNode node = MenuTree.searchTree(
				this.jTFSearchMenu.getText() + evt.getKeyChar(),
				(DefaultMutableTreeNode) this.jTMenu.getModel().getRoot());
		// If there is no match, the current selection is left unchanged. A match is selected
		// through its full path from the root, built from treeModel, which is the same model
		// setUser installed in the tree.
		if (node != null) {
			TreeNode[] nodes = this.treeModel.getPathToRoot(node);
			TreePath path = new TreePath(nodes);
			this.jTMenu.setSelectionPath(path);
		}
	}

	/**
	 * Método jTMenuMouseMoved
	 * @param evt
	 */
	private void jTMenuMouseMoved(MouseEvent evt) {
		// The tooltip shows the full label of the row under the pointer. Predefined cursor 12 is
		// the hand cursor and 0 the default.
		TreePath caminho = this.jTMenu.getPathForLocation(evt.getX(), evt.getY());
		if (caminho != null) {
			this.jTMenu.setToolTipText(caminho.getLastPathComponent().toString());
			this.jTMenu.setCursor(Cursor.getPredefinedCursor(12));
		} else {
			this.jTMenu.setToolTipText(null);
			this.jTMenu.setCursor(Cursor.getPredefinedCursor(0));
		}
	}

	/**
	 * Método jTMenuTreeWillExpand
	 * @param evt
	 * @throws ExpandVetoException
	 */
	private void jTMenuTreeWillExpand(TreeExpansionEvent evt)
			throws ExpandVetoException {
		// Without a chosen project, only the system administration branch may open. For other
		// nodes, a warning is shown and focus moves to the combo box. No veto is thrown, so
		// jTMenuTreeExpanded undoes the expansion.
		if ((this.jCBProjects.getSelectedItem().equals("Selecione um Projeto..."))
				&& (!evt.getPath().getLastPathComponent().toString()
						.equals("Administração do Sistema"))) {
			JOptionPane.showMessageDialog(null,
					"Selecione primeiramente um projeto.",
					"Aviso", 2);
			this.jCBProjects.requestFocusInWindow();
		} else {
			this.selectedNode = ((DefaultMutableTreeNode) evt.getPath()
					.getLastPathComponent());
			String choice = this.selectedNode.toString();
			// A phase node shows a warning when the previous phase is unfinished. The warning is
			// skipped while the loadProject window is visible.
			if (choice.startsWith("Selecionar Fornecedor")) {
				if ((!this.project.isPlanCompleted())
						&& (!this.loadProject.isVisible())) {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro finalizar a fase anterior do projeto.",
									"Aviso", 2);
				}
			}
			// Monitoring requires supplier selection to be completed.
			if (choice.startsWith("Monitorar Aquisição")) {
				if ((!this.project.isSelectCompleted())
						&& (!this.loadProject.isVisible())) {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro finalizar a fase anterior do projeto.",
									"Aviso", 2);
				}
			}
			// Customer acceptance uses the same supplier-selection flag as monitoring, not the
			// state of any monitoring iteration.
			if (choice.startsWith("Aceitação pelo Cliente")) {
				if ((!this.project.isSelectCompleted())
						&& (!this.loadProject.isVisible())) {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro finalizar a fase anterior do projeto.",
									"Aviso", 2);
				}
			}
		}
	}

	/**
	 * Método jTMenuTreeExpanded
	 * @param evt
	 */
	private void jTMenuTreeExpanded(TreeExpansionEvent evt) {
		// Mirrors the will-expand checks: each case that produced a warning there collapses the
		// just-opened node here, so the branch does not stay open.
		if ((this.jCBProjects.getSelectedItem().equals("Selecione um Projeto..."))
				&& (!evt.getPath().getLastPathComponent().toString()
						.equals("Administração do Sistema"))) {
			this.jTMenu.collapsePath(evt.getPath());
		} else {
			this.selectedNode = ((DefaultMutableTreeNode) evt.getPath()
					.getLastPathComponent());
			String choice = this.selectedNode.toString();
			if (choice.startsWith("Selecionar Fornecedor")) {
				if ((!this.project.isPlanCompleted())
						&& (!this.loadProject.isVisible())) {
					this.jTMenu.collapsePath(evt.getPath());
				}
			}
			if (choice.startsWith("Monitorar Aquisição")) {
				if ((!this.project.isSelectCompleted())
						&& (!this.loadProject.isVisible())) {
					this.jTMenu.collapsePath(evt.getPath());
				}
			}
			if (choice.startsWith("Aceitação pelo Cliente")) {
				if ((!this.project.isSelectCompleted())
						&& (!this.loadProject.isVisible())) {
					this.jTMenu.collapsePath(evt.getPath());
				}
			}
		}
	}

	/**
	 * Método jCBProjectsActionPerformed
	 * @param evt
	 */
	private void jCBProjectsActionPerformed(ActionEvent evt) {
		// Acts only on events with nonzero modifiers whose selection is a real project name.
		// Events with zero modifiers, and selections of the placeholder, are ignored.
		if ((evt.getModifiers() != 0)
				&& (!this.jCBProjects.getSelectedItem().equals(
						"Selecione um Projeto..."))) {
			getjPInner().removeAll();
			getjPInner().repaint();
			// The project is looked up by the name shown in the combo box. Its result replaces the
			// shared project that every gate in jTMenuMouseClicked reads.
			this.project = DatabaseGeneration.getInstance().getProjectByName(
					this.jCBProjects.getSelectedItem().toString());
			// An overlay is shown, then the loading window, which receives the overlay, the tree,
			// the project and the user.
			this.fadedPaneUI = new FadedPaneUI(this);
			this.fadedPaneUI.setVisible(true);
			this.loadProject = new LoadProjectUI(this.fadedPaneUI, true,
					this.jTMenu, this.project, this.user);
			this.loadProject.setVisible(true);
			// Removing the placeholder after the first load means the checks against it stop
			// matching. After that, the combo box always holds a real project.
			this.jCBProjects.removeItem("Selecione um Projeto...");
			// The home view is rebuilt for the newly loaded project.
			goHome(this.user, this.project);
		}
	}

	/**
	 * Método jBExitActionPerformed
	 * @param evt
	 */
	private void jBExitActionPerformed(ActionEvent evt) {
		// Shows the overlay, opens the login window with this frame and a newly built MainUI, and
		// disposes the overlay once setVisible returns.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new LoginUI(this, new MainUI()).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBHomeActionPerformed
	 * @param evt
	 */
	private void jBHomeActionPerformed(ActionEvent evt) {
		// Discards the current form and shows the home view for the current user and project.
		goHome(this.user, this.project);
	}

	/**
	 * Método jBChangePasswordActionPerformed
	 * @param evt
	 */
	private void jBChangePasswordActionPerformed(ActionEvent evt) {
		// Uses the same overlay pattern as the other toolbar dialogs. The password dialog receives
		// the current user.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new PasswordUpdateUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBEmailActionPerformed
	 * @param evt
	 */
	private void jBEmailActionPerformed(ActionEvent evt) {
		// The email settings dialog is opened the same way, and the overlay is removed when
		// setVisible returns.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new EmailConfigurationUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBLogActionPerformed
	 * @param evt
	 */
	private void jBLogActionPerformed(ActionEvent evt) {
		// The system log dialog is opened behind the same overlay.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new SystemLogUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jMIEndActivityActionPerformed
	 * @param evt
	 */
	private void jMIEndActivityActionPerformed(ActionEvent evt) {
		// The command is the menu item's text, 'Finalizar ' followed by the node label. endsWith
		// on a phase name therefore identifies which phase node was right-clicked.
		String choice = evt.getActionCommand();
		// Nothing changes unless the user confirms this irreversible step.
		if (SupportFunctions
				.question("Você não poderá mais alterar as informações cadastradas nesta fase do projeto e esta operação não pode ser desfeita.\nTem certeza de que deseja continuar?")) {
			if (choice.endsWith("Preparar Aquisição")) {
				// The planning phase is finished only when CommonActions reports all its
				// activities complete. The flag and status are set in memory first, and the node
				// label changes only if the database update succeeds.
				if (CommonActions.isPlanReallyComplete(this.project)) {
					this.project.setPlanCompleted(true);
					this.project.setStatus("Seleção do Fornecedor");
					if (DatabaseGeneration.getInstance().update(this.project)) {
						// Adding the completed suffix makes the right-click and expansion checks
						// treat this node as finished from now on.
						this.selectedNode.setUserObject(this.selectedNode
								.toString() + " (Concluído)");
						this.jTMenu.repaint();
					}
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro concluir todas as atividades desta fase",
									"Aviso", 2);
				}
			}
			// Finishing supplier selection sets the completed flag that the monitoring and
			// customer acceptance expansion checks test.
			if (choice.endsWith("Selecionar Fornecedor")) {
				if (CommonActions.isSelectReallyComplete(this.project)) {
					this.project.setSelectCompleted(true);
					this.project.setStatus("Em Execução");
					if (DatabaseGeneration.getInstance().update(this.project)) {
						this.selectedNode.setUserObject(this.selectedNode
								.toString() + " (Concluído)");
						this.jTMenu.repaint();
					}
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro concluir todas as atividades desta fase",
									"Aviso", 2);
				}
			}
			// A monitoring iteration is recognised by its parent label. Its number comes from the
			// node's own label after the nine-character prefix, with any completed suffix removed.
			if ((choice.contains("Iteração"))
					&& (this.selectedNode
							.getParent()
							.toString()
							.equals("Monitorar Aquisição"))) {
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project,
								this.selectedNode.toString().substring(9)
										.replace(" (Concluído)", ""),
								"monitor");
				if (CommonActions
						.isMonitorReallyComplete(this.project, iteration)) {
					// The completed flag is set on the entity before the update. If the update
					// fails, the label stays unchanged.
					iteration.setCompleted(true);
					if (DatabaseGeneration.getInstance().update(iteration)) {
						this.selectedNode.setUserObject(this.selectedNode
								.toString() + " (Concluído)");
						this.jTMenu.repaint();

						// The acceptance branch is taken as child index 4 of the monitoring
						// phase's parent. The menu order built by MenuTree must keep it at that
						// position.
						DefaultMutableTreeNode acceptNode = (DefaultMutableTreeNode) this.selectedNode
								.getParent().getParent().getChildAt(4);
						// A new accept-type iteration with the same number is saved. For example,
						// completing monitor iteration 2 creates accept iteration 2, which the
						// acceptance gates then look up.
						Iteration acceptIteration = new Iteration();
						acceptIteration.setNumber(iteration.getNumber() + "");
						acceptIteration.setIterationType("accept");
						acceptIteration.setProject(this.project);
						if (DatabaseGeneration.getInstance().silentInsert(
								acceptIteration)) {
							this.jTMenu.repaint();
							// The selected path is collapsed, expanded and collapsed again so the
							// tree redisplays the relabelled iteration node.
							this.jTMenu
									.collapsePath(this.jTMenu.getSelectionPath());
							this.jTMenu
									.expandPath(this.jTMenu.getSelectionPath());
							this.jTMenu
									.collapsePath(this.jTMenu.getSelectionPath());

							// The matching acceptance iteration node is added as the last child of
							// the acceptance branch, which is then expanded to show it.
							acceptNode
									.insert(MenuTree.getNewAcceptIterationNode(
											iteration.getNumber() + "",
											getUser()), acceptNode
											.getChildCount());
							this.jTMenu.expandPath(SupportFunctions
									.getPath(acceptNode));
						}
					}
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro concluir todas as atividades desta iteração",
									"Aviso", 2);
				}
			}
			if ((choice.contains("Iteração"))
					&& (this.selectedNode
							.getParent()
							.toString()
							.equals("Aceitação pelo Cliente"))) {
				// Finishing an acceptance iteration only updates its flag and label. No further
				// iteration is created.
				Iteration iteration = DatabaseGeneration.getInstance()
						.getIterationByProject(this.project,
								this.selectedNode.toString().substring(9)
										.replace(" (Concluído)", ""),
								"accept");
				if (CommonActions
						.isAcceptReallyComplete(this.project, iteration)) {
					iteration.setCompleted(true);
					if (DatabaseGeneration.getInstance().update(iteration)) {
						this.selectedNode.setUserObject(this.selectedNode
								.toString() + " (Concluído)");
						this.jTMenu.repaint();
					}
				} else {
					JOptionPane
							.showMessageDialog(
									null,
									"Você deve primeiro concluir todas as atividades desta iteração",
									"Aviso", 2);
				}
			}
		}
	}

	/**
	 * Método jMINewIterationActionPerformed
	 * @param evt
	 */
	private void jMINewIterationActionPerformed(ActionEvent evt) {
		if (SupportFunctions
				.question("Você não poderá excluir uma iteração após sua criação e esta operação não pode ser desfeita.\nTem certeza de que deseja continuar?")) {
			// The new number is one more than the last child's number. For example, a last child
			// 'Iteração 2 (Concluído)' gives 2 + 1 = 3. This relies on the monitoring node already
			// having at least one iteration child whose label parses as an integer after the
			// prefix.
			int iterationCount = Integer.parseInt(this.selectedNode
					.getChildAt(this.selectedNode.getChildCount() - 1)
					.toString().substring(9)
					.replace(" (Concluído)", "")) + 1;
			// The menu node is added to the tree before the database insert is tried.
			this.selectedNode.insert(
					MenuTree.getNewMonitorIterationNode(iterationCount + "",
							getUser()), this.selectedNode.getChildCount());

			Iteration iteration = new Iteration();
			iteration.setNumber(iterationCount + "");
			iteration.setIterationType("monitor");
			iteration.setProject(this.project);
			// The result of silentInsert only decides whether the tree is refreshed by collapsing
			// and expanding the selected path.
			if (DatabaseGeneration.getInstance().silentInsert(iteration)) {
				this.jTMenu.repaint();
				this.jTMenu.collapsePath(this.jTMenu.getSelectionPath());
				this.jTMenu.expandPath(this.jTMenu.getSelectionPath());
			}
		}
	}

	/**
	 * Método jBOsrmtActionPerformed
	 * @param evt
	 */
	private void jBOsrmtActionPerformed(ActionEvent evt) {
		// The requirements-tool settings dialog opens behind the same overlay as the other toolbar
		// dialogs.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new OsrmtConfigurationUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBSpiderMpActionPerformed
	 * @param evt
	 */
	private void jBSpiderMpActionPerformed(ActionEvent evt) {
		// This configuration dialog follows the same overlay, dialog and dispose sequence.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new SpiderMpConfigurationUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBSpiderClActionPerformed
	 * @param evt
	 */
	private void jBSpiderClActionPerformed(ActionEvent evt) {
		// The same overlay pattern again, passing the current user to the dialog.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new SpiderClConfigurationUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBRedMineActionPerformed
	 * @param evt
	 */
	private void jBRedMineActionPerformed(ActionEvent evt) {
		// The last configuration dialog follows the same pattern as the four before it.
		this.fadedPaneUI = new FadedPaneUI(this);
		this.fadedPaneUI.setVisible(true);
		new RedmineConfigurationUI(this, true, this.user).setVisible(true);
		this.fadedPaneUI.dispose();
	}

	/**
	 * Método jBHelpActionPerformed
	 * @param evt
	 */
	private void jBHelpActionPerformed(ActionEvent evt) {
		// Opens the help document in the system's default browser. Any failure, including a
		// platform without desktop browsing, shows an error dialog (type 0) and is logged.
		try {
			Desktop.getDesktop().browse(
					new URI(
							"http://help.example/manual.pdf"));
		} catch (Exception ex) {
			JOptionPane
					.showMessageDialog(
							null,
							"Não foi possível acessar a URL:\nhttp://help.example/manual.pdf",
							"Erro", 0);
			Logger.getLogger(MainUI.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Método setUser
	 * @param user
	 */
	public void setUser(User user) {
		// Must be called once after construction. It stores the user and shows the user's name in
		// the footer.
		this.user = user;
		this.jLUser.setText("Usuário: " + user.getName());
		// The menu tree is rebuilt for the user's profile and installed into the tree. treeModel
		// must stay the model the tree shows, because the search handler builds paths through it.
		this.treeModel = MenuTree.getFilledMenuTreeModelByProfile(getUser());
		this.jTMenu.setModel(this.treeModel);
		// The placeholder goes in first, then one entry for each UserByProject link whose user
		// equals this user. The combo box therefore lists only this user's projects.
		this.comboModel.addElement("Selecione um Projeto...");
		ArrayList projects = DatabaseGeneration.getInstance().getAllObject(
				UserByProject.class);
		for (Iterator it = projects.iterator(); it.hasNext();) {
			UserByProject userByProject = (UserByProject) it.next();
			if (userByProject.getUser().equals(user)) {
				this.comboModel.addElement(userByProject.getProject().getName());
			}
		}
		// project is still null here on a first login. goHome replaces it with an empty Project
		// while the placeholder is selected.
		goHome(user, this.project);
		// If the user has no email configuration yet, a reminder to check the settings is shown
		// after the home screen.
		if (DatabaseGeneration.getInstance().getEmailConfByUser(user).isEmpty()) {
			JOptionPane
					.showMessageDialog(this,
							"Antes de iniciar o uso da ferramenta, verifque as configurações na barra de menu.");
		}
	}

	/**
	 * Método getUser
	 * @return user
	 */
	public User getUser() {
		return this.user;
	}

	/**
	 * Método goHome
	 * @param user
	 * @param project
	 */
	public void goHome(User user, Project project) {
		// Clears the central panel and validates before adding the home view.
		getjPInner().removeAll();
		validate();
		repaint();
		// While the placeholder starting with 'Selecione' is selected, the home view gets a new
		// empty Project instead of the one passed in.
		if (this.jCBProjects.getSelectedItem().toString().startsWith("Selecione")) {
			getjPInner().add(new HomeUI(user, new Project()), BorderLayout.CENTER);
		} else {
			getjPInner().add(new HomeUI(user, project), BorderLayout.CENTER);
		}
		validate();
	}

	/**
	 * Método getModeloCombo
	 * @return
	 */
	public DefaultComboBoxModel getModeloCombo() {
		// Returns the combo model shared with the activity forms and filled by setUser.
		return comboModel;
	}

	/**
	 * Método setModeloCombo
	 * @param modeloCombo
	 */
	public void setModeloCombo(DefaultComboBoxModel modeloCombo) {
		// Only the field is replaced. The combo box keeps the model it was given in the
		// constructor.
		this.comboModel = modeloCombo;
	}

	/**
	 * Método setClock
	 */
	private void setClock() {
		// The first call creates a one-second timer with this frame as its listener and a zero
		// initial delay. Later calls only restart it if it has stopped.
		if (this.timer == null) {
			this.timer = new Timer(1000, this);
			this.timer.setInitialDelay(0);
			this.timer.start();
		} else {
			if (!this.timer.isRunning()) {
				this.timer.restart();
			}
		}
	}

	/**
	 * Método actionPerformed
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// Each timer tick arrives here and refreshes the footer clock with the text from
		// SupportFunctions.getHour.
		this.jLHour.setText(SupportFunctions.getHour());
	}

	/**
	 * Método getjPInner
	 * @return
	 */
	public JPanel getjPInner() {
		// Every form and the home view are swapped into this panel.
		return jPInner;
	}

	/**
	 * Método setjPInner
	 * @param jPInner
	 */
	public void setjPInner(JPanel jPInner) {
		// Only the field is replaced. The new panel is not put into the scroll pane, so it is
		// reachable only through getjPInner.
		this.jPInner = jPInner;
	}

	/**
	 * Atributo JPFooter
	 */
	private JPanel JPFooter;
	/**
	 * Atributo jBChangePassword
	 */
	private JButton jBChangePassword;
	/**
	 * Atributo jBEmail
	 */
	private JButton jBEmail;
	/**
	 * Atributo jBExit
	 */
	private JButton jBExit;
	/**
	 * Atributo jBHelp
	 */
	private JButton jBHelp;
	/**
	 * Atributo jBHome
	 */
	private JButton jBHome;
	/**
	 * Atributo jBLog
	 */
	private JButton jBLog;
	/**
	 * Atributo jBOsrmt
	 */
	private JButton jBOsrmt;
	/**
	 * Atributo jBRedMine
	 */
	private JButton jBRedMine;
	/**
	 * Atributo jBSpiderCl
	 */
	private JButton jBSpiderCl;
	/**
	 * Atributo jBSpiderMp
	 */
	private JButton jBSpiderMp;
	/**
	 * Atributo jCBProjects
	 */
	private JComboBox jCBProjects;
	/**
	 * Atributo jLHour
	 */
	private JLabel jLHour;
	/**
	 * Atributo jLOrganizationalUnit
	 */
	private JLabel jLOrganizationalUnit;
	/**
	 * Atributo jLUser
	 */
	private JLabel jLUser;
	/**
	 * Atributo jLabel1
	 */
	private JLabel jLabel1;
	/**
	 * Atributo jMIEndActivity
	 */
	private JMenuItem jMIEndActivity;
	/**
	 * Atributo jMINewIteration
	 */
	private JMenuItem jMINewIteration;
	/**
	 * Atributo jPForm
	 */
	private JPanel jPForm;
	/**
	 * Atributo jPHeader
	 */
	private JPanel jPHeader;
	/**
	 * Atributo jPInner
	 */
	private JPanel jPInner;
	/**
	 * Atributo jPMProject
	 */
	private JPopupMenu jPMProject;
	/**
	 * Atributo jPSideMenu
	 */
	private JPanel jPSideMenu;
	/**
	 * Atributo jSPForm
	 */
	private JScrollPane jSPForm;
	/**
	 * Atributo jSPMenu
	 */
	private JScrollPane jSPMenu;
	/**
	 * Atributo jSplitPane1
	 */
	private JSplitPane jSplitPane1;
	/**
	 * Atributo jTFSearchMenu
	 */
	private JTextField jTFSearchMenu;
	/**
	 * Atributo jTMenu
	 */
	private JTree jTMenu;
	/**
	 * Atributo jToolBar1
	 */
	private JToolBar jToolBar1;
}
