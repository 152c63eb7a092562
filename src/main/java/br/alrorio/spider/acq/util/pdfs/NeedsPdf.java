/*
 * Builds a PDF report of a project's acquisition need. exportNeeds loads the project's Need
 * records through DatabaseGeneration and keeps the first one in the need field. From it, the
 * method writes four headed sections: need, scope, restrictions and intended results. The file
 * name joins the cleaned project name, a fixed label and the cleaned clock string. The file is
 * returned, optionally opened, and deleted when the JVM exits.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Need;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class NeedsPdf {

	/**
	 * Holds the Need used by the latest export and is overwritten by each call that finds at least
	 * one record.
	 */
	private Need need = new Need();

	/**
	 * Exports the acquisition needs of a project to a PDF file.
	 * @param project project whose needs are exported
	 * @param open whether the generated file is opened afterwards
	 * @return the generated file, or null when the project has no needs or an error occurs
	 */
	public File exportNeeds(Project project, boolean open){

		String date = SupportFunctions.getHour();
		date = date.replace( ":", "").replace( "/", "").replace( " - ", "");
		// For example, a project named "Acq A/B" loses its space and then its slash, giving
		// "AcqAB_NecessidadeAquisicao_" followed by the cleaned time and ".pdf". The regex removes
		// backslash, slash, colon, asterisk, question mark, quote, angle brackets and pipe.
		String path =  project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")+"_NecessidadeAquisicao_" +date+ ".pdf" ;

		// Declared outside try so the catch block can close the stream when the failure happens
		// after it was created.
		FileOutputStream out = null;
		try {

			if(DatabaseGeneration.getInstance().getObjectByProject(Need.class, project).isEmpty()){

				return null;

			}

			// Only the first Need returned is exported; any further records for the project are
			// ignored.
			need = (Need)DatabaseGeneration.getInstance().getObjectByProject(Need.class, project).get(0);

			Font fontCell = FontFactory.getFont(FontFactory.HELVETICA, 10);
			Font fontCellBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
			Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
			Font fontHeader = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

			Document document = new Document(PageSize.A4);
			out = new FileOutputStream(path);
			PdfWriter.getInstance(document, out);
            
            //---footer
			HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell),new Phrase(document.getPageNumber()));
			footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
			footer.setBorder(Rectangle.TOP);

			//---header
			HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em "+SupportFunctions.dateFormat(new Date())+" às " + new SupportFunctions().getTimeStamp(), fontCell), false);
			header.setAlignment(HeaderFooter.ALIGN_RIGHT);
			header.setBorder(Rectangle.BOTTOM);

			document.setHeader(header);
			document.setFooter(footer);

			document.open(); 

			//top title
            Paragraph title = new Paragraph("Necessidades da Aquisição e Resultados Pretendidos\n\n", fontTop);
            title.setAlignment(Paragraph.ALIGN_CENTER);
            title.setLeading(20f);
			document.add(title);

			Chunk section = new Chunk("Necessidades da Aquisição:", fontHeader);
			// The zero thickness values give the thinnest line PDF can draw. The -0.2 font-size
			// multiplier places it 2.2 points below the baseline for this 11-point heading.
			section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Rectangle.NO_BORDER);
			document.add(section);

			Paragraph content = new Paragraph(need.getNeed(), fontCell);
			content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
			// A 20-point leading on 10-point text gives double spacing.
			content.setLeading(20f);     
			document.add(content);

			// This blank paragraph separates the section from the next heading, and each of the
			// four sections repeats the same heading, text and blank pattern.
			document.add(new Paragraph("\n"));

			section = new Chunk("Escopo da Aquisição:", fontHeader);
			section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Rectangle.NO_BORDER);
			document.add(section);

			content = new Paragraph(need.getScope(), fontCell);
			content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
			content.setLeading(20f);     
			document.add(content);

			document.add(new Paragraph("\n"));

			section = new Chunk("Restrições do Escopo:", fontHeader);
			section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Rectangle.NO_BORDER);
			document.add(section);

			content = new Paragraph(need.getRestrictions(), fontCell);
			content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
			content.setLeading(20f);     
			document.add(content);

			document.add(new Paragraph("\n"));

			section = new Chunk("Resultados Pretendidos:", fontHeader);
			section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Rectangle.NO_BORDER);
			document.add(section);

			content = new Paragraph(need.getResults(), fontCell);
			content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
			content.setLeading(20f);     
			document.add(content);

			document.add(new Paragraph("\n"));

			document.close();

			File arq = new File(path);
			 
			arq.deleteOnExit();

			if(open){

				Desktop.getDesktop().open(arq);

			}

			return arq;

		} catch (Exception ex) {
			// The stream is closed only if it was created. A failure while closing is logged as a
			// warning and does not replace the original error.
			if (out != null) {
				try {
					out.close();
				} catch (IOException closeEx) {
					Logger.getLogger(NeedsPdf.class.getName()).log(Level.WARNING, null, closeEx);
				}
			}
			// The error is logged and shown as a generic dialog, and the caller gets null whatever
			// the cause.
			Logger.getLogger(NeedsPdf.class.getName()).log(Level.SEVERE, null, ex);
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.","Erro", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
}
