/*
 * Writes a deliverable's acceptance term as an A4 PDF: a header with the generation date and time,
 * a numbered footer, a title, then three underlined sections holding the term date, status and
 * description of the DeliverableAccepted. The project only supplies the file name. The file is
 * written under a relative path in the working directory, marked for deletion when the JVM exits
 * and optionally opened in the desktop's default viewer. Any exception is logged, reported in an
 * error dialog and turned into a null result.
 */
package br.alrorio.spider.acq.util.pdfs;

import br.alrorio.spider.acq.jpa.entities.DeliverableAccepted;
import br.alrorio.spider.acq.jpa.entities.Project;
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
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class AcceptTermPdf {

    
    /**
     * Returns the written file, or null after a failure that has already been shown to the user.
     */
    public File exportAcceptTerm(Project project, DeliverableAccepted deliverable, boolean open) {
        // Spaces and the characters \ / : * ? " < > | are stripped from the project name, so "Meu
        // Projeto: A" becomes "MeuProjetoA"; the hour string loses ":", "/" and then " - ", so
        // "a/b - c:d" becomes "abcd".
        String path = project.getName().replace(" ", "").replaceAll("[\\\\/:*?\"<>|]", "") + "_TermoAceite_" + SupportFunctions.getHour().replace(":", "").replace("/", "").replace(" - ", "") + ".pdf";
        FileOutputStream out = null;

        try {
            
            Font fontCell = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica-Bold", 10);
            Font fontTop = FontFactory.getFont("Helvetica-Bold", 16);
            Font fontHeader = FontFactory.getFont("Helvetica-Bold", 11);

            // Document é a classe responsável pela criação do documento
            Document document = new Document(PageSize.A4);

            // PdfWriter é a classe responsável pela ligação entre a geração do documento e posterior escrita no disco
            out = new FileOutputStream(path);
            // The writer must be bound before open; header and footer are also set before open so
            // they apply from the first page.
            PdfWriter.getInstance(document, out);

            // The two-phrase constructor makes the footer numbered, so iText prints the current
            // page number after "Página " on every page.
            HeaderFooter footer = new HeaderFooter(new Phrase("Página ", fontCell), new Phrase(document.getPageNumber()));
            footer.setAlignment(Element.ALIGN_RIGHT);
            footer.setBorder(HeaderFooter.TOP);
            // The false argument leaves the header unnumbered.
            HeaderFooter header = new HeaderFooter(new Phrase("Relatório gerado em " + SupportFunctions.dateFormat(new Date()) + " às " + new SupportFunctions().getTimeStamp(), fontCell), false);
            header.setAlignment(Element.ALIGN_RIGHT);
            header.setBorder(HeaderFooter.BOTTOM);
            document.setHeader(header);
            document.setFooter(footer);

            // Abrir o documento
            document.open();

            // Título principal
            Paragraph title = new Paragraph("Aceite de Entregável" + "\n\n", fontTop);
            title.setAlignment(Element.ALIGN_CENTER);
            title.setLeading(20);
            document.add(title);
            
            // Data do termo
            Chunk needsSection = new Chunk("Data:", fontHeader);
            // Sublinha a string passada ao chunk
            needsSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(needsSection);
            // Conteúdo da data
            Paragraph needsContent = new Paragraph(SupportFunctions.dateFormat(deliverable.getTermDate()), fontCell);
            needsContent.setAlignment(Element.ALIGN_JUSTIFIED);
            // A leading of 20 points sets the line spacing for this 10-point text.
            needsContent.setLeading(20);
            document.add(needsContent);
            // An empty paragraph adds vertical space before the next section.
            document.add(new Paragraph("\n"));

            // Status do termo
            Chunk scopeSection = new Chunk("Status:", fontHeader);
            // Sublinha a string passada ao chunk
            scopeSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(scopeSection);
            // Conteúdo do status
            Paragraph scopeContent = new Paragraph(deliverable.getStatusTerms(), fontCell);
            scopeContent.setAlignment(Element.ALIGN_JUSTIFIED);
            scopeContent.setLeading(20);
            document.add(scopeContent);
            document.add(new Paragraph("\n"));

            // Considerações
            Chunk restrictionSection = new Chunk("Considerações:", fontHeader);
            // Sublinha a string passada ao chunk
            restrictionSection.setUnderline(Color.BLACK, 0, 0, 0, -0.2f, PdfContentByte.LINE_CAP_BUTT);
            document.add(restrictionSection);
            // Conteúdo das considerações
            Paragraph restrictionsContent = new Paragraph(deliverable.getDescription(), fontCell);
            restrictionsContent.setAlignment(Element.ALIGN_JUSTIFIED);
            restrictionsContent.setLeading(20);
            document.add(restrictionsContent);
            document.add(new Paragraph("\n"));



            // Closing finishes the PDF on disk; the file is not complete before this.
            document.close();

            File arq = new File(path);
            // The file is removed when the JVM ends normally, so exports last only for the
            // session.
            arq.deleteOnExit();

            if (open) {
                // If opening fails, e.g. with no associated viewer, the catch runs and null is
                // returned even though the file was written.
                Desktop.getDesktop().open(arq);
            }

            return arq;
        } catch (Exception ex) {
            // Releases the file handle on failure; an error while closing is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception closeEx) {
                    // nothing more can be done here
                }
            }
            Logger.getLogger(AcceptTermPdf.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Não foi possível completar a operação.", "Erro", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }
}
