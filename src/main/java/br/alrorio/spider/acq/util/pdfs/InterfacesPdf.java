/*
 * Builds a PDF report listing the interfaces stored for one project iteration. exportInterfaces
 * fetches the interfaces through DatabaseGeneration and names the file after the cleaned project
 * name and clock string. It writes an A4 iText document with a dated header, a page-numbered
 * footer and one two-row table per interface, then optionally opens the file in the desktop's
 * default viewer. The list fetched by each call is kept in the interfaces field, so an instance
 * holds the result of its latest export.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Interface;
import br.alrorio.spider.acq.jpa.entities.Iteration;
import br.alrorio.spider.acq.jpa.entities.Project;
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

public class InterfacesPdf {
	
	/**
	 * Replaced by each call that finds interfaces; it starts empty and is read only inside
	 * exportInterfaces.
	 */
	private ArrayList<Interface> interfaces = new ArrayList<Interface>();
	
	/**
	 * Exports the interfaces of a project iteration to a PDF file.
	 * @param project project whose name prefixes the file name
	 * @param iteration iteration whose interfaces are listed
	 * @param open whether the generated file is opened afterwards
	 * @return the generated file, or null when nothing is exported or an error occurs
	 */
	public  File exportInterfaces(Project project, Iteration iteration, boolean open){

        String date = SupportFunctions.getHour();
		// Separators are removed from the clock string so it can be part of a file name, and
		// exports made at different times get different names.
		date = date.replace( ":", "").replace( "/", "").replace( " - ", "");
        // Relative path, so the file lands in the working directory. Spaces and characters invalid
        // in file names are stripped from the project name.
        String path =  project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "")+"_Interfaces_" +date + ".pdf" ;

        try {

			// An empty result returns null before any font, document or file is created, so no
			// empty PDF is written.
			if(DatabaseGeneration.getInstance().getObjectByProjectAndIteration(Interface.class, project, iteration).isEmpty()){

                        return null;

            }

            interfaces = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(Interface.class, project, iteration);

			Font fontCell = FontFactory.getFont(FontFactory.HELVETICA, 10);
            Font fontCellBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
			Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
			Font fontHeader = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

            Document document = new Document(PageSize.A4);
            // The writer must be bound to the document before open(). The stream creates the file
            // at the relative path built above, truncating any existing file of the same name.
            PdfWriter.getInstance(document, new FileOutputStream(path)); 
      
            // These are relative column widths: the label column takes a quarter of the table
            // width and the value column three quarters.
            float[] columnDefinitionSize = { 25f, 75f };            
            PdfPTable table = null;
            PdfPCell cell = null;
            Paragraph title = null;
                    
            //---footer
			HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell),new Phrase(document.getPageNumber()));
			// The footer built above uses iText's two-phrase form, which numbers pages by placing
			// the current page number after "Página ". It is right-aligned under a top rule.
			footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
			footer.setBorder(Rectangle.TOP);
            
			//---header
			HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em "+SupportFunctions.dateFormat(new Date())+" às " + new SupportFunctions().getTimeStamp(), fontCell), false);
			// The header is created unnumbered (false) and carries the generation date and time,
			// right-aligned over a bottom rule.
			header.setAlignment(HeaderFooter.ALIGN_RIGHT);
			header.setBorder(Rectangle.BOTTOM);

			// Header and footer are set before open() so they already apply to the first page.
			document.setHeader(header);
			document.setFooter(footer);

			document.open(); 
            
            // title
            title = new Paragraph("Interfaces para Gerenciar\n\n", fontTop);
            title.setAlignment(Paragraph.ALIGN_CENTER);
            title.setLeading(20f);     
            document.add(title);

            Iterator it2 = interfaces.iterator();

            while (it2.hasNext()) {

                // A fresh table per interface keeps each interface as a separate block, and 100
                // percent width spans the page between the margins.
                table = new PdfPTable(columnDefinitionSize);
                table.setWidthPercentage(100);

                Interface interface_ = (Interface)it2.next();

                // Cells fill the two columns row by row, so label and value alternate and give an
                // "Interface:" row followed by a "Descrição:" row.
                cell = new PdfPCell(new Phrase("Interface:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(interface_.getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase("Descrição:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(interface_.getDescription(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                document.add(table);

                // An empty paragraph separates consecutive interface tables.
                document.add(new Paragraph("\n"));
            }

			// Closing the document finishes the PDF, so the file is complete only after this call.
			document.close();
               
			File arq = new File(path);
			 
            // The file is scheduled for removal when the JVM exits, so the returned file lasts
            // only for the current session.
            arq.deleteOnExit();

			if(open){

				// This uses the platform's default PDF handler. If the call throws, the catch
				// block reports an error and returns null even though the file was written.
				Desktop.getDesktop().open(arq);

			}

			return arq;

		} catch (Exception ex) {
			// Any failure, from the database query to opening the file, is logged, shown to the
			// user as a generic error dialog and returned to the caller as null.
			Logger.getLogger(InterfacesPdf.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.","Erro", JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
}
