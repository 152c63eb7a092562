/*
 * Builds an A4 requirements-specification PDF for one project from the rows
 * Osrmt_DatabaseConnection returns, writes it to a file in the working directory, and can open it
 * on the desktop. exportRequirements makes two passes over the same requirement list. The first
 * renders each artifact typed "Feature" as a label/value table. The second renders each
 * "Requirement" with extra rows whose bullet lists come from that requirement's sorted child tree.
 * Both passes share one column layout and one set of fonts, and each call replaces the req and
 * childs fields rather than adding to them.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.Osrmt_ChildTree;
import br.alrorio.spider.acq.jpa.util.Osrmt_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.Osrmt_Requirement;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * 
 * Class that generates a PDF of requirements
 * 
 */
public class Osrmt_RequirementsPdf {

	/**
	 * Holds the requirements loaded by the latest exportRequirements call; it is reassigned, not
	 * appended to, so earlier calls leave nothing behind in it.
	 */
	private ArrayList<Osrmt_Requirement> req = new ArrayList<Osrmt_Requirement>();
	/**
	 * Child components of the requirement currently being rendered; the list is replaced and
	 * re-sorted for each "Requirement" artifact in the second pass.
	 */
	private ArrayList<Osrmt_ChildTree> childs = new ArrayList<Osrmt_ChildTree>();

