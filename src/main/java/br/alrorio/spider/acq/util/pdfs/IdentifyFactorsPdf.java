/*
 * Builds a PDF listing the factors recorded for a project as a single two-column table of name and
 * description. Its one method loads the project's Factor records into the field and sets up an A4
 * iText document with a timestamped header and a page-numbered footer. It then adds the title, a
 * gray heading row and one row per factor, and closes the document. It returns null when the
 * project has no factors, or on failure after logging and showing an error dialog. Otherwise it
 * returns the file, opening it on request and marking it for deletion at JVM exit.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Factor;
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

public class IdentifyFactorsPdf {
    
    /**
     * Each export replaces this list with the project's factors, so it holds the rows of the last
     * export only.
     */
    private ArrayList<Factor> factor = new ArrayList<Factor>();

    public File exportFactors(Project project, boolean open) {

        // The name is the project name stripped of spaces and of characters Windows forbids in
        // file names, then a type marker, then the time from getHour without colons, slashes or "
        // - ". It is built outside the try, so exceptions here go to the caller.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_FatoresImportantesSelecaoFornecedor_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";
        FileOutputStream out = null;

        try {

            // A project with no factors yields no file and no dialog, only a null result.
            if (DatabaseGeneration.getInstance().getObjectByProject(Factor.class, project).isEmpty()) {
                return null;
            }

            factor = DatabaseGeneration.getInstance().getObjectByProject(Factor.class, project);

            Font fontCell = FontFactory.getFont(FontFactory.HELVETICA, 10);
            FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
            Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
            Font fontHeader = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // These are relative widths: the name column gets 35 percent of the full text width
            // and the description 65 percent.
            float[] columnDefinitionSize = {35F, 65F};
            PdfPTable table = null;
            PdfPCell cell = null;

            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            // The false argument disables page numbers in the header; the footer carries them
            // after "Página ".
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            document.setHeader(header);

            document.setFooter(footer);
            document.open();
            Paragraph title = new Paragraph("Critérios para Seleção do Fornecedor - Fatores Identificados\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);

            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100);

            // The heading row is an ordinary row, not declared as a table header row. It therefore
            // appears once at the top and does not repeat when the table breaks across pages.
            cell = new PdfPCell(new Phrase("Fator", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Descrição", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);
            Iterator it = factor.iterator();
            // Each factor adds exactly two cells, which keeps every row aligned to the two
            // columns.
            while (it.hasNext()) {
                Factor allFactors = (Factor) it.next();

                cell = new PdfPCell(new Phrase(allFactors.getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOX);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(allFactors.getDescription(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOX);
                table.addCell(cell);
            }
            // The table is added once, after all rows, and iText splits it across pages as needed.
            document.add(table);

            document.close();

            File arq = new File(path);
            // The file is temporary and disappears when the JVM exits.
            arq.deleteOnExit();

            if (open) {
                Desktop.getDesktop().open(arq);
            }
            return arq;
        } catch (Exception ex) {
            Logger.getLogger(IdentifyFactorsPdf.class.getName()).log(Level.SEVERE, null, ex);
            // The stream is closed here only on failure; on success, document.close() finishes the
            // output. A failure to close is logged as well.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.getLogger(IdentifyFactorsPdf.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.OK_OPTION);
            return null;
        }
    }
}
