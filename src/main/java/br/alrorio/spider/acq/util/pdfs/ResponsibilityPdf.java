/*
 * Builds an A4 PDF that lists a project's responsibilities in one bordered two-column table,
 * writes it to the working directory, and can open it on the desktop. Rows come from
 * DatabaseGeneration in the order it returns them: a gray header row, then one name/description
 * row per Responsibility. The file is marked for deletion when the JVM exits. A failure is logged,
 * shown in a dialog and turned into a null result.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Responsibility;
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

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * 
 * Class that generates a PDF of the project responsibility
 * 
 */
public class ResponsibilityPdf {

	/**
	 * Replaced by each export call with the project's Responsibility rows.
	 */
	private ArrayList<Responsibility> responsibility = new ArrayList<Responsibility>();

	/**
	 * Method that generates a PDF of a project responsibility
	 * 
	 * @param project
	 * @param open
	 *            True to open the file after generation
	 * @return File Generated PDF
	 */
	public File exportResponsibility(Project project, boolean open) {
		// Same naming rule as the other reports: the project name without spaces or the characters
		// \ / : * ? " < > |, then the report tag, the cleaned getHour text and ".pdf".
		String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_Responsabilidades_"
				+ SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";
		FileOutputStream out = null;
		try {

			// With no responsibilities the method returns null before the stream is opened, so no
			// file is created.
			if (DatabaseGeneration.getInstance().getObjectByProject(Responsibility.class, project).isEmpty()) {
				return null;
			}
			// The cast requires the returned list to be an ArrayList; any other List type raises
			// ClassCastException, which ends in the error dialog.
			responsibility = (ArrayList<Responsibility>) DatabaseGeneration.getInstance().getObjectByProject(Responsibility.class, project);

			PdfPTable table;
			PdfPCell cell;
			Font fontCell = FontFactory.getFont("Helvetica", 10);
			Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
			Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
			Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

			Document document = new Document(PageSize.A4);
			out = new FileOutputStream(path);
			PdfWriter.getInstance(document, out);
			// The name column gets 35 parts and the description column 65 parts of the full table
			// width.
			float[] columnDefinitionSize = { 35f, 65f };

			// The footer made from two phrases is numbered, so each page shows its number with the
			// label; the header below is unnumbered and stamps the generation date and time.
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

			topTable = new Paragraph("Plano de Aquisi\u00E7\u00E3o - Responsabilidades\n\n", fontTop);
			topTable.setAlignment(Element.ALIGN_CENTER);
			topTable.setLeading(20f);
			document.add(topTable);

			// A single table holds every row. Its first two cells form the gray header row, so
			// each later pair of cells is one responsibility.
			table = new PdfPTable(columnDefinitionSize);
			table.setWidthPercentage(100);

			cell = new PdfPCell(new Phrase("Perfil", fontHeader));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			table.addCell(cell);
			cell = new PdfPCell(new Phrase("Responsabilidade", fontHeader));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
			cell.setBackgroundColor(Color.LIGHT_GRAY);
			table.addCell(cell);

			// Each responsibility adds exactly two cells, which keeps the rows aligned. Names are
			// left aligned and descriptions justified, and every cell has full borders.
			for (Iterator<Responsibility> iterator = responsibility.iterator(); iterator.hasNext();) {
				Responsibility nextRes = (Responsibility) iterator.next();
				cell = new PdfPCell(new Phrase(nextRes.getName(), fontCell));
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
				table.addCell(cell);
				cell = new PdfPCell(new Phrase(nextRes.getDescription(), fontCell));
				cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
				cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT);
				table.addCell(cell);
			}

			document.add(table);

			// Closing the document completes the file before the File handle is returned or
			// opened.
			document.close();

			File arq = new File(path);
			// Marked for deletion when the JVM exits normally; callers that keep the returned File
			// must copy it first.
			arq.deleteOnExit();

			if (open) {
				Desktop.getDesktop().open(arq);
			}
			return arq;

		} catch (Exception ex) {
			Logger.getLogger(ResponsibilityPdf.class.getName()).log(Level.SEVERE, null, ex);
			// The stream is closed here only on failure; on success it is left to
			// document.close(). A close error is logged and does not stop the error dialog.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.getLogger(ResponsibilityPdf.class.getName()).log(Level.SEVERE, null, e);
				}
			}
			JOptionPane.showMessageDialog(null, "N\u00E3o foi poss\u00EDvel completar a opera\u00E7\u00E3o.", "Erro", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

}
