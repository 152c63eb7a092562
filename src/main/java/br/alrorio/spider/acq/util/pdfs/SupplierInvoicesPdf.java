/*
 * Produces a PDF table of a project's invoices, one row per invoice with its formatted term date
 * and its observations, and can open the result in the desktop viewer. Unlike the other reports,
 * the document is opened and its header row written before the invoices are queried, so a project
 * without invoices still yields a file containing just the header row. The file name combines the
 * project name with a timestamp. Failures inside the try are logged, reported in an error dialog
 * and return null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Invoice;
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

public class SupplierInvoicesPdf {

    /**
     * Returns the written invoice report, or null if any step inside the try fails; open asks the
     * desktop to display the file.
     */
    public File exportAcceptTerm(Project project, boolean open){
        
        // Spaces and \ / : * ? " < > | are removed from the project name and the getHour
        // separators ":", "/" and " - " are dropped, e.g. "Lote 1" gives
        // "Lote1_Faturas_<stamp>.pdf". A null project or name throws here, before the try.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") +"_Faturas"+"_"+SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "")+".pdf";

        FileOutputStream out = null;
        try {

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            //Criar Documento
            Document document = new Document(PageSize.A4);
            //Criar Classe PDF Write
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // The two-phrase HeaderFooter is numbered and places the page number after "Página ".
            HeaderFooter footer = new HeaderFooter(new Phrase("P\u00e1gina ",fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Paragraph.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            // Passing false keeps the header unnumbered, so it shows only the generation date and
            // time.
            HeaderFooter header = new HeaderFooter(new Phrase("Relat\u00f3rio gerado em "+ SupportFunctions.dateFormat(new Date())+
                    " \u00e0s " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Paragraph.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // Set before document.open() so that the first page already has them.
            document.setHeader(header);
            document.setFooter(footer);

            // At 100% width, relative widths 30 and 70 give the date column 30% and the
            // description column 70% of the usable width.
            float[] columnDefinitionSize = {30F,70F};
            PdfPTable table = null;
            PdfPCell cell = null;

            document.open();

            Paragraph title = new Paragraph("Faturas"+"\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100F);
            //Criar celula
            cell = new PdfPCell(new Phrase("Data",fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("Descri\u00e7\u00e3o",fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
            table.addCell(cell);

            // The query runs after the document is open, so an exception here reaches the catch
            // with the file already created. An empty list skips the loop and leaves only the
            // header row.
            if(!DatabaseGeneration.getInstance().getObjectByProject(Invoice.class, project).isEmpty()){

                ArrayList<Invoice> invoices = DatabaseGeneration.getInstance().getObjectByProject(Invoice.class, project);

                for (Iterator<Invoice> it = invoices.iterator(); it.hasNext();) {

                    // Each invoice adds exactly two cells, matching the two header cells, so rows
                    // stay aligned.
                    Invoice invoice = it.next();

                    // The term date goes through SupportFunctions.dateFormat, the same formatter
                    // used for the header date.
                    cell = new PdfPCell(new Phrase(SupportFunctions.dateFormat(invoice.getTermDate()),fontCell));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(invoice.getObservations(),fontCell));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP | Rectangle.BOTTOM);
                    table.addCell(cell);
                }
            }

            document.add(table);
            // Closing the document finishes the PDF and closes the stream.
            document.close();

        File arq = new File(path);
        // The file is removed when the JVM exits normally.
        arq.deleteOnExit();

                if(open){
        // Errors from the desktop call are caught below, so the method returns null although the
        // file was written.
        Desktop.getDesktop().open(arq);
         }

        return arq;

        } catch (Exception ex) {
            // Only reached before document.close() completed, so the stream is closed here to
            // release the file.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(SupplierInvoicesPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            Logger.getLogger(SupplierInvoicesPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "N\u00e3o foi poss\u00edvel completar a opera\u00e7\u00e3o.","Erro",JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }
}
