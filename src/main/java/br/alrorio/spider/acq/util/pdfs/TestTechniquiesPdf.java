/*
 * Exports a project's test techniques as a three-column PDF table (name, type and description)
 * with a grey header row and one row per technique. The query to DatabaseGeneration comes first:
 * when the project has no Technique objects the method returns null and writes no file. Otherwise
 * an A4 document with a generation timestamp in the header and page numbers in the footer is
 * written to a file named after the project and the hour, marked for deletion at JVM exit and
 * optionally opened on the desktop. Any exception inside the try is logged, shown in an error
 * dialog and returned as null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.Technique;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Geração de arquivos no formato PDF para técnicas de teste a serem empregadas
 */
public class TestTechniquiesPdf {

    /**
     * Replaced by the query result whenever a project has techniques; the loop reads from it.
     */
    private ArrayList<Technique> tech = new ArrayList<>();

    /**
     * Returns the PDF file, or null for a project with no techniques and for any caught exception.
     */
    public File exportTestTechniquies(Project project, boolean open) {

        // Relative name: project name without spaces and without \ / : * ? " < > |, then
        // "_TecnicasTesteProduto_", the hour with ':', '/' and ' - ' removed, and ".pdf"; "Modulo
        // X" gives "ModuloX_TecnicasTesteProduto_…". A null project or name throws here, before
        // the try.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_TecnicasTesteProduto_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        try {
            // No techniques means null with no file and no dialog; the list is fetched by a second
            // query on the next line.
            if (DatabaseGeneration.getInstance().getObjectByProject(Technique.class, project).isEmpty()) {
                return null;
            }

            tech = DatabaseGeneration.getInstance().getObjectByProject(Technique.class, project);

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            Document document = new Document(PageSize.A4);
            // The stream is passed straight to the writer, which must be bound before open();
            // closing the document closes it.
            PdfWriter.getInstance(document, new FileOutputStream(path));

            // Relative widths on a full-width table: 25% for the name, 25% for the type, 50% for
            // the description.
            float[] columnDefinitionSize = {25F, 25F, 50F};
            PdfPTable table = null;
            PdfPCell cell = null;

            // The two-phrase form numbers the footer, showing the page number after "Página ".
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);

            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(HeaderFooter.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);

            // Set before open() so the header and footer start on the first page.
            document.setHeader(header);
            document.setFooter(footer);

            document.open();

            Paragraph title = new Paragraph("Critérios para Aceitação do S&SC - Técnicas de Teste\n\n", fontTop);

            title.setAlignment(Paragraph.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100);

            // Three grey bold header cells, one per column, make up the first row.
            cell = new PdfPCell(new Phrase("Técnica", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("Tipo", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("Descrição", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            // Raw iterator, so each element is cast to Technique; the loop variable hides the
            // field named tech inside the body.
            for (Iterator it = tech.iterator(); it.hasNext();) {
                Technique tech = (Technique) it.next();

                // Each technique adds exactly three cells, one full row; the table wraps after
                // every third cell, so changing the count would misalign all later rows.
                cell = new PdfPCell(new Phrase(tech.getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOX);

                table.addCell(cell);

                // Type is centred, names are left aligned and descriptions justified.
                cell = new PdfPCell(new Phrase(tech.getType(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.BOX);

                table.addCell(cell);

                cell = new PdfPCell(new Phrase(tech.getDescription(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOX);

                table.addCell(cell);
            }

            // The table is added once, after the loop has filled every row.
            document.add(table);

            document.close();

            File arq = new File(path);

            // Temporary report: deleted when the JVM exits normally.
            arq.deleteOnExit();

            if (open) {
                // If the desktop cannot open the file, the exception is caught below and null is
                // returned although the PDF exists.
                Desktop.getDesktop().open(arq);
            }

            return arq;

        } catch (Exception ex) {
            // The handler only logs at SEVERE, shows the blocking error dialog and returns null.
            Logger.getLogger(TestTechniquiesPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;

        }

    }
}
