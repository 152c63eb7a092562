/*
 * Produces a PDF report of change negotiations, with one block per stored IssueAssessment, each
 * headed by the subject and date of the matching Redmine issue. exportIssues reads every
 * IssueAssessment through DatabaseGeneration, not only those of the given project, whose name
 * appears only in the file name. For each assessment it looks up the issue through
 * RedMine_DatabaseConnection. It then writes three feasibility sections (operational, technical,
 * business), each a label or question followed by the stored text, then the agreement reached and
 * an underlined separator. On failure the written file is removed if the document had been opened.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.IssueAssessment;
import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.jpa.util.RedMine_DatabaseConnection;
import br.alrorio.spider.acq.jpa.util.RedMine_Issue;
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
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class NegotiateChangesPdf {
	
	/**
	 * Exports the assessments of all issues to a PDF file.
	 * @param project project whose name prefixes the file name
	 * @param open whether the generated file is opened afterwards
	 * @return the generated file, or null when an error occurs
	 */
	@SuppressWarnings("static-access")
	public  File exportIssues(Project project, boolean open){

		String date = SupportFunctions.getHour();
		 // The clock string loses its colons, slashes and " - " joiner so it can be part of a file
		 // name.
		 date = date.replace( ":", "").replace( "/", "").replace( " - ", "");
		 String path =  project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")+"_NegociacaoMudancas_" +date+ ".pdf" ;
		// Declared before try so the catch block can close the document and discard its file.
		Document document = null;

		try {

			Font fontCell = FontFactory.getFont(FontFactory.HELVETICA, 10);
			Font fontCellBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
			Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
			Font fontHeader = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

			document = new Document(PageSize.A4);
			// Binding the writer creates or truncates the output file at once, before any content
			// is added.
			PdfWriter.getInstance(document, new FileOutputStream(path));	
            
            //---footer
			HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell),new Phrase(document.getPageNumber()));
			// Page numbers come from iText's two-phrase HeaderFooter form, which inserts the
			// number after "Página ".
			footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
			footer.setBorder(Rectangle.TOP);

			//---header
			HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em "+SupportFunctions.dateFormat(new Date())+" às " + new SupportFunctions().getTimeStamp(), fontCell), false);
			header.setAlignment(HeaderFooter.ALIGN_RIGHT);
			header.setBorder(Rectangle.BOTTOM);

			// Header and footer must be assigned before open() to appear on the first page.
			document.setHeader(header);
			document.setFooter(footer);

			//---closeheader
			float[] columnDefinitionSize = { 50f, 50f };
			PdfPTable table = null;
			PdfPCell cell = null;
			Paragraph title = null;
			Chunk section = null;
			Paragraph content = null;

			
			document.open(); 
			
			table = new PdfPTable(columnDefinitionSize);
			table.setWidthPercentage(100);

            title = new Paragraph("Negociação de Mudanças\n\n", fontTop);
            title.setAlignment(Paragraph.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);
            
            // All assessments are loaded regardless of project, so an empty list yields a PDF that
            // holds only the main title.
            ArrayList<IssueAssessment> issueAssessments = DatabaseGeneration.getInstance().getAllObject(IssueAssessment.class);            

            Iterator<IssueAssessment> it = issueAssessments.iterator();
			
			while(it.hasNext()){

				IssueAssessment issueAssessment = it.next();
				
				// The stored issue id is turned into a string for the lookup. If the call returns
				// null, reading its subject throws and the whole export ends in the catch block.
				RedMine_Issue redMine_Issue = RedMine_DatabaseConnection.getIssueById((issueAssessment.getIdIssue()) + "");
				
				// The issue heading uses the large title font, and two trailing line breaks leave
				// space before the first section.
				title = new Paragraph("Issue: "+redMine_Issue.getSubject() + "\nData: " + SupportFunctions.dateFormat(redMine_Issue.getDate()) + "\n\n", fontTop);
				title.setAlignment(Paragraph.ALIGN_LEFT);
	            title.setLeading(20f);
	            
	            document.add(title);
			
			
	            // viabilidade operacional
	            
	            title = new Paragraph("Viablidade Operacional\n\n", fontTop);
				title.setAlignment(Paragraph.ALIGN_LEFT);
	            title.setLeading(20f);
	            
	            document.add(title);
	            
	            // Each question is added as a bold Chunk directly to the document, and the
	            // following answer Paragraph starts on a new line below it.
	            section = new Chunk("O problema vale a pena ser resolvido ou a solução proposta para o problema funcionará?", fontCellBold);
				document.add(section);
				
	            // Answers are justified with 20-point leading, which double-spaces the 10-point
	            // text. Getters 1 to 4 follow the order of the questions above them.
	            content = new Paragraph(issueAssessment.getOperational1(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("Como o usuário final e gerentes sentem sobre o problema (solução)?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getOperational2(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("Os objetivos e resultados pretendidos com a realização do projeto podem ser atendidos?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getOperational3(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("As restrições impostas pelo cliente impedem a realização do projeto?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getOperational4(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
	            
				// Two blank paragraphs leave a larger gap between sections than between questions.
				document.add(new Paragraph("\n"));
				document.add(new Paragraph("\n"));
				
				// viablidade técnica
		            
	            title = new Paragraph("Viablidade Técnica\n\n", fontTop);
				title.setAlignment(Paragraph.ALIGN_LEFT);
	            title.setLeading(20f);
	            
	            document.add(title);
	            
	            section = new Chunk("A tecnologia é madura suficiente para ser facilmente aplicada à solução proposta?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getTechnical1(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("A tecnologia está disponível nas lojas? Ela pode ser adquirida?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getTechnical2(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("Temos habilidades para aplicar a tecnologia? Se não temos, o treinamento impactará o cronograma proposto?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getTechnical3(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("A organização está preparada tecnologicamente para desenvolver o projeto solicitado?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getTechnical4(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
	            
				document.add(new Paragraph("\n"));
				document.add(new Paragraph("\n"));
				
				// viablidade negócio
	            
	            title = new Paragraph("Viablidade de Negócio\n\n", fontTop);
				title.setAlignment(Paragraph.ALIGN_LEFT);
	            title.setLeading(20f);
	            
	            document.add(title);
	            
	            section = new Chunk("Os custos estimados para o projeto estão acessíveis?", fontCellBold);
				document.add(section);
				
	            // The business section reads project1 to project4. The first two answer the cost
	            // and schedule questions, and the last two hold tangible and intangible benefits.
	            content = new Paragraph(issueAssessment.getProject1(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("O prazo estimado para o projeto é viável?", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getProject2(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("Benefícios Tangíveis:", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getProject3(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				
				section = new Chunk("Benefícios Intangíveis:", fontCellBold);
				document.add(section);
				
	            content = new Paragraph(issueAssessment.getProject4(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				document.add(new Paragraph("\n"));
				
				// final title
				
	            title = new Paragraph("Acordo Entre as Partes Envolvidas\n\n", fontTop);
				title.setAlignment(Paragraph.ALIGN_LEFT);
	            title.setLeading(20f);
	            
	            document.add(title);
	            
	            section = new Chunk("Acordos Definidos:", fontCellBold);
				document.add(section);
				
	            // The observation text is what appears under the agreements heading.
	            content = new Paragraph(issueAssessment.getObservation(), fontCell);
	            content.setAlignment(Paragraph.ALIGN_JUSTIFIED);
	            content.setLeading(20f);
				
				document.add(content);
				document.add(new Paragraph("\n"));
				document.add(new Paragraph("\n"));
				
				// line
				
				Chunk lineSection = new Chunk("                                                                                                                    ", fontTop);
				// A run of spaces in the 16-point font is underlined to draw the separator, so its
				// length follows the number of spaces. Zero thickness gives the thinnest drawable
				// line, and -0.2 × 16 places it 3.2 points below the baseline.
				lineSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Rectangle.NO_BORDER);
	            
				document.add(lineSection);				
				
			}
				
			// Closing finishes the PDF; the File created next only wraps the path already written.
			document.close();
               
			File arq = new File(path);
			 
			// Deletion at JVM exit makes the report last only for the current session.
			arq.deleteOnExit();

			if(open){

				// This opens the default viewer. If it throws, the catch block returns null but
				// keeps the file, because the document is already closed.
				Desktop.getDesktop().open(arq);

			}

			
			return arq;

		} catch (Exception ex) {
			// Logging comes first, so the error is recorded even if the cleanup below fails.
			Logger.getLogger(NegotiateChangesPdf.class.getName()).log(Level.SEVERE, null, ex);
			// Cleanup runs only for an opened document. Closing it ends the PDF writer, and then
			// the partly written file is deleted so no incomplete report stays behind.
			if (document != null && document.isOpen()) {
				try {
					document.close();
				} catch (Exception closeEx) {
					Logger.getLogger(NegotiateChangesPdf.class.getName()).log(Level.WARNING, null, closeEx);
				}
				new File(path).delete();
			}
			// The user sees one generic dialog for any cause, and details appear only in the log.
			JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.","Erro", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
}
