/*
 * Exports a project's test cases as a PDF table with one row per test case, showing its name and
 * description under a grey header row. The method first asks DatabaseGeneration for the project's
 * TestCase objects and returns null without writing anything when there are none. Otherwise it
 * builds an A4 document with a timestamped header and a numbered footer, writes it to a file named
 * after the project and the current hour, schedules the file for deletion on JVM exit and can open
 * it in the desktop's viewer. Other failures are logged, reported in an error dialog and returned
 * as null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Project;
import br.alrorio.spider.acq.jpa.entities.TestCase;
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
 * Geração de arquivos no formato PDF para Casos de teste
 */
public class TestCasesPdf {

    /**
     * Filled from the database query on each call that finds test cases; the loop below iterates
     * over it.
     */
    private ArrayList<TestCase> test = new ArrayList<>();

    /**
     * Returns the PDF, or null both when the project has no test cases and when an exception is
     * caught.
     */
    public File exportTestCases(Project project, boolean open) {

        // Relative file name from the project name without spaces and without \ / : * ? " < > |,
        // then "_CasosTeste_", the cleaned hour and ".pdf"; "Teste 1" gives "Teste1_CasosTeste_…".
        // Built outside the try, so a null project or name throws to the caller.
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_CasosTeste_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        FileOutputStream out = null;
        try {
            // An empty result returns null silently, with no file and no dialog, so null alone
            // does not tell the caller which case occurred. The next line queries again to fetch
            // the list itself.
            if (DatabaseGeneration.getInstance().getObjectByProject(TestCase.class, project).isEmpty()) {
                return null;
            }

            test = DatabaseGeneration.getInstance().getObjectByProject(TestCase.class, project);

            Font fontCell = FontFactory.getFont("Helvetica", 10);
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // Relative widths: with the table at 100% of the page width, the name column gets 35%
            // and the description column 65%.
            float[] columnDefinitionSize = {35F, 65F};
            PdfPTable table = null;
            PdfPCell cell = null;

            // Numbered footer: iText puts the page number after "Página " on each page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);

            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(HeaderFooter.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);

            // Attached before open() so they already appear on the first page.
            document.setHeader(header);
            document.setFooter(footer);

            document.open();

            Paragraph title = new Paragraph("Critérios para Aceitação do S&SC - Casos de Teste\n\n", fontTop);

            title.setAlignment(Paragraph.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100);

            // Two grey bold header cells, one per column, complete the first row before any data
            // row.
            cell = new PdfPCell(new Phrase("Caso de Teste", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            cell = new PdfPCell(new Phrase("Descrição", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.BOX);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            table.addCell(cell);

            // Raw iterator, so each element is cast to TestCase; inside the body the loop variable
            // hides the field of the same name.
            for (Iterator it = test.iterator(); it.hasNext();) {
                TestCase test = (TestCase) it.next();

                // Each test case adds exactly two cells, one full row; the table starts a new row
                // after every second cell, so a different count would shift every later cell.
                cell = new PdfPCell(new Phrase(test.getName(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setBorder(Rectangle.BOX);

                table.addCell(cell);

                cell = new PdfPCell(new Phrase(test.getDescription(), fontCell));
                // Descriptions are justified, while names stay left aligned.
                cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
                cell.setBorder(Rectangle.BOX);

                table.addCell(cell);

            }

            // The table is added only once all rows are in, as a single element of the document.
            document.add(table);

            document.close();

            File arq = new File(path);

            // The PDF is removed when the JVM exits normally, so it must be copied to be kept.
            arq.deleteOnExit();

            if (open) {
                // Failure to open here is caught below and the method returns null even though the
                // file was written.
                Desktop.getDesktop().open(arq);
            }

            return arq;

        } catch (Exception ex) {
            // Closes the stream only if it was opened; a close error is logged as a warning before
            // the main failure is logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(TestCasesPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            Logger.getLogger(TestCasesPdf.class.getName()).log(Level.SEVERE, null, ex);
            // Modal dialog with no parent; it blocks until dismissed, then null reports the
            // failure.
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;

        }

    }

    
}
