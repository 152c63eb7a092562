/*
 * Builds a PDF of one insertion plan. It has a training section with content, format, period,
 * workload and a participants table, followed by sections on required infrastructure and
 * information security policy. The plan object is passed in directly, and the database is queried
 * only for the attendants matching the plan's project and iteration. The method stores the plan in
 * a field, sets up an A4 iText document with a timestamped header and a numbered footer, writes
 * the headed sections in a fixed order, and closes the document. It returns the written file,
 * opened on request and deleted at JVM exit, or null after logging and an error dialog when any
 * step in the try fails.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.Attendant;
import br.alrorio.spider.acq.jpa.entities.InsertionPlan;
import br.alrorio.spider.acq.jpa.util.DatabaseGeneration;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import com.lowagie.text.Chunk;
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

public class InsertionPlanPdf {

    /**
     * Each export overwrites this field with the plan passed in. The method itself reads the
     * parameter, which shadows this field.
     */
    private InsertionPlan insertionPlan = new InsertionPlan();

    /**
     * There is no emptiness check here, so a plan is always rendered as long as the steps succeed.
     */
    public File exportInsertionPlan(InsertionPlan insertionPlan, boolean open) {

        // The file name combines the project name, minus spaces and the characters \ / : * ? " < >
        // |, the marker _PlanoInsercao_ and the time from getHour without colons, slashes or " -
        // ". It needs the plan's project. Because this runs before the try, an exception here
        // reaches the caller rather than the error dialog.
        String path = insertionPlan.getProject().getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_PlanoInsercao_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        FileOutputStream out = null;
        try {

            this.insertionPlan = insertionPlan;

            Font fontCell = FontFactory.getFont(FontFactory.HELVETICA, 10);
            Font fontCellBold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
            Font fontTop = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16);
            Font fontHeader = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 11);

            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            PdfWriter.getInstance(document, out);

            // The two-phrase footer makes iText print the page number after "Página " on each
            // page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(Rectangle.TOP);

            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(Rectangle.BOTTOM);

            // Header and footer must be in place before open() for the first page to carry them.
            document.setHeader(header);

            document.setFooter(footer);

            // Two equal columns, for name and email, each take half of the full text width.
            float[] columnDefinitionSize = {50F, 50F};
            PdfPTable table = null;
            PdfPCell cell = null;

            document.open();

            // The table is created here but only filled and added after the "Participantes:"
            // label, so it appears below that label.
            table = new PdfPTable(columnDefinitionSize);
            table.setWidthPercentage(100);

            Paragraph title = new Paragraph("Plano de Inserção\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);

            // Section titles reuse the title font but align left. The trailing "\n\n" plus a
            // leading of 20 separates them from the fields below.
            title = new Paragraph("Treinamento\n\n", fontTop);
            title.setAlignment(Element.ALIGN_LEFT);
            title.setLeading(20);
            document.add(title);

            // A label is a bare Chunk added to the document. The Paragraph that follows starts on
            // a new line, so label and value appear on separate lines.
            Chunk section = new Chunk("Contéudo:", fontCellBold);
            // Only the fifth argument is nonzero: the underline sits at -0.2 times the font size,
            // which for this 10-point font is 2 points below the baseline.
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            Paragraph content = new Paragraph(insertionPlan.getContent(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            // A blank paragraph between fields gives one empty line of spacing, and the same
            // pattern repeats after every field.
            document.add(new Paragraph("\n"));

            section = new Chunk("Formato:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getFormat(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Período:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            // The period is rendered as two formatted dates joined by " a ", with the start first.
            content = new Paragraph(SupportFunctions.dateFormat(insertionPlan.getStart()) + " a " + SupportFunctions.dateFormat(insertionPlan.getFinish()), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Carga Horária:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getHours(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Participantes:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            // The gray name/email row is a plain first row, not a repeating header, so it does not
            // reappear if the table spans pages.
            cell = new PdfPCell(new Phrase("Nome", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.BOX);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase("Email", fontHeader));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(Color.LIGHT_GRAY);
            cell.setBorder(Rectangle.BOX);
            table.addCell(cell);

            // Participants are looked up by both project and iteration, so only attendants of this
            // plan's iteration are listed. With none, the table holds only the heading row.
            ArrayList<Attendant> attendants = DatabaseGeneration.getInstance().getObjectByProjectAndIteration(Attendant.class, insertionPlan.getProject(), insertionPlan.getIteration());
            Iterator<Attendant> it = attendants.iterator();
            while (it.hasNext()) {
                Attendant attendant = it.next();
                // Each attendant adds two centered cells, which fill one row.
                cell = new PdfPCell(new Phrase(attendant.getAttendant(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.BOX);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase(attendant.getEmail(), fontCell));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setBorder(Rectangle.BOX);
                table.addCell(cell);
            }

            document.add(table);
            document.add(new Paragraph("\n"));

            // A second blank paragraph adds extra space before the next section title; the same
            // double gap precedes the security section.
            document.add(new Paragraph("\n"));
            title = new Paragraph("Infraestrutura Necessária\n\n", fontTop);
            title.setAlignment(Element.ALIGN_LEFT);
            title.setLeading(20);
            document.add(title);

            // The infrastructure fields follow the same label-then-value pattern as the training
            // fields.
            section = new Chunk("Espaço Físico:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getPhysicalSpace(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Recursos de Hardware:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getHardwareNeed(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Recursos de Software:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getSoftwareNeed(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            document.add(new Paragraph("\n"));
            title = new Paragraph("Segurança e Controle das Informações\n\n", fontTop);
            title.setAlignment(Element.ALIGN_LEFT);
            title.setLeading(20);
            document.add(title);

            // The four security policies are written in a fixed order: backup, antivirus, attack
            // prevention, information security.
            section = new Chunk("Política de Backup:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getBackupPolitics(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Política de Prevenção Antivírus:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getAntiVirusPolitics(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Política de Prevenção Contra Ataques:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getAttackPolitics(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            section = new Chunk("Política de Segurança da Informação:", fontCellBold);
            section.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, 0);
            document.add(section);

            content = new Paragraph(insertionPlan.getInformationPolitics(), fontCell);
            content.setAlignment(Element.ALIGN_JUSTIFIED);
            content.setLeading(20);
            document.add(content);

            document.add(new Paragraph("\n"));

            // Closing finishes the last page and completes the PDF; until then the output is not a
            // valid file.
            document.close();

            File arq = new File(path);
            // The file is marked for deletion at JVM exit, so the returned file is temporary.
            arq.deleteOnExit();

            if (open) {
                // If opening fails, for example without desktop support, control goes to the catch
                // and null is returned even though the PDF exists.
                Desktop.getDesktop().open(arq);
            }
            return arq;
        } catch (Exception ex) {
            // Failures are logged as SEVERE and the stream is closed if it had been opened. A
            // failure to close is logged only as a warning before the dialog.
            Logger.getLogger(InsertionPlanPdf.class.getName()).log(Level.SEVERE, null, ex);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(InsertionPlanPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            // The message type passed is OK_OPTION, which equals ERROR_MESSAGE (both 0), so the
            // dialog shows the error icon.
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.OK_OPTION);
            return null;
        }
    }
}
