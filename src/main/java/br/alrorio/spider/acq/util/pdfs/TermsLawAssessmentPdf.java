/*
 * Builds a PDF report of the legal assessment of a ContractTerms record: a centred title followed
 * by six headed sections (limitations, scope, weak points, strong points, additional
 * considerations and status), each filled from one getter of the record. The single method derives
 * a file name from the project name and the current hour, writes an A4 document through iText with
 * a timestamped header and a numbered footer, marks the file for deletion when the JVM exits and
 * can open it in the desktop viewer. Any failure after the name is built is logged, shown in an
 * error dialog and returned as null.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.ContractTerms;
import br.alrorio.spider.acq.util.misc.SupportFunctions;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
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

/**
 * Geração de arquivos no formato PDF para considerações jurídicas sobre os termos de negociação do S&SC
 */
public class TermsLawAssessmentPdf {

    /**
     * Holds the record of the latest call; each call replaces this initial empty instance before
     * any section text is read from it.
     */
    private ContractTerms terms = new ContractTerms();
    
    /**
     * Returns the written file, or null when an exception occurs inside the try; with open set to
     * true it also hands the file to the application the desktop associates with it.
     */
    public File exportTermsLawAssessment(ContractTerms contract, boolean open) {

        // Relative file name, so the PDF lands in the working directory: spaces are dropped, the
        // characters \ / : * ? " < > | that Windows forbids in names are removed, then the report
        // tag, the hour from SupportFunctions without ':', '/' and ' - ', and ".pdf" are appended.
        // A project named "Fase 1/2" starts the name as
        // "Fase12_ConsideracoesJuridicasSobreTermos_". This runs before the try, so a null
        // contract, project or name throws to the caller instead of reaching the dialog.
        String path = contract.getProject().getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_ConsideracoesJuridicasSobreTermos_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";

        // Declared outside the try so the catch block can close a stream that was already opened
        // when the failure happened.
        FileOutputStream out = null;
        try {
            terms = contract;

            // Built-in Helvetica fonts: 10 pt for body text, 16 pt bold for the title and 11 pt
            // bold for the section headings.
            Font fontCell = FontFactory.getFont("Helvetica", 10);
            Font fontCellBold = FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            Document document = new Document(PageSize.A4);
            out = new FileOutputStream(path);
            // The writer must be bound to the document before open(), otherwise nothing would be
            // written to the stream.
            PdfWriter.getInstance(document, out);

            // The two-phrase constructor makes the footer numbered, so iText places the current
            // page number after "Página " on each page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(HeaderFooter.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);

            // Stamps the date and time of generation; false keeps the header unnumbered, so it
            // reads the same on every page.
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(HeaderFooter.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);

            // Set before open() so the first page already carries the header and footer.
            document.setHeader(header);
            document.setFooter(footer);

            document.open();

            // The two trailing newlines leave space between the centred title and the first
            // section.
            Paragraph title = new Paragraph("Considerações Jurídicas Sobre os Termos\n\n", fontTop);

            title.setAlignment(Paragraph.ALIGN_CENTER);
            title.setLeading(20f);
            document.add(title);

            Chunk needsSection = new Chunk("Limitações:", fontHeader);
            // Black underline whose position scales with the font: the -0.2 multiplier puts it 0.2
            // × 11 = 2.2 points below the heading's baseline; every heading below repeats these
            // values.
            needsSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Chunk.ALIGN_LEFT);
            document.add(needsSection);

            // Body text of each section comes from one getter, in order getLimitations, getScope,
            // getWeakestPoints, getStrongestPoints, getConsiderations and getLawStatus; a 20-point
            // leading spaces the 10 pt lines widely.
            Paragraph needsContent = new Paragraph(terms.getLimitations(), fontCell);
            needsContent.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            needsContent.setLeading(20f);
            document.add(needsContent);
            // Empty paragraph that puts a blank line before the next heading; each section ends
            // with one.
            document.add(new Paragraph("\n"));

            Chunk scopeSection = new Chunk("Abrangência:", fontHeader);
            scopeSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Chunk.ALIGN_LEFT);
            document.add(scopeSection);

            Paragraph scopeContent = new Paragraph(terms.getScope(), fontCell);
            scopeContent.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            scopeContent.setLeading(20f);
            document.add(scopeContent);
            document.add(new Paragraph("\n"));

            Chunk restrictionSection = new Chunk("Pontos Fracos:", fontHeader);
            restrictionSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Chunk.ALIGN_LEFT);
            document.add(restrictionSection);

            Paragraph restrictionsContent = new Paragraph(terms.getWeakestPoints(), fontCell);
            restrictionsContent.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            restrictionsContent.setLeading(20f);
            document.add(restrictionsContent);
            document.add(new Paragraph("\n"));

            Chunk techDescriptionSection = new Chunk("Pontos Fortes:", fontHeader);
            techDescriptionSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Chunk.ALIGN_LEFT);
            document.add(techDescriptionSection);

            Paragraph resultsContent = new Paragraph(terms.getStrongestPoints(), fontCell);
            resultsContent.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            resultsContent.setLeading(20f);
            document.add(resultsContent);
            document.add(new Paragraph("\n"));

            Chunk considerationSection = new Chunk("Considerações Adicionais:", fontHeader);
            considerationSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Chunk.ALIGN_LEFT);
            document.add(considerationSection);

            Paragraph considerationContent = new Paragraph(terms.getConsiderations(), fontCell);
            considerationContent.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            considerationContent.setLeading(20f);
            document.add(considerationContent);
            document.add(new Paragraph("\n"));

            Chunk statusSection = new Chunk("Status:", fontHeader);
            statusSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, Chunk.ALIGN_LEFT);
            document.add(statusSection);

            // getLawStatus is what separates this status section from the technical report, which
            // reads getTechStatus.
            Paragraph statusContent = new Paragraph(terms.getLawStatus(), fontCell);
            statusContent.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            statusContent.setLeading(20f);
            document.add(statusContent);
            document.add(new Paragraph("\n"));

            // Closing finishes the PDF; it must happen before the file is opened or returned, or
            // the viewer would get an incomplete document.
            document.close();

            File arq = new File(path);

            // The report is temporary: the JVM deletes it on normal exit, so a caller that must
            // keep it has to copy it first.
            arq.deleteOnExit();

            if (open) {
                // If the desktop cannot open files, the exception lands in the catch and null is
                // returned even though the PDF was written.
                Desktop.getDesktop().open(arq);
            }

            return arq;

        } catch (Exception ex) {
            // out is non-null only when the stream was opened before the failure; an error while
            // closing is logged as a warning so the original exception is still reported below.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeEx) {
                    Logger.getLogger(TermsLawAssessmentPdf.class.getName()).log(Level.WARNING, null, closeEx);
                }
            }
            Logger.getLogger(TermsLawAssessmentPdf.class.getName()).log(Level.SEVERE, null, ex);
            // The modal dialog has no parent window and blocks the calling thread until dismissed;
            // null then tells the caller the export failed.
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }

    }

}
