package br.alrorio.spider.acq.util.misc;

import br.alrorio.spider.acq.jpa.entities.FunctionByProject;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.imageicontree.MenuTree;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class CommonActions Classe responsável pelas ações comuns a todos as tabelas e formulários do sistema.
 */
public class CommonActions
{

	/**
	 * Set action for mouse cursor when it is set over trash can
	 * 
	 * @param table
	 *            JTable object handling the cursor
	 * @param evt
	 *            event gerenciated by the mouse cursor action
	 * @return JTable object with the cursor action already set
	 */
	public static JTable setGarbageMouseCursorAction(JTable table, MouseEvent evt)
	{
		// Hand cursor only over a real row of the last column, the trash can column; rowAtPoint
		// gives -1 below the last row or in an empty table.
		int col = table.columnAtPoint(evt.getPoint());

		if ((col == (table.getColumnCount() - 1)) && (table.rowAtPoint(evt.getPoint()) != -1))
		{
			table.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		else
		{
			table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		// Returns the same table it was given, so calls can be chained.
		return table;
	}

	/**
	 * It set cursor action for update actions in tables
	 * 
	 * @param table
	 *            JTable passed as param
	 * @param evt
	 *            event gerenciated by the mouse cursor action
	 * @return table with cursor actions already set
	 */
	public static JTable setMouseCursorAction(JTable table, MouseEvent evt)
	{
		// Used by tables whose last two columns hold the update and delete actions.
		int col = table.columnAtPoint(evt.getPoint());

		if ((col == (table.getColumnCount() - 1)
			|| (col == (table.getColumnCount() - 2))) && (table.rowAtPoint(evt
				.getPoint()) != -1))
		{
			table.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		else
		{
			table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		return table;
	}

	
	/**
	 * It set cursor actions for update actions in tables that have three columns dedicated to edit, delete or set, camera actions
	 */
	public static JTable setMouseCursorThreeColumnsAction(JTable table, MouseEvent evt)
	{
		// Same idea as setMouseCursorAction, extended to the last three action columns.
		int col = table.columnAtPoint(evt.getPoint());

		if ((col == (table.getColumnCount() - 1)
			|| (col == (table.getColumnCount() - 2))
			|| (col == (table.getColumnCount() - 3))) && (table.rowAtPoint(evt
				.getPoint()) != -1))
		{
			table.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		else
		{
			table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		return table;
	}

	/**
	 * Saves function status for acquisition and elicitations functions, note = this function is used for functionalities that don't have iterations (like elicitation)
	 * 
	 * @param project
	 *            project associated at menu activated.
	 * @param actNode
	 *            node that was clicked in JTree.
	 * @param slctOption
	 *            option that was selected by user.
	 */
	public static FunctionByProject saveFunctionStatusAction(Project project,
		DefaultMutableTreeNode actNode, boolean slctOption, FunctionByProject func,
		JTree tree)
	{
		// Records are looked up by node label and project, with no iteration. Labels are matched
		// with the " (Concluído)" suffix removed, so a node finds the same record whether or not
		// it shows the suffix.
		FunctionByProject functionCreated;

		// Checks if there is already a function defined
			if (DatabaseGeneration.getInstance().getFunctionByNameAndProject(
				actNode.toString().replace(" (Conclu\u00eddo)", ""), project).isEmpty())
		{
			FunctionByProject acquisitionFunction = new FunctionByProject();

			acquisitionFunction.setFinished(slctOption);
			acquisitionFunction.setFunction(actNode.toString());
			acquisitionFunction.setProject(project);

			DatabaseGeneration.getInstance().insert(acquisitionFunction);

			SupportFunctions.refreshTree(
				br.alrorio.spider.acq.jpa.entities.FunctionByProject.class,
				acquisitionFunction, actNode, tree);
			functionCreated = acquisitionFunction;
		}
		else
		{
			// The update goes to the caller's func, not to the record just found, so func must be
			// non-null and be the stored record for this node.
			func.setFinished(slctOption);
			DatabaseGeneration.getInstance().update(func);

			SupportFunctions
				.refreshTree(
					br.alrorio.spider.acq.jpa.entities.FunctionByProject.class,
					func, actNode, tree);
			functionCreated = func;
		}
		return functionCreated;
	}

	
	/**
	 * Saves function status for functionalities that have iterations
	 * 
	 * @param project
	 *            project associated at menu activated.
	 * @param actNode
	 *            node that was clicked in JTree.
	 * @param slctOption
	 *            option that was selected by user.
	 */
	public static FunctionByProject saveFunctionStatusAction(Project project,
		DefaultMutableTreeNode actNode, boolean slctOption, FunctionByProject func,
		JTree tree, Iteration iteration)
	{
		// Checks if there is already a function defined
		FunctionByProject functionCreated;

		// Same lookup as the overload without an iteration, narrowed to this iteration, so each
		// iteration keeps its own status record.
		if (DatabaseGeneration.getInstance().getFunctionByNameAndProjectAndIteration(
			actNode.toString().replace(" (Conclu\u00eddo)", ""), project, iteration)
			.isEmpty())
		{
			FunctionByProject selectFunction = new FunctionByProject();

			selectFunction.setFinished(slctOption);
			selectFunction.setFunction(actNode.toString());
			selectFunction.setProject(project);
			selectFunction.setIteration(iteration);

			DatabaseGeneration.getInstance().insert(selectFunction);

			SupportFunctions.refreshTree(FunctionByProject.class,selectFunction, actNode, tree);
			functionCreated = selectFunction;
		}
		else
		{
			// Same precondition as the other overload: func must be non-null and be the stored
			// record for this node and iteration.
			func.setFinished(slctOption);
			DatabaseGeneration.getInstance().update(func);

			SupportFunctions.refreshTree(FunctionByProject.class, func, actNode, tree);
			functionCreated = func;
		}
		return functionCreated;
	}

	/**
	 * Checks if the acquisition plan is really completed or not.
	 * 
	 * @param project
	 *            Project entity that references a project stored in databese.
	 * @return true if every plan option is stored as finished for the project.
	 * @see FunctionByProject
	 */
	public static boolean isPlanReallyComplete(Project project)
	{

		// Every plan option needs a stored record marked finished. The first missing or unfinished
		// one returns false. An empty option list returns true.
		for (int i = 0; i < MenuTree.planAcqOptions.length; i++)
		{
			FunctionByProject actualFunction = null;

			if (!DatabaseGeneration
				.getInstance()
				.getFunctionByNameAndProject(
					MenuTree.planAcqOptions[i].replace(" (Conclu\u00eddo)", ""),
					project).isEmpty())
			{
				// Queries a second time to fetch the row. If duplicates exist, only the first one
				// returned is checked.
				actualFunction = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProject(
						MenuTree.planAcqOptions[i].replace(" (Conclu\u00eddo)", ""),
						project).get(0);
			}

			if (((actualFunction == null) || !actualFunction.isFinished()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * It checks if the supplier selection functionality is really completed.
	 * 
	 * @param project
	 *            Project entity that references a project stored in database.
	 * @return true if every selection option is stored as finished for the project.
	 * @see FunctionByProject
	 */
	public static boolean isSelectReallyComplete(Project project)
	{

		// Same rule as isPlanReallyComplete, applied to the supplier selection options.
		for (int i = 0; i < MenuTree.slctSupOptions.length; i++)
		{
			FunctionByProject actualFunction = null;

			if (!DatabaseGeneration
				.getInstance()
				.getFunctionByNameAndProject(
					MenuTree.slctSupOptions[i].replace(" (Conclu\u00eddo)", ""), project)
				.isEmpty())
			{
				actualFunction = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProject(
						MenuTree.slctSupOptions[i].replace(" (Conclu\u00eddo)", ""),
						project).get(0);
			}

			if (((actualFunction == null) || !actualFunction.isFinished()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * It checks if the monitoring functionality is really completed.
	 * 
	 * @param project
	 *            Project entity that references a project stored in database.
	 * @return true if every monitoring option but the last is stored as finished for the iteration.
	 * @see FunctionByProject
	 */
	public static boolean isMonitorReallyComplete(Project project, Iteration iteration)
	{

		// The last monitoring option is never checked. With an empty array the bound is -1, the
		// loop is skipped and the method returns true.
		for (int i = 0; i < (MenuTree.monAcqOptions.length - 1); i++)
		{
			FunctionByProject actualFunction = null;

			if (!DatabaseGeneration
				.getInstance()
				.getFunctionByNameAndProjectAndIteration(
					MenuTree.monAcqOptions[i].replace(" (Conclu\u00eddo)", ""), project,
					iteration).isEmpty())
			{
				actualFunction = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProjectAndIteration(
						MenuTree.monAcqOptions[i].replace(" (Conclu\u00eddo)", ""), project,
						iteration).get(0);
			}

			if (((actualFunction == null) || !actualFunction.isFinished()))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * It checks if the acceptance functionality is really completed.
	 * 
	 * @param project
	 *            Project entity that references a project stored in database.
	 * @return true if every acceptance option but the last is stored as finished for the iteration.
	 * @see FunctionByProject
	 */
	public static boolean isAcceptReallyComplete(Project project, Iteration iteration)
	{
		// As with monitoring, the last acceptance option is excluded and records are matched per
		// iteration.
		for (int i = 0; i < (MenuTree.acceptOptions.length - 1); i++)
		{
			FunctionByProject actualFunction = null;

			if (!DatabaseGeneration
				.getInstance()
				.getFunctionByNameAndProjectAndIteration(
					MenuTree.acceptOptions[i].replace(" (Conclu\u00eddo)", ""), project,
					iteration).isEmpty())
			{
				actualFunction = (FunctionByProject) DatabaseGeneration.getInstance()
					.getFunctionByNameAndProjectAndIteration(
						MenuTree.acceptOptions[i].replace(" (Conclu\u00eddo)", ""), project,
						iteration).get(0);
			}

			if (((actualFunction == null) || !actualFunction.isFinished()))
			{
				return false;
			}
		}
		return true;
	}
}
