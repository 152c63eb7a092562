/*
 * Builds a PDF report of a project's expectations and responsibilities and returns it as a file.
 * The single method loads the project's ExpectationAndResponsibility records into the field, opens
 * an A4 iText document with a timestamped header and a page-numbered footer, writes one two-column
 * table per record and then closes the document. The caller gets null when the project has no
 * records, or when any step inside the try fails, which it logs and reports in an error dialog
 * first. Otherwise it gets the written file, which is opened in the desktop viewer on request and
 * deleted when the JVM exits.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.ExpectationAndResponsibility;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class ExpectationsAndResponsibilityPdf {

    /**
     * Each successful query replaces this list, so it holds only the records of the most recent
     * export.
     */
    private ArrayList<ExpectationAndResponsibility> responsibilities = new ArrayList<ExpectationAndResponsibility>();

    /**
     * Returns the written PDF, or null. With open true, the system's default application is asked
     * to display the file.
     */
    public File exportResponsibility(Project project, boolean open) {

        // Names the file after the project with spaces and the characters \ / : * ? " < > |
        // removed, so "Meu Projeto: A" becomes "MeuProjetoA". The current time from
        // SupportFunctions.getHour follows, with colons, slashes and " - " removed. The path is
        // relative, so the file lands in the working directory. This line runs before the try, so
        // an exception here reaches the caller instead of the dialog.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_ExpectativasResponsabilidades_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        FileOutputStream out = null;
        try {

            // An empty result ends the export with a plain null before any file is created, and no
            // dialog is shown for this case.
            if (DatabaseGeneration.getInstance().getObjectByProject(ExpectationAndResponsibility.class, project).isEmpty()) {
                return null;
            }

            responsibilities = DatabaseGeneration.getInstance().getObjectByProject(ExpectationAndResponsibility.class, project);

            Font fontCell = FontFactory.getFont(FontFactory.HELVETICA, 10);
            Font fontCellBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
            Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
            FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

            // The writer must be bound to the stream before open(), because iText writes each page
            // into out as the document fills.
            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // These are relative widths. With the table at 100 percent of the text width, labels
            // take 35 percent and values 65 percent.
            float[] columnDefinitionSize = {35F, 65F};
            PdfPTable table = null;
            PdfPCell cell = null;

            // The two-phrase form makes iText put the current page number after "Página " on every
            // page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            // The false argument turns off page numbering for the header, which carries only the
            // generation date and time.
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // Header and footer are set before open() so that the first page already carries them.
            document.setHeader(header);

            document.setFooter(footer);
            document.open();
            Paragraph title = new Paragraph("Expectativas e Responsabilidades\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);

            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100);

            // one table per entry, separated by a blank line
            Iterator it = responsibilities.iterator();
            while (it.hasNext()) {
                // Each record gets a fresh table. With two columns, the eight cells below fill
                // four label/value rows in order, and the bottom-only borders draw a rule under
                // each row.
                table = new PdfPTable(columnDefinitionSize);
                table.setWidthPercentage(100);
                ExpectationAndResponsibility responsibility = (ExpectationAndResponsibility) it.next();

                cell = new PdfPCell(new Phrase("Parte Envolvida:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(responsibility.getSide(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase("Expectativas:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(responsibility.getExpectation(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase("Responsabilidades:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(responsibility.getResponsiblity(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase("Direitos:", fontCellBold));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(responsibility.getRights(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOTTOM);
                table.addCell(cell);

                document.add(table);
                document.add(new Paragraph("\n"));
            }

            // Closing flushes the last page and completes the PDF; before this the file is not a
            // valid document.
            document.close();

            File arq = new File(path);
            // The report is temporary: it is removed when the JVM shuts down, even though the File
            // is returned.
            arq.deleteOnExit();

            if (open) {
                // A failure here, such as missing desktop support, lands in the catch. The method
                // then returns null although the file was already written.
                Desktop.getDesktop().open(arq);
            }
            return arq;
        } catch (Exception ex) {
            // Any failure is logged, the stream is closed if it was opened, and an error dialog is
            // shown before null is returned.
            Logger.getLogger(ExpectationsAndResponsibilityPdf.class.getName()).log(Level.SEVERE, null, ex);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // JOptionPane.OK_OPTION is 0, the same value as ERROR_MESSAGE, so the dialog shows the
            // error icon.
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.OK_OPTION);
            return null;
        }
    }
}