	/**
	 * Method that generates a PDF of a project requirements
	 * 
	 * @param project
	 * @param open
	 *            True to open the file after generation
	 * @return File Generated PDF
	 */
	public File exportRequirements(Project project, boolean open) {
		// The file name is the project name with spaces and the characters \ / : * ? " < > |
		// removed, then a fixed report tag, then the getHour text stripped of colons, slashes and
		// " - ", then ".pdf". For example, project "Plan A: v2" gives
		// "PlanAv2_EspecificacaoRequisitos_" followed by the cleaned time text. The name is
		// relative, so the file is created in the process working directory.
		String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")
				+ "_EspecificacaoRequisitos_"
				+ SupportFunctions.getHour().replace(":", "").replace("/", "")
						.replace(" - ", "") + ".pdf";
		// Declared outside the try so the finally block can close it; it stays null when the
		// method returns early, and the finally then does nothing.
		FileOutputStream out = null;
		try {
			// A project with no requirements yields null before any stream or file is created, so
			// callers get null both here and on failure.
			if (Osrmt_DatabaseConnection.readRequirements(project.getName())
					.isEmpty()) {
				return null;
			}
			// The list is read again instead of reusing the result of the emptiness check, so
			// these are two separate database reads.
			req = Osrmt_DatabaseConnection.readRequirements(project.getName());

			// constant lines
			PdfPTable table;
			PdfPCell cell;
			Font fontCell = FontFactory.getFont("Helvetica", 10);
			Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
			Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
			Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);
			Document document = new Document(PageSize.A4);
			out = new FileOutputStream(path);
			// The writer must be attached before document.open() so that every element added
			// afterwards is encoded into out.
			PdfWriter.getInstance(document, out);
			// Relative column widths shared by every table: the label column takes a quarter of
			// the width and the value column three quarters.
			float[] columnDefinitionSize = { 25f, 75f };

			// creates header and footer
			HeaderFooter piePagina = new HeaderFooter(new Phrase(
					"P" + Character.toString((char) 225) + "gina ", fontCell),
					new Phrase(document.getPageNumber()));
			// A HeaderFooter built from two phrases is numbered, so iText adds the running page
			// number to the fixed label on each page; right alignment and a top border set it
			// apart from the body.
			piePagina.setAlignment(Element.ALIGN_RIGHT);
			piePagina.setBorder(Rectangle.TOP);
			// The header text fixes the generation date and time once, when the document is built,
			// and the false argument makes it unnumbered.
			HeaderFooter cabecalho = new HeaderFooter(new Phrase(
					"Relat" + Character.toString((char) 243) + "rio gerado em "
							+ SupportFunctions.dateFormat(new Date()) + " "
							+ Character.toString((char) 224) + "s "
							+ new SupportFunctions().getTimeStamp(), fontCell),
					false);
			cabecalho.setAlignment(Element.ALIGN_RIGHT);
			cabecalho.setBorder(Rectangle.BOTTOM);

			// Header and footer are set before open() so they apply from the first page.
			document.setHeader(cabecalho);
			document.setFooter(piePagina);
			document.open();

			// One Paragraph variable is reused for the title and both section headings, each with
			// a 20-point leading; the trailing newlines in the title add the space below it.
			Paragraph topTable;

			// Writes the title of the document
			topTable = new Paragraph("Plano de Aquisi"
					+ Character.toString((char) 231) + Character.toString((char) 227)
					+ "o - Especifica"
					+ Character.toString((char) 231) + Character.toString((char) 227)
					+ "o de Requisitos\n\n\n", fontTop);
			topTable.setAlignment(Element.ALIGN_CENTER);
			topTable.setLeading(20f);
			document.add(topTable);

			// Writes the functionalities
			topTable = new Paragraph("Funcionalidades\n", fontHeader);
			topTable.setAlignment(Element.ALIGN_LEFT);
			topTable.setLeading(20f);
			document.add(topTable);

			// First pass: only artifacts whose type is exactly "Feature" are rendered, and every
			// other type is skipped here. A null artifact type throws and ends the whole export in
			// the catch block.
			for (Iterator<Osrmt_Requirement> iterator = req.iterator(); iterator
					.hasNext();) {
				// A fresh table is created for every item, including items that are then skipped,
				// so each rendered feature becomes its own table followed by a blank paragraph.
				table = new PdfPTable(columnDefinitionSize);
				table.setWidthPercentage(100);
				Osrmt_Requirement nextReq = (Osrmt_Requirement) iterator.next();

				// Four label/value rows follow: name, priority, status and description. A value
				// falls back to an empty string when its getter returns null. Cells go in
				// label-then-value order because the two-column table fills row by row.
				if (nextReq.getArtifactType().equals("Feature")) {
					cell = new PdfPCell(new Phrase("Funcionalidade:",
							fontCellBold));
					// Label cells are left aligned and value cells justified, and only the bottom
					// border is drawn, which gives ruled rows with no vertical lines.
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactName() == null ? "" : nextReq
									.getArtifactName(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(
							new Phrase("Prioridade:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactPriority() == null ? "" : nextReq
									.getArtifactPriority(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Status:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactStatus() == null ? "" : nextReq
									.getArtifactStatus(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Descri"
							+ Character.toString((char) 231) + Character.toString((char) 227)
							+ "o:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(nextReq
							.getArtifactDescription() == null ? "" : nextReq
							.getArtifactDescription(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);

					document.add(table);
					document.add(new Paragraph("\n"));
				}
			}

			// The leading newline separates this heading from the last feature table.
			topTable = new Paragraph("\nRequisitos\n", fontHeader);
			topTable.setAlignment(Element.ALIGN_LEFT);
			topTable.setLeading(20f);
			document.add(topTable);

			// Second pass over the same list: only artifacts typed exactly "Requirement" are
			// rendered, each as a table of twelve label/value rows. Three of those rows are built
			// from the requirement's child tree.
			for (Iterator<Osrmt_Requirement> iterator = req.iterator(); iterator
					.hasNext();) {
				table = new PdfPTable(columnDefinitionSize);
				table.setWidthPercentage(100);
				Osrmt_Requirement nextReq = (Osrmt_Requirement) iterator.next();

				if (nextReq.getArtifactType().equals("Requirement")) {
					// Children are fetched with one database call per requirement, and they
					// replace the previous requirement's list in the childs field.
					childs = Osrmt_DatabaseConnection
							.readRequirementsTree(nextReq);
					// Sorts the children by ascending getOrderBy so the bullet lists follow that
					// order. For example, orderBy values 3, 1, 2 become 1, 2, 3. Collections.sort
					// is stable, so children with equal values keep the order the database
					// returned.
					Collections.sort(childs, new Comparator() {
						public int compare(Object ob1, Object ob2) {
							int r;
							Osrmt_ChildTree child1 = (Osrmt_ChildTree) ob1;
							Osrmt_ChildTree child2 = (Osrmt_ChildTree) ob2;
							if (child1.getOrderBy() < child2.getOrderBy()) {
								r = -1;
							} else {
								if (child1.getOrderBy() > child2.getOrderBy()) {
									r = 1;
								} else {
									r = 0;
								}
							}
							return r;
						}
					});

					cell = new PdfPCell(
							new Phrase("Requisito:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactName() == null ? "" : nextReq
									.getArtifactName(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(
							new Phrase("Prioridade:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactPriority() == null ? "" : nextReq
									.getArtifactPriority(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Status:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactStatus() == null ? "" : nextReq
									.getArtifactStatus(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Categoria:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactCategory() == null ? "" : nextReq
									.getArtifactCategory(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Descri"
							+ Character.toString((char) 231) + Character.toString((char) 227)
							+ "o:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(nextReq
							.getArtifactDescription() == null ? "" : nextReq
							.getArtifactDescription(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Detalhamento:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					// Builds the "Detalhamento" value from children whose component type is
					// exactly "Detalhes do Requisito", each as a line "• name" ending in a
					// newline. With no matching child the string stays empty and the cell is
					// blank. A null component name is concatenated as the text null.
					String s = "";
					for (Iterator<Osrmt_ChildTree> iterator2 = childs.iterator(); iterator2
							.hasNext();) {
						Osrmt_ChildTree nextChild = (Osrmt_ChildTree) iterator2
								.next();
						if (nextChild.getComponentType().equals("Detalhes do Requisito")) {
							s += "\u2022 " + nextChild.getComponentName() + "\n";
						}
					}
					cell = new PdfPCell(new Phrase(s, fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Objetivo:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactGoal() == null ? "" : nextReq
									.getArtifactGoal(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Contexto:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactContext() == null ? "" : nextReq
									.getArtifactContext(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Pr" + Character.toString((char) 233)
							+ "-condi" + Character.toString((char) 231) + Character.toString((char) 227)
							+ "o:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactPreCondition() == null ? ""
									: nextReq.getArtifactPreCondition(),
							fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(
							new Phrase("Fluxo Principal:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					// The same buffer is reset and refilled from the sorted children, keeping only
					// type "Fluxo Principal". For example, children of that type with orderBy 2
					// "Salvar" and orderBy 1 "Abrir" give "• Abrir" then "• Salvar", one per line.
					s = "";
					for (Iterator<Osrmt_ChildTree> iterator3 = childs.iterator(); iterator3
							.hasNext();) {
						Osrmt_ChildTree nextChild = (Osrmt_ChildTree) iterator3
								.next();
						if (nextChild.getComponentType().equals(
								"Fluxo Principal")) {
							s += "\u2022 " + nextChild.getComponentName() + "\n";
						}
					}
					cell = new PdfPCell(new Phrase(s, fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase("Fluxo Alternativo:",
							fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					// Reset again for the alternative flow; this scan ignores children of any
					// other type, such as details or main-flow steps.
					s = "";
					for (Iterator<Osrmt_ChildTree> iterator4 = childs.iterator(); iterator4
							.hasNext();) {
						Osrmt_ChildTree nextChild = (Osrmt_ChildTree) iterator4
								.next();
						if (nextChild.getComponentType().equals(
								"Fluxo Alternativo")) {
							s += "\u2022 " + nextChild.getComponentName() + "\n";
						}
					}
					cell = new PdfPCell(new Phrase(s, fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(
							new Phrase("P" + Character.toString((char) 243) + "s-condi"
									+ Character.toString((char) 231) + Character.toString((char) 227)
									+ "o:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(
							nextReq.getArtifactPostCondition() == null ? ""
									: nextReq.getArtifactPostCondition(),
							fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					// The requirement table is added only after all twelve rows are filled,
					// followed by a blank paragraph as spacing.
					document.add(table);
					document.add(new Paragraph("\n"));
				}
			}

			// Closing the document finishes the PDF, and the File handle is created only after
			// that, so the file it points to is complete.
			document.close();

			File arq = new File(path);
			// The file is scheduled for removal when the JVM exits normally, so a caller that
			// needs to keep it must copy it before then.
			arq.deleteOnExit();

			// Opening relies on desktop integration. If that is unsupported or fails, the
			// exception is caught below and null is returned even though the PDF was written.
			if (open) {
				Desktop.getDesktop().open(arq);
			}
			return arq;

		} catch (Exception ex) {
			Logger.getLogger(RisksPdf.class.getName()).log(Level.SEVERE, null,
					ex);
			// Any failure, whether from the database, from I/O or from the data itself, is shown
			// as a generic error dialog, and execution then falls through to return null.
			JOptionPane.showMessageDialog(null, "N"
					+ Character.toString((char) 227) + "o foi poss"
					+ Character.toString((char) 237) + "vel completar a opera"
					+ Character.toString((char) 231) + Character.toString((char) 227) + "o.", "Erro",
					JOptionPane.ERROR_MESSAGE);
		} finally {
			// Runs on every path, including the early return and success; after document.close()
			// the stream may already be closed, and closing a FileOutputStream again has no
			// effect.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.getLogger(Osrmt_RequirementsPdf.class.getName()).log(Level.WARNING, null, e);
				}
			}
		}
		return null;
	}

}
