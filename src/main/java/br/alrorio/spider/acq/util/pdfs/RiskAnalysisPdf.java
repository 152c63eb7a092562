/*
 * Builds an A4 risk-management PDF showing, for one iteration, whether each of a project's risks
 * occurred and what action was taken. Risks come from DatabaseGeneration for the project. For each
 * risk, the RiskPerIteration record for the given iteration is looked up, and a missing record is
 * treated as "did not occur". Each risk becomes its own ruled label/value table of two or three
 * rows, followed by a blank paragraph. Failures are logged, shown in a dialog and return null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Risk;
import br.alrorio.spider.acq.jpa.entities.RiskPerIteration;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * 
 * Class that generates a risk analysis PDF
 * 
 */
public class RiskAnalysisPdf {

	/**
	 * Replaced by each call with the project's risks; the cast below requires the query to return
	 * an ArrayList.
	 */
	private ArrayList<Risk> risks = new ArrayList<Risk>();

	/**
	 * Method that generates a risk analysis PDF
	 * 
	 * @param project
	 * @param iteration
	 * @param open
	 *            True to open the file after generation
	 * @return File Generated PDF
	 */
	public File exportRisks(Project project, Iteration iteration, boolean open) {
		// Same naming rule as the other reports, with "_GerenciaRiscos_" as the tag; the relative
		// name puts the file in the working directory.
		String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_GerenciaRiscos_"
				+ SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";
		// Held outside the try so the catch block can close a document that failed partway
		// through.
		Document document = null;
		try {

			// A project with no risks returns null before any file is created; the iteration plays
			// no part in this check.
			if (DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project).isEmpty()) {
				return null;
			}
			risks = (ArrayList<Risk>) DatabaseGeneration.getInstance().getObjectByProject(Risk.class, project);

			PdfPTable table;
			PdfPCell cell;
			Font fontCell = FontFactory.getFont("Helvetica", 10);
			Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
			Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
			Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

			document = new Document(PageSize.A4);
			// The output stream is not kept in a variable, so it is released only through the
			// document and its writer.
			PdfWriter.getInstance(document, new FileOutputStream(path));
			float[] columnDefinitionSize = { 25f, 75f };

			HeaderFooter piePagina = new HeaderFooter(new Phrase("P\u00E1gina ", fontCell), new Phrase(document.getPageNumber()));
			piePagina.setAlignment(Element.ALIGN_RIGHT);
			piePagina.setBorder(Rectangle.TOP);
			HeaderFooter cabecalho = new HeaderFooter(new Phrase("Relat\u00F3rio gerado em " + SupportFunctions.dateFormat(new Date()) + " \u00E0s "
					+ new SupportFunctions().getTimeStamp(), fontCell), false);
			cabecalho.setAlignment(Element.ALIGN_RIGHT);
			cabecalho.setBorder(Rectangle.BOTTOM);

			document.setHeader(cabecalho);
			document.setFooter(piePagina);
			document.open();

			Paragraph topTable;

			topTable = new Paragraph("Gerencia de Riscos\n\n", fontTop);
			topTable.setAlignment(Element.ALIGN_CENTER);
			topTable.setLeading(20f);
			document.add(topTable);

			for (Iterator<Risk> iterator = risks.iterator(); iterator.hasNext();) {
				RiskPerIteration riskIteration = null;
				Risk nextRisk = (Risk) iterator.next();

				// The query runs a second time when a record exists, and only its first result is
				// used; further records for the same risk and iteration are ignored.
				if (!DatabaseGeneration.getInstance().getObjectByRiskAndIteration(RiskPerIteration.class, nextRisk, iteration).isEmpty()) {
					riskIteration = (RiskPerIteration) DatabaseGeneration.getInstance().getObjectByRiskAndIteration(RiskPerIteration.class, nextRisk,
							iteration).get(0);
				}
				// With no record for this iteration, a blank placeholder with occur set to false
				// is used, so the risk still prints with "Não" and no action row. The placeholder
				// is not persisted here.
				if (riskIteration == null) {
					riskIteration = new RiskPerIteration();
					riskIteration.setOccur(false);
				}

				table = new PdfPTable(columnDefinitionSize);
				table.setWidthPercentage(100);

				cell = new PdfPCell(new Phrase("Risco:", fontCellBold));
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);
				cell = new PdfPCell(new Phrase(nextRisk.getRisk(), fontCell));
				cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);

				cell = new PdfPCell(new Phrase("Ocorreu?", fontCellBold));
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);
				// For example, a risk recorded as occurred prints "Sim" and gets the extra action
				// row, while any other risk prints "Não" and has a two-row table.
				cell = new PdfPCell(new Phrase(riskIteration.getOccur() ? "Sim" : "N\u00E3o", fontCell));
				cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);

				// The action row appears only for risks that occurred in this iteration, so each
				// table has either two rows or three.
				if (riskIteration.getOccur()) {
					cell = new PdfPCell(new Phrase("A\u00E7\u00E3o Tomada:", fontCellBold));
					cell.setHorizontalAlignment(Element.ALIGN_LEFT);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
					cell = new PdfPCell(new Phrase(riskIteration.getAction(), fontCell));
					cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
					cell.setBorder(Rectangle.BOTTOM);
					table.addCell(cell);
				}

				// Each risk gets its own table, with a blank paragraph as spacing before the next
				// one.
				document.add(table);
				document.add(new Paragraph("\n"));
			}

			// The document is closed only after every risk has been added, and only then is the
			// File handle created, marked for deletion at JVM exit and optionally opened.
			document.close();

			File arq = new File(path);
			arq.deleteOnExit();

			if (open) {
				Desktop.getDesktop().open(arq);
			}
			return arq;

		} catch (Exception ex) {
			Logger.getLogger(RiskAnalysisPdf.class.getName()).log(Level.SEVERE, null, ex);
			// On failure, a document that was created is closed to finish the writer and release
			// the file; an error from that close is only logged, and the dialog is still shown.
			if (document != null) {
				try {
					document.close();
				} catch (Exception closeEx) {
					Logger.getLogger(RiskAnalysisPdf.class.getName()).log(Level.SEVERE, null, closeEx);
				}
			}
			JOptionPane.showMessageDialog(null, "N\u00E3o foi poss\u00EDvel completar a opera\u00E7\u00E3o.", "Erro", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

}
